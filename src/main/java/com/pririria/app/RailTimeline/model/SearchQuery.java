/*
 * Holds the inputs of one train search as public fields and carries them through an Android
 * Bundle, using each field's own name as its key. writeToBundle and readFromBundle must list the
 * same keys with the same put and get types. If they do not, the read returns a default instead of
 * the written value.
 */
package com.pririria.app.RailTimeline.model;

import android.os.Bundle;

public class SearchQuery
{

    /**
     * Starts every String at "" and every int at 0, so nothing is null before readFromBundle runs.
     */
    public SearchQuery()
    {
        trainType = "";
        startStation = "";
        endStation = "";
        selectDate = "";
        selectTime = "";
        selectWeek = 0;
        startStationNum = 0;
        endStationNum = 0;
        verCodeSearch = "";
        selectTimeIndex = 0;
    }

    public void writeToBundle(Bundle bundle)
    {
        bundle.putString("trainType", trainType);
        bundle.putString("startStation", startStation);
        bundle.putString("endStation", endStation);
        bundle.putString("selectDate", selectDate);
        bundle.putString("selectTime", selectTime);
        bundle.putInt("selectWeek", selectWeek);
        bundle.putInt("startStationNum", startStationNum);
        bundle.putInt("endStationNum", endStationNum);
        bundle.putString("verCodeSearch", verCodeSearch);
        bundle.putInt("selectTimeIndex", selectTimeIndex);
    }

    /**
     * Replaces every field from the bundle and returns this. A missing String key leaves that
     * field null rather than "", and a missing int key gives 0. For example, a bundle without
     * "verCodeSearch" sets verCodeSearch to null.
     */
    public SearchQuery readFromBundle(Bundle bundle)
    {
        trainType = bundle.getString("trainType");
        startStation = bundle.getString("startStation");
        endStation = bundle.getString("endStation");
        selectDate = bundle.getString("selectDate");
        selectTime = bundle.getString("selectTime");
        selectWeek = bundle.getInt("selectWeek");
        startStationNum = bundle.getInt("startStationNum");
        endStationNum = bundle.getInt("endStationNum");
        verCodeSearch = bundle.getString("verCodeSearch");
        selectTimeIndex = bundle.getInt("selectTimeIndex");
        return this;
    }

    public String trainType;
    public String startStation;
    public String endStation;
    public String selectDate;
    public String selectTime;
    public int selectWeek;
    public int startStationNum;
    public int endStationNum;
    public String verCodeSearch;
    public int selectTimeIndex;
}
