/*
 * Keeps one process-wide location manager that checks the manifest setup, verifies an API key,
 * then starts positioning sources and data collectors and passes location fixes on to callbacks.
 * addListener queues a callback as pending and runs authenticate on the single-thread scheduler.
 * On success, startTask runs on the Handler. It attaches the shared forwarder to the
 * GpsLocationProvider (only with fine location) and the WifiPositioner, and registers for
 * network-provider updates. Each change passes through getBestLocation and updateLocation. When
 * both callback sets are empty, stopTask detaches everything, and stop() halts collection and the
 * 300-second upload schedule.
 */
package com.pririria.mobilelocus;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.pririria.location.Config;
import com.pririria.location.GpsLocationProvider;
import com.pririria.location.KeyVerifyRequest;
import com.pririria.location.LocationFix;
import com.pririria.util.DeviceUtils;
import com.pririria.util.ManifestChecker;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * This class contains static facility methods and try to connect to the
 * server.
 *
 */
public class LocusManager implements LocationListener {
    /**
     * Created lazily by getInstance. Several paths reset it to null when the weakly held context
     * has been cleared, so the next getInstance builds a fresh manager.
     */
    static LocusManager instance;
    
    GpsLocationProvider cellProvider;
    LocationFix currentLocation;
    
    /**
     * The last platform network-provider fix, converted in onLocationChanged. getBestLocation
     * falls back to it only when the Wi-Fi positioner has no result.
     */
    private LocationFix lastLocation;
    
    private HashSet listeners = new HashSet();
    /**
     * Callbacks waiting for a one-time delivery. addListener adds to it, and notifyTask empties it
     * after handing each one the current fix.
     */
    HashSet pendingListeners = new HashSet();
    private HashSet observers = new HashSet();

    /**
     * Set when key verification returns 0 and cleared by stopTask. It is also the lock that keeps
     * authenticate and stopTask from running at the same time.
     */
    final AtomicBoolean authenticated = new AtomicBoolean(false);
    
    /**
     * A single worker thread for authentication attempts, 5-second retries, stop requests and the
     * delivery to pending callbacks, all kept off the handler thread.
     */
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    
    /**
     * Non-null exactly while an upload schedule exists: startPeriodicUpdates creates it, and stop
     * shuts it down and sets it back to null.
     */
    private ScheduledExecutorService periodicScheduler = null;
    
    /**
     * updateLocation posts this to the handler one second after a change and first removes any
     * earlier posting. A burst of changes therefore produces a single delivery.
     */
    private Runnable notifyTask = new Runnable() {

		@Override
		public void run() {
            // Moves the delivery from the handler thread onto the scheduler thread, so pending
            // callbacks never run on the handler thread.
            scheduler.schedule(new Runnable() {

				@Override
				public void run() {

		            // Under the manager's lock, which addListener and removeListener also take.
		            synchronized (LocusManager.this) {
		                for (Iterator i = pendingListeners.iterator(); i.hasNext();) {
		                    LocationCallback listener = (LocationCallback) i.next();
		                    listener.onLocationUpdated(currentLocation);
		                    i.remove();
		                }
		            }
		            
		            // Passing null removes nothing from the sets. It re-checks whether both
		            // callback sets are now empty and, if so, schedules requestStop.
		            removeListener(null);
				}
            	
            }, 0, TimeUnit.SECONDS);
		}
    	
    };
    
    /**
     * Attached to every source. It ignores the fix it receives and re-reads getBestLocation, so
     * the Wi-Fi result wins whichever source fired.
     */
    LocationCallback forwarder = new LocationCallback() {

        @Override
        public void onLocationUpdated(LocationFix location) {
            updateLocation(getBestLocation());
        }
    };

    /**
     * Holds the application context weakly. Every use checks for null and, if the context is gone,
     * drops the singleton.
     */
    final WeakReference contextRef;
    
    ScanLocationCollector storage;
    LocationCollector telephonyCollector;
    
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the manager.
	 * startTask, stopTask and notifyTask run on that thread, so getInstance must first be called
	 * on a thread with a Looper.
	 */
	private Handler handler = new Handler();
    
    /**
     * True only after start() actually started the collectors. It is also the lock shared by start
     * and stop.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    
    WifiPositioner networkProvider;
    /**
     * Set to null when the device has no network location provider. That skips the registration in
     * startTask and the removal in stopTask.
     */
    LocationManager locationManager;

