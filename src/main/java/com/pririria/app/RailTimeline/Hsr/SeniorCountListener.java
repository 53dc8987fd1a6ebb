package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class SeniorCountListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    SeniorCountListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in ticketOptions. OrderSubmitThread reads it to fill ticketSenior
     * and to decide on the next screen.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.seniorCount = index;
        ticketActivity.seniorButton.setText(ticketActivity.ticketOptions[ticketActivity.seniorCount]);
        dialog.dismiss();
    }
}
