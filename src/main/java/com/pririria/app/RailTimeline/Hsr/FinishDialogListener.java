/*
 * Finishes the HsrOnSearchSelect screen when any button of the dialog is pressed; the dialog
 * itself is not dismissed here.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final HsrOnSearchSelect selectActivity;

	FinishDialogListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void onClick(DialogInterface dialog, int which) {
		selectActivity.finish();
	}
}
