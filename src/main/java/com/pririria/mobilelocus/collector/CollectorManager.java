/*
 * Builds the collectors once at construction: a TelephonyCollector always and an LteCollector from
 * API 17. startCollecting registers this object for GPS updates and then calls collect() on each
 * collector in that order. Its LocationListener callbacks do nothing with the fixes they receive.
 */
package com.pririria.mobilelocus.collector;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Owner of all collectors.
 * 
 */
public class CollectorManager implements LocationListener {
    /**
     * A cleared context leaves the collector list empty in initCollectors and makes
     * startCollecting return early.
     */
    private final WeakReference contextRef;

    private final ArrayList collectors = new ArrayList();

    public CollectorManager(WeakReference contextRef) {
        this.contextRef = contextRef;
        initCollectors();
    }

    private void initCollectors() {
        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }

        collectors.add(new TelephonyCollector(context));

        if (Build.VERSION.SDK_INT >= 17) {
            collectors.add(new LteCollector(context));
        }
    }

    public synchronized void startCollecting() {
        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks for GPS fixes at most every 10000 ms with no minimum distance. This needs fine
        // location, which LocusManager.start checks before creating this manager.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);

        // Start each collectors.
        for (Iterator i = collectors.iterator(); i.hasNext();) {
            Collector collector = (Collector) i.next();

            collector.collect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
