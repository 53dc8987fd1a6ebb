/*
 * Builds labels for a run of consecutive days starting today, each formatted as yyyy/MM/dd
 * followed by a parenthesised weekday name, and shows them as a single-choice dialog. A tap goes
 * through DateClickListener, which writes selectedIndex back here and notifies the listener.
 * getSelectedDate and getSelectedWeekday both derive their answer from the label at selectedIndex.
 * Labels are fixed when the constructor runs, so a selector kept past midnight still starts its
 * list on the day it was built.
 */
package com.pririria.app.RailTimeline.model;

import android.app.AlertDialog;
import android.content.Context;

import com.pririria.app.RailTimeline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelector {

	private String[] dateLabels;
	/**
	 * Used when the constructor receives null for dayCount.
	 */
	private int dayCount = 14;
	/**
	 * Index into dateLabels, where 0 is today; written by DateClickListener and resetSelection.
	 */
	int selectedIndex = 0;

	Context context;
	DateSelectedListener listener;

	public DateSelector(Context context, DateSelectedListener listener,
			Integer dayCount) {
		this.context = context;
		this.listener = listener;
		if (dayCount != null)
			this.dayCount = dayCount;
		buildDateLabels();
	}

	private void buildDateLabels() {
		dateLabels = new String[dayCount];

		String[] weekdayString = {
				context.getString(R.string.sunday),
				context.getString(R.string.monday),
				context.getString(R.string.tuesday),
				context.getString(R.string.wednesday),
				context.getString(R.string.thursday),
				context.getString(R.string.friday),
				context.getString(R.string.saturday)
		};

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);

		for (int i = 0; i < dayCount; i++) {
			Date date = cal.getTime();
			// Date.getDay() returns 0 for Sunday through 6 for Saturday, which matches the order
			// of weekdayString.
			String label = sdf.format(date.getTime()) + "(" + weekdayString[date.getDay()] + ")";
			dateLabels[i] = label;
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void showDialog() {

		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.select_date))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(dateLabels, selectedIndex,
						new DateClickListener(this))
				.setNegativeButton(context.getString(R.string.cancel_alert),
						null).show();
	}

	/**
	 * Moves back to today and notifies the listener as if the user had picked it.
	 */
	public void resetSelection() {
		selectedIndex = 0;
		if (listener != null) {
			listener.onDateSelected(this, getSelectedDate());
		}
	}

	public String getSelectedDate() {
		// Dropping the last three characters assumes each weekday name is a single character, so
		// the suffix is always "(" + name + ")".
		String label = dateLabels[selectedIndex];

		// 去掉星期
		label = label.substring(0, label.length() - 3);

		return label;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedWeekday() {
		String date = getSelectedDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar c = Calendar.getInstance();
		int weekday = 0;
		try {
			c.setTime(sdf.parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives 0 to 6 in the same
			// order as weekdayString; a parse failure returns 0.
			weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return weekday;
	}

}
