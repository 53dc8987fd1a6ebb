/*
 * Stores the chosen time slot index and labels the time button with the matching entry of the
 * shared static hours array, then closes the dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OffTimePickListener implements DialogInterface.OnClickListener {
    final TrainOffSearchSelect owner;

    OffTimePickListener(TrainOffSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.timeIndex = which;
        owner.timeButton.setText(TrainOffSearchSelect.hours[owner.timeIndex]);
        dialog.dismiss();
    }
}
