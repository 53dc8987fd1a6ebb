package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class TrainActionListener implements DialogInterface.OnClickListener {

	final RecordTrainDetail detail;
	final String text;

	TrainActionListener(RecordTrainDetail detail, String text) {
		this.detail = detail;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Passes the text given at construction to startCancelTicket, whichever button was
		// pressed.
		detail.startCancelTicket(text);
	}

}
