/*
 * Runs after a scan to turn the scanner's access points into a location. It drops expired cache
 * entries, then counts how many scanned BSSIDs map to each cached location. When two or more share
 * one, that cached location is reported. Otherwise, with more than two access points,
 * CloudLocateTask asks the cloud, and its response fills the cache and reports.
 */
package com.pririria.location;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ScanResultProcessor implements Runnable {
  
  final WifiScanner scanner;
  
  /**
   * Constructs a ScanResultProcessor
   * @param instance
   */
  ScanResultProcessor(WifiScanner instance) {
    this.scanner = instance;
  }
  
  public void run() {
    // Removing expired cache
    Iterator it = scanner.cache.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      CachedLocation location = (CachedLocation) entry.getValue();
      if (location.isExpired()) {
        it.remove();
      }
    }
    
    AccessPoint[] accessPoints = scanner.accessPoints;
    // No scan list, nothing to look up.
    if (accessPoints == null) {
      return;
    }
    // Count how many access points map to each cached location
    HashMap frequency = new HashMap();
    int max = 0;
    CachedLocation candidate = null;
    for (AccessPoint ap: accessPoints) {
      CachedLocation location = (CachedLocation) scanner.cache.get(ap.getBssid());
      if (location != null) {
        // CachedLocation does not override equals, so keys match by identity; one lookup's shared
        // object is counted across all its BSSIDs.
        Integer n = (Integer) frequency.get(location);
        if (n == null) {
          n = 0;
        }
        n = new Integer(n.intValue() + 1);
        if (n.intValue() > max) {
          max = n.intValue();
          candidate = location;
        }
        frequency.put(location, n);
      }
    }
    
    // With scanned APs a, b and c, where a and b map to location L, max is 2 and L is reported
    // without a request.
    if (max > 1) {
      scanner.updateLocation(candidate);
    } else if (max < 2 && accessPoints.length > 2) {
      // The context is held weakly; once it has been cleared, no lookup is sent.
      Context context = (Context) scanner.contextRef.get();
      if (context != null) {
        // Send request and updateLocation on response
        CloudLocateTask task = new CloudLocateTask(this, context,
          scanner.accessPoints, accessPoints);
        task.run();
      }
    }
  }
}
