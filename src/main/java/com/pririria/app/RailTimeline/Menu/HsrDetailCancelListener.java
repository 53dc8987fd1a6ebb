package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class HsrDetailCancelListener implements DialogInterface.OnCancelListener {
	final RecordHsrDetail detail;

	HsrDetailCancelListener(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancelled is set before finish so that HsrLoadDone leaves the closing screen alone.
		detail.cancelled = true;
		detail.finish();
	}

}
