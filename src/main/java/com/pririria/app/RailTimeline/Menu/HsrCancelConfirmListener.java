package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class HsrRetryListener implements DialogInterface.OnClickListener {

	final RecordHsrDetail detail;

	HsrRetryListener(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retry calls cancelTicket again, which repeats the cancel request.
		detail.cancelTicket();
	}

}
