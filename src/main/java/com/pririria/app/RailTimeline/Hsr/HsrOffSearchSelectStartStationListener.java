/*
 * Records the chosen start station as an index into the screen's station names, shows that name on
 * its button, and closes the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Receives the selected offline start station.
 */
class HsrOffSearchSelectStartStationListener implements DialogInterface.OnClickListener {
	final HsrOffSearchSelect owner;
	
	HsrOffSearchSelectStartStationListener(HsrOffSearchSelect owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's position, so it names the right station only when the dialog
		// lists stationNames in the same order.
		owner.startStationIndex = which;
		owner.startStationButton.setText(owner.stationNames[owner.startStationIndex]);
		dialog.dismiss();
	}
}
