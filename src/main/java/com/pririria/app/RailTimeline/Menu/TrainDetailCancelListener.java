package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class TrainDetailCancelListener implements DialogInterface.OnCancelListener {

	final RecordTrainDetail detail;

	TrainDetailCancelListener(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelled is set before finish so that TrainLoadDone leaves the closing screen alone.
		detail.cancelled = true;
		detail.finish();
	}

}
