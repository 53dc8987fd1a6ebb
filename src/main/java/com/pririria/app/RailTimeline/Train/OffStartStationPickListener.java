/*
 * Stores the chosen start station index and labels the start button with the matching entry of
 * startStationNames, then closes the dialog. which must index that array.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OffStartStationPickListener implements DialogInterface.OnClickListener {
    final TrainOffSearchSelect owner;

    OffStartStationPickListener(TrainOffSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startStationIndex = which;
        owner.startStationButton.setText(owner.startStationNames[owner.startStationIndex]);
        dialog.dismiss();
    }
}
