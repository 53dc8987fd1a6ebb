package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

/**
 * Setting cancelled makes ResultLoadUiTask do nothing; then the activity finishes.
 */
class ResultCancelListener implements DialogInterface.OnCancelListener {
    final TrainOnSearchResult owner;

    ResultCancelListener(TrainOnSearchResult owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.cancelled = true;
        owner.finish();
    }
}
