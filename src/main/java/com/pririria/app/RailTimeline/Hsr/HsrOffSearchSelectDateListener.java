/*
 * Stores the date picked in the picker on the selection screen and then refreshes how that date is
 * shown.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Receives the selected offline search date from the date picker.
 */
class HsrOffSearchSelectDateListener implements DatePickerDialog.OnDateSetListener {
	final HsrOffSearchSelect owner;

	HsrOffSearchSelectDateListener(HsrOffSearchSelect owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		owner.year = year;
		// month is the picker's zero-based value, so 0 is January, and it is stored unchanged.
		owner.month = month;
		owner.day = day;
		owner.setDate(year, month, day);
	}
}
