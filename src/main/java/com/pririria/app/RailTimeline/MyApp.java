/*
 * At process start, runs PushAd.checkAll. While AppSettings reports CynoMex as not enabled, it
 * also turns CynoMex push on with an intent that opens RailTimeline marked
 * CYNOMEX_PROMOTION_INTENT. GCMIntentService sets that flag for both enable and disable messages.
 */
package com.pririria.app.RailTimeline;

import android.app.Application;
import android.content.Intent;

import com.cynomex.PushAd;
import com.pririria.app.RailTimeline.util.AppSettings;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PushAd.checkAll(this);

        if (!AppSettings.isCynoMexEnabled(this)) {
            Intent intent = new Intent(this, RailTimeline.class);
            intent.putExtra("CYNOMEX_PROMOTION_INTENT", true);
            PushAd.enablePush(this, "YOUR_CYNOMEX_KEY", intent);
        }
    }
}
