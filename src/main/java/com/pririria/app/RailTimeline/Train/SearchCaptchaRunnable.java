/*
 * Off the UI thread, copies the trimmed ID into ticketData, runs the search check, then fetches
 * the search captcha and posts it to SearchCaptchaShowRunnable.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;

import com.pririria.app.RailTimeline.util.RailTicketClient;

class SearchCaptchaRunnable implements Runnable {
	final TrainSearchTicket1 ticket;
	SearchCaptchaRunnable(TrainSearchTicket1 ticket) { this.ticket = ticket; }
	public void run() {
		ticket.ticketData.personId = ticket.idNumberEdit.getText().toString().trim();
		// The check goes before the captcha request, which also takes ticketData.
		RailTicketClient.checkSearch(ticket.ticketData);
		Bitmap bitmap = RailTicketClient.fetchCaptchaImage("http://210.71.181.60/check_csearch.jsp", ticket.ticketData);
		ticket.handler.post(new SearchCaptchaShowRunnable(this, bitmap));
	}
}
