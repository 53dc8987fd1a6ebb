/*
 * Positive-button handler of the new-version dialog in showUpdateDialog. It opens the UseDes
 * screen with a fade transition, and the AlertDialog dismisses itself after the button's handler
 * runs.
 */
package com.pririria.app.RailTimeline;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.app.RailTimeline.Menu.UseDes;

class UseDesClickListener implements DialogInterface.OnClickListener {
    final RailTimeline activity;

    UseDesClickListener(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, UseDes.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
