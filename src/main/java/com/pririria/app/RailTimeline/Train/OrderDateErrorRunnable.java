/*
 * Runs on the UI thread when submitOrder returns "-1". It closes the progress dialog and shows an
 * error alert with the not-order-date message, whose OK button leads to OrderDateErrorOkListener.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;

import com.pririria.app.RailTimeline.R;

class OrderDateErrorRunnable implements Runnable {
    final OrderTicketThread thread;
    OrderDateErrorRunnable(OrderTicketThread thread) { this.thread = thread; }
    public void run() {
        thread.ticket.progressDialog.dismiss();
        new AlertDialog.Builder(thread.ticket)
                .setTitle(thread.ticket.getString(R.string.error))
                .setMessage(thread.ticket.getString(R.string.message_not_order_date))
                .setPositiveButton(android.R.string.ok, new OrderDateErrorOkListener(this))
                .create().show();
    }
}
