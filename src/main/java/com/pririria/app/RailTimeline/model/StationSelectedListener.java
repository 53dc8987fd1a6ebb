package com.pririria.app.RailTimeline.model;

/**
 * Called after a start or end station is picked, with the picker and that station's name.
 */
public interface StationSelectedListener
{

    void onStationSelected(StationPicker picker, String station);
}
