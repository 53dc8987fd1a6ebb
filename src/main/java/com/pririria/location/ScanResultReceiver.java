package com.pririria.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

class ScanResultReceiver extends BroadcastReceiver {
  final WifiScanner scanner;
  
  /**
   * Constructs a ScanResultReceiver
   * @param instance
   */
  ScanResultReceiver(WifiScanner instance) {
    super();
    this.scanner = instance;
  }
  
  /**
   * Rescheduling on each result makes the interval count from the last results, not from the
   * request.
   */
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
      if (scanner.scanning) {
        // Schedule a scan event if it's still continuous scanning
        if (scanner.wifiPermitted && scanner.periodicScan) {
          // Could be canceled meanwhile
          scanner.handler.removeCallbacks(scanner.scanTask);
          scanner.handler.postDelayed(scanner.scanTask,
            scanner.scanIntervalMs);
        }
      }
      
      // May be null, and callbacks then receive null.
      scanner.accessPoints = scanner.scanAccessPoints();
      scanner.lastScanTime = System.currentTimeMillis();

      // Fire callbacks, over a copy, since a callback may remove itself or another thread add one
      ArrayList copy;
      synchronized (scanner) {
        copy = new ArrayList(scanner.callbacks.keySet());
      }
      Iterator it = copy.iterator();
      while (it.hasNext()) {
        ScanCallback callback = (ScanCallback) it.next();
        callback.onScanResults(scanner.accessPoints);
      }
      
      if (scanner.listeners.size() != 0) {
        // The lookup runs on the executor thread, off the handler thread, and only when
        // LocationCallback listeners exist.
        scanner.executor.schedule(scanner.expiryTask, 0, TimeUnit.SECONDS);
      }
    }
    
  }
}
