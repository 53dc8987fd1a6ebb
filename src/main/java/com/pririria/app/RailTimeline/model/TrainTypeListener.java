package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationEntry;

/**
 * Handles a train-type pick. It stores the index, loads that entry's station list into the
 * start-station dialog and preselects the entry's regionIndex. It then closes this dialog and
 * opens the start-station dialog.
 */
class TrainTypeListener
    implements android.content.DialogInterface.OnClickListener
{

    TrainTypeListener(TrainSelectionController trainselectioncontroller)
    {
        this.controller = trainselectioncontroller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.selectedTrainTypeIndex = i;
        StationEntry trainitem = (StationEntry)controller.trainList.get(i);
        controller.startStationNames = ((TrainSelectionController)controller).startStationNames = trainitem.stationCodes;
        controller.selectedStationIndex = trainitem.regionIndex;

        dialoginterface.dismiss();
        controller.showStartStationDialog();
    }

    final TrainSelectionController controller;
}
