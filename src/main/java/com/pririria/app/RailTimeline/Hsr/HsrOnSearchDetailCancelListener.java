package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the on-peak timetable detail screen.
 */
class HsrOnSearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final HsrOnSearchDetail owner;

	HsrOnSearchDetailCancelListener(HsrOnSearchDetail owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Here true means stop: once it is set, the pending update skips its UI work.
		owner.loading = true;//stop loading
		owner.finish();
	}

}
