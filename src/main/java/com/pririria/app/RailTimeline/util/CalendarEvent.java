/*
 * Collects a calendar entry's title, description, location and begin and end times through
 * setters, then toCalendarIntent packs them into an ACTION_INSERT intent on the Events URI so the
 * calendar app's insert screen opens prefilled.
 */
package com.pririria.app.RailTimeline.util;

import android.content.Intent;
import android.provider.CalendarContract;

/**
 * An event to add to the user's calendar; toCalendarIntent opens the calendar app's insert
 * screen filled with it.
 */
public class CalendarEvent {
	/**
	 * Text fields start as "" so the intent carries empty strings rather than no value when a
	 * setter is never called.
	 */
	private String title = "";
	private String description = "";
	private String location = "";
	private long beginTime;
	private long endTime;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setBeginTime(long millis) {
		beginTime = millis;
	}

	public void setEndTime(long millis) {
		endTime = millis;
	}

	public Intent toCalendarIntent() {
		Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.Events.TITLE, title)
				.putExtra(CalendarContract.Events.DESCRIPTION, description)
				.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
		// An end time of 0 or less is left out of the intent, while the begin time is always sent,
		// even when it was never set and is still 0.
		if (endTime > 0) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
		}
		return intent;
	}
}
