/*
 * When an end area is chosen, stores its index and shows its name. It then swaps in that area's
 * station names and preselects the station at the area's regionIndex, before closing the dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.data.StationEntry;

class OffEndAreaPickListener implements DialogInterface.OnClickListener {
    final TrainOffSearchSelect owner;

    OffEndAreaPickListener(TrainOffSearchSelect thisOwner) {
        this.owner = thisOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.endAreaIndex = which;
        owner.endAreaButton.setText(owner.areaNames[owner.endAreaIndex]);
        StationEntry area = (StationEntry) owner.areas.get(owner.endAreaIndex);
        owner.endStationNames = area.stationNames;
        // regionIndex has to lie within stationNames, because the next line indexes the array with
        // it.
        owner.endStationIndex = area.regionIndex;
        owner.endStationButton.setText(owner.endStationNames[owner.endStationIndex]);
        dialog.dismiss();
    }
}
