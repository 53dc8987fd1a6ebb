/*
 * Ticket-count choice on the search screen: it stores the chosen index and puts its label from
 * ticketNumOptions into ticketData.orderQtyStr and onto the button.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class SearchTicketTypeListener implements DialogInterface.OnClickListener {
	final TrainSearchTicket1 ticket;
	SearchTicketTypeListener(TrainSearchTicket1 ticket) { this.ticket = ticket; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ticket.selectedTicketNumIndex = which;
		ticket.ticketData.orderQtyStr = TrainSearchTicket1.ticketNumOptions[which];
		ticket.ticketNumButton.setText(TrainSearchTicket1.ticketNumOptions[which]);
		dialog.dismiss();
	}
}
