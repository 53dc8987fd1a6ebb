/*
 * Handles the reply of the first order submit on the UI thread. It closes the progress dialog,
 * then shows an alert when the reply is empty, shows an alert with the parsed error text when
 * there is one, and otherwise opens the next order step with the reply page as an extra.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class HsrOrderTicket1_1ResultRunnable implements Runnable {
	final HsrOrderTicket1_1SubmitThread thread;
	final String orderContent;
	final String err;

	HsrOrderTicket1_1ResultRunnable(HsrOrderTicket1_1SubmitThread thread, String orderContent, String err) {
		super();
		this.thread = thread;
		this.orderContent = orderContent;
		this.err = err;
	}

	@Override
	public void run() {
		thread.owner.progressDialog.dismiss();
		// The empty reply is checked first, so its alert has no message text even when err is set;
		// orderContent and err must both be non-null, since equals is called on them.
		if (orderContent.equals("")) {
			AppUtils.showAlert(thread.owner, thread.owner.getString(R.string.error_order), "",
					thread.owner.getString(R.string.ok_alert), null);
		} else if (!err.equals("")) {
			AppUtils.showAlert(thread.owner, thread.owner.getString(R.string.error_order), err,
					thread.owner.getString(R.string.ok_alert), null);
		} else {//show next page
			Intent intent = new Intent(thread.owner, HsrOrderTicket2.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderContent1_1", orderContent);
			intent.putExtras(bundle);
			thread.owner.startActivity(intent);
			thread.owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
