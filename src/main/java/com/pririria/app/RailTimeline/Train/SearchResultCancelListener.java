/*
 * When the progress dialog is cancelled, marks the search result cancelled and then finishes it.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class SearchResultCancelListener implements DialogInterface.OnCancelListener {
	final TrainOffSearchResult result;

	SearchResultCancelListener(TrainOffSearchResult result) {
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancelled = true;
		result.finish();
	}
}
