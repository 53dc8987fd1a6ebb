/*
 * Dialog button handler that returns to the main RailTimeline screen.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.app.RailTimeline.RailTimeline;

class GoHomeClickListener implements DialogInterface.OnClickListener {
    final TrainOrderTicket2 ticket;
    GoHomeClickListener(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(ticket, RailTimeline.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses the main screen if it is already in the task and closes
        // every activity above it, which removes the booking screens from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ticket.startActivity(intent);
    }
}
