package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationEntry;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    /**
     * which indexes areaNames, which must line up with areas. The station list is swapped, and
     * regionIndex must be a valid index into stationNames.
     */
    public void onClick(DialogInterface dialog, int which) {
        screen.startAreaIndex = which;
        screen.startAreaButton.setText(screen.areaNames[screen.startAreaIndex]);
        StationEntry entry = (StationEntry)screen.areas.get(screen.startAreaIndex);
        screen.startStationNames = entry.stationNames;
        screen.startStationIndex = entry.regionIndex;
        screen.startStationButton.setText(screen.startStationNames[screen.startStationIndex]);
        dialog.dismiss();
    }

    final TrainOffSearchSelect screen;

    ChoiceClickListener(TrainOffSearchSelect screen) {
        this.screen = screen;
    }
}
