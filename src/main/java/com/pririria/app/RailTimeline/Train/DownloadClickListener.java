/*
 * Handles a dialog button press: it calls the screen's showDownloadProgress when AppUtils reports
 * a network, and otherwise only shows an alert with the no-network text and starts nothing.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class DownloadClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(screen))
            screen.showDownloadProgress();
        else
            AppUtils.showAlert(screen, "", screen.getString(R.string.download_no_network), screen.getString(R.string.ok_alert), null);
    }

    final TrainOffSearchSelect screen;

    DownloadClickListener(TrainOffSearchSelect screen) {
        this.screen = screen;
    }
}
