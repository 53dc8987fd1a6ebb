package com.pririria.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One instance per application context. ScanTask, ScanResultReceiver and ScanResultProcessor read
 * and write its package fields directly.
 */
public final class WifiScanner {
  static private WifiScanner instance;
  
  private WifiManager wifiManager = null;

  /**
   * ScanCallback to interval in ms. -1 asks for no periodic scan.
   */
  HashMap callbacks = new HashMap();
  
  HashSet listeners = new HashSet();

  volatile boolean scanning = false;
  long lastScanTime = 0;
  int scanIntervalMs = 120000;
  Handler handler = new Handler();
  boolean wifiPermitted = false;
  boolean periodicScan = false;
  /**
   * Keys are lowercased BSSIDs. One CachedLocation object is shared by every BSSID from the same
   * lookup.
   */
  HashMap cache = new HashMap(); // bssid => location
  
  // runs the location lookup after each scan
  ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
  
  Runnable scanTask = new ScanTask(this);
  
  private BroadcastReceiver scanReceiver = new ScanResultReceiver(this);

  final Runnable expiryTask = new ScanResultProcessor(this);
    
  WeakReference contextRef;
  
  AccessPoint[] accessPoints; // result for scanning

  private String lastBssid;
  private AccessPoint lastAp;
  private CachedLocation lastResult;
  
  private WifiScanner(Context context) {
    // Held weakly; getInstance builds a new scanner once the context is collected.
    contextRef = new WeakReference(context.getApplicationContext());
    // Without CHANGE_WIFI_STATE, requestScan does nothing and only results from scans started
    // elsewhere are read.
    this.wifiPermitted = hasPermission(context, "android.permission.CHANGE_WIFI_STATE");
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  }

  public static WifiScanner getInstance(Context context) {
    if (instance == null || instance.contextRef.get() == null) {
      instance = new WifiScanner(context.getApplicationContext());
    }
    return instance;
  }
    
  /**
   * Listeners are called only when the latitude, longitude and accuracy hash differs from the last
   * result. A new cache entry with the same values is not reported again.
   */
  synchronized void updateLocation(CachedLocation result) {
    if (lastResult == null
      || lastResult.hashCode() != result.hashCode()) {
      lastResult = result;
      Iterator it = listeners.iterator();
      while (it.hasNext()) {
        LocationCallback c = (LocationCallback) it.next();
        c.onLocation(result.latitudeE6, result.longitudeE6, result.accuracy);
      }
    }
  }
  
  private static boolean hasPermission(Context context, String permission) {
    int pidPermission = context.checkCallingOrSelfPermission(permission);
    return pidPermission == PackageManager.PERMISSION_GRANTED;
  }
  
  /**
   * Returns null when the manager has no list. An empty list gives an empty array and keeps the
   * previous lastBssid. BSSIDs are lowercased so they match cache keys. lastBssid keeps the first
   * result's case as returned.
   */
  final AccessPoint[] scanAccessPoints() {
    WifiInfo wi = wifiManager.getConnectionInfo();
    List<ScanResult> scanList = wifiManager.getScanResults();
    if (scanList == null) {
      return null;
    } else {
      
      ListIterator<ScanResult> i = scanList.listIterator();
      AccessPoint[] result = new AccessPoint[scanList.size()];
      int index = 0;
      boolean firstItem = true;
      while (i.hasNext()){
        ScanResult scanRet = (ScanResult) i.next();
          AccessPoint ap = new AccessPoint();
          ap.setSsid(scanRet.SSID);
          ap.setBssid(scanRet.BSSID.toLowerCase());
          ap.setLevel(scanRet.level);
          if (ap.getBssid().equals(wi.getBSSID())){
            ap.setConnected(1);
          } else {
            ap.setConnected(0);
          }
          result[index++] = ap; 
          
          // Save first item for lastBssid
          if (firstItem) {
            lastBssid = scanRet.BSSID;
            lastAp = ap;
            firstItem = false;
          }
      }
      return result;
    }
  }
  
