/*
 * Button handler for the empty-result alert; it finishes the offline result screen, which it
 * reaches through the update runnable's load thread.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles retry/back action after an empty offline search result.
 */
class HsrOffSearchResultRetryListener implements DialogInterface.OnClickListener {
	final HsrOffSearchResultUpdateRunnable runnable;

	HsrOffSearchResultRetryListener(HsrOffSearchResultUpdateRunnable runnable) {
		super();
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.thread.owner.finish();
	}
}
