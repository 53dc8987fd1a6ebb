/*
 * Applies the result of a train ticket cancel on the handler after TrainCancelThread has run.
 */
package com.pririria.app.RailTimeline.Menu;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class TrainCancelResult implements Runnable {
	final TrainCancelThread thread;
	final String result;

	TrainCancelResult(TrainCancelThread thread, String result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	public void run() {
		thread.detail.progressDialog.dismiss();
		// The dialog dismissal and hideFinishedButtons run for every result. Only a non-empty
		// result shows an alert, and its OK runs the listener from createDeleteListener.
		thread.detail.hideFinishedButtons();

		if (!result.equals("")) {
			AppUtils.showAlert(thread.detail, "", result, thread.detail.getString(R.string.ok_alert), thread.detail.createDeleteListener());
		}
	}

}
