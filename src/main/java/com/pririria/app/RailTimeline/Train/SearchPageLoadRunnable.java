/*
 * Reads the typed captcha into ticketData, queries the wait-order page off the UI thread, and
 * posts the HTML to SearchPageShowRunnable.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.util.RailTicketClient;

class SearchPageLoadRunnable implements Runnable {
	final TrainSearchTicket1 ticket;
	SearchPageLoadRunnable(TrainSearchTicket1 ticket) { this.ticket = ticket; }
	public void run() {
		String inputCaptcha = ticket.verificationCodeEdit.getText().toString().trim();
		// The captcha must be stored before the query, because the query takes ticketData.
		ticket.ticketData.randInput = inputCaptcha;
		String content = RailTicketClient.queryWaitOrder(ticket.ticketData);
		ticket.handler.post(new SearchPageShowRunnable(this, content));
	}
}
