// Stand-in for the MobileAppTracker SDK (closed, obfuscated as "g"; not served by any registry).
// It reaches no tracking service: it keeps the ids it is given and counts sessions.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class g {
    private static g instance;

    String advertiserId;
    String adId;
    boolean limitAdTracking;
    String androidId;
    int sessions;

    /** init */
    public static void a(Context context, String advertiserId, String conversionKey) {
        instance = new g();
        instance.advertiserId = advertiserId;
    }

    /** getInstance */
    public static g a() {
        return instance;
    }

    /** setGoogleAdvertisingId */
    public void a(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }

    /** setAndroidId */
    public void a(String androidId) {
        this.androidId = androidId;
    }

    /** setReferralSources */
    public void a(Activity activity) {
    }

    /** measureSession */
    public void c() {
        sessions++;
    }
}
