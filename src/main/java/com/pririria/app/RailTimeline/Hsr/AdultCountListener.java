package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class AdultCountListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    AdultCountListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in ticketOptions. OrderSubmitThread reads it to fill ticketAdult.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.adultCount = index;
        ticketActivity.adultButton.setText(ticketActivity.ticketOptions[ticketActivity.adultCount]);
        dialog.dismiss();
    }
}
