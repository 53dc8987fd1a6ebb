package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the order result screen.
 */
class HsrOrderTicketResultCancelListener implements DialogInterface.OnCancelListener {
	final HsrOrderTicketResult owner;

	HsrOrderTicketResultCancelListener(HsrOrderTicketResult owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Cancelling keeps the screen open; the load thread still runs and posts.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Nothing to do.
	}
}
