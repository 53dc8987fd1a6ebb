package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the first order step.
 */
class HsrOrderTicket1_1CancelListener implements DialogInterface.OnCancelListener {
	final HsrOrderTicket1_1 owner;

	HsrOrderTicket1_1CancelListener(HsrOrderTicket1_1 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Cancelling leaves the screen open; a submit already running still posts its result.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Nothing to do.
	}
}
