/*
 * Dialog button listener made by a ResultListRunnable, reaching that runnable's owner's result
 * activity through its two owner links to close it.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class TicketResultFinishListener implements DialogInterface.OnClickListener {
	final ResultListRunnable owner;

	TicketResultFinishListener(ResultListRunnable parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the result activity whichever button was pressed.
		owner.owner.result.finish();
	}
}
