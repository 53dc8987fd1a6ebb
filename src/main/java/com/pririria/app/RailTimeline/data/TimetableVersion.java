/*
 * Describes one downloadable timetable by date, SHA-1, zip address and week number, starting empty
 * with week -1.
 */
package com.pririria.app.RailTimeline.data;

public class TimetableVersion
{
    public String date;
    public String sha1;
    public String zipUrl;
    public int weekNumber;
    
    public TimetableVersion() {
        super();
        this.weekNumber = -1;
        this.sha1 = "";
        this.zipUrl = "";
        this.date = "";
    }
}
