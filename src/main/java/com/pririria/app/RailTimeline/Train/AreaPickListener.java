/*
 * Handles a pick in TrainDelayList's area dialog: stores the area's station names and regionIndex
 * on the list, then closes this dialog and opens the station dialog under the area's name.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationEntry;

class AreaPickListener implements DialogInterface.OnClickListener {
	final TrainDelayList list;

	AreaPickListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		list.selectedAreaIndex = which;
		StationEntry areaStations = (StationEntry) list.areas
				.get(list.selectedAreaIndex);
		list.stationNames = areaStations.stationNames;
		// Each area pick resets the preselected station to that area's regionIndex, dropping any
		// earlier station choice.
		list.selectedStationIndex = areaStations.regionIndex;

		dialog.dismiss();
		String curArea = list.areaNames[which];
		list.showStationDialog(curArea);
	}
}
