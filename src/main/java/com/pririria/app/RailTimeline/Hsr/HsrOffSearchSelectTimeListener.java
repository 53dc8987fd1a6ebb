/*
 * Records the chosen departure hour as an index into the static times array, shows its label on
 * the button, and closes the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Receives the selected offline departure hour.
 */
class HsrOffSearchSelectTimeListener implements DialogInterface.OnClickListener {
	final HsrOffSearchSelect owner;
	
	HsrOffSearchSelectTimeListener(HsrOffSearchSelect owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index must be in range of times, since the label is looked up there directly.
		owner.timeIndex = which;
		owner.timeButton.setText(HsrOffSearchSelect.times[owner.timeIndex]);
		dialog.dismiss();
	}
}
