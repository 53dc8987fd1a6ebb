/*
 * Shows the stop-by-stop schedule of one high-speed train on a chosen date. onCreate reads the
 * passed TrainInfo, fills the header views and calls startLoading, which opens a progress dialog
 * and starts a load thread that is given this activity. loadTrainPage takes the daily timetable
 * page from the cache or the network. parseResults then turns this train's table row into
 * station/time maps appended to rows. The list view, adapter, handler and cancelled flag are left
 * to the helper classes that receive this activity.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainInfo;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsrOnSearchDetail extends Activity implements View.OnClickListener {

	private TrainInfo searchInfo = new TrainInfo();// 尋找帶進來的值的物件
	SearchHelper adapter;
	// Gather display information
	String[] rowKeys = { "station", "time" };
	/**
	 * Paired with rowKeys by position, so "station" fills TextView_Station and "time" fills
	 * TextView_Time; addRow must use these same keys.
	 */
	int[] rowViewIds = { R.id.TextView_Station, R.id.TextView_Time };
	ListView listView;
	List rows = new ArrayList();

	// Thread support
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	boolean cancelled = false;

	private void readIntentExtras() {
		Bundle extras = this.getIntent().getExtras();
		// Replaces the default TrainInfo with the one built from the extras, so bindViews and the
		// loader must run after this.
		this.searchInfo = searchInfo.readFromBundle(extras);
	}

	private void parseResults(String results) {

		String searchTrainId = searchInfo.trainId;

		Log.d("RailTimeline", "searchTrainId.length()=" + searchTrainId.length());

		// Pads a three-character id to four characters so it matches the train-number cell text
		// exactly; for example "123" becomes "0123". Ids of any other length are used as given.
		if (searchTrainId.length() == 3) {
			searchTrainId = "0" + searchTrainId;
		}

		// After the train-number cell the pattern expects eight cells, each giving a station name
		// from its title attribute and an optional time from its text.
		List list = AppUtils.findAllMatches(results, "<tr[^>]+>\\s+<td[^>]+>"
				+ searchTrainId + "<\\/td>" + "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>"
				+ "\\s+<td.+title=\"([^\"]+)\">([^<]+)?<\\/td>" + "\\s+<\\/tr>");

		if (list.size() == 0)
			return;

		String station, time;
		// Starts at 1 and steps by 2 so that each pass reads one title/time pair. A station whose
		// optional time group did not match gives null and is left out.
		for (int i = 1; i < list.size(); i += 2) {
			if (list.get(i) != null && list.get(i + 1) != null) {
				station = (String) list.get(i);
				time = (String) list.get(i + 1);

				addRow(station, time);
			}
		}
	}

	private void addRow(String station, String time) {
		Map row = new HashMap();
		row.put("station", station);
		row.put("time", time);
		rows.add(row);
	}

	private void bindViews() {
		this.findViewById(R.id.ImageButton_Back).setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.ListView_SearchDetail);

		TextView startStation = (TextView) this.findViewById(R.id.TextView_StartStation);
		startStation.setText(searchInfo.startStation);

		TextView endStation = (TextView) this.findViewById(R.id.TextView_EndStation);
		endStation.setText(searchInfo.endStation);

		TextView trainId = (TextView) this.findViewById(R.id.TextView_TrainId);
		trainId.setText(searchInfo.trainId);

		// Description
		TextView referenceDescription = (TextView) this.findViewById(R.id.TextView_Title);
		referenceDescription.setText(R.string.online);
	}

	private void startLoading() {
		// The dialog is not indeterminate but can be cancelled; cancelling goes to
		// HsrOnSearchDetailCancelListener, which receives this activity.
		progressDialog = ProgressDialog.show(this, "", this.getString(R.string.reading), false,
				true, new HsrOnSearchDetailCancelListener(this));
		new HsrOnSearchDetailLoadThread(this).start();
	}

	final void loadTrainPage() {
		String page;
		// Check if Cache Exists
		String savedPage = AppSettings.getCachedPage(this);

		// A cached page is reused only if it contains the requested date text. Otherwise the page
		// is fetched with the slashes removed, so "yyyy/MM/dd" is sent as "yyyyMMdd".
		if (savedPage.contains(searchInfo.date)) {
			page = savedPage;
		}
		else {
			page = ThsrcPageParser.fetchDailyTimeTable(searchInfo.date.replace("/", ""));
			// An empty download ends the load with no rows and leaves the previous cache in place.
			if (page.equals("")) {
				return;
			}
			// Save page to file
			AppSettings.saveCachedPage(this, page);
		}

		parseResults(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ImageButton_Back:
			HsrOnSearchDetail.this.finish();
			break;

		default:

		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.search_detail_list_hsr);

		readIntentExtras();

		bindViews();

		// Show ad
		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));

		this.startLoading();

	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}
}
