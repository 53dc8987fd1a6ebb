package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the offline search result screen.
 */
class HsrOffSearchResultCancelListener implements DialogInterface.OnCancelListener {
	final HsrOffSearchResult owner;

	HsrOffSearchResultCancelListener(HsrOffSearchResult owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// The update posted by the load thread checks cancelled and then skips both the list and
		// the alert.
		owner.cancelled = true;//disable loading data
		owner.finish();
	}
}
