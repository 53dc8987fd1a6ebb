package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class FirstChoiceListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    FirstChoiceListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in choices. OrderSubmitThread reads it to fill choice1.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.adultCount = index;
        ticketActivity.adultButton.setText(ticketActivity.ticketOptions[ticketActivity.adultCount]);
        dialog.dismiss();
    }
}
