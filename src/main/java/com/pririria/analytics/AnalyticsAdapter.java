/*
 * Defines the page and event tracking calls that Tracker forwards to, and picks an implementation
 * at run time. getAdapter first checks whether the EasyTracker class can be loaded. If it can, the
 * named adapter class is loaded by name and built through its public no-argument constructor.
 * Otherwise a warning is logged and a NoOpAdapter is returned, so getAdapter never returns null.
 */
package com.pririria.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class AnalyticsAdapter {
	public abstract void trackEvent(Context context, String event);

	public abstract void trackEvent(Context context, String event,
			String value);

	public abstract void startTrackPage(Activity activity, String page,
			String value);

	public abstract void startTrackPage(Activity activity, String page);

	public abstract void stopTrackPage(Activity activity, String page);

	/**
	 * Tracker calls this afresh on every tracking call, so the class probe and the reflection run
	 * each time; no adapter is cached.
	 */
	public static AnalyticsAdapter getAdapter(Context context) {
		// Use the Google adapter only when Google Analytics is on the classpath
		try {
			Class.forName("com.google.analytics.tracking.android.EasyTracker");
			return getAdapter(context,
					"com.pririria.analytics.GoogleAdapter");
		} catch (ClassNotFoundException e) {
		}
		return unknownAdNetwork(context, "com.pririria.analytics.GoogleAdapter");
	}

	/**
	 * Any reflection failure, from a missing class to a throwing constructor, falls back to the
	 * NoOpAdapter built up front; only an InstantiationException prints a stack trace.
	 */
	private static AnalyticsAdapter getAdapter(Context context, String className) {
		AnalyticsAdapter fallback = new NoOpAdapter();
		try{
			Class adapterClass=Class.forName(className);
			Constructor con=adapterClass.getConstructor();
			AnalyticsAdapter adapter=(AnalyticsAdapter) con.newInstance();			
			return adapter;

			} catch (InstantiationException e) {
			e.printStackTrace();
		}  catch (ClassNotFoundException e) {
		}  catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		}
		return fallback;
	}

	private static AnalyticsAdapter unknownAdNetwork(Context context, String className) {
		Log.w("Analytics", "Unsupported type: " + className);
		return new NoOpAdapter();
	}
}
