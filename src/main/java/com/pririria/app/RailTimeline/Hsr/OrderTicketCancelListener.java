/*
 * Cancel listener for HsrOrderTicket1 whose onCancel is empty, so cancelling the dialog it is
 * attached to causes nothing further.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class OrderTicketCancelListener implements DialogInterface.OnCancelListener {
    final HsrOrderTicket1 ticketActivity;

    OrderTicketCancelListener(HsrOrderTicket1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
