/*
 * Builds one of three GET request URLs from the fields, choosing by type. setType keeps typeText
 * in step with type using string resources, and toBundle and fromBundle carry every field under
 * lowercase keys. Times may be given as HH:mm or HHmm because the URL builders remove colons
 * before sending. FavoriteItem.setTypeFromQuery and TransferRoute read type and typeText from this
 * class.
 */
package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;

/**
 * Query parameters of a transfer search and the result page URL for each transfer type.
 */
public class TransferQuery {
	
	/**
	 * Holds TRA_TO_HSR, HSR_TO_TRA or TRA_TO_TRA; any other value assigned directly makes getUrl
	 * return an empty string.
	 */
	public int type = 0;
	/**
	 * Only setType updates this label together with type; assigning type directly leaves it stale.
	 */
	public String typeText = "台鐵 高鐵";
	public String searchDate = "";
	public int fromCity = 0;
	public String fromStation = "1001";
	public String fromStationName = "基隆";
	public String fromTime = "0600";
	public int transferCity = 0;
	public String transferStation = "";
	public String transferStationName = "";
	/**
	 * Minutes to wait at the transfer, sent only by the TRA_TO_TRA URL.
	 */
	public String waitTime = "30";
	public int toCity = 0;
	public String toStation = "1008";
	public String toStationName = "台北";
	public String toTime = "2359";
	/**  
	  * 台鐵轉高鐵
	  */  
	public final static int TRA_TO_HSR = 0;
	/**  
	  * 高鐵轉台鐵 
	  */  
	public final static int HSR_TO_TRA = 1;
	/**  
	  * 台鐵轉台鐵 
	  */  
	public final static int TRA_TO_TRA = 2;
	
	public TransferQuery(){
		
	}
	
	public String getUrl(){
		String url = "";
		// Any other type leaves url empty.
		switch(type){
		case TRA_TO_HSR:
			url = buildTraToHsrUrl();
			break;
		case HSR_TO_TRA:
			url = buildHsrToTraUrl();
			break;
		case TRA_TO_TRA:
			url = buildTraToTraUrl();
			break;
		}
		return url;
	}
	
public	void setType(Context context, int newType){
		
		// An unknown value changes neither type nor typeText.
		switch(newType){
		case TRA_TO_HSR:
			typeText = context.getString(R.string.train_transfer_to_hsr);
			type = newType;
			break;
		case HSR_TO_TRA:
			typeText = context.getString(R.string.hsr_transfer_to_train);
			type = newType;
			break;
		case TRA_TO_TRA:
			typeText = context.getString(R.string.train_transfer_to_train);
			type = newType;
			break;
			
		}
	}
	
	/**
	 * Keys must match fromBundle.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putInt("type", type);
		bundle.putString("typeText", typeText);
		bundle.putString("searchdate", searchDate);
		bundle.putInt("fromcity", fromCity);
		bundle.putString("fromstation", fromStation);
		bundle.putString("fromstationname", fromStationName);
		bundle.putInt("transfercity", transferCity);
		bundle.putString("transferstation", transferStation);
		bundle.putString("transferstationname", transferStationName);
		bundle.putInt("tocity", toCity);
		bundle.putString("tostation", toStation);
		bundle.putString("tostationname", toStationName);
		bundle.putString("fromtime", fromTime);
		bundle.putString("waittime", waitTime);
		bundle.putString("totime", toTime);
	}

	public TransferQuery fromBundle(Bundle bundle) {
		// Missing keys give 0 for ints and null for strings; a null time string would then throw
		// at replace in the URL builders.
		type = bundle.getInt("type");
		typeText = bundle.getString("typeText");
		searchDate = bundle.getString("searchdate");
		fromCity = bundle.getInt("fromcity");
		fromStation = bundle.getString("fromstation");
		fromStationName = bundle.getString("fromstationname");
		transferCity = bundle.getInt("transfercity");
		transferStation = bundle.getString("transferstation");
		transferStationName = bundle.getString("transferstationname");
		toCity = bundle.getInt("tocity");
		toStation = bundle.getString("tostation");
		toStationName = bundle.getString("tostationname");
		fromTime = bundle.getString("fromtime");
		waitTime = bundle.getString("waittime");
		toTime = bundle.getString("totime");
		return this;
	}
	
	/**
	 * Sends the departure city and station, the destination station code and name, and the start
	 * time with its colon removed, so 06:00 becomes 0600.
	 */
	public String buildTraToHsrUrl(){
		return "http://twtraffic.tra.gov.tw/twrail/TransferResult1.aspx"
		+ "?searchdate="+searchDate
		+ "&fromcity="+fromCity
		+ "&fromstation="+fromStation
		+ "&tostation="+toStation
		+ "&tostationname="+toStationName
		+ "&fromtime="+fromTime.replace(":", "");
	}
	
	/**
	 * Sends the departure station name instead of its city and adds the destination city; no
	 * transfer or end-time fields are sent.
	 */
	public String buildHsrToTraUrl() {
		return "http://twtraffic.tra.gov.tw/twrail/TransferResult2.aspx"
		+ "?searchdate="+searchDate
		+ "&fromstation="+fromStation
		+ "&fromstationname="+fromStationName
		+ "&tocity="+toCity
		+ "&tostation="+toStation
		+ "&fromtime="+fromTime.replace(":", "");
	}
	
	public String buildTraToTraUrl(){
		// the transfer city is only sent when a transfer station is chosen
		String transferCityText = (transferStation.equals(""))?"":transferCity+"";
		
				// Example: an empty transferStation with transferCity 3 sends "transfercity=" with
				// no value, and waitTime "30" and toTime "23:59" are sent as 30 and 2359.
				return "http://twtraffic.tra.gov.tw/twrail/TRAtoTRA.aspx?"
				+ "searchdate="+searchDate 
				+ "&fromcity="+fromCity 
				+ "&fromstation="+fromStation
				+ "&fromstationname="+fromStationName
				+ "&transfercity="+transferCityText
				+ "&transferstation="+transferStation 
				+ "&transferstationname="+transferStationName
				+ "&tocity="+toCity 
				+ "&tostation="+toStation
				+ "&tostationname="+toStationName
				+ "&fromtime="+fromTime.replace(":", "")
				+ "&waittime="+waitTime.replace(":", "")
				+ "&totime="+toTime.replace(":", "");
	}
	
}
