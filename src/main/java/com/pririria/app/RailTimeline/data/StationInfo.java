package com.pririria.app.RailTimeline.data;

public class StationInfo
{
    public String date;
    public String sha1;
    public String zipUrl;
    public int weekNumber;
    
    public StationInfo() {
        super();
        this.weekNumber = -1;
        this.sha1 = "";
        this.zipUrl = "";
        this.date = "";
    }
}
