package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class HsrCancelConfirmListener implements DialogInterface.OnClickListener {

	final RecordHsrDetail detail;

	HsrCancelConfirmListener(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Yes goes on to cancelTicket, which sends the cancel request.
		detail.cancelTicket();
	}

}
