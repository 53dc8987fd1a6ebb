/*
 * Singleton entry point that records page views and clicks locally and uploads them in batches.
 * Each public tracking call forwards to the adapter picked by AnalyticsAdapter, then builds an
 * Event and schedules a SaveEventTask on a single-thread executor. upload posts an InitTask to the
 * main thread, and that task schedules an UploadTask on the same executor. lock serializes all
 * database work across tasks, and uploading stops a second upload cycle from starting while one
 * runs.
 */
package com.pririria.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Tracker {
	private static final Tracker INSTANCE=new Tracker();
	/**
	 * Maps a page name to its open PageInfo; starting the same page twice overwrites the first
	 * entry, and stopping removes it.
	 */
	private HashMap pages;
	private PageInfo currentPage;
	/**
	 * Static, so every instance shares them; InitTask fills them once and every report sends them.
	 */
	static String appKey = null;
	static String deviceId = null;
	AtomicBoolean uploading;
	Object lock;
	ScheduledExecutorService executor;

	static public Tracker getInstance() {
		return INSTANCE;
	}

	public Tracker() {
		this.pages = new HashMap();
		this.uploading = new AtomicBoolean(false);
		this.lock = new Object();
		// One worker thread, so saves, upload loops and sends run one at a time.
		this.executor = Executors.newScheduledThreadPool(1);
	}

	/**
	 * The flag is checked and set under one monitor, so two calls cannot both start a cycle.
	 * UploadTask clears it only when a load finds nothing left, so a call made while a cycle runs
	 * is dropped, not queued.
	 */
	private synchronized void initAndUpload(Context context,
			String refPage) {
		synchronized (this.uploading) {
			if (this.uploading.get()) {
				return;
			}
			this.uploading.set(true);
		}

		UploadTask uploadTask = new UploadTask(this, context, refPage);
		InitTask initTask = new InitTask(this, context, uploadTask);

		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(initTask);
	}

	public synchronized void startTrackPage2(Activity activity, String page) {
		AnalyticsAdapter.getAdapter(activity).startTrackPage(activity, page);
		// getCurrentPage is read before currentPage is replaced, so the previous page becomes the
		// referrer; starting B while A is current records B with referrer A.
		this.currentPage = new PageInfo(this, page, getCurrentPage());
		this.pages.put(page, this.currentPage);
	}

	public synchronized void upload(Context context) {
		initAndUpload(context, null);
	}

	public synchronized void trackEvent2(Context context, String event) {
		AnalyticsAdapter.getAdapter(context).trackEvent(context, event);

		Event evt = new Event(event, "click", getCurrentPage());
		SaveEventTask task = new SaveEventTask(this, context, evt);
		this.executor.schedule(task, 0L, TimeUnit.SECONDS);
	}

	public synchronized void trackEventWithValue(Context context,
			String event, String value) {
		AnalyticsAdapter.getAdapter(context).trackEvent(context, event, value);
		Event evt = new Event(event, "click", getCurrentPage(), value);
		SaveEventTask task = new SaveEventTask(this, context, evt);
		this.executor.schedule(task, 0L, TimeUnit.SECONDS);
	}

	synchronized String getCurrentPage() {
		// Empty string before any page starts. It keeps its value after that page stops, because
		// stopTrackPage2 does not clear it.
		return this.currentPage == null ? "" : this.currentPage.pageName;
	}

	public synchronized void stopTrackPage2(Activity activity, String page) {
		AnalyticsAdapter.getAdapter(activity).stopTrackPage(activity, page);
		PageInfo pageInfo = (PageInfo) this.pages.get(page);
		if (pageInfo != null) {
			// The page event spans from the start second to now; a start at 1000 and a stop at
			// 1042 give a 42-second visit.
			Event evt = new Event(page, "page", pageInfo.extraValue,
					pageInfo.referrerPage, pageInfo.startTime, System.currentTimeMillis() / 1000L);

			SaveEventTask task = new SaveEventTask(this, activity, evt);
			this.executor.schedule(task, 0L, TimeUnit.SECONDS);
			this.pages.remove(page);
		}
	}
}
