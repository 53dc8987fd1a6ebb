/*
 * Keeps the device's GCM registration id in the "hx_gcm" shared preferences and reports it through
 * the analytics Tracker. startRegistration either asks GCM for a new id, which comes back later
 * through GcmIntentService.onRegistered, or reuses the stored one. registerDevice and
 * unregisterDevice then set the library's registered-on-server flag, which later calls check.
 */
package com.pririria.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pririria.analytics.Tracker;

public final class GcmRegistry
{

	public static String getRegId(Context context) {
		// Returns "" until saveRegId has stored an id.
		return context.getSharedPreferences("hx_gcm", 0).getString("t", "");
	}

	static void saveRegId(Context context, String regId) {
		// commit writes synchronously, so getRegId sees the new id as soon as this returns.
		context.getSharedPreferences("hx_gcm", 0).edit().putString("t", regId).commit();
	}

	private static void checkConstant(Object constant, String name) {
		if (constant == null) {
			throw new NullPointerException(String.format("Please set the %1$s constant and recompile the app.", name));
		}
	}

	static boolean registerDevice(final Context context, String regId) {
		Log.i("GCMDemo", "registering device (regId = " + regId + ")");
		saveRegId(context, regId);
		Tracker.getInstance().trackEventWithValue(context, "rw_gcm_reg_id", regId);
		Tracker.getInstance().upload(context);
		// Once the flag is set, startRegistration skips this work on later runs.
		GCMRegistrar.setRegisteredOnServer(context, true);
		GcmBroadcaster.showMessage(context, "From Demo Server: successfully added device!");
		return true;
	}

	static void unregisterDevice(final Context context, String regId)
	{
		Log.i("GCMDemo", "unregistering device (regId = " + regId + ")");
		Tracker.getInstance().trackEventWithValue(context, "rw_gcm_reg_id", "");
		Tracker.getInstance().upload(context);
		GCMRegistrar.setRegisteredOnServer(context, false);
		GcmBroadcaster.showMessage(context, "From Demo Server: successfully removed device!");
	}

	public static void startRegistration(final Context context, String registerId) {
		// A null sender id stops registration with a NullPointerException before any GCM call is
		// made.
		checkConstant(registerId, "SENDER_ID");
		// These library checks throw when the device or manifest cannot use GCM, so they run
		// before any registration.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		// An empty id means none is stored yet, so registration starts here and finishes later in
		// the service callback.
		final String regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) {
			GCMRegistrar.register(context, new String[]
			{ registerId });
		} else {
			GcmRegistry.saveRegId(context, regId);
			if (!GCMRegistrar.isRegisteredOnServer(context)) {
				if (!GcmRegistry.registerDevice(context, regId)) {
					GCMRegistrar.unregister(context);
				}
			}
		}
	}
}
