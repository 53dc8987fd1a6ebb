/*
 * Dialog button handler that shares the order result screen through a new ShareHelper each time it
 * is pressed.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.util.ShareHelper;

class ResultAlertClickListener implements DialogInterface.OnClickListener {
	final TrainOrderTicketResult result;
	ResultAlertClickListener(TrainOrderTicketResult result) { this.result = result; }
	public void onClick(DialogInterface dialog, int which) {
		new ShareHelper().share(result);
	}
}
