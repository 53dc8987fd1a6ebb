/*
 * Handles the reply of the second order submit on the UI thread. An empty reply shows an alert
 * with the screen's error message and three buttons: retry, which finishes this screen; back home;
 * and cancel, which only closes the alert. A non-empty reply opens the order result screen with
 * the page as an extra.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;

class HsrOrderTicket2ResultRunnable implements Runnable {
	final HsrOrderTicket2SubmitThread thread;
	final String orderContent;

	HsrOrderTicket2ResultRunnable(HsrOrderTicket2SubmitThread thread, String orderContent) {
		super();
		this.thread = thread;
		this.orderContent = orderContent;
	}

	@Override
	public void run() {
		thread.owner.progressDialog.dismiss();
		if (orderContent.equals("")) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(thread.owner);
			// The retry and home listeners get this runnable so they can reach the owner screen
			// through thread.owner.
			alertDialog.setTitle(thread.owner.getString(R.string.error_order)).setMessage(thread.owner.errorMessage)
					.setIcon(android.R.drawable.btn_star)
					.setPositiveButton(thread.owner.getString(R.string.error_order_back_retry),
							new HsrOrderErrorFinishListener(this))
					.setNeutralButton(thread.owner.getString(R.string.back_home), new HsrOrderErrorHomeListener(this))
					.setNegativeButton(thread.owner.getString(R.string.cancel_alert), null).show();
		} else {//show next page
			Intent intent = new Intent(thread.owner, HsrOrderTicketResult.class);
			Bundle bundle = new Bundle();
			// The result screen gets the reply page under the key orderContent2.
			bundle.putString("orderContent2", orderContent);
			intent.putExtras(bundle);
			thread.owner.startActivity(intent);
			thread.owner.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
