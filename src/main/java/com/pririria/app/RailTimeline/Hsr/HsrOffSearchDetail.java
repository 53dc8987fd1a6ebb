/*
 * Shows the stops of one train from the offline HSR database. onCreate reads a TrainInfo from the
 * Intent extras and fills the header with its stations and train id. It then opens a cancelable
 * progress dialog and starts HsrOffSearchDetailLoadThread with this activity. loadFromDatabase
 * queries the timeline for the train id and appends one station/time map per row to items. items,
 * handler and the cancelled flag are package-visible, within reach of the listener and thread
 * classes in this package.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.model.TrainInfo;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsrOffSearchDetail extends Activity implements View.OnClickListener {
	ListView resultList;
	ProgressDialog progressDialog;

	SearchHelper adapter;

	/**
	 * The default instance is replaced by the result of readFromBundle before initViews reads
	 * startStation, endStation and trainId.
	 */
	private TrainInfo searchParams = new TrainInfo();
	/**
	 * keys and viewIds are parallel, so station is shown in TextView_Station and timez in
	 * TextView_Time.
	 */
	String[] keys = { "station", "timez" };
	int[] viewIds = { R.id.TextView_Station, R.id.TextView_Time };
	List items = new ArrayList();
	Handler handler = new Handler();
	boolean cancelled = false;

	private void readIntentParams() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.searchParams = this.searchParams.readFromBundle(bundle);
	}

	private void addItem(String station, String time) {
		Map item = new HashMap();
		item.put("station", station);
		item.put("timez", time);
		this.items.add(item);
	}

	private void initViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);

		this.resultList = ((ListView) findViewById(R.id.ListView_SearchDetail));

		TextView v = (TextView) findViewById(R.id.TextView_StartStation);
		v.setText(this.searchParams.startStation);

		v = (TextView) findViewById(R.id.TextView_EndStation);
		v.setText(this.searchParams.endStation);

		v = (TextView) findViewById(R.id.TextView_TrainId);
		v.setText(this.searchParams.trainId);

		v = (TextView) findViewById(R.id.TextView_Title);
		v.setText(R.string.offline);
	}

	private void startLoading() {
		// The arguments are title, message, indeterminate false and cancelable true. A back press
		// cancels the dialog and calls HsrOffSearchDetailCancelListener.
		this.progressDialog = ProgressDialog.show(this, "",
				getString(R.string.reading), false, true,
				new HsrOffSearchDetailCancelListener(this));

		new HsrOffSearchDetailLoadThread(this).start();
	}

	final void loadFromDatabase() {
		// The database file name is the configured HSR name plus ".db".
		String dbName = AppSettings.getHsrDatabaseName(this) + ".db";
		TimelineDatabase db = new TimelineDatabase(this, dbName);
		db.openDatabase();
		Cursor result = db.queryTimeline(this.searchParams.trainId);
		// A null cursor adds nothing and leaves items empty; the database is still closed.
		if (result != null) {
			while (result.moveToNext()) {
				// Column 0 holds the station and column 1 the time.
				addItem(result.getString(0), result.getString(1));
			}
			result.close();
		}
		db.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_detail_list_hsr);
		readIntentParams();
		// readIntentParams must come first because initViews reads searchParams for the header.
		initViews();

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, adContainer);

		// Loading starts last, after the header and list views exist.
		startLoading();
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
