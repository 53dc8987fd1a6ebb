/*
 * Dialog button handler that checks the network before calling showDownloadProgress on the
 * search-select activity. With no network it shows a download_no_network alert whose OK button has
 * no listener.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class RetryDownloadListener implements DialogInterface.OnClickListener {
    final TrainOnSearchSelect owner;

    RetryDownloadListener(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils.isNetworkAvailable(owner)) {
            owner.showDownloadProgress();
        } else {
            AppUtils.showAlert(owner, "",
                owner.getString(R.string.download_no_network),
                owner.getString(R.string.ok_alert), null);
        }
    }
}
