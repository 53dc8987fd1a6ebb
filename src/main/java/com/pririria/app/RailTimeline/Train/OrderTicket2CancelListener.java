/*
 * Cancel listener for a TrainOrderTicket2 dialog; onCancel does nothing more, so cancelling only
 * closes the dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OrderTicket2CancelListener implements DialogInterface.OnCancelListener {
    final TrainOrderTicket2 ticket;
    OrderTicket2CancelListener(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
