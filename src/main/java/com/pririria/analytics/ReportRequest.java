/*
 * Builds one report upload as an HTTP request carrying the event JSON, the app key, the device id
 * and location hints, and records whether the server accepted it. Location is sent as mcc, mnc,
 * lac and ci when all four are given, else as mac when that is present, else not at all.
 */
package com.pririria.analytics;

import com.pririria.http.HttpRequest2;

import org.json.JSONException;
import org.json.JSONObject;

class ReportRequest extends HttpRequest2{
	private ReportCallback callback;
	private boolean success =false;
	
	public ReportRequest(ReportCallback callback, String url, String appKey, String deviceId,
			String reportJson,String mcc,
			String mnc, String lac, String ci, String mac){
		super(url);
		setDebug(true);
		this.callback = callback;
		addParam("json", reportJson);
		addParam("appkey", appKey);
		addParam("pid", deviceId);
		if(mcc!=null && mnc!=null && lac!=null && ci!=null){
			addParam("mcc", mcc);
			addParam("mnc", mnc);
			addParam("lac", lac);
			addParam("ci", ci);
		}else if(mac!=null){		
			addParam("mac", mac);
		}
		// A single attempt with a timeout of 60000; a failed send is tried again only by a later
		// upload, after SendReportTask resets the rows.
		setMaxAttempts(1);
		setTimeout(60000);
	}
	
	@Override
	protected void onResult(int statusCode, String value) {
		String ret=null;
		if(!isFailed()){
			try{
				JSONObject json=new JSONObject(value);
				ret=json.optString("ret");				
			}catch(JSONException e){
				
			}
			// The server answers "0" in "ret" when the report was accepted
			if("0".equals(ret)){
				success=true;
				if(callback!=null){
					callback.onSuccess();
				}
				return;
			}			
		}	
		success=false;
		if(callback!=null){
			callback.onFailure();
		}
	}
	
	public boolean isSuccess(){
		return success;
	}
	
}
