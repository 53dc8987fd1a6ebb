/*
 * Gets a new search captcha off the UI thread, running the search check before the image fetch,
 * and posts the image to RefreshCaptchaShowRunnable.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;

import com.pririria.app.RailTimeline.util.RailTicketClient;

class RefreshCaptchaRunnable implements Runnable {
	final LoadMoreTask owner;
	RefreshCaptchaRunnable(LoadMoreTask owner) { this.owner = owner; }
	public void run() {
		// When there is no ID field, the ID already in ticketData is kept.
		if (owner.idNumberEdit != null)
			owner.ticketData.personId = owner.idNumberEdit.getText().toString()
					.trim();
		RailTicketClient.checkSearch(owner.ticketData);
		Bitmap bitmap = RailTicketClient.fetchCaptchaImage("http://210.71.181.60/check_csearch.jsp", owner.ticketData);
		owner.handler.post(new RefreshCaptchaShowRunnable(this, bitmap));
	}
}
