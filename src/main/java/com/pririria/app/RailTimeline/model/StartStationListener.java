package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationNames;

/**
 * The last step of the area then start station chain. Only here, or in selectTripType(0),
 * does the pending area become committed. The station code is looked up from the picked
 * name, and the listener is skipped if null.
 */
class StartStationListener
    implements DialogInterface.OnClickListener
{

    StartStationListener(TrainSelectionController picker)
    {
        this.controller = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	String startStation = controller.startStationNames[which];
    	String stationCode = StationNames.getStationCode(controller.context, startStation);
    	
        controller.selectedStationIndex = which;
        controller.startStationName = startStation;
        controller.committedAreaIndex = controller.selectedAreaIndex;
        controller.currentStationCode = stationCode;
        controller.currentStationName = startStation;
        
        if(controller.selectionListener != null)
			controller.selectionListener.onStationSelected(controller, controller.currentStationName);
        
        dialog.dismiss();
    }

    final TrainSelectionController controller;
}
