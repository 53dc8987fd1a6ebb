/*
 * Cancel listener that takes no action in onCancel, so a cancelled dialog simply closes and
 * TrainOrderTicket2 stays as it was.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OrderTicket2CaptchaCancelListener implements DialogInterface.OnCancelListener {
    final TrainOrderTicket2 ticket;
    OrderTicket2CaptchaCancelListener(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
