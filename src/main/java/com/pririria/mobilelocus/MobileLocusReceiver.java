package com.pririria.mobilelocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled only while the collectors upload: when the network comes back during that time, the
 * locus manager's collectors upload what they hold.
 */
public class MobileLocusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final LocusManager manager = LocusManager.instance;
        if (manager != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.telephonyCollector.upload();
                    manager.storage.upload();
                }
            }).start();
        }
    }
}
