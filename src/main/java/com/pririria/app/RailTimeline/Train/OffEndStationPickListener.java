package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

/**
 * Sets the end station; which must index the endStationNames that the last area pick installed.
 */
class OffEndStationPickListener implements DialogInterface.OnClickListener {
    final TrainOffSearchSelect owner;

    OffEndStationPickListener(TrainOffSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.endStationIndex = which;
        owner.endStationButton.setText(owner.endStationNames[owner.endStationIndex]);
        dialog.dismiss();
    }
}
