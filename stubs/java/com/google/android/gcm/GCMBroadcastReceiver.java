// Stand-in for the GCM client library gcm.jar (not served by any registry): hands each GCM
// broadcast to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GCMRegistrar.deliver(context, new Intent(intent));
    }
}
