package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.CarClassMapper;
import com.pririria.app.RailTimeline.data.TimetableVersion;
import com.pririria.app.RailTimeline.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class UpdateThread extends Thread {
    final TrainOnSearchSelect owner;

    UpdateThread(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The list position doubles as the key of the saved version, so list order must match the
        // stored order.
        List<TimetableVersion> versions = CarClassMapper.fetchTimetableVersions();
        // Each update starts ready; an unread version list or a failed download below clears it.
        owner.updateSucceeded = !versions.isEmpty();

        for (int count = 0; count < versions.size(); count++) {
            // update progress bar
            owner.handler.post(new ProgressTask(this, count));

            // check if update is needed
            TimetableVersion version = versions.get(count);

            // Downloads only when the saved hash differs. A failure clears updateSucceeded; the loop
            // continues, and the update date is then not written.
            if (!AppSettings.getTimetableSha1(owner, version.weekNumber).equals(version.sha1)) {
                // if download fails once, show failed message
                if (!CarClassMapper.updateTimetable(owner, version)) {
                    owner.updateSucceeded = false;
                }
            }
        }

        //更新更新時間
        String updateDate = "(" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + owner.getString(R.string.renew) + ")";
        if (owner.updateSucceeded)
            AppSettings.setDownloadDate(owner, updateDate);

        owner.handler.post(new UpdateFinishTask(this));
    }
}
