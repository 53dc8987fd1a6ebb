/*
 * Finishes the activity held by the search thread when the user presses the button of the no-train
 * alert that SearchResultUpdater shows.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.result.finish();
    }

    final SearchResultUpdater parent;

    FinishOnClickListener(SearchResultUpdater parent) {
        this.parent = parent;
    }
}
