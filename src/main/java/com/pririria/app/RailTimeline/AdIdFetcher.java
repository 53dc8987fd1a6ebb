/*
 * Reads the device's advertising ID off the UI thread and passes it, with the limit-ad-tracking
 * flag, to the activity's MobileAppTracker. If the lookup throws an I/O error, a Play services
 * error or a null pointer, it passes the secure Android ID instead. RailTimeline.initTracker
 * assigns tracker before it starts this on a new thread, and run needs that order.
 */
package com.pririria.app.RailTimeline;

import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class AdIdFetcher implements Runnable {
    final RailTimeline activity;

    AdIdFetcher(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // getAdvertisingIdInfo blocks while it queries Play services, so this call belongs on
            // a worker thread and not on the UI thread.
            AdvertisingIdClient.Info id = AdvertisingIdClient.getAdvertisingIdInfo(
                    activity.getApplicationContext());

            activity.tracker.setGoogleAdvertisingId(
                    id.getId(), id.isLimitAdTrackingEnabled());
        } catch (IOException e1) {
            activity.tracker.setAndroidId(
                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (GooglePlayServicesRepairableException e2) {
            activity.tracker.setAndroidId(
                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (GooglePlayServicesNotAvailableException e3) {
            activity.tracker.setAndroidId(
                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (NullPointerException npe) {
            activity.tracker.setAndroidId(
                    Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        }
    }
}
