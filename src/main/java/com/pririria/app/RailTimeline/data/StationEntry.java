/*
 * Holds one area from the area JSON, filled by StationNames.buildStationList; every field starts
 * non-null, with an empty station array.
 */
package com.pririria.app.RailTimeline.data;

public class StationEntry
{
    public String chineseName;
    public String englishName;
    public int regionIndex;
    public String[] stationNames;
    public String stationId;
    
    public StationEntry() {
        this.stationId = "";
        this.chineseName = "";
        this.englishName = "";
        this.stationNames = new String[0];
        this.regionIndex = 0;
    }
}
