package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the second order step.
 */
class HsrOrderTicket2CancelListener implements DialogInterface.OnCancelListener {
	final HsrOrderTicket2 owner;

	HsrOrderTicket2CancelListener(HsrOrderTicket2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Cancelling keeps the screen open; a running submit still posts its result.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Nothing to do.
	}
}
