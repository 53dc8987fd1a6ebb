/*
 * Stores the chosen end station index, shows that name from endStationNames and closes the dialog.
 * which must index the array the dialog was built from.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OffEndPickListener implements DialogInterface.OnClickListener {
    final TrainOffSearchSelect owner;

    OffEndPickListener(TrainOffSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.endStationIndex = which;
        owner.endStationButton.setText(owner.endStationNames[owner.endStationIndex]);
        dialog.dismiss();
    }
}
