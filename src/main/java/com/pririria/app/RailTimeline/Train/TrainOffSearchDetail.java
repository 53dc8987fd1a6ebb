/*
 * Shows the stop-by-stop timetable of one train from data handed over in the launching intent.
 * onCreate reads the extras (a TrainInfo plus three parallel string lists of station codes,
 * arrival times and departure times), fills the header views, then shows a cancellable progress
 * dialog and starts a SearchDetailThread built with this activity. buildStationRows turns the
 * three lists into row maps in resultMaps, keyed by mapKeys. loadIntentData must run before
 * initViews, because the header text comes from trainParams.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.TrainInfo;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainOffSearchDetail extends Activity implements View.OnClickListener  {
	
	private TrainInfo trainParams = new TrainInfo();
	/**
	 * These three lists are parallel, so index i is the same stop in each; buildStationRows
	 * indexes the arrival and departure lists by the station index, so they must be at least as
	 * long as stationList.
	 */
	private ArrayList stationList = new ArrayList();
	private ArrayList arrTimeList = new ArrayList();
	private ArrayList depTimeList = new ArrayList();
	
	ProgressDialog progressDialog;	
	SearchHelper adapter;
	ListView resultList;
	
	/**
	 * Entry k of mapKeys pairs with entry k of mapViewIds, so "station" goes to TextView_Station,
	 * "timeArr" to TextView_ArrTime and "timeDep" to TextView_DepTime.
	 */
	String[] mapKeys = {"station","timeArr","timeDep"};
	int[] mapViewIds = {R.id.TextView_Station,R.id.TextView_ArrTime,R.id.TextView_DepTime};
	List resultMaps = new ArrayList();

	Handler handler = new Handler();
	boolean cancelled = false;

	
	/**
	 * Expects the keys written by TrainOffSearchResult.openDetail; the returned TrainInfo replaces
	 * the default instance created with the field.
	 */
	private void loadIntentData() {
		Bundle extras = getIntent().getExtras(); 
		trainParams = trainParams.readFromBundle(extras);
		stationList = extras.getStringArrayList("stationArrayList");
		arrTimeList = extras.getStringArrayList("arrTimeArrayList");
		depTimeList = extras.getStringArrayList("depTimeArrayList");
	}

    /**
     * Rows are appended in call order, so the list follows the order of stationList.
     */
    private void addStationRow(String name, String timeArr, String timeDep) {
		HashMap item = new HashMap();
		item.put(mapKeys[0], name);
		item.put(mapKeys[1], timeArr);
		item.put(mapKeys[2], timeDep);

		resultMaps.add(item);
    }
	
	private void initViews() {
		View backBtn = findViewById(R.id.ImageButton_Back);
		backBtn.setOnClickListener(this);

		resultList = (ListView) findViewById(R.id.ListView_SearchDetail);
		
		TextView start = (TextView) findViewById(R.id.TextView_StartStation);
		start.setText(trainParams.startStation);
		TextView end = (TextView) findViewById(R.id.TextView_EndStation);
		end.setText(trainParams.endStation);
		
		TextView trainId = (TextView) findViewById(R.id.TextView_TrainId);
		trainId.setText(trainParams.trainId + " - " +trainParams.trainType);
		
		TextView title = (TextView) findViewById(R.id.TextView_Title);
		title.setText(R.string.offline);
	}
	
	private void showLoadingDialog() {
		// The dialog is not indeterminate and can be cancelled; the cancel listener and the thread
		// both receive this activity, so they can reach its package-visible fields.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true,
				new SearchDetailCancelListener(this));
		
		SearchDetailThread searchDetailThread = new SearchDetailThread(this);
		searchDetailThread.start();
	}
	
	/**
	 * For stations [A,B,C] with arrivals [x,10:05,10:30] and departures [10:00,10:07,y], x and y
	 * are replaced by a blank; a single-stop list blanks both times, and an empty list adds no
	 * rows.
	 */
	final void buildStationRows() {
		String stationName = "";
		String timeArr = "";
		String timeDep = "";

		for (int i = 0; i < stationList.size(); i++) {
			stationName = StationNames.getStationName(this, (String) stationList.get(i));
			timeArr = (String) arrTimeList.get(i);
			timeDep = (String) depTimeList.get(i);
			// The first stop has no arrival time, the last stop no departure time
			if (i == 0) {
				timeArr = " ";
			}
			if (i == stationList.size()-1) {
				timeDep = " ";
			}

			// A code whose looked-up name is empty adds no row, so there can be fewer rows than
			// stations.
			if (!stationName.equals(""))
				addStationRow(stationName, timeArr, timeDep);
		}
	}
	
	
	@Override
	public void onStart() { 
		super.onStart(); 
		// Page tracking is keyed by class name and paired with the stop call in onStop.
		Tracker.getInstance().startTrackPage2(this,this.getClass().getName());		
	}


	@Override
	public void onStop() { 
		super.onStop(); 
		Tracker.getInstance().stopTrackPage2(this,this.getClass().getName());		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {  		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_list_train);
        // Must come before initViews, which reads trainParams.
        loadIntentData();
        initViews(); 
 		RelativeLayout advertisementLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, advertisementLayout);
		// Comes last so the list view is already found when loading starts.
		this.showLoadingDialog();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImageButton_Back:
				finish();
				break;	
		}		
	}
}
