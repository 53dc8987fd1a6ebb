/*
 * Dialog button handler for the search-select screen. Whichever button it is attached to resets
 * the date picker's selection, whatever the value of which.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class ClearSelectionListener implements DialogInterface.OnClickListener {
    final TrainOnSearchSelect owner;

    ClearSelectionListener(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.datePicker.resetSelection();
    }
}
