package com.pririria.app.RailTimeline.util;

import android.content.Context;

import com.pririria.gcm.GcmRegistry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The sled push server: it keeps the app's GCM registration id, and serves the marquee texts the
 * screens show. Both calls block, so they run on background threads.
 */
public class SledPushRegistrar {

	private static final String SERVER_URL = "http://push.sled.example";

	/** Sends the stored GCM registration id to the push server; does nothing without one. */
	public static void registerSledPush(Context context) {
		String regId = GcmRegistry.getRegId(context);
		if (regId.equals("")) {
			return;
		}
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("app", context.getPackageName()));
		form.add(new BasicNameValuePair("regId", regId));
		HttpHelper.postForm(SERVER_URL + "/register", null, form);
	}

	/** The text published under appKey, or "" when there is none or the server cannot be reached. */
	public static String fetchRawContent(Context context, String appKey) {
		return HttpHelper.fetchText(SERVER_URL + "/content?key=" + appKey);
	}
}
