package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the on-peak search result screen.
 */
class HsrOnSearchResultCancelListener implements DialogInterface.OnCancelListener {
	final HsrOnSearchResult owner;
	
	HsrOnSearchResultCancelListener(HsrOnSearchResult owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Here true means stop: once it is set, the pending update skips the list and the alert.
		owner.loading = true;//stop loading
		owner.finish();
	}
	
}
