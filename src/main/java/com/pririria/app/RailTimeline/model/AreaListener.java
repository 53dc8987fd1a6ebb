package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationEntry;

/**
 * Handles an area pick. It stores the index, loads that entry's station list into the
 * start-station dialog and preselects the entry's regionIndex. It then closes this dialog and
 * opens the start-station dialog.
 */
class AreaListener
    implements DialogInterface.OnClickListener
{

    AreaListener(TrainSelectionController picker)
    {
        this.controller = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.selectedAreaIndex = which;
        StationEntry area = (StationEntry)controller.areaList.get(which);
        controller.startStationNames = area.stationNames;
        controller.selectedStationIndex = area.regionIndex;

        dialog.dismiss();
        controller.showStartStationDialog();
    }

    final TrainSelectionController controller;
}
