package com.pririria.location;

/**
 * The LocationCallback is fired when a location is found for the
 * scanned access points.
 * 
 */
public interface LocationCallback {
  
  /**
   * Invoked when the location is returned
   * @param latitudeE6
   * @param longitudeE6
   * @param accuracy
   */
  void onLocation(int latitudeE6, int longitudeE6, int accuracy);
}
