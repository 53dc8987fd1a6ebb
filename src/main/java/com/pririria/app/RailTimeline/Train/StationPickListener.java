package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;


class StationPickListener implements DialogInterface.OnClickListener {
	final TrainDelayList list;

	StationPickListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes stationNames as set by AreaPickListener and must be within that array.
		list.selectedStationIndex = which;
		dialog.dismiss();

		String stationName = list.stationNames[list.selectedStationIndex];
		list.onStationSelected(stationName);
	}
}
