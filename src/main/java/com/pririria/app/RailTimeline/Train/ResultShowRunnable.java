/*
 * UI-thread step after OrderResultLoadThread that closes the progress dialog and shows the train
 * record, then shows an alert with errorMsg when it is non-empty.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class ResultShowRunnable implements Runnable {
	final OrderResultLoadThread thread;
	ResultShowRunnable(OrderResultLoadThread thread) { this.thread = thread; }
	public void run() {
		thread.result.progressDialog.dismiss();
		thread.result.showTrainRecord();
		// errorMsg must be non-null here, and an empty string means there is nothing to report.
		if (!thread.result.errorMsg.equals(""))
			AppUtils.showAlert(thread.result, "",
					thread.result.errorMsg, thread.result.getString(R.string.ok_alert), null);
	}
}
