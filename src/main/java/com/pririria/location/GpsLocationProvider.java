package com.pririria.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.pririria.mobilelocus.LocationCallback;

import java.util.HashSet;
import java.util.Iterator;

/**
 * GPS Location Provider
 * 
 */
public class GpsLocationProvider implements GpsStatus.Listener, LocationListener {
  private Context context;

  /**
   * Each instance holds its own manager, so one that stops leaves the others' updates running.
   */
  private LocationManager locationManager = null;
  private boolean gpsFixed = false;
  private long lastFixTime = 0;

  private Location lastLocation = null;
  private LocationFix currentFix = null;

  private HashSet listeners = new HashSet();

  private boolean started = false;

  public GpsLocationProvider(Context context) {
    this.context = context;
  }
  
  /**
   * Runs only once per start. lastFixTime goes back to 0 so a fix from an earlier session can't
   * count toward the 3 second grace. GPS updates come at most every 1000 ms or 10 m.
   */
  private synchronized void startUpdates() {
    if (!started) {
      started = true;
      lastFixTime = 0;
      locationManager = (LocationManager) context
          .getSystemService(Context.LOCATION_SERVICE);
      if (locationManager != null) {
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 1000, 10, // 1 second, 10 meters
            this);

        // Listen to GPS status. Platforms without the GpsStatus APIs throw here; fixes still
        // arrive through the location updates above.
        try {
          locationManager.addGpsStatusListener(this);
        } catch (UnsupportedOperationException e) {
          gpsFixed = false;
        }

      } else {
        gpsFixed = false;
      }
    }
  }
  
  /**
   * fix may be null when the location is unknown, so listeners must accept null.
   */
  private void notifyListeners(LocationFix fix) {
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      LocationCallback listener = (LocationCallback) it.next();
      listener.onLocationUpdated(fix);
    }
  }
  
  /**
   * Clearing the manager makes later satellite status events report no fix.
   */
  private synchronized void stopUpdates() {
    if (started) {
      started = false;
      gpsFixed = false;
      // Null when the location service was unavailable at start.
      if (locationManager != null) {
        locationManager.removeUpdates(this);
        try {
          locationManager.removeGpsStatusListener(this);
        } catch (UnsupportedOperationException e) {
          // Never added: see startUpdates.
        }
      }
      locationManager = null;
    }
  }
  
  /**
   * Adds a listener and starts the GPS updates
   * @param listener
   */
  public void addListener(LocationCallback listener) {
    // Delivered before the listener is added, so it gets the cached fix once and then only live
    // ones.
    if (currentFix != null) {
      // Report current location to the new listener first
      listener.onLocationUpdated(currentFix);
    }
    listeners.add(listener);
    // Does nothing when updates are already running.
    startUpdates();
  }
  
  /**
   * Removes a listener and stops the GPS updates when none is left
   * @param listener
   */
  public void removeListener(LocationCallback listener) {
    listeners.remove(listener);
    // Stops only when the last listener leaves. Removing from an empty set also lands here, and
    // stopUpdates does nothing if not started.
    if (listeners.size() == 0) {
      stopUpdates();
    }
  }

  // GpsStatus.Listener
  @Override
  public void onGpsStatusChanged(int status) {
    switch (status) {
    case GpsStatus.GPS_EVENT_STOPPED:
      gpsFixed = false;
      break;

    case GpsStatus.GPS_EVENT_FIRST_FIX:
      gpsFixed = true;
      break;

    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
      // Use satellite status to check if GPS is fixed
      if (locationManager == null) {
        gpsFixed = false;
      } else {
        // Three or more satellites used in the fix count as fixed. Otherwise a location within the
        // last 3000 ms still counts. Right after start lastFixTime is 0, so only the satellite
        // count can set it.
        Iterator<GpsSatellite> satellites = locationManager.getGpsStatus(null)
            .getSatellites().iterator();
        int countSatellites = 0;
        while (satellites.hasNext()) {
          GpsSatellite sat = satellites.next();
          if (sat.usedInFix()) {
            countSatellites++;
          }
        }
        if (countSatellites >= 3) {
          gpsFixed = true;
        } else if((System.currentTimeMillis() - lastFixTime) < 3000) {
          // A location received within the last 3 seconds also counts as a fix
          gpsFixed = true;
        } else {
          gpsFixed = false;
        }
      }
      break;
    default:
      // unknown
      break;
    }
  }

  // LocationListener
  @Override
  public void onLocationChanged(Location location) {
    // Set even for null or zero locations, so those also open the 3 second grace.
    lastFixTime = System.currentTimeMillis();

    // A latitude or longitude of exactly 0 counts as unknown. Clearing currentFix means new
    // listeners get nothing.
    if (location == null || location.getLatitude() == 0
        || location.getLongitude() == 0) {
      lastLocation = null;
      currentFix = null;
      
      // Unknown location
      notifyListeners(null);
    } else {
      lastLocation = location;
      
      // Accuracy and altitude are cut to int here. Source type 1 is not in LocationFix's GPS or
      // network codes, so getSourceType returns 1.
      currentFix = new LocationFix(location.getLatitude(), location.getLongitude(), 
          (int)location.getAccuracy(), (int)location.getAltitude(), 1);
      // Puts back the fractional altitude lost by the int cast above.
      currentFix.setAltitude(location.getAltitude());
      
      currentFix.setBearing( location.getBearing() );
      currentFix.setSpeed( location.getSpeed() );
      
      // Report GPS location to listeners
      notifyListeners(currentFix);
    }
  }

  // LocationListener
  @Override
  public void onProviderDisabled(String provider) {
  }

  // LocationListener
  @Override
  public void onProviderEnabled(String provider) {
  }

  // LocationListener
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    // Any other status leaves gpsFixed unchanged.
    switch (status) {
    case LocationProvider.OUT_OF_SERVICE: // The provider is out of service,
                                          // and this is not expected to change
                                          // in the near future.
      gpsFixed = false;
      break;

    case LocationProvider.TEMPORARILY_UNAVAILABLE: // The provider is currently
                                                   // unavailable, but may be
                                                   // available again after a
                                                   // brief window of time.
      gpsFixed = false;
      break;

    case LocationProvider.AVAILABLE: // The provider is currently in view of the
                                     // user and available.
      gpsFixed = true;
      break;
    }
  }

}
