// Stand-in for the CynoMex ad SDK (closed, not served by any registry). No ad-push service is
// reached: it only remembers whether ad push is on.
package com.cynomex;

import android.content.Context;
import android.content.Intent;

public class PushAd {
    private static final String PREFS = "cynomex_push";

    public static void checkAll(Context context) {
    }

    public static void enablePush(Context context, String key, Intent launchIntent) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("enabled", true).commit();
    }

    public static void disablePush(Context context) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("enabled", false).commit();
    }
}
