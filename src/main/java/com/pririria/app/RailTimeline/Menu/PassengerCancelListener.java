package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog leaves the passenger list.
 */
class PassengerCancelListener implements DialogInterface.OnCancelListener {
	final PassengerList list;

	PassengerCancelListener(PassengerList list) {
		this.list = list;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		list.finish();
	}
}
