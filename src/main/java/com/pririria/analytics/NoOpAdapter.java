/*
 * Adapter whose every tracking call does nothing; AnalyticsAdapter returns it whenever the
 * external tracker cannot be used, so Tracker can always forward calls.
 */
package com.pririria.analytics;

import android.app.Activity;
import android.content.Context;

public class NoOpAdapter extends AnalyticsAdapter{
	@Override
	public void trackEvent(Context context, String event) {
	}

	@Override
	public void trackEvent(Context context, String event,
			String value) {
	}

	@Override
	public void startTrackPage(Activity activity, String page,
			String value) {
	}

	@Override
	public void startTrackPage(Activity activity, String page) {
	}

	@Override
	public void stopTrackPage(Activity activity, String page) {
	}
}
