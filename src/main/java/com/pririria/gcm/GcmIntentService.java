/*
 * Receives Google Cloud Messaging callbacks and turns each one into a log line plus a broadcast
 * through GcmBroadcaster.showMessage, so a registered receiver can show the event. The
 * registration and unregistration callbacks also hand the registration id to GcmRegistry, which
 * records it and updates the library's registered-on-server flag.
 */
package com.pririria.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GcmIntentService extends GCMBaseIntentService {

	private static final String TAG = "HxGCMIntentService";

	/**
	 * The sender id is passed to the base service, which uses it for its GCM work.
	 */
	public GcmIntentService(String senderId) {
		super(senderId);
	}
	
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		GcmBroadcaster.showMessage(context, String.format("From GCM: server deleted %1$d pending messages!", total));
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		GcmBroadcaster.showMessage(context, "From GCM: you got message!");
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		GcmBroadcaster.showMessage(context, String.format("From GCM: recoverable error (%1$s).", errorId));
		// The base class's return value is kept, so the retry decision stays with the library.
		return super.onRecoverableError(context, errorId);
	}
	
	@Override 
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		GcmBroadcaster.showMessage(context, String.format("From GCM: error (%1$s).", errorId));
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		GcmBroadcaster.showMessage(context, "From GCM: device successfully registered!");
		
		GcmRegistry.registerDevice(context, registrationId);
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		GcmBroadcaster.showMessage(context, "From GCM: device successfully unregistered!");
		// Only a device that GcmRegistry marked as registered on the server is reported as
		// removed; otherwise the callback is logged and dropped.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GcmRegistry.unregisterDevice(context, registrationId);
		}
		else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

}
