/*
 * Handles OK in the change-stations dialog by copying the trimmed ID number and captcha text into
 * ticketData, then starting the owner's load and showing its progress dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class ChangeStationsOkListener implements DialogInterface.OnClickListener {
	final ChangeStationsShowRunnable dialogRunnable;
	ChangeStationsOkListener(ChangeStationsShowRunnable dialogRunnable) { this.dialogRunnable = dialogRunnable; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogRunnable.thread.owner.ticketData.personId = dialogRunnable.thread.owner.idNumberEdit
				.getText().toString().trim();
		dialogRunnable.thread.owner.ticketData.randInput = dialogRunnable.thread.owner.verificationCodeEdit
				.getText().toString().trim();
		// Both fields are copied before startLoad, so they are already set when the load begins.
		dialogRunnable.thread.owner.startLoad();
		dialogRunnable.thread.owner.progressDialog.show();
	}
}
