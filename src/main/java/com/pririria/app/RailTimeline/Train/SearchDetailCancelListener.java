package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

// cancel progress dialog and exit
class SearchDetailCancelListener implements DialogInterface.OnCancelListener {
	final TrainOffSearchDetail detail;

	SearchDetailCancelListener(TrainOffSearchDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelled is set before finish so the pending UI update sees it and skips building the
		// adapter.
		detail.cancelled = true;
		detail.finish();
	}
}
