/*
 * Handles the neutral button of the dialog that VerificationResultUpdater shows when loading the
 * image fails, by starting RailTimeline from the order screen and dismissing the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.app.RailTimeline.RailTimeline;

class HomeNavigationListener implements DialogInterface.OnClickListener {
    final VerificationResultUpdater resultUpdater;

    HomeNavigationListener(VerificationResultUpdater resultUpdater_)
    {
        resultUpdater = resultUpdater_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent backToHome = new Intent(resultUpdater.pollThread.ticketActivity, RailTimeline.class);
        // If RailTimeline is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it instead of stacking another copy on top.
        backToHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultUpdater.pollThread.ticketActivity.startActivity(backToHome);
        dialog.dismiss();
    }
}
