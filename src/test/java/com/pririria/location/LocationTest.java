/*
 * Robolectric tests cover the location code. One checks that two GpsLocationProvider instances can
 * add and remove the same listener without throwing. The other feeds a scan-results intent to
 * ScanResultReceiver and checks that three WifiScanner callbacks that remove themselves while
 * being called are all still called once.
 */
package com.pririria.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pririria.mobilelocus.LocationCallback;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void twoGpsProvidersEachStopTheirOwnUpdates() {
        // One listener is shared by both providers, and removing it from one must not stop the
        // other's removal from working.
        LocationCallback listener = fix -> { };
        GpsLocationProvider first = new GpsLocationProvider(context);
        GpsLocationProvider second = new GpsLocationProvider(context);
        first.addListener(listener);
        second.addListener(listener);
        first.removeListener(listener);
        second.removeListener(listener);
    }

    @Test
    public void scanCallbacksThatRemoveThemselvesAllHearTheResults() {
        final WifiScanner scanner = WifiScanner.getInstance(context);
        final AtomicInteger heard = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            // A lambda cannot name the variable it is assigned to, so a one-element array lets the
            // callback remove itself.
            final ScanCallback[] self = new ScanCallback[1];
            self[0] = results -> {
                heard.incrementAndGet();
                scanner.removeCallback(self[0]);
            };
            scanner.addCallback(self[0], 60000);
        }
        // The receiver is built directly with the scanner and given the scan-results action. A
        // count of 3 shows no callback was skipped while the others removed themselves.
        new ScanResultReceiver(scanner).onReceive(context, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(3, heard.get());
    }
}
