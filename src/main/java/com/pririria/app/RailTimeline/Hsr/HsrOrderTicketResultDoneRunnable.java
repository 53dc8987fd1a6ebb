/*
 * UI-thread end of the order result load: it closes the progress dialog and then shows the parsed
 * order details.
 */
package com.pririria.app.RailTimeline.Hsr;

class HsrOrderTicketResultDoneRunnable implements Runnable {
	final HsrOrderTicketResultLoadThread thread;

	HsrOrderTicketResultDoneRunnable(HsrOrderTicketResultLoadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		//ui thread
		thread.owner.progressDialog.dismiss();
		thread.owner.showOrderInfo();
	}
}
