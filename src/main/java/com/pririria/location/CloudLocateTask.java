package com.pririria.location;

import android.content.Context;

class CloudLocateTask extends CloudRequest {

  final AccessPoint[] accessPoints;

  final ScanResultProcessor processor;
  
  /**
   * Constructs a CloudLocateTask
   * @param processor
   * @param context
   * @param list
   * @param accessPoints
   */
  CloudLocateTask(ScanResultProcessor processor, Context context,
    AccessPoint[] list, AccessPoint[] accessPoints) {
    super(context, list);
    this.processor = processor;
    this.accessPoints = accessPoints;
  }

  /**
   * One shared object for every BSSID in this scan lets the processor's count group them. It
   * expires after ACCESS_MINUTES.
   */
  void onLocation(int latitudeE6, int longitudeE6, int accuracy) {
    // Cache location for the ACCESS_MINUTES minutes
    CachedLocation location = new CachedLocation(processor.scanner);
    location.latitudeE6 = latitudeE6;
    location.longitudeE6 = longitudeE6;
    location.accuracy = accuracy;
    location.timestamp = System.currentTimeMillis();
    
    // Fill cache with access points
    for (AccessPoint ap : accessPoints) {
      processor.scanner.cache.put(ap.getBssid(), location);
    }
    
    processor.scanner.updateLocation(location);
  }
  
  /**
   * Nothing is cached on error, so the next scan asks again.
   */
  void onError() {
  }
}
