package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the off-peak search detail screen.
 */
class HsrOffSearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final HsrOffSearchDetail owner;

	HsrOffSearchDetailCancelListener(HsrOffSearchDetail owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag makes the pending update skip its UI work, because the screen is finishing.
		owner.loaded = true;//disable loading data
		owner.finish();
	}
}
