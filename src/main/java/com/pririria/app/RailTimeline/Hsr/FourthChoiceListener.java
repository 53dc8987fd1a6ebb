package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class FourthChoiceListener implements DialogInterface.OnClickListener {
    final HsrOrderTicket1 ticketActivity;

    FourthChoiceListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    /**
     * index is the picked position in choices. OrderSubmitThread reads it to fill choice4 and to
     * decide on the next screen.
     */
    public void onClick(DialogInterface dialog, int index)
    {
        ticketActivity.disabledCount = index;
        ticketActivity.disabledButton.setText(ticketActivity.ticketOptions[ticketActivity.disabledCount]);
        dialog.dismiss();
    }
}
