/*
 * Holds one timetable row as public fields. Rows are ordered by the HH:mm text in time, so sorting
 * a list of them puts earlier times first.
 */
package com.pririria.app.RailTimeline.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TrainTimeEntry implements Comparable
{

    public TrainTimeEntry()
    {
    }

    public int getHour()
    {
        // Reads the first two characters as the hour, so time must start with two digits. For
        // example, "7:05" throws NumberFormatException.
        return Integer.valueOf(time.substring(0, 2)).intValue();
    }

    // Orders entries by their HH:mm time, earliest first.
    public int compareByTime(TrainTimeEntry trainTimeEntry)
    {
        // If either time fails to parse, the result stays 0, and that entry compares equal to the
        // other.
        int res = 0;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            long dateTime = sdf.parse(trainTimeEntry.time).getTime();
            long thisTime = sdf.parse(time).getTime();
            // Example: this "08:10" against other "09:00" gives -1, because the other time is
            // later, so this entry sorts first.
            if(dateTime > thisTime)
                res = -1;
            else if(dateTime != thisTime)
                res = 1;
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public int compareTo(Object obj)
    {
        return compareByTime((TrainTimeEntry)obj);
    }

    public String time;
    public String origin;
    public String destination;
    public boolean isOrderable;
    public String arrival;
    public String departure;
    public String trainCode;
    public String platform;
    public String station;
    public String stationName;
    public String remark;
}
