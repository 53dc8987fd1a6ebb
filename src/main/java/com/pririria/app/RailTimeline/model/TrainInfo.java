/*
 * Holds one train listing as public String fields and copies them to and from an Android Bundle,
 * using each field's name as its key. Both directions must keep the same seven keys.
 */
package com.pririria.app.RailTimeline.model;

import android.os.Bundle;

public class TrainInfo
{

    public TrainInfo()
    {
        trainId = "";
        startStation = "";
        endStation = "";
        date = "";
        trainType = "";
        detailLink = "";
        note = "";
    }

    public void writeToBundle(Bundle bundle)
    {
        bundle.putString("trainId", trainId);
        bundle.putString("startStation", startStation);
        bundle.putString("endStation", endStation);
        bundle.putString("date", date);
        bundle.putString("trainType", trainType);
        bundle.putString("detailLink", detailLink);
        bundle.putString("note", note);
    }

    /**
     * Overwrites all seven fields and returns this. Any key absent from the bundle turns its field
     * from "" into null.
     */
    public TrainInfo readFromBundle(Bundle bundle)
    {
        trainId = bundle.getString("trainId");
        startStation = bundle.getString("startStation");
        endStation = bundle.getString("endStation");
        date = bundle.getString("date");
        trainType = bundle.getString("trainType");
        detailLink = bundle.getString("detailLink");
        note = bundle.getString("note");
        return this;
    }

    public String trainId;
    public String startStation;
    public String endStation;
    public String date;
    public String trainType;
    public String detailLink;
    public String note;
}
