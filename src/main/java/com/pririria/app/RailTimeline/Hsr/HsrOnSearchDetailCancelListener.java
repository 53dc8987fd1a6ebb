package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the online timetable detail screen.
 */
class HsrOnSearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final HsrOnSearchDetail owner;

	HsrOnSearchDetailCancelListener(HsrOnSearchDetail owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Once it is set, the pending update skips its UI work.
		owner.cancelled = true;//stop loading
		owner.finish();
	}

}
