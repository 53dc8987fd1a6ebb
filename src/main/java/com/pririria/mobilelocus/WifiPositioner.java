package com.pririria.mobilelocus;

import android.content.Context;

import com.pririria.location.LocationFix;
import com.pririria.location.WifiScanner;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Positions the device from the Wi-Fi access points in view: while it has listeners it listens to
 * the WifiScanner's locations (from its cache or the cloud lookup) and passes each on as a fix.
 */
class WifiPositioner implements com.pririria.location.LocationCallback {
    private final WifiScanner scanner;
    private final HashSet listeners = new HashSet();
    private LocationFix result;

    WifiPositioner(Context context) {
        scanner = WifiScanner.getInstance(context);
    }

    /** The last Wi-Fi fix, or null when there is none. */
    synchronized LocationFix getResult() {
        return result;
    }

    synchronized void addListener(LocationCallback listener) {
        listeners.add(listener);
        scanner.addListener(this);
    }

    synchronized void removeListener(LocationCallback listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            scanner.removeListener(this);
        }
    }

    @Override
    public void onLocation(int latitudeE6, int longitudeE6, int accuracy) {
        HashSet targets;
        synchronized (this) {
            result = new LocationFix(latitudeE6 / 1E6, longitudeE6 / 1E6, accuracy, 0, 16);
            targets = new HashSet(listeners);
        }
        for (Iterator i = targets.iterator(); i.hasNext();) {
            ((LocationCallback) i.next()).onLocationUpdated(result);
        }
    }
}
