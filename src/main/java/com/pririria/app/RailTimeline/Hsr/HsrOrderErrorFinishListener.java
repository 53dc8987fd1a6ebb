/*
 * Retry button of the failed-order alert: it finishes the order screen that made the submit, which
 * it reaches through the runnable's thread, and then dismisses the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Handles the retry/back action after a failed order confirmation.
 */
class HsrOrderErrorFinishListener implements DialogInterface.OnClickListener {
	final HsrOrderTicket2ResultRunnable runnable;

	HsrOrderErrorFinishListener(HsrOrderTicket2ResultRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		runnable.thread.owner.finish();
		dialog.dismiss();
	}
}
