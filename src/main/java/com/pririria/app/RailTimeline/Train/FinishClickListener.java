/*
 * Dialog button handler that closes the TrainOrderTicket2 screen by calling finish whichever
 * button it is attached to.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final TrainOrderTicket2 ticket;
    FinishClickListener(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ticket.finish();
    }
}
