package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the off-peak search result screen.
 */
class HsrOffSearchResultCancelListener implements DialogInterface.OnCancelListener {
	final HsrOffSearchResult owner;

	HsrOffSearchResultCancelListener(HsrOffSearchResult owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// The update posted by the load thread checks this flag and then skips both the list and
		// the alert.
		owner.loaded = true;//disable loading data
		owner.finish();
	}
}
