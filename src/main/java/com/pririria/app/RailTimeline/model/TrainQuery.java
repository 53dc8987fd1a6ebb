/*
 * Holds a train timetable query as string fields and moves them through an Android Bundle using
 * matching keys in toBundle and fromBundle. setStartHour fills the start and end of a time window
 * from HOURS, and getStartHour and getEndHour read the hour back from the first two characters of
 * those HH:mm strings. applyRouteInfo overwrites the names, date and start time from a
 * SearchQuery.
 */
package com.pririria.app.RailTimeline.model;

import android.os.Bundle;

import java.util.HashMap;

public class TrainQuery {

	public String personId = "";
	public String fromStation = "100"; // from station code, 台北=100
	public String toStation = "146";   // to station code, 台中=146
	public String getinDate = "";
	public String getinStartDtime = ""; // HH:mm
	public String getinEndDtime = "";  // HH:mm
	public String orderQtyStr = "1";
	public String trainType = "*4";
	public String loadingTest = "0";
	public String randInput = "";
	public String returnTicket = "0";  // return ticket

	public String note = "";
	public String cookie = "";
	public String fromStationName = "台北";
	public String toStationName = "台中";
	public String extra = "";
	public int selectTimeIndex = 0;         // 查詢時間選項的index

	// for query content string
	public String content = "";
	
	/**
	 * Each index equals its hour, so HOURS[h] is h formatted as HH:00; valid indexes are 0 to 23.
	 */
	private static final String[] HOURS = {
		"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
		"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
		"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
	};

	public HashMap extras;

	public int getStartHour() {
		// Needs getinStartDtime to begin with two hour digits; the empty default makes substring
		// throw.
		return Integer.valueOf(getinStartDtime.substring(0, 2));
	}

	// start at the given hour (at least 05:00), end 8 hours later or at 23:59
	public void setStartHour(int hour) {
		// Any hour of 5 or less becomes 5, and the hour must be at most 23. Example: 10 gives
		// 10:00 to 18:00, while 16 gives 16:00 to 23:59 because 24 is past the table.
		if(hour <= 5)
			hour = 5;
        if(hour + 8 > 23){
			getinStartDtime = HOURS[hour];
			getinEndDtime = "23:59";
		} else {
			getinStartDtime = HOURS[hour];
			getinEndDtime = HOURS[hour + 8];
		}
    }

	// 取得結束時間HH
	public int getEndHour() {
		// Returns 23 when the window ends at 23:59.
		return Integer.valueOf(getinEndDtime.substring(0, 2));
	}

	/**
	 * Keys here must match fromBundle. note, cookie, extra and extras are not carried.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putString("person_id", personId);
		bundle.putString("from_station", fromStation);
		bundle.putString("to_station", toStation);
		bundle.putString("getin_date", getinDate);
		bundle.putString("getin_start_dtime", getinStartDtime);
		bundle.putString("getin_end_dtime", getinEndDtime);
		bundle.putString("order_qty_str", orderQtyStr);
		bundle.putString("train_type", trainType);
		bundle.putString("loading_test", loadingTest);
		bundle.putString("randInput", randInput);
		bundle.putString("returnTicket", returnTicket);
		bundle.putString("from_station_name", fromStationName);
		bundle.putString("to_station_name", toStationName);
		bundle.putInt("selectTimeIndex", selectTimeIndex);
		bundle.putString("content", content);
	}

	public void applyRouteInfo(SearchQuery query) {
		fromStationName = query.startStation;
		toStationName = query.endStation;
		getinDate = query.selectDate;
		// selectTime is copied unchanged, so getStartHour only works if it starts with two hour
		// digits; getinEndDtime keeps its previous value.
		getinStartDtime = query.selectTime;
	}

	public TrainQuery fromBundle(Bundle bundle) {
		// Keys missing from the bundle give null strings and 0 for selectTimeIndex; returns this
		// for chaining.
		personId = bundle.getString("person_id");
		fromStation = bundle.getString("from_station");
		toStation = bundle.getString("to_station");
		getinDate = bundle.getString("getin_date");
		getinStartDtime = bundle.getString("getin_start_dtime");
		getinEndDtime = bundle.getString("getin_end_dtime");
		orderQtyStr = bundle.getString("order_qty_str");
		trainType = bundle.getString("train_type");
		loadingTest = bundle.getString("loading_test");
		randInput = bundle.getString("randInput");
		returnTicket = bundle.getString("returnTicket");
		fromStationName = bundle.getString("from_station_name");
		toStationName = bundle.getString("to_station_name");
		selectTimeIndex = bundle.getInt("selectTimeIndex");
		content = bundle.getString("content");
		return this;
	}

	public void setTimeIndex(int i) {
		// Caps the index at 23, the last HOURS index; negative values are stored unchanged.
		if(i > 23){
			selectTimeIndex = 23;
		}else{
			selectTimeIndex = i;
		}
	}
}
