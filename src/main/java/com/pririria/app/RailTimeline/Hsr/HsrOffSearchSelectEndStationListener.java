/*
 * Records the chosen end station as an index into the screen's station names, shows that name on
 * its button, and closes the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Receives the selected offline end station.
 */
class HsrOffSearchSelectEndStationListener implements DialogInterface.OnClickListener {
	final HsrOffSearchSelect owner;
	
	HsrOffSearchSelectEndStationListener(HsrOffSearchSelect owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's position, so it names the right station only when the dialog
		// lists stationNames in the same order.
		owner.endStationIndex = which;
		owner.endStationButton.setText(owner.stationNames[owner.endStationIndex]);
		dialog.dismiss();
	}
}
