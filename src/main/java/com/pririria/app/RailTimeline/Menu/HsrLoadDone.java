/*
 * Shows the loaded HSR record and dismisses the progress dialog only if detail.cancelled has not
 * been set in the meantime.
 */
package com.pririria.app.RailTimeline.Menu;

class HsrLoadDone implements Runnable {

	final HsrLoadThread thread;

	HsrLoadDone(HsrLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (!thread.detail.cancelled) {
			thread.detail.showRecord();
			thread.detail.progressDialog.dismiss();
		}
	}
}
