/*
 * Records one looked-up location in E6 coordinates, with its accuracy and the time it was stored;
 * it counts as expired 45 minutes after that time.
 */
package com.pririria.location;

class CachedLocation {
  static final int ACCESS_MINUTES = 45;
  
  final WifiScanner owner;
  
  int latitudeE6;
  
  int longitudeE6;
  
  int accuracy;
  
  long timestamp;
  
  /**
   * Constructs a CachedLocation
   * @param instance
   */
  CachedLocation(WifiScanner instance) {
    this.owner = instance;
  }
  
  boolean isExpired() {
    long nowMs = System.currentTimeMillis();
    // 45 * 60 * 1000 = 2,700,000 ms.
    return (nowMs - timestamp) > (ACCESS_MINUTES * 60 * 1000);
  }
  
  public int hashCode() {
    String format = "%d,%d,%d";
    // Equal coordinates and accuracy give equal hashes, which WifiScanner.updateLocation uses to
    // skip repeat reports.
    return String.format(format, latitudeE6, longitudeE6, accuracy).hashCode(); 
  }
}
