package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the offline search detail screen.
 */
class HsrOffSearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final HsrOffSearchDetail owner;

	HsrOffSearchDetailCancelListener(HsrOffSearchDetail owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelled makes the pending update skip its UI work, because the screen is finishing.
		owner.cancelled = true;//disable loading data
		owner.finish();
	}
}
