package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

/**
 * Cancelling sets cancelled so the pending DetailLoadUiTask does nothing, then the activity
 * closes.
 */
class DetailCancelListener implements DialogInterface.OnCancelListener {
    final TrainOnSearchDetail owner;

    DetailCancelListener(TrainOnSearchDetail owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
        owner.finish();
    }
}
