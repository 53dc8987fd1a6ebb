/*
 * Subscribes an LteCellInfoListener to cell-info callbacks when collect() runs on API 17 or later,
 * and does nothing on older platforms. It passes the name "e" and an interval of 60000 ms to
 * Collector.
 */
package com.pririria.mobilelocus.collector;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Collect LTE cell result information.
 */
@TargetApi(17)
public class LteCollector extends Collector {
    private final PhoneStateListener listener;
    /**
     * Package-visible so LteCellInfoListener can read the network type.
     */
    final TelephonyManager telephonyManager;

    LteCollector(Context context) {
        super(context, "e", 1000 * 60);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new LteCellInfoListener(LteCollector.this);
    }

    @Override
    void collect() {
        if (Build.VERSION.SDK_INT >= 17) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_INFO);
        }
        else {
            return;
        }
    }
}
