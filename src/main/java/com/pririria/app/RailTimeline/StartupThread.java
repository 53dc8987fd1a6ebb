/*
 * Background start-up work for RailTimeline. When the stored data version differs from the
 * installed versionCode, it sets needsDataReset and runs resetDataForVersion. It then creates the
 * database, loads any missing station JSON, and syncs station data when a network is available. If
 * the package lookup fails, the whole run is skipped, database creation included.
 */
package com.pririria.app.RailTimeline;

import android.content.pm.PackageManager;

import com.pririria.app.RailTimeline.util.AppSettings;

class StartupThread extends Thread {
    final RailTimeline activity;

    StartupThread(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int version;
        try {
            version = activity
                .getPackageManager()
                .getPackageInfo(
                        activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        if (AppSettings.getDataVersion(activity) != version) {
            activity.needsDataReset = true;
            // resetDataForVersion stores the new version when it finishes, so the next start skips
            // this branch.
            activity.resetDataForVersion(version);
        }

        activity.createDatabase();
        activity.initSettings();
        activity.scheduleSync();
    }
}
