/*
 * Offline search form for HSR trains. onCreate loads the station names from the offline database;
 * if that yields null, it shows an error alert with HsrOffSearchSelectFinishListener and stops.
 * Otherwise initViews reshapes the shared search layout, restores the last start and end stations
 * from AppSettings and presets the date and time to now. The station, time and date pickers get
 * listener classes constructed with this activity, and the package-visible indices, buttons and
 * date fields are within their reach. submitSearch rejects equal stations, saves the pair, packs a
 * SearchQuery into a Bundle and starts HsrOffSearchResult.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HsrOffSearchSelect extends Activity implements View.OnClickListener {
	/**
	 * Selectable departure hours: 00:00, then every hour from 06:00 to 23:00, 19 entries in all.
	 * Hours 01 to 05 have no slot.
	 */
	static final String[] times = { "00:00", "06:00", "07:00", "08:00",
		"09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
		"16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
		"23:00" };

	Button startStationButton;
	Button endStationButton;
	private Button dateButton;
	Button timeButton;
	String[] stationNames;
	private DatePickerDialog.OnDateSetListener dateListener;
	/**
	 * year, month and day seed the DatePickerDialog. month is 0-based, as Date.getMonth returns
	 * it.
	 */
	int year;
	int month;
	int day;
	/**
	 * The Date.getDay value, from 0 for Sunday to 6 for Saturday, passed on as selectWeek.
	 */
	private int weekday;
	int timeIndex = 0;
	int startStationIndex = 0;
	int endStationIndex = 0;
	/**
	 * Formatted as yyyy/MM/dd. setNowTime fills it during initViews, so it is set before any
	 * search can be sent.
	 */
	private String selectedDate = "";
	
	final void setDate(int year, int monthOfYear, int dayOfMonth) {
		// The deprecated Date constructor takes the year minus 1900 and a 0-based month, and works
		// in local time.
		Date date = new Date(year-1900, monthOfYear, dayOfMonth);
		weekday = date.getDay();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		selectedDate = sdf.format(date);
		dateButton.setText(selectedDate);

		Date nowDate = new Date();
		// Picking any day other than today resets the time to the first slot, 00:00. Picking today
		// keeps the chosen time.
		if (!sdf.format(nowDate).equals(selectedDate)) {
			timeIndex = 0;
			timeButton.setText(times[timeIndex]);
		}
	}

	private void loadStations() {
		String dbName = AppSettings.getHsrDatabaseName(this) + ".db";
		TimelineDatabase db = new TimelineDatabase(this, dbName);
		db.openDatabase();
		// onCreate treats a null result here as a database error.
		this.stationNames = db.getStationNames();
		db.close();
	}

	private void initViews() {
		// The layout is the online form's: its own controls are hidden and the offline swap and now shown.
		for (int id : new int[] { R.id.ToggleButton_IsOffline, R.id.ImageButton_SearchOrder, R.id.ImageButton_SearchBird,
				R.id.Button_News, R.id.ImageButton_Favorite, R.id.TextView_FavoriteLabel, R.id.Button_Exchange, R.id.Button_Now_Time }) {
			findViewById(id).setVisibility(View.GONE);
		}
		findViewById(R.id.ImageButton_ExchangeStation).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButton_NowTime).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchOn).setOnClickListener(this);
		findViewById(R.id.ImageButton_ExchangeStation).setOnClickListener(this);
		findViewById(R.id.ImageButton_NowTime)
		.setOnClickListener(this);

		this.startStationButton = ((Button) findViewById(R.id.Button_StartStation));
		this.endStationButton = ((Button) findViewById(R.id.Button_EndStation));
		this.dateButton = ((Button) findViewById(R.id.Button_Date));
		this.timeButton = ((Button) findViewById(R.id.Button_From_Time));

		this.startStationButton.setOnClickListener(this);
		this.endStationButton.setOnClickListener(this);
		this.dateButton.setOnClickListener(this);
		this.timeButton.setOnClickListener(this);

		timeIndex = 0;
		this.timeButton.setText(times[timeIndex]);
		// The saved indices are used directly to index stationNames, so they must be below its
		// length.
		startStationIndex = AppSettings.getHsrStartStationIndex(this);
		startStationButton.setText(this.stationNames[startStationIndex]);
		endStationIndex = AppSettings.getHsrEndStationIndex(this);
		endStationButton.setText(this.stationNames[endStationIndex]);
	
		dateListener = new HsrOffSearchSelectDateListener(this);
		
		// setNowTime runs last and replaces the timeIndex set above with the slot for the current
		// hour.
		setNowTime();
	}

	private void submitSearch() {
		// Equal indices only show a toast; nothing is saved and no search starts.
		if (this.startStationIndex == this.endStationIndex) {
			Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_SHORT).show();
		} else {
			// Stations are saved only for a valid search, so the next visit restores this pair.
			AppSettings.setHsrStartStationIndex(this, this.startStationIndex);
			AppSettings.setHsrEndStationIndex(this, this.endStationIndex);

			SearchQuery searchCriteria = new SearchQuery();
			searchCriteria.startStation = this.stationNames[this.startStationIndex];
			searchCriteria.startStationNum = this.startStationIndex;
			searchCriteria.endStation = this.stationNames[this.endStationIndex];
			searchCriteria.endStationNum = this.endStationIndex;
			searchCriteria.selectDate = this.selectedDate;
			searchCriteria.selectTime = times[this.timeIndex];
			searchCriteria.selectWeek = this.weekday;
			// All the criteria travel to HsrOffSearchResult in the extras Bundle filled by
			// writeToBundle.
			Intent intent = new Intent(this, HsrOffSearchResult.class);
			Bundle bundle = new Bundle();
			searchCriteria.writeToBundle(bundle);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void swapStations() {
		// Swaps the indices, then refreshes both buttons. Nothing is saved until a search is sent.
		int tempIndex = this.startStationIndex;
		this.startStationIndex = this.endStationIndex;
		this.endStationIndex = tempIndex;
		this.startStationButton.setText(this.stationNames[this.startStationIndex]);
		this.endStationButton.setText(this.stationNames[this.endStationIndex]);
	}

	private void setNowTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date now = new Date();
		selectedDate = sdf.format(now);
		year = now.getYear() + 1900;
		month = now.getMonth();
		day = now.getDate();
		weekday = now.getDay();
		this.dateButton.setText(selectedDate);
		// getHours returns the local hour, from 0 to 23.
		int hour = now.getHours();
		timeIndex = 0;
		// Hours are unique in times, so at most one slot matches. An hour from 1 to 5 matches none
		// and keeps 00:00. At 14:30, hour 14 matches times[9], "14:00".
		for (int i = 0; i < times.length; i++) {
			// The first two characters parse as the hour, so "06" gives 6.
			int time = Integer.valueOf(times[i].substring(0, 2)).intValue();
			if (time == hour)
				timeIndex = i;
		}
		this.timeButton.setText(times[this.timeIndex]);
	}

	private void showStartStationDialog() {
		// The current start index is preselected. The choice goes to
		// HsrOffSearchSelectStartStationListener, and Cancel passes no listener.
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.select_start_station))
		.setIcon(android.R.drawable.btn_star)
		.setSingleChoiceItems(this.stationNames, this.startStationIndex, new HsrOffSearchSelectStartStationListener(this))
		.setNegativeButton(getString(R.string.cancel_alert), null)
		.show();
	}

	private void showEndStationDialog() {
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.select_end_station))
		.setIcon(android.R.drawable.btn_star)
		.setSingleChoiceItems(this.stationNames, this.endStationIndex, new HsrOffSearchSelectEndStationListener(this))
		.setNegativeButton(getString(R.string.cancel_alert), null)
		.show();
	}

	private void showTimeDialog() {
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.select_time))
		.setIcon(android.R.drawable.btn_star)
		.setSingleChoiceItems(times, this.timeIndex, new HsrOffSearchSelectTimeListener(this))
		.setNegativeButton(getString(R.string.cancel_alert), null)
		.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			this.finish();
			break;
		case R.id.Button_StartStation:
			Tracker.getInstance().trackEvent2(this, "HsrOffStartStation");
			showStartStationDialog();
			break;
		case R.id.Button_EndStation:
			Tracker.getInstance().trackEvent2(this, "HsrOffEndStation");
			showEndStationDialog();
			break;
		case R.id.Button_Date:
			Tracker.getInstance().trackEvent2(this, "HsrOffSelectDate");
			// Opens on the stored year, 0-based month and day, which setNowTime sets to today.
			new DatePickerDialog(this, dateListener, this.year, this.month, this.day).show();
			break;
		case R.id.Button_From_Time:
			Tracker.getInstance().trackEvent2(this, "HsrOffSelectTime");
			showTimeDialog();
			break;
		case R.id.ImageButton_SearchOn:
			Tracker.getInstance().trackEvent2(this, "HsrOffSearch");
			submitSearch();
			break;
		case R.id.ImageButton_ExchangeStation:
			Tracker.getInstance().trackEvent2(this, "HsrOffExchangeStation");
			swapStations();
			break;
		case R.id.ImageButton_NowTime:
			Tracker.getInstance().trackEvent2(this, "HsrOffNowTime");
			setNowTime();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsr_search_select);

		RelativeLayout adbanner = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		// The banner is placed before the database check, so it shows on the error path too.
		AppUtils.showAdWhirlBanner(this, adbanner);

		loadStations();

		// With no station names, initViews is skipped, so none of the form's buttons get click
		// listeners.
		if (this.stationNames == null) {
			HsrOffSearchSelectFinishListener doneListener = new HsrOffSearchSelectFinishListener(this);
			AppUtils.showAlert(this, "", getString(R.string.error_db_hsr),
					getString(R.string.ok_alert), doneListener);
			return;
		}

		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker
		.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance()
				.stopTrackPage2(this, this.getClass().getName());
	}
}
