// Stand-in for the GCM client library gcm.jar (not served by any registry). No GCM server is
// reached: register() makes the registration id a server would hand out and delivers it to the
// app's GCMIntentService, as the real REGISTRATION intent does. Ids and the "registered on
// server" flag are kept in the app's preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String PREFS = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    /** Every device here can take GCM. */
    public static void checkDevice(Context context) {
    }

    /** The app's GCMIntentService must be declared. */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION).setClassName(context, serviceClassName(context));
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            throw new IllegalStateException("No service " + serviceClassName(context) + " in the manifest");
        }
    }

    public static void unregister(Context context) {
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra("unregistered", context.getPackageName()));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        String regId = senderIds[0] + ":" + UUID.randomUUID();
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra("registration_id", regId));
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
    }

    static String serviceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    static void deliver(Context context, Intent intent) {
        context.startService(intent.setClassName(context, serviceClassName(context)));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
