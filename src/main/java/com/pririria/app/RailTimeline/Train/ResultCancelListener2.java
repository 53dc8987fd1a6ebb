package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class ResultCancelListener2 implements DialogInterface.OnCancelListener {
	final TrainOrderTicketResult result;
	ResultCancelListener2(TrainOrderTicketResult result) { this.result = result; }
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
