package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationNames;

/**
 * The last step of the train type then start station chain. Only here, or in selectTripType(0),
 * does the pending train type become committed. The station code is looked up from the picked
 * name, and the listener is skipped if null.
 */
class StartStationListener
    implements android.content.DialogInterface.OnClickListener
{

    StartStationListener(TrainSelectionController trainselectioncontroller)
    {
        this.controller = trainselectioncontroller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    	String startStation = controller.startStationNames[i];
    	String stationCode = StationNames.getCachedString(controller.context, startStation);
    	
        controller.selectedStationIndex = i;
        controller.startStationName = startStation;
        controller.committedTrainTypeIndex = controller.selectedTrainTypeIndex;
        controller.currentStationCode = stationCode;
        controller.currentStationName = startStation;
        
        if(controller.selectionListener != null)
			controller.selectionListener.onStationSelected(controller, controller.currentStationName);
        
        dialoginterface.dismiss();
    }

    final TrainSelectionController controller;
}