    LocusManager(Context context) {
    	// Runs first, so a misconfigured manifest throws before any collector or system service is
    	// touched.
    	verifySetup(context);
    	
    	this.contextRef = new WeakReference(context.getApplicationContext());
    	
    	// Read once here. startTask relies on this cached flag, while start() checks the
    	// permission again itself.
    	Config.fineLocationGranted = DeviceUtils.hasPermission(context, permission.ACCESS_FINE_LOCATION);
    	
    	this.storage = new ScanLocationCollector(contextRef);
    	this.telephonyCollector = new LocationCollector(contextRef);
    	
    	this.networkProvider = new WifiPositioner(context);
    	
    	this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (this.locationManager.getProvider(LocationManager.NETWORK_PROVIDER) == null) {
        	this.locationManager = null;
        }
    }
    
    /**
     * Once an instance exists, the context passed to later calls is ignored.
     */
    public static LocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocusManager(context);
        }
        
        return instance;
    }
    
    /**
     * Acts only on a real change. The first clause catches a non-null fix that differs from the
     * current one, and the second catches current becoming null. For example, current A and new
     * null sets current to null and tells listeners null; two nulls or equal fixes do nothing.
     */
    private void updateLocation(LocationFix location) {
        if ((location != null && !location.equals(currentLocation)) ||
                (currentLocation != null && !currentLocation.equals(location))) {
            
            currentLocation = location;
                        
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                LocationCallback listener = (LocationCallback) i.next();
                listener.onLocationUpdated(location);
            }
            
            // Restarts the one-second timer instead of stacking another delivery.
            handler.removeCallbacks(notifyTask);
            handler.postDelayed(notifyTask, 1000);
        }
    }

    /**
     * Checks seven permissions, the receiver declaration and the API key meta-data. A missing key
     * always throws IllegalStateException.
     */
    public static void verifySetup(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        ManifestChecker.checkPermission(pm, packageName, permission.INTERNET);
        ManifestChecker.checkPermission(pm, packageName, permission.ACCESS_COARSE_LOCATION);
        ManifestChecker.checkPermission(pm, packageName, permission.ACCESS_NETWORK_STATE);
        ManifestChecker.checkPermission(pm, packageName, permission.ACCESS_WIFI_STATE);
        ManifestChecker.checkPermission(pm, packageName, permission.CHANGE_WIFI_STATE);
        ManifestChecker.checkPermission(pm, packageName, permission.READ_PHONE_STATE);
        ManifestChecker.checkPermission(pm, packageName, permission.WAKE_LOCK);
        
        ManifestChecker.checkReceiverDeclared(context, "com.pririria.mobilelocus.MobileLocusReceiver");
        
        if (Config.getApiKey(context) == null) {
            throw new IllegalStateException(String.format(
                    "No meta-data '%s' added in AndroidManifest", "PRIRIRIA_KEY"));
		}
    }

    /**
     * Runs only while periodicScheduler is null, so repeated calls add nothing. The first run is
     * immediate, then every 300 seconds both collectors upload, between ComponentHelper.enable and
     * disable.
     */
    private void startPeriodicUpdates() {
    	if (periodicScheduler == null) {
    		periodicScheduler = Executors.newScheduledThreadPool(1);
    		periodicScheduler.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					Context context = (Context) contextRef.get();
					// With the context gone, the task drops the singleton and requests a stop
					// instead of uploading.
					if (context == null) {
						instance = null;
						requestStop();
						return;
					}

					ComponentHelper.enable(context);
					
					telephonyCollector.upload();
					storage.upload();
					
					ComponentHelper.disable(context);
				}
    		}, 0, 300, TimeUnit.SECONDS);
    	}
    }
    
    final LocationFix getBestLocation() {
    	LocationFix l = networkProvider.getResult();
        // May return null when neither the Wi-Fi positioner nor the network provider has produced
        // a fix.
        return (l == null)? lastLocation : l;
    }
    
    /**
     * Only one verification runs at a time, under the authenticated lock, and nothing happens once
     * verified. A result of 0 marks success and posts startTask; -105 logs and stops trying; any
     * other result schedules another attempt 5 seconds later.
     */
    final void authenticate() {
    	synchronized (authenticated) {
    		if (!authenticated.get()) {
                Context context = (Context) contextRef.get();
                if (context == null) {
					instance = null;
					return;
				}

        		switch (KeyVerifyRequest.verifyKey(context, "l.positioning.example")) {
        		case -105:
        			Log.e("MoblieLocus", "驗證失敗");
        			break;
        		case 0:
        			authenticated.set(true);
        			handler.post(startTask);
    				break;
        		default:
    				scheduler.schedule(new Runnable() {

						@Override
						public void run() {
							authenticate();
						}
    					
    				}, 5, TimeUnit.SECONDS);
        		}
    		}
    	}
    }

    final void requestStop() {
        // Always goes through the handler, so stopTask runs on the same thread as startTask.
        handler.post(stopTask);
    }

    /**
     * Holds the manager's lock so it cannot interleave with addListener or removeListener. The
     * GpsLocationProvider is created once and reused across restarts.
     */
    private Runnable startTask = new Runnable() {

		@Override
		public void run() {

	        synchronized(LocusManager.this) {
	            if (Config.fineLocationGranted) {
	                Context context = (Context) contextRef.get();
	                if (context == null) {
						instance = null;
						requestStop();
						return;
					}

	                if (cellProvider == null) {
	                    cellProvider = new GpsLocationProvider(context);
	                }

	                cellProvider.addListener(forwarder);
	            }

	            start();

	            // Asks for network fixes at most every 1000 ms or 10 metres; they are delivered to
	            // onLocationChanged.
	            if (locationManager != null) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, LocusManager.this);

	            networkProvider.addListener(forwarder);
			}
			
		}
    	
    };

    /**
     * Does nothing unless authenticated, so a second stop, or a stop before verification
     * succeeded, is a no-op. Clearing the flag lets a later addListener verify and start again.
     */
    private Runnable stopTask = new Runnable() {

		@Override
		public void run() {

	        synchronized(authenticated) {
	            if (authenticated.get()) {
	                authenticated.set(false);

	                stop();

	                if (cellProvider != null) cellProvider.removeListener(forwarder);
	                if (locationManager != null)locationManager.removeUpdates(LocusManager.this);
	                networkProvider.removeListener(forwarder);
	            }
			}
			
		}
    	
    };
    
    public void start() {

        synchronized(running) {
            if (!running.get()) {
            	// Starts the upload schedule before the permission check. Without fine location,
            	// uploads still run, running stays false, and a later start() tries the collectors
            	// again.
            	startPeriodicUpdates();
            	
            	Context context = (Context) contextRef.get();
            	if (context != null && DeviceUtils.hasPermission(context, permission.ACCESS_FINE_LOCATION)) {
            		storage.start();
            		
                    // A new CollectorManager is built on each successful start and is not kept in
                    // a field.
                    new com.pririria.mobilelocus.collector.CollectorManager(contextRef).startCollecting();
            		telephonyCollector.start();
            		
            		running.set(true);
            	}
            }
		}
    }
    
    /**
     * Queues the callback as pending and starts authentication on the scheduler. The first fix
     * change after start delivers the current location to it once.
     */
    public synchronized void addListener(LocationCallback listener) {
        pendingListeners.add(listener);

        scheduler.schedule(new Runnable() {

			@Override
			public void run() {
	            authenticate();
	            
			}
    		
    	}, 0, TimeUnit.SECONDS);
    }
    
    public void stop() {

        synchronized(running) {
            // start() sets up the upload schedule even when it could not run, so it is shut down
            // either way.
            if (periodicScheduler != null) {
            	periodicScheduler.shutdown();
            	periodicScheduler = null;
            }
            if (running.get()) {
            	telephonyCollector.stop();
            	storage.stop();
                running.set(false);
                
                Context context = (Context) contextRef.get();
                // With the context gone, only the singleton is dropped and ComponentHelper.disable
                // is skipped.
                if (context == null) {
					instance = null;
					return;
				}

                ComponentHelper.disable(context);
            }
		}
    }
    
    /**
     * Removes the callback from all three sets and schedules requestStop once both listeners and
     * pendingListeners are empty. Each call also disables the components through ComponentHelper,
     * or requests a stop at once if the context is gone.
     */
    public synchronized void removeListener(LocationCallback listener) {
        listeners.remove(listener);
        observers.remove(listener);
        pendingListeners.remove(listener);

        if (listeners.size() == 0 && pendingListeners.size() == 0) {

        	scheduler.schedule(new Runnable() {

				@Override
				public void run() {
		            requestStop();
				}
        		
        	}, 0, TimeUnit.SECONDS);
        }
        
        Context context = (Context) contextRef.get();
        if (context == null) {
			instance = null;
			requestStop();
			return;
		}

        ComponentHelper.disable(context);
    }

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Truncates accuracy and altitude to int and passes the constant 8. The fix reaches
			// callbacks only when the Wi-Fi positioner has no result.
			lastLocation = new LocationFix(location.getLatitude(), location.getLongitude(), (int) location.getAccuracy(), (int) location.getAltitude(), 8);
			updateLocation(getBestLocation());
		}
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
