/*
 * Back-home button of the failed-order alert: it starts the RailTimeline activity and dismisses
 * the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.app.RailTimeline.RailTimeline;

/**
 * Handles the "back home" action when order confirmation fails.
 */
class HsrOrderErrorHomeListener implements DialogInterface.OnClickListener {
	final HsrOrderTicket2ResultRunnable runnable;

	HsrOrderErrorHomeListener(HsrOrderTicket2ResultRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(runnable.thread.owner, RailTimeline.class);
		// With CLEAR_TOP, if a RailTimeline activity is already in the task, the activities above
		// it, the order screens among them, are finished instead of being left on the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		runnable.thread.owner.startActivity(intent);
		dialog.dismiss();
	}
}
