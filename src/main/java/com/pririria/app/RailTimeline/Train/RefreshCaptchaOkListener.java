/*
 * OK handler of the refresh-captcha dialog. Unlike the change-stations handler, it copies only the
 * trimmed captcha text into ticketData, then starts the load and shows its progress dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class RefreshCaptchaOkListener implements DialogInterface.OnClickListener {
	final RefreshCaptchaShowRunnable dialogRunnable;
	RefreshCaptchaOkListener(RefreshCaptchaShowRunnable dialogRunnable) { this.dialogRunnable = dialogRunnable; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogRunnable.thread.owner.ticketData.randInput = dialogRunnable.thread.owner.verificationCodeEdit
				.getText().toString().trim();
		dialogRunnable.thread.owner.startLoad();
		dialogRunnable.thread.owner.progressDialog.show();
	}
}
