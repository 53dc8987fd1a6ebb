package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class ChildCountListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    ChildCountListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in ticketOptions. OrderSubmitThread reads it to fill ticketChild.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.childCount = index;
        ticketActivity.childButton.setText(ticketActivity.ticketOptions[ticketActivity.childCount]);
        dialog.dismiss();
    }
}
