package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the activity held by the owner's thread.
 */
class OwnerFinishListener implements DialogInterface.OnClickListener {
    final HsrNewsListAdListener owner;

    OwnerFinishListener(HsrNewsListAdListener owner_)
    {
        owner = owner_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        owner.thread.activity.finish();
    }
}
