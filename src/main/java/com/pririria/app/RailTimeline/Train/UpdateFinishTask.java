package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class UpdateFinishTask implements Runnable {
    final UpdateThread updateThread;

    UpdateFinishTask(UpdateThread updateThread) {
        this.updateThread = updateThread;
    }

    @Override
    public void run() {
        updateThread.owner.downloadProgress.dismiss();
        // updateSucceeded false means a timetable download failed. updateDownloadDate runs only after
        // full success, the only case in which UpdateThread saved the update date.
        if (updateThread.owner.updateSucceeded) {
            AppUtils.showAlert(updateThread.owner, "",
                updateThread.owner.getString(R.string.download_finish),
                updateThread.owner.getString(R.string.ok_alert), null);
            updateThread.owner.updateDownloadDate();
        } else {
            AppUtils.showAlert(updateThread.owner, "",
                updateThread.owner.getString(R.string.download_unfinish),
                updateThread.owner.getString(R.string.ok_alert), null);
        }
    }
}
