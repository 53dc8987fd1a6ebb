package com.pririria.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class GcmBroadcaster {

	// Sends the message as a broadcast so that a registered receiver can show it
	static void showMessage(Context context, String message) {
		Intent intent = new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE");
		Log.d("message", message);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
