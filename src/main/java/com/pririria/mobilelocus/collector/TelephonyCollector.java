/*
 * Chooses its phone-state listener by API level: CellInfoGsmListener from 17,
 * GsmCellLocationListener below. collect() subscribes it to matching events: cell info from 17,
 * cell location plus signal strengths below. It passes the name "g" and 60000 ms to Collector.
 */
package com.pririria.mobilelocus.collector;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyCollector extends Collector {
    private final PhoneStateListener listener;
    /**
     * Package-visible so both listener classes can read the network type and neighbouring cells.
     */
    final TelephonyManager telephonyManager;
    private long lastUpdate = System.currentTimeMillis();

    TelephonyCollector(Context context) {
        super(context, "g", 1000 * 60);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= 17) {
            listener = new CellInfoGsmListener(TelephonyCollector.this);
        }
        else {
            listener = new GsmCellLocationListener(TelephonyCollector.this);
        }
    }

    @Override
    void collect() {
        if (Build.VERSION.SDK_INT >= 17) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_INFO);
        }
        else {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        // Records when the latest subscription was made; it starts at construction time.
        lastUpdate = System.currentTimeMillis();
    }
}
