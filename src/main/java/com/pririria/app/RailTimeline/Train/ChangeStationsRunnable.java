/*
 * Background step of the change-stations flow that runs the search check, fetches a fresh search
 * captcha, and posts both to the UI thread with the error message text.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.RailTicketClient;

class ChangeStationsRunnable implements Runnable {
	final LoadMoreTask owner;
	ChangeStationsRunnable(LoadMoreTask owner) { this.owner = owner; }
	public void run() {
		// The message is read here so ChangeStationsShowRunnable can show it if the check result
		// holds an error.
		String message = owner.activity
				.getString(R.string.message_change_stations);
		String checkContent = RailTicketClient.checkSearch(owner.ticketData);
		Bitmap bitmap = RailTicketClient.fetchCaptchaImage("http://210.71.181.60/check_csearch.jsp", owner.ticketData);
		owner.handler.post(new ChangeStationsShowRunnable(this, checkContent, message, bitmap));
	}
}
