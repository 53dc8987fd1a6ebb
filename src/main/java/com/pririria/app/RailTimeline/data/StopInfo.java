package com.pririria.app.RailTimeline.data;

public class StopInfo
{
    public String fromName;
    public String stationName;
    public String toName;
    public String trainNumber;
    
    public StopInfo() {
        this.stationName = "";
        this.trainNumber = "";
        this.fromName = "";
        this.toName = "";
    }
}
