package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the passenger list screen.
 */
class HsrPassengerListCancelListener implements DialogInterface.OnCancelListener {
	final HsrPassengerList owner;

	HsrPassengerListCancelListener(HsrPassengerList owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Cancelling keeps the screen open; the fetch continues and still posts a result.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Nothing to do.
	}
}
