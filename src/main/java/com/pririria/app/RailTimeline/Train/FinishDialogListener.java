/*
 * Dialog button handler that finishes the activity held in the owning DelayLoadTask's item field,
 * whatever button was pressed.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final DelayLoadTask owner;

	FinishDialogListener(DelayLoadTask parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.item.finish();
	}

}
