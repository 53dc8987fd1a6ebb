/*
 * OK handler for the not-order-date alert that clears the saved order data, sets result code 100
 * for the caller, and then finishes TrainOrderTicket1.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OrderDateErrorOkListener implements DialogInterface.OnClickListener {
    final OrderDateErrorRunnable errorRunnable;
    OrderDateErrorOkListener(OrderDateErrorRunnable errorRunnable) { this.errorRunnable = errorRunnable; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        errorRunnable.thread.ticket.clearOrderData();
        // setResult has to come before finish, or the caller does not receive code 100.
        errorRunnable.thread.ticket.setResult(100);
        errorRunnable.thread.ticket.finish();
    }
}
