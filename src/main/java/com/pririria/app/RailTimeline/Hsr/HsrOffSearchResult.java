/*
 * Lists trains between two stations from the offline HSR database, together with a reference fare.
 * onCreate reads a SearchQuery from the Intent extras, fills the header and picks a fare table by
 * the selected date. It then opens a cancelable progress dialog and starts
 * HsrOffSearchResultLoadThread with this activity. loadFromDatabase turns each cursor row into a
 * TrainTimeEntry and a map in items. Each map holds the train code, departure, arrival, travel
 * time and an HsrOffSearchResultDetailClickListener for that train. The price button shows the
 * full fare breakdown, and destroying the activity requests an interstitial video ad.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.model.FareInfo;
import com.pririria.app.RailTimeline.model.FareTable;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsrOffSearchResult extends Activity implements View.OnClickListener {
	ListView resultList;
	ProgressDialog progressDialog;

	SearchHelper adapter;
	InterstitialVideoReq adVideo;

	SearchQuery searchCriteria = new SearchQuery();
	/**
	 * keys and viewIds are parallel, so the trainIdClick listener is bound to ImageView_TrainId.
	 */
	String[] keys = { "trainId", "startTime", "endTime", "timeDiff", "trainIdClick" };
	int[] viewIds = { R.id.TextView_TrainId, R.id.TextView_StartTime,
			R.id.TextView_EndTime, R.id.TextView_TimeDiff, R.id.ImageView_TrainId };
	List items = new ArrayList();
	Handler handler = new Handler();
	boolean cancelled = false;
	private ImageButton backButton;
	/**
	 * Set in initViews on both branches of the date test, and read by the price button in onClick.
	 */
	private FareInfo fares;
	
	private void readIntentParams() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.searchCriteria = this.searchCriteria.readFromBundle(bundle);
	}

	private void addResultItem(TrainTimeEntry tte) {
		Map item = new HashMap();
		item.put("trainId", tte.trainCode);
		item.put("startTime", tte.time);
		// endTime takes tte.station, which loadFromDatabase fills with the arrival time from
		// column 3, not a station name.
		item.put("endTime", tte.station);
		// The travel time is computed by AppUtils.hoursMinutesBetween from the departure and
		// arrival strings.
		item.put("timeDiff", AppUtils.hoursMinutesBetween(tte.time, tte.station));
		item.put("trainIdClick", new HsrOffSearchResultDetailClickListener(this, tte));
		this.items.add(item);
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ImageButton_Back);
		// The back button is drawn with the re-search image but still only finishes this screen.
		backButton.setBackgroundResource(R.drawable.button_research);
		backButton.setOnClickListener(this);
		findViewById(R.id.ImageView_Title).setBackgroundResource(R.drawable.title002_01);

		TextView v = (TextView) findViewById(R.id.TextView_StartStation);
		v.setText(this.searchCriteria.startStation);

		v = (TextView) findViewById(R.id.TextView_EndStation);
		v.setText(this.searchCriteria.endStation);
		
		v = (TextView) findViewById(R.id.TextView_Date);
		v.setText(this.searchCriteria.selectDate);

		this.resultList = ((ListView) findViewById(R.id.ListView_SearchResult));
		
		TextView bottomDes = (TextView) findViewById(R.id.TextView_BottomDes);
		bottomDes.setText(R.string.search_result_des_01);
		bottomDes.setVisibility(View.VISIBLE);
		
		View priceLayout = findViewById(R.id.LinearLayout_HsrPrice);
		priceLayout.setVisibility(View.VISIBLE);
		
		findViewById(R.id.ImageButton_HsrPrice).setOnClickListener(this);
		v = (TextView) findViewById(R.id.TextView_HsrPrice);
		
		// The selected date is compared with a fixed cutoff. A positive difference uses the
		// regular fare table; zero or a negative difference uses the discount table.
		long diffDate = AppUtils.secondsBetweenDates(this.searchCriteria.selectDate,
				"2013/10/08");
		if (diffDate > 0) {
			fares = FareTable.getFare(this.searchCriteria.startStation,
					this.searchCriteria.endStation);
		} else {
			fares = FareTable.getDiscountFare(this.searchCriteria.startStation,
					this.searchCriteria.endStation);
		}
		// The summary line shows only the standard, business and non-reserved base fares. Discount
		// and group fares appear in the price dialog.
		v.setText(getString(R.string.passenger_list_01)+"：" +
				getString(R.string.ticket_standard) + "$" + fares.standardFare +", " + 
				getString(R.string.ticket_business) + "$" + fares.businessFare + ", " +
				getString(R.string.ticket_liberal_seat) + "$" + fares.nonReservedFare);
	}

	private void startLoading() {
		this.progressDialog = ProgressDialog.show(this, "",
				getString(R.string.reading), false, true,
				new HsrOffSearchResultCancelListener(this));

		new HsrOffSearchResultLoadThread(this).start();
	}

	final void loadFromDatabase() {
		String dbName = AppSettings.getHsrDatabaseName(this) + ".db";
		TimelineDatabase db = new TimelineDatabase(this, dbName);
		db.openDatabase();
		Cursor result = db.queryTrains(this.searchCriteria);
		// A null cursor adds no rows; the database is still closed.
		if (result != null) {
			while (result.moveToNext()) {
				// Column 0 is the train code, column 1 the departure time and column 3 the arrival
				// time. Column 2 is not read.
				TrainTimeEntry tte = new TrainTimeEntry();
				tte.trainCode = result.getString(0);
				tte.time = result.getString(1);
				tte.station = result.getString(3);
				addResultItem(tte);
			}
			result.close();
		}
		db.close();
	}

	private void openAdVideo() {
		adVideo = new InterstitialVideoReq(this, "YOUR_CYNOMEX_APP_ID", new HsrOffSearchResultAdListener(this));
		adVideo.load();
		Log.d("------------CynoMex video---------",
				"--------------------- openCynoMexVideo-------------------");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			this.finish();
			break;
		case R.id.ImageButton_HsrPrice:
			Tracker.getInstance().trackEvent2(this, "HsrOffPrice");
			// Three blocks are built: one for the standard car, one for the business car and one
			// for non-reserved seats. The non-reserved block has base and discount fares but no
			// group line.
			String fareDiv = "<" + getString(R.string.order_des_car_01)+">\n"
					+ getString(R.string.passenger_list_01) + "NT$" + this.fares.standardFare + "\n\n"
					+ getString(R.string.ticket_discount) + " NT$" + this.fares.standardDiscountFare + "\n"
					+ getString(R.string.ticket_group) + " NT$" + this.fares.standardGroupFare;
			fareDiv =  fareDiv + "\n\n" + "<" + getString(R.string.order_des_car_02)+">\n"
					+ getString(R.string.passenger_list_01) + " NT$" + this.fares.businessFare + "\n"
					+ getString(R.string.ticket_discount) + " NT$" + this.fares.businessDiscountFare + "\n"
					+ getString(R.string.ticket_group) + " NT$" + this.fares.businessGroupFare;
			fareDiv =  fareDiv +  "\n\n" + "<" + getString(R.string.ticket_liberal_seat)+">\n"
					+ getString(R.string.passenger_list_01) + " NT$" + this.fares.nonReservedFare + "\n"
					+ getString(R.string.ticket_discount) + " NT$" +  this.fares.nonReservedDiscountFare;
			String msg = fareDiv;
			// The OK button gets a null listener, so pressing it only closes the dialog.
			AppUtils.showAlert(this, getString(R.string.reference_fare), msg, getString(R.string.ok_alert), null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_list_off);
		readIntentParams();
		// readIntentParams must precede initViews, which reads searchCriteria for the header and
		// the fare lookup.
		initViews();

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, adContainer);

		startLoading();
	}
	
	@Override
	protected void onDestroy(){
		// The ad request uses this activity as its context and is made before super.onDestroy
		// runs.
		openAdVideo();
		super.onDestroy();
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
