/*
 * Shows the outcome of ChangeStationsRunnable on the UI thread, either as an error alert or as the
 * new captcha inside the change-stations dialog, whose OK button is wired to
 * ChangeStationsOkListener.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class ChangeStationsShowRunnable implements Runnable {
	final ChangeStationsRunnable thread;
	final String result;
	final String message;
	final Bitmap bitmap;
	ChangeStationsShowRunnable(ChangeStationsRunnable thread, String result, String message, Bitmap bitmap) {
		this.thread = thread; this.result = result; this.message = message; this.bitmap = bitmap;
	}
	public void run() {
		// Any check result containing "err" counts as a failure, and the result must be non-null
		// or this call throws.
		if (result.contains("err")) {
			AppUtils.showAlert(thread.owner.activity,
					thread.owner.activity.getString(R.string.error), message,
					thread.owner.activity.getString(android.R.string.ok), null);
			thread.owner.progressDialog.dismiss();
		} else {
			thread.owner.captchaImage.setImageBitmap(bitmap);
			// The progress dialog is closed in both branches before the next dialog appears.
			thread.owner.progressDialog.dismiss();
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					thread.owner.activity);
			// Cancel has no listener, so it only closes the dialog and nothing is loaded.
			dialog.setTitle("")
					.setView(thread.owner.changeStationsView)
					.setPositiveButton(
							thread.owner.activity.getString(R.string.ok_alert),
							new ChangeStationsOkListener(this))
					.setNegativeButton(
							thread.owner.activity.getString(R.string.cancel_alert),
							null);
			dialog.create().show();
		}
	}
}
