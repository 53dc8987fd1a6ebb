/*
 * Shows the loaded train record details and dismisses the progress dialog only if detail.cancelled
 * has not been set in the meantime.
 */
package com.pririria.app.RailTimeline.Menu;

class TrainLoadDone implements Runnable {

	final TrainLoadThread thread;

	TrainLoadDone(TrainLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (!thread.detail.cancelled) {
			thread.detail.showRecordDetails();
			thread.detail.progressDialog.dismiss();
		}
	}

}
