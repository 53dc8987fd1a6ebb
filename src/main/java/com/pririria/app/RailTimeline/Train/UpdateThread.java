package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.CarClassMapper;
import com.pririria.app.RailTimeline.data.StationInfo;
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
        List<StationInfo> update_stations = CarClassMapper.fetchTimetableVersions();
        // Each update starts ready; an unread version list or a failed download below clears it.
        owner.isActive = !update_stations.isEmpty();

        for (int count = 0; count < update_stations.size(); count++) {
            // update progress bar
            owner.handler.post(new ProgressTask(this, count));

            // check if update is needed
            StationInfo origin_station = update_stations.get(count);

            // Downloads only when the saved hash differs. A failure clears isActive; the loop
            // continues, and the update date is then not written.
            if (!AppSettings.getTimetableSha1(owner, origin_station.weekNumber).equals(origin_station.sha1)) {
                // if download fails once, show failed message
                if (!CarClassMapper.updateTimetable(owner, origin_station)) {
                    owner.isActive = false;
                }
            }
        }

        //更新更新時間
        String update_date = "(" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + owner.getString(R.string.renew) + ")";
        if (owner.isActive)
            AppSettings.setDownloadDate(owner, update_date);

        owner.handler.post(new UpdateFinishTask(this));
    }
}
