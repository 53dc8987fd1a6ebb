/*
 * Lists trains with their delays around a station, split by direction across two pages of a
 * ViewPager. Location fixes come from LocusManager through onLocationUpdated and start a
 * UserLocationTask. Alternatively, picking an area and then a station in two dialogs starts a
 * StationDelayTask with that station's code. onDelayDataLoaded parses the returned page into
 * dataList at six values per train, and fillPageList builds page one from direction 0 and page two
 * from direction 1. The location listener is added in onCreate and removed in onDestroy.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationEntry;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.ShareHelper;
import com.pririria.location.LocationFix;
import com.pririria.mobilelocus.LocationCallback;
import com.pririria.mobilelocus.LocusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainDelayList extends Activity implements OnClickListener,
		LocationCallback {

	ViewPager viewPager;
	ArrayList pageViews;
	ArrayList dataList;
	View firstPage;
	View secondPage;
	ListView listView;
	ImageButton backButton;
	Button nearStationButton;
	ImageView nearStationIcon;
	/**
	 * Picks the page the Image_NS icon jumps to: true goes to page 0 and false to page 1; nothing
	 * in this class changes it.
	 */
	Boolean nearStationSelected = false;
	Boolean isFirstPage = true;
	ProgressDialog progressDialog;

	List areas;
	String[] areaNames = new String[0];
	String[] stationNames = new String[0];
	
	/**
	 * Both choices start at 0, so the first entry of each dialog is checked until one is picked.
	 */
	int selectedAreaIndex = 0;
	int selectedStationIndex = 0;

	final void showAreaDialog() {

		// Rebuilt each time the dialog opens; the names shown are each entry's chineseName in list
		// order, and AreaPickListener handles the choice.
		areas = StationNames.buildStationList(this);
		List names = new ArrayList();
		for (int i = 0; i < areas.size(); i++) {
			names.add(((StationEntry) areas
					.get(i)).chineseName);
		}

		areaNames = (String[]) names.toArray(new String[names.size()]);

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_start_area))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(areaNames, selectedAreaIndex,
						new AreaPickListener(this))
				.setNegativeButton(getString(R.string.cancel_alert), null)
				.show();
	}

	final void showStationDialog(String area) {
		// The chosen area is logged, then stationNames is listed with selectedStationIndex
		// checked, and StationPickListener handles the choice.
		Tracker.getInstance().trackEventWithValue(this,
				"TrainDelay_SelectArea",area);

		Log.d("使用者選擇區域", area);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_start_station))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(stationNames, selectedStationIndex,
						new StationPickListener(this))
				.setNegativeButton(getString(R.string.cancel_alert), null)
				.show();
	}

	final void onStationSelected(String station) {
		Tracker.getInstance().trackEventWithValue(this,
				"TrainDelay_SelectStation", station);
		Log.d("使用者選擇車站", station);
		// The station name is looked up for its code and parsed as an int; a non-numeric code
		// makes Integer.valueOf throw NumberFormatException.
		int code = Integer.valueOf(StationNames.getStationCode(this, station));

		StationDelayTask task = new StationDelayTask(this);
		task.execute(code);
	}

	public void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.wait_location));
		progressDialog.setCancelable(true);
		// Cancelling the location wait goes to LocationCancelListener.
		progressDialog.setOnCancelListener(new LocationCancelListener(this));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		SharedPreferences pref = getSharedPreferences("MySharedPrefernces",
				Activity.MODE_PRIVATE);
		// On first use, when the flag is missing or true, a teaching overlay is shown instead of
		// the wait dialog, and tapping it runs HideLayoutListener. Otherwise the wait dialog shows
		// at once.
		Boolean isFirst = pref.getBoolean("isStationDelayFirst", true);
		if (isFirst) {
			RelativeLayout teach = (RelativeLayout) findViewById(R.id.RelativeLayout_DelayTeach);
			teach.setVisibility(View.VISIBLE);
			teach.setOnClickListener(new HideLayoutListener(this, teach));

		} else {
			progressDialog.show();
		}

		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same layout and stay empty until fillPageList fills them.
		firstPage = inflater.inflate(R.layout.search_delay_list, null);
		secondPage = inflater.inflate(R.layout.search_delay_list, null);

		pageViews = new ArrayList();
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		nearStationButton = (Button) findViewById(R.id.Button_NearStation);
		backButton = (ImageButton) findViewById(R.id.ImageButton_Back);
		nearStationIcon = (ImageView) findViewById(R.id.Image_NS);
		nearStationButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nearStationIcon.setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);

	}

	/**
	 * Builds one page from dataList in groups of six: train type, code, time, end station,
	 * direction and delay. Only groups whose direction equals way are kept. The listView field
	 * ends up pointing at the page filled last, and a size that is not a multiple of six runs get
	 * past the end.
	 */
	public void fillPageList(View v, int way) {

		listView = (ListView) v.findViewById(R.id.listview);
		ArrayList menuItems = new ArrayList();

		for (int i = 0; i < dataList.size(); i = i + 6) {
			if (((String) dataList.get(i + 4)).equals(String.valueOf(way))) {
				HashMap map = new HashMap();

				map.put("TrainId",
						TrainStopState.trainTypeIcon((String) dataList.get(i)));

				// Checks run in order and the first match wins, so a type containing two of these
				// words takes the earlier one; any other type shows its raw text.
				if (((String) dataList.get(i)).contains("太魯閣")) {
					map.put("Type", getString(R.string.taroko));
				} else if (((String) dataList.get(i)).contains("普悠瑪")) {
					map.put("Type", getString(R.string.puyuma));
				} else if (((String) dataList.get(i)).contains("自強")) {
					map.put("Type", getString(R.string.tze_chiang));
				} else if (((String) dataList.get(i)).contains("莒光")) {
					map.put("Type", getString(R.string.chu_kuang));
				} else if (((String) dataList.get(i)).contains("區間車")) {
					map.put("Type", getString(R.string.shuttle_train));
				} else {
					map.put("Type", (String) dataList.get(i));
				}
				map.put("Code", dataList.get(i + 1));
				map.put("Time", dataList.get(i + 2));
				map.put("endStation", dataList.get(i + 3));
				map.put("way", dataList.get(i + 4));
				map.put("delay",
						TrainStopState.formatDelay(this,
								(String) dataList.get(i + 5)));
				// Text_Delay receives both the delay text and its color, and TextColorBinder
				// applies them.
				map.put("delayColor",
						TrainStopState.statusColor((String) dataList.get(i + 5)));
				menuItems.add(map);
			}
		}

		SimpleAdapter adapter = new SimpleAdapter(this, menuItems,
				R.layout.search_delay_list_format, new String[] { "TrainId",
						"Type", "Code", "Time", "endStation", "delay",
						"delayColor" }, new int[] { R.id.Image_TrainId,
						R.id.Text_Type, R.id.Text_Code, R.id.Text_Time,
						R.id.Text_EndStation, R.id.Text_Delay, R.id.Text_Delay });

		adapter.setViewBinder(new TextColorBinder(this));

		listView.setAdapter(adapter);

		OnItemClickListener itemListener = new DelayItemClickListener(this);

		listView.setOnItemClickListener(itemListener);

	}

	@Override
	public void onLocationUpdated(LocationFix loc) {
		Log.d("ttt", "ttttttttt");
		// With no fix, the activity adds itself as a listener again to wait for the next update.
		// With a fix, the latitude and longitude are copied into an android Location for
		// UserLocationTask.
		if (loc == null) {
			LocusManager.getInstance(this).addListener(this);
		} else {

			Location nowLoc = new Location("");
			nowLoc.setLatitude(loc.getLatitude());
			nowLoc.setLongitude(loc.getLongitude());

			UserLocationTask task = new UserLocationTask(this);
			task.execute(nowLoc);
			Log.d("lat", "" + nowLoc.getLatitude());
			Log.d("lon", "" + nowLoc.getLongitude());

		}

	}

	/**
	 * Replaces dataList with every quoted value from TRSearchResult.push('...') calls in html,
	 * refills both pages, and sets a new pager adapter and page listener. Because it touches
	 * views, it has to run on the UI thread.
	 */
	public void onDelayDataLoaded(String html) {

		Pattern pattern = Pattern
				.compile("TRSearchResult\\.push\\('([^']*)'\\);");
		Matcher matcher = pattern.matcher(html);

		dataList.clear();

		while (matcher.find()) {
			dataList.add(matcher.group(1));
		}

		// Page 0 shows direction 0 and page 1 shows direction 1, which matches the Image_NS
		// toggle.
		fillPageList(firstPage, 0);
		fillPageList(secondPage, 1);

		TrainPagerAdapter pagerAdapter = new TrainPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);

		ViewPager.OnPageChangeListener pageListener = new PageChangeListener(
				this);

		viewPager.setOnPageChangeListener(pageListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:

			finish();

			break;
		case R.id.Button_NearStation:
			Tracker.getInstance().trackEvent2(this,
					"TrainDelay_SelectElse");
			
			showAreaDialog();
			break;

		case R.id.Image_NS:
			if (nearStationSelected) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.Button_Share:
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.share(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_delay);
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
		LocusManager.getInstance(this).addListener(this);
		initViews();
		dataList = new ArrayList();
		UserLocationTask task = new UserLocationTask(this);
	}

	@Override
	protected void onDestroy() {
		LocusManager.getInstance(this).removeListener(this);
		// progressDialog is created in initViews, which onCreate always runs, so it is set by the
		// time this line runs.
		progressDialog.dismiss();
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
