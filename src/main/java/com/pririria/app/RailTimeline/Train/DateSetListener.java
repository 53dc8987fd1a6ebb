package com.pririria.app.RailTimeline.Train;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * month is as DatePicker gives it, zero-based (0 to 11). The fields are stored before
     * setDate.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        screen.year = year;
        screen.month = month;
        screen.day = day;
        screen.setDate(year, month, day);
    }

    final TrainOffSearchSelect screen;

    DateSetListener(TrainOffSearchSelect screen) {
        this.screen = screen;
    }
}
