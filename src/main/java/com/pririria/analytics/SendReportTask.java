/*
 * Sends one claimed batch to the report endpoint and settles its rows afterwards. It gathers a
 * cell location or, failing that, the last Wi-Fi BSSID, and posts the JSON through ReportRequest.
 * Then, under Tracker's lock, it deletes the batch on success or returns it to pending on failure.
 * timestamp is the batch id that markUploaded wrote into isUpload.
 */
package com.pririria.analytics;

import android.content.Context;

import com.pririria.location.CellInfo;
import com.pririria.location.CellStore;
import com.pririria.location.WifiScanner;

class SendReportTask implements Runnable {
	Context context;
	String url;
	String reportJson;
	long timestamp;
	final Tracker tracker;

	public SendReportTask(Tracker tracker, Context context,
			String reportJson, long timestamp, String url) {
		this.tracker=tracker;
		this.url = url;
		this.context = context;
		this.reportJson = reportJson;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {		
		CellStore cellStore=CellStore.getInstance(this.context);
		cellStore.clear();
		CellInfo cell=cellStore.getCellInfo();
		String wifiMac=null;
		String mcc=null;
		String mnc=null;
		String lac=null;
		String ci=null;
		
		// Cell data is preferred; the Wi-Fi BSSID is sent only without it
		if(cell !=null){
			mcc=String.valueOf(cell.getMcc());
			mnc=String.valueOf(cell.getMnc());
			lac=String.valueOf(cell.getLac());
			ci=String.valueOf(cell.getCi());
		}
		else{
			wifiMac=WifiScanner.getInstance(context).getLastBssid();
		}
		
		// A null url selects the fixed default endpoint.
		this.url=this.url==null ?  
				"https://q.reports.example/App/sync/report/" :  this.url; 
		ReportRequest request=new ReportRequest(null, this.url,
				Tracker.appKey, Tracker.deviceId, this.reportJson, mcc,mnc,lac,ci,wifiMac);
		// isSuccess is read only after run returns, and the store update below depends on it.
		request.run();
		synchronized (tracker.lock) {
			EventStore store=new EventStore(this.context).open();
			boolean success=request.isSuccess();
			store.deleteOrReset(this.timestamp, success);
			store.close();		    
		};
	}
}
