package com.pririria.app.RailTimeline.model;

import android.app.AlertDialog;
import android.content.Context;

import com.pririria.app.RailTimeline.R;

import java.util.Calendar;

/**
 * Picks a departure time from the whole hours of the day ("HH:00") in a single-choice dialog and
 * reports the choice to the listener. It starts at the current hour.
 */
public class HourPicker {

	private static final String[] TIMES = new String[24];

	static {
		for (int i = 0; i < 24; i++) {
			TIMES[i] = String.format("%02d:00", i);
		}
	}

	final Context context;
	final OptionSelectedListener optionSelectedListener;
	int selectedIndex;

	public HourPicker(Context context, OptionSelectedListener listener) {
		this.context = context;
		this.optionSelectedListener = listener;
		selectedIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public String getSelectedTime() {
		return TIMES[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void showDialog() {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.select_time))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(TIMES, selectedIndex, new OptionClickListener(this))
				.setNegativeButton(context.getString(R.string.cancel_alert), null).show();
	}

	/** Back to the first hour of the day. */
	public void resetSelection() {
		select(0);
	}

	/** Back to the current hour. */
	public void resetToNow() {
		select(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	private void select(int index) {
		selectedIndex = index;
		if (optionSelectedListener != null) {
			optionSelectedListener.onOptionSelected(this, getSelectedTime());
		}
	}
}
