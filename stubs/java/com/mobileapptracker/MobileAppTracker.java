// Stand-in for the MobileAppTracker SDK (closed, not served by any registry).
// It reaches no tracking service: it keeps the ids it is given and counts sessions.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
    private static MobileAppTracker instance;

    String advertiserId;
    String adId;
    boolean limitAdTracking;
    String androidId;
    int sessions;

    public static void init(Context context, String advertiserId, String conversionKey) {
        instance = new MobileAppTracker();
        instance.advertiserId = advertiserId;
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setGoogleAdvertisingId(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setReferralSources(Activity activity) {
    }

    public void measureSession() {
        sessions++;
    }
}
