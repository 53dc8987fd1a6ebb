/*
 * Fetches the order links off the UI thread and then hands the returned string to the result
 * runnable on the handler.
 */
package com.pririria.app.RailTimeline.Hsr;

class HsrPassengerListLoadThread extends Thread {
	final HsrPassengerList owner;

	HsrPassengerListLoadThread(HsrPassengerList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		String result = owner.fetchOrderUrls();

		owner.handler.post(new HsrPassengerListResultRunnable(this, result));
	}
}
