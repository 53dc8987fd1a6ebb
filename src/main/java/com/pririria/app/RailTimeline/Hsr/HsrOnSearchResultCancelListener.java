package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles dialog cancellation on the online search result screen.
 */
class HsrOnSearchResultCancelListener implements DialogInterface.OnCancelListener {
	final HsrOnSearchResult owner;
	
	HsrOnSearchResultCancelListener(HsrOnSearchResult owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Once it is set, the pending update skips the list and the alert.
		owner.cancelled = true;//stop loading
		owner.finish();
	}
	
}
