/*
 * Dialog callback for the come ticket count: it stores the picked row, shows that row's label from
 * ticketCounts and closes the dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class ComeTicketSelectListener implements DialogInterface.OnClickListener {
    final TrainOrderTicket1 ticket;
    ComeTicketSelectListener(TrainOrderTicket1 ticket) { this.ticket = ticket; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the come ticket index, which OrderTicketThread reads to fill comeTicketCount.
        ticket.comeTicketIndex = which;
        // which indexes ticketCounts, so the dialog must list the same entries in that order.
        ticket.comeTicketButton.setText(TrainOrderTicket1.ticketCounts[ticket.comeTicketIndex]);
        dialog.dismiss();
    }
}
