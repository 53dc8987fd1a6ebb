package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.model.SearchQuery;

class DirectionPickListener implements DialogInterface.OnClickListener {
	final TrainDelayList list;

	DirectionPickListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes stationNames as set by StationPickListener and must be within that array.
		list.selectedStationIndex = which;
		dialog.dismiss();

		SearchQuery currSearch = new SearchQuery();
		currSearch.startStation = list.stationNames[list.selectedStationIndex];
		String stationName = list.stationNames[list.selectedStationIndex];
		list.onStationSelected(stationName);
	}
}
