/*
 * Runs on the UI thread after the order links are fetched. It closes the progress dialog and then
 * either shows the screen's error message or opens the first order step, passing it the post URL
 * and the verification-code URL.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class HsrPassengerListResultRunnable implements Runnable {
	final HsrPassengerListLoadThread thread;
	final String result;

	HsrPassengerListResultRunnable(HsrPassengerListLoadThread thread, String result) {
		super();
		this.thread = thread;
		this.result = result;
	}

	@Override
	public void run() {
		thread.owner.progressDialog.dismiss();
		// Only whether the result is empty is checked; the URLs passed on are read from the owner,
		// not from this string, and result must not be null.
		if (result.equals("")) {
			AppUtils.showAlert(thread.owner, thread.owner.getString(R.string.error_order),
					thread.owner.errorMessage, thread.owner.getString(R.string.ok_alert), null);
		} else {
			Intent intent = new Intent(thread.owner, HsrOrderTicket1_1.class);
			Bundle bundle = new Bundle();
			bundle.putString("postUrl1", thread.owner.postUrl);
			bundle.putString("verificationCodeUrl", thread.owner.verificationCodeUrl);
			intent.putExtras(bundle);
			thread.owner.startActivity(intent);
			thread.owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
