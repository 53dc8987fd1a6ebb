package com.pririria.app.RailTimeline.model;

/**
 * Called after a start or end station is picked, with the picker and that station's name.
 */
public interface SelectionListener
{

    void onStationSelected(TrainSelectionController picker, String station);
}
