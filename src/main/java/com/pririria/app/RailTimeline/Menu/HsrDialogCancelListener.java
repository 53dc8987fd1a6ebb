/*
 * Handles cancelling an HSR dialog by changing nothing, so the detail screen stays as it is.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class HsrDialogCancelListener implements DialogInterface.OnCancelListener {
	final RecordHsrDetail detail;

	HsrDialogCancelListener(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
