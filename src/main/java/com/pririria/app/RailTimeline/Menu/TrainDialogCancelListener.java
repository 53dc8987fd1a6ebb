/*
 * Handles cancelling a train dialog by changing nothing, so the detail screen stays as it is.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class TrainDialogCancelListener implements DialogInterface.OnCancelListener {

	final RecordTrainDetail detail;

	TrainDialogCancelListener(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
