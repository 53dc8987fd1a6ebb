/*
 * Carries one ad's fields between Android components as a flat set of string intent extras. The
 * constructor reads each KEY_ extra into a field, and convertToIntent writes the same nine keys
 * back. An object can therefore be rebuilt from an intent, passed on, and rebuilt again by
 * whichever component receives it.
 */
package com.cynomex.bigview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class BigViewAdObject {

	public static final String KEY_ID = "id";
	public static final String KEY_SEND_ID = "send_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUBTITLE = "subtitle";
	public static final String KEY_IMAGE = "img";
	public static final String KEY_LINK = "link";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_RESPONSE_URL = "response_url";
	public static final String KEY_NOTIFICATION_ID = "noti_id";

	public String id;
	public String sendId;
	public String title;
	public String subtitle;
	public String image;
	public String link;
	public String message;
	public String responseUrl;
	/**
	 * Not read from or written to intents, so it is dropped when the object crosses components via
	 * convertToIntent.
	 */
	public Bitmap bigImage;

	/**
	 * Kept as a string so it travels through getStringExtra and putExtra like the other fields.
	 */
	private String notificationID;

	public BigViewAdObject(Intent intent) {
		this.id = intent.getStringExtra(KEY_ID);
		this.sendId = intent.getStringExtra(KEY_SEND_ID);
		this.title = intent.getStringExtra(KEY_TITLE);
		this.subtitle = intent.getStringExtra(KEY_SUBTITLE);
		this.image = intent.getStringExtra(KEY_IMAGE);
		this.link = intent.getStringExtra(KEY_LINK);
		this.message = intent.getStringExtra(KEY_MESSAGE);
		this.responseUrl = intent.getStringExtra(KEY_RESPONSE_URL);
		this.notificationID = intent.getStringExtra(KEY_NOTIFICATION_ID);
	}

	/**
	 * Only these three fields are required; title, subtitle, link and message may be null.
	 */
	public boolean isHealth() {
		return id != null && image != null && responseUrl != null;
	}

	public Intent convertToIntent(Context context, Class clazz) {
		final Intent intent = new Intent(context, clazz);
		intent.putExtra(KEY_ID, this.id);
		intent.putExtra(KEY_SEND_ID, this.sendId);
		intent.putExtra(KEY_TITLE, this.title);
		intent.putExtra(KEY_SUBTITLE, this.subtitle);
		intent.putExtra(KEY_IMAGE, this.image);
		intent.putExtra(KEY_LINK, this.link);
		intent.putExtra(KEY_MESSAGE, this.message);
		intent.putExtra(KEY_RESPONSE_URL, this.responseUrl);
		intent.putExtra(KEY_NOTIFICATION_ID, this.notificationID);
		return intent;
	}
	
	public int getNotificationID() {
		// A missing extra gives 0, and "42" gives 42; a non-numeric string makes Integer.valueOf
		// throw NumberFormatException.
		return this.notificationID != null ? Integer.valueOf(this.notificationID) : 0;
	}
	
	public void setNotificationID(int notificationId) {
		this.notificationID = String.valueOf(notificationId);
	}
}
