package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class SecondChoiceListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    SecondChoiceListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in choices. OrderSubmitThread reads it to fill choice2.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.childCount = index;
        ticketActivity.childButton.setText(ticketActivity.ticketOptions[ticketActivity.childCount]);
        dialog.dismiss();
    }
}
