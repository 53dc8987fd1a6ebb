/*
 * Cancel listener for HsrOrderTicket1_1 whose onCancel is empty, so cancelling the dialog it is
 * attached to causes nothing further.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class OrderTicketCancelListener1_1 implements DialogInterface.OnCancelListener {
    final HsrOrderTicket1_1 ticketActivity;

    OrderTicketCancelListener1_1(HsrOrderTicket1_1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    public void onCancel(DialogInterface dialog)
    {
    }
}
