package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

/**
 * The clicked position indexes both endStationNames and stationCodes, so the two arrays must share
 * order. A position past the end of stationCodes throws. The listener gets the new name if one is
 * set.
 */
class EndStationListener
    implements android.content.DialogInterface.OnClickListener
{

    EndStationListener(TrainSelectionController trainselectioncontroller)
    {
        this.controller = trainselectioncontroller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.selectedEndStationIndex = i;
        controller.endStationName = controller.endStationNames[i];
        controller.currentStationCode = controller.stationCodes[i];
        controller.currentStationName = controller.endStationName;
        
        
        if(controller.selectionListener != null)
			controller.selectionListener.onStationSelected(controller, controller.currentStationName);
        
        
        dialoginterface.dismiss();
    }

    final TrainSelectionController controller;
}
