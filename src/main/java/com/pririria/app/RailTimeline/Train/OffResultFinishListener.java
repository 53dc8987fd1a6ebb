package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

/**
 * Closes the result screen when the no-train alert is acknowledged.
 */
class OffResultFinishListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.result.finish();
    }

    final SearchResultUpdater parent;

    OffResultFinishListener(SearchResultUpdater parent) {
        this.parent = parent;
    }
}
