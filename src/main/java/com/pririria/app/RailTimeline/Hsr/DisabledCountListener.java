package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class DisabledCountListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    DisabledCountListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in ticketOptions. OrderSubmitThread reads it to fill
     * ticketDisabled and to decide on the next screen.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.disabledCount = index;
        ticketActivity.disabledButton.setText(ticketActivity.ticketOptions[ticketActivity.disabledCount]);
        dialog.dismiss();
    }
}
