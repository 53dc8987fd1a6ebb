package com.pririria.location;

/**
 * ScanCallback is fired when the WifiScanner's results are fetched.
 * Providers can be notified at the interval defined in addCallback
 * @see WifiScanner#addCallback(ScanCallback, int)
 *
 */
public interface ScanCallback {
  
  /**
   * Fired when the scan results are updated
   * @param results
   * @see WifiScanner#getAccessPoints
   */
  void onScanResults(AccessPoint[] results);
}
