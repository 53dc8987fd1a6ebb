package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class TrainActionListener implements DialogInterface.OnClickListener {

	final RecordTrainDetail detail;
	final String leg;

	TrainActionListener(RecordTrainDetail detail, String leg) {
		this.detail = detail;
		this.leg = leg;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes the leg given at construction to startCancelTicket, whichever button was
		// pressed.
		detail.startCancelTicket(leg);
	}

}
