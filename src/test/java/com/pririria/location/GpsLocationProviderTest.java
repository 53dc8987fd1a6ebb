package com.pririria.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.pririria.mobilelocus.LocationCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationProviderTest {

    @Test
    public void gpsFixesReachTheListenerAndZeroMeansUnknown() {
        Context context = RuntimeEnvironment.getApplication();
        final List<LocationFix> fixes = new ArrayList<>();
        GpsLocationProvider provider = new GpsLocationProvider(context);
        provider.addListener(new LocationCallback() {
            @Override
            public void onLocationUpdated(LocationFix location) {
                fixes.add(location);
            }
        });

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.047924);
        location.setLongitude(121.517081);
        location.setAccuracy(12.5f);
        location.setSpeed(3f);
        location.setBearing(90f);
        provider.onLocationChanged(location);
        location.setLatitude(0);
        provider.onLocationChanged(location);

        assertEquals(2, fixes.size());
        assertEquals(25047924, fixes.get(0).getLatitudeE6());
        assertEquals(12, fixes.get(0).getAccuracy());
        assertEquals(3f, fixes.get(0).speed, 0f);
        assertEquals(90f, fixes.get(0).bearing, 0f);
        assertNull(fixes.get(1));
    }
}
