/*
 * Single-choice handler for the outbound ticket count that stores the chosen index and shows its
 * label from ticketCounts on the button.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class GoTicketSelectListener implements DialogInterface.OnClickListener {
    final TrainOrderTicket1 ticket;
    GoTicketSelectListener(TrainOrderTicket1 ticket) { this.ticket = ticket; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ticket.goTicketIndex = which;
        ticket.goTicketButton.setText(TrainOrderTicket1.ticketCounts[ticket.goTicketIndex]);
        // Closing here means one tap both selects and confirms.
        dialog.dismiss();
    }
}
