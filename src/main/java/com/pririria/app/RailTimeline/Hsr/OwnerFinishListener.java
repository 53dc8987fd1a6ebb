/*
 * Finishes the activity reached through the owning runnable's thread when any button of the dialog
 * is pressed. The dialog itself is not dismissed here.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class OwnerFinishListener implements DialogInterface.OnClickListener {
    final HsrOnSearchResultUpdateRunnable owner;

    OwnerFinishListener(HsrOnSearchResultUpdateRunnable owner_)
    {
        owner = owner_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        owner.thread.owner.finish();
    }
}
