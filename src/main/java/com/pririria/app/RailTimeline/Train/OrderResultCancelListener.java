/*
 * Holds the TrainOrderTicketResult it was made for; cancelling the dialog it is attached to runs
 * no action.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OrderResultCancelListener implements DialogInterface.OnCancelListener {
	final TrainOrderTicketResult result;
	OrderResultCancelListener(TrainOrderTicketResult result) { this.result = result; }
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
