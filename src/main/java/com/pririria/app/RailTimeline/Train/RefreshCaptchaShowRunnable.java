/*
 * Shows the refreshed captcha on the UI thread, then opens a dialog built on refreshCaptchaView
 * whose OK button starts the load again through RefreshCaptchaOkListener.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.pririria.app.RailTimeline.R;

class RefreshCaptchaShowRunnable implements Runnable {
	final RefreshCaptchaRunnable thread;
	final Bitmap bitmap;
	RefreshCaptchaShowRunnable(RefreshCaptchaRunnable thread, Bitmap bitmap) { this.thread = thread; this.bitmap = bitmap; }
	public void run() {
		// This path has no error branch, so a null bitmap is set as it is and clears the image.
		thread.owner.captchaImage.setImageBitmap(bitmap);
		thread.owner.progressDialog.dismiss();
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				thread.owner.activity);
		// Cancel has no listener and closes the dialog without loading.
		dialog.setTitle("")
				.setView(thread.owner.refreshCaptchaView)
				.setPositiveButton(
						thread.owner.activity.getString(R.string.ok_alert),
						new RefreshCaptchaOkListener(this))
				.setNegativeButton(
						thread.owner.activity.getString(R.string.cancel_alert),
						null);
		dialog.create().show();
	}
}
