package com.pririria.app.RailTimeline.model;

/**
 * Called after a start or end station is picked, with the controller and that station's name.
 */
public interface SelectionListener
{

    public abstract void onStationSelected(TrainSelectionController trainselectioncontroller, String s);
}
