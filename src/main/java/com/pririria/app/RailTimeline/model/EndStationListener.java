/*
 * Handles a click in the end-station dialog. It writes the clicked position, the name at that
 * position in endStationNames and the code at the same position in stationCodes into the
 * controller, and makes that station current. It then notifies the listener if one is set and
 * closes the dialog.
 */
package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

class EndStationListener
    implements DialogInterface.OnClickListener
{

    EndStationListener(TrainSelectionController picker)
    {
        this.controller = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        controller.selectedEndStationIndex = which;
        controller.endStationName = controller.endStationNames[which];
        controller.currentStationCode = controller.stationCodes[which];
        controller.currentStationName = controller.endStationName;
        
        
        if(controller.selectionListener != null)
			controller.selectionListener.onStationSelected(controller, controller.currentStationName);
        
        
        dialog.dismiss();
    }

    final TrainSelectionController controller;
}
