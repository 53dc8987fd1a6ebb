/*
 * Reacts to the offline-mode checkbox. It saves the checked state in AppSettings first. When
 * checked, it dims the ticket search button and disables it, then rebuilds the views with
 * initViews. When unchecked, it restores full opacity and enables the button again.
 */
package com.pririria.app.RailTimeline.Train;

import android.widget.CompoundButton;

import com.pririria.app.RailTimeline.util.AppSettings;

class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TrainOnSearchSelect owner;

    FilterCheckListener(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setOfflineMode(owner, isChecked);
        if (isChecked) {
            // Alpha 80 out of 255 leaves the button visibly faded while it is disabled.
            owner.searchTicketButton.getBackground().setAlpha(80);
            owner.searchTicketButton.setEnabled(false);
            owner.initViews();
        } else {
            owner.searchTicketButton.getBackground().setAlpha(255);
            owner.searchTicketButton.setEnabled(true);
        }
    }
}
