/*
 * Applies the outcome of an HSR ticket cancel on the handler after HsrCancelThread has sent the
 * request. An empty result string means success, and any other text is the error message.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class HsrCancelResult implements Runnable {

	final HsrCancelThread thread;
	final String result;

	HsrCancelResult(HsrCancelThread thread, String result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	public void run() {
		thread.detail.progressDialog.dismiss();

		// On success the cancel button becomes INVISIBLE and keeps its space, while pay-online
		// becomes GONE. ticket.cancelHsr is set to "T", and the alert's OK runs the listener from
		// createDeleteListener.
		if (result.equals("")) {
			thread.detail.cancelTicketButton.setVisibility(View.INVISIBLE);
			thread.detail.payOnlineButton.setVisibility(View.GONE);
			thread.detail.ticket.cancelHsr = "T";
			AppUtils.showAlert(thread.detail, "", thread.detail.getString(R.string.cancel_ticket_success), thread.detail.getString(R.string.ok_alert),
					thread.detail.createDeleteListener());
		} else {
			// On failure the returned text is the alert body, and OK has no further action.
			AppUtils.showAlert(thread.detail, thread.detail.getString(R.string.error_cancel_ticket), result, thread.detail.getString(R.string.ok_alert),
					null);
		}
	}

}
