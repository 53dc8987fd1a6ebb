/*
 * Switches MobileLocusReceiver on or off through the package manager, so the receiver only gets
 * its broadcasts while it is switched on.
 */
package com.pririria.mobilelocus;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns the MobileLocusReceiver on while the collectors upload, and off again afterwards.
 */
class ComponentHelper {

    static void enable(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    static void disable(Context context) {
        setEnabled(context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * DONT_KILL_APP keeps the app's process running while the setting changes, and the chosen
     * state stays until it is set again.
     */
    private static void setEnabled(Context context, int state) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, MobileLocusReceiver.class), state, PackageManager.DONT_KILL_APP);
    }
}