  /**
   * Uses the smallest interval that isn't -1. With none, listeners alone get 120000 ms. The floor
   * is 8000 ms, e.g. a 5000 request becomes 8000. With no periodic need, the value stays
   * Integer.MAX_VALUE.
   */
  private void updateScanInterval() {
    int intervalMs = Integer.MAX_VALUE;
    boolean hasPeriodic = false;
    Collection intervals = callbacks.values();
    Iterator it = intervals.iterator();
    while (it.hasNext()) {
      Integer period = (Integer) it.next();
      if (period.intValue() != -1) {
        hasPeriodic = true;
        intervalMs = Math.min(intervalMs, period.intValue());
      }
    }
    if (!hasPeriodic && listeners.size() != 0) {
      hasPeriodic = true;
      intervalMs = 120000;
    }
    
    // Adjust for periodic scan
    periodicScan = hasPeriodic;
    
    // Lower bound to reduce scan rate
    if (intervalMs < 8000) {
      intervalMs = 8000;
    }
    
    scanIntervalMs = intervalMs;
  }
  
  // Subscribers control when it's scanned or not
  private synchronized void startScanning() {
    // With the context gone nothing is registered and scanning stays false.
    if (!scanning) {
      Context context = (Context) contextRef.get();
      if (context != null) {
        scanning = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanReceiver, filter);
        requestScan();
        if (periodicScan) {
          // The first delayed scan. ScanTask and the receiver keep the chain going.
          handler.postDelayed(scanTask, scanIntervalMs);
        }
      }
    }
  }
  
  /**
   * If the context was collected, clearing the singleton lets the next getInstance build a new
   * one.
   */
  private synchronized void stopScanning() {
    if (scanning) {
      scanning = false;
      handler.removeCallbacks(scanTask);
      Context context = (Context) contextRef.get();
      if (context == null) {
        // this instance should be garbage collected soon
        // denote it so an update can re-create it (a new context).
        instance = null;
      } else {
        context.unregisterReceiver(scanReceiver);
      }
    }
  }
  
  /**
   * Returns the BSSID of the first access point in the latest scan results,
   * or null when there is nothing to report.
   * 
   * @return the BSSID of the first scanned AP
   */
  public String getLastBssid(){
  	
  	// startScan returns before results arrive, so this reads the previous scan's results.
  	if(scanning == false){
  		// Not scanning: request a scan and read the current results
  		this.requestScan();
  		this.scanAccessPoints();
  	}
    return this.lastBssid;
  }
  
  /**
   * Cancels a callback for status changes
   * @param callback
   */
  public synchronized void removeCallback(ScanCallback callback) {
    callbacks.remove(callback);
    // The interval is recomputed before deciding whether to stop.
    updateScanInterval();
    boolean anynone = callbacks.size() == 0;
    if (anynone && listeners.size() == 0) {
      stopScanning();
    }
  }
  
  /**
   * Sets a callback for status changes
   * @param callback
   * @param intervalMs scan interval in milliseconds
   */
  public synchronized void addCallback(ScanCallback callback, int intervalMs) {
    // Adding the same callback again replaces its interval. A shorter interval takes effect when
    // the task is next posted.
    callbacks.put(callback, intervalMs);
    updateScanInterval();
    startScanning();
  }
  
  /**
   * Scan results
   * @return the access points that are in range, or null if none or older than 15 seconds
   */
  /** Adds a listener for the locations of the access points in view, and scans while any is left. */
  public synchronized void addListener(LocationCallback listener) {
    listeners.add(listener);
    updateScanInterval();
    startScanning();
  }

  public synchronized void removeListener(LocationCallback listener) {
    listeners.remove(listener);
    updateScanInterval();
    if (listeners.size() == 0 && callbacks.size() == 0) {
      stopScanning();
    }
  }

  public AccessPoint[] getAccessPoints() {
    if (this.accessPoints != null) {
      // Check if expired
      if ((System.currentTimeMillis() - this.lastScanTime) > 15000L) {
        this.accessPoints = null;
      }
    }
    return this.accessPoints; 
  }
  
  // Requests a scan if the app may change the WiFi state
  public void requestScan() {
    if (this.wifiPermitted) {
      wifiManager.startScan(); // Request for a new scan
    }
  }
}
