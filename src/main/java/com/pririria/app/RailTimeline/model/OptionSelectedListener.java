package com.pririria.app.RailTimeline.model;

/**
 * Receives the owning PlaceFinder and the option text chosen in its dialog.
 */
public interface OptionSelectedListener
{

    public abstract void onOptionSelected(PlaceFinder placefinder, String s);
}
