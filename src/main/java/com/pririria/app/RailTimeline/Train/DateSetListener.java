package com.pririria.app.RailTimeline.Train;

import android.widget.DatePicker;

class DateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
    /**
     * j is the month as DatePicker gives it, zero-based (0 to 11). The fields are stored before
     * setDate.
     */
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        screen.year = i;
        screen.month = j;
        screen.day = k;
        screen.setDate(i, j, k);
    }

    final TrainOffSearchSelect screen;

    DateSetListener(TrainOffSearchSelect trainoffsearchselect) {
        screen = trainoffsearchselect;
    }
}
