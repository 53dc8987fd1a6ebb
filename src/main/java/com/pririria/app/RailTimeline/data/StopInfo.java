/*
 * Holds one stop's code, order, arrival and departure time as strings, each initialised to empty
 * rather than null.
 */
package com.pririria.app.RailTimeline.data;

public class StopInfo
{
    public String departureTime;
    public String stationCode;
    public String arrivalTime;
    public String order;
    
    public StopInfo() {
        this.stationCode = "";
        this.order = "";
        this.departureTime = "";
        this.arrivalTime = "";
    }
}
