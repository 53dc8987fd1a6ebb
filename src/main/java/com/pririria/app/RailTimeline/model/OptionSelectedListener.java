package com.pririria.app.RailTimeline.model;

/**
 * Receives the owning HourPicker and the hour ("HH:00") chosen in its dialog.
 */
public interface OptionSelectedListener
{

    void onOptionSelected(HourPicker picker, String hour);
}
