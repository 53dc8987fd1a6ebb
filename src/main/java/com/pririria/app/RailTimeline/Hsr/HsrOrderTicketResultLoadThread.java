/*
 * Parses the order page and then saves the order record, both off the UI thread, and then posts
 * the display step to the handler.
 */
package com.pririria.app.RailTimeline.Hsr;

class HsrOrderTicketResultLoadThread extends Thread {
	final HsrOrderTicketResult owner;

	HsrOrderTicketResultLoadThread(HsrOrderTicketResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.parseOrder();
		owner.saveOrderRecord();

		owner.handler.post(new HsrOrderTicketResultDoneRunnable(this));
	}
}
