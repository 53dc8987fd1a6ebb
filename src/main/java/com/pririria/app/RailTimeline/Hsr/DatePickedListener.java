/*
 * Receives the date picked in a DatePickerDialog, stores year, month and day on HsrOnSearchSelect,
 * then calls setDate with the same values. monthOfYear is passed as given, so it is zero-based as
 * DatePicker reports it.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	final HsrOnSearchSelect selectActivity;

	DatePickedListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		selectActivity.year = year;
		selectActivity.month = monthOfYear;
		selectActivity.day = dayOfMonth;
		selectActivity.setDate(year, monthOfYear, dayOfMonth);
	}

}
