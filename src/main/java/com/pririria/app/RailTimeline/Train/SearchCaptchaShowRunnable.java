/*
 * Puts the fetched captcha on the search screen's image view on the UI thread; a null bitmap
 * clears the image.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;

class SearchCaptchaShowRunnable implements Runnable {
	final SearchCaptchaRunnable thread;
	final Bitmap bitmap;
	SearchCaptchaShowRunnable(SearchCaptchaRunnable thread, Bitmap bitmap) { this.thread = thread; this.bitmap = bitmap; }
	public void run() {
		thread.ticket.verificationCodeImage.setImageBitmap(bitmap);
	}
}
