/*
 * Button handler for the no-train alert shown by ResultLoadUiTask. Pressing it finishes the search
 * result activity, reached through the task and its load thread.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class NoResultDialogListener implements DialogInterface.OnClickListener {
    final ResultLoadUiTask owner;

    NoResultDialogListener(ResultLoadUiTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.owner.finish();
    }
}
