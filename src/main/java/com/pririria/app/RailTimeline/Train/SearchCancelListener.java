/*
 * Turns cancelling a dialog into leaving TrainSearchTicketResult, marking the search as cancelled
 * first.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnCancelListener {
	final TrainSearchTicketResult result;
	SearchCancelListener(TrainSearchTicketResult result) { this.result = result; }
	public void onCancel(DialogInterface dialog) {
		// Cancelling sets cancelled, then closes this screen.
		result.cancelled = true;
		result.finish();
	}
}
