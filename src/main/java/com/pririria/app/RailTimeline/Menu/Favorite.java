/*
 * Lists the saved searches and runs one again. loadItems turns each FavoriteItem into a row map of
 * texts, visibility flags and click listeners, and SearchHelper binds each map to a row. The today
 * and date buttons lead to openItem, which builds a timetable, high-speed or transfer query and
 * starts its result screen. The first Edit tap only switches the rows to delete mode. The second
 * tap saves on a worker thread, and the reload afterwards leaves edit mode.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Hsr.HsrOnSearchResult;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.Train.TrainOnSearchResult;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.DateSelectedListener;
import com.pririria.app.RailTimeline.model.DateSelector;
import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TransferQuery;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The saved searches. A row searches again for today or for a picked date; in edit mode rows can
 * be removed or moved, and leaving edit mode saves the new list.
 */
public class Favorite extends Activity implements View.OnClickListener, DateSelectedListener {
	/**
	 * items holds the FavoriteItem objects and entries the row maps built from them, in the same
	 * order. Each load replaces both lists rather than clearing them.
	 */
	List items = new ArrayList();
	List entries = new ArrayList();
	SearchHelper adapter;
	FavoriteItem currentItem;
	final Handler handler = new Handler();
	DateSelector dateSelector;
	/**
	 * loadItems sets this back to false, so after a save the next Edit tap enters edit mode again.
	 */
	private boolean editing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		dateSelector = new DateSelector(this, this, null);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.Button_Edit).setOnClickListener(this);
		findViewById(R.id.Button_UseDes).setOnClickListener(this);
		findViewById(R.id.Button_CloseTeach).setOnClickListener(new FavoriteTeachButtonListener(this));
		DragSortListView list = (DragSortListView) findViewById(R.id.dragList);
		list.setDropListener(new FavoriteDragListener(this));
		list.setRemoveListener(new FavoriteRemoveListener(this));
		list.setDragScrollProfile(new FavoriteDragEaseListener(this));
		// loadItems must run first, since showTeach decides from items whether the help panel
		// replaces the list.
		loadItems();
		showTeach(items.isEmpty());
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

	/** Reads the saved favorites into rows, in normal (not edit) mode. */
	final void loadItems() {
		editing = false;
		items = FavoriteItem.loadFavorites(this);
		entries = new ArrayList();
		for (Object o : items) {
			final FavoriteItem item = (FavoriteItem) o;
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put(FavoriteItem.typeKey, item.type);
			entry.put(FavoriteItem.fromStationNameKey, item.fromStationName);
			entry.put(FavoriteItem.toStationNameKey, item.toStationName);
			entry.put(FavoriteItem.textViewNoteKey, item.getDisplayText(this));
			// Rows start with the search buttons shown and the delete button hidden; the Edit tap
			// flips both flags.
			entry.put(FavoriteItem.layoutSearchKey, Boolean.TRUE);
			entry.put(FavoriteItem.layoutDeleteKey, Boolean.FALSE);
			entry.put(FavoriteItem.buttonDefaultKey, new FavoriteTodayListener(this, item));
			entry.put(FavoriteItem.buttonCustomKey, new FavoriteSelectListener(this, item));
			// The position is looked up in items at tap time rather than captured at load, so it
			// reflects the list as it stands then.
			entry.put(FavoriteItem.buttonDeleteKey, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new FavoriteRemoveListener(Favorite.this).remove(items.indexOf(item));
				}
			});
			entries.add(entry);
		}
		// keys and ids pair by position: the value under keys[i] in each row map goes to the view
		// ids[i], so the two arrays must change together.
		String[] keys = { FavoriteItem.typeKey, FavoriteItem.fromStationNameKey, FavoriteItem.toStationNameKey,
				FavoriteItem.textViewNoteKey, FavoriteItem.layoutSearchKey, FavoriteItem.layoutDeleteKey,
				FavoriteItem.buttonDefaultKey, FavoriteItem.buttonCustomKey, FavoriteItem.buttonDeleteKey };
		int[] ids = { R.id.ImageView_Type, R.id.TextView_FromStation, R.id.TextView_ToStation, R.id.TextView_Note,
				R.id.LinearLayout_Search, R.id.LinearLayout_Delete, R.id.Button_Default, R.id.Button_Custom,
				R.id.Button_Delete };
		adapter = new SearchHelper(this, entries, R.layout.favorite_item, keys, ids);
		adapter.setRowActionListener(new FavoriteRowBinder(this));
		((DragSortListView) findViewById(R.id.dragList)).setAdapter(adapter);
		findViewById(R.id.Button_Edit).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * With false, the close-help listener is reused with a null view, so that listener must not
	 * read its view.
	 */
	private void showTeach(boolean show) {
		if (show) {
			findViewById(R.id.RelativeLayout_Teach).setVisibility(View.VISIBLE);
			findViewById(R.id.Button_UseDes).setVisibility(View.GONE);
			findViewById(R.id.dragList).setVisibility(View.GONE);
			findViewById(R.id.Button_Edit).setVisibility(View.GONE);
		} else {
			new FavoriteTeachButtonListener(this).onClick(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.Button_UseDes:
			showTeach(true);
			break;
		case R.id.Button_Edit:
			// Entering edit mode only changes the flags in every row map and refreshes the
			// adapter; nothing is saved yet.
			if (!editing) {
				editing = true;
				for (Object entry : entries) {
					((HashMap) entry).put(FavoriteItem.layoutSearchKey, Boolean.FALSE);
					((HashMap) entry).put(FavoriteItem.layoutDeleteKey, Boolean.TRUE);
				}
				adapter.notifyDataSetChanged();
			} else {
				// currentItem is reset to a blank item, and the save runs on a new thread;
				// FavoriteSaveAllDone then calls loadItems, which also clears editing.
				currentItem = new FavoriteItem();
				new Thread(new FavoriteSaveAllRunnable(this)).start();
			}
			break;
		}
	}

	@Override
	public void onDateSelected(DateSelector dateSelector, String date) {
		// currentItem must already hold the chosen row when the date dialog reports back; the
		// picked date string is used as it comes.
		currentItem.searchDate = date;
		openItem(currentItem);
	}

	/** Searches again: type 0 TRA timetable, 1 high-speed rail, 2 to 4 a transfer. */
	final void openItem(FavoriteItem item) {
		Intent intent;
		Bundle bundle = new Bundle();
		if (item.type == 0 || item.type == 1) {
			SearchQuery query = new SearchQuery();
			query.trainType = item.trainType;
			query.startStation = item.fromStationName;
			query.endStation = item.toStationName;
			query.selectDate = item.searchDate;
			query.selectTime = item.fromTime;
			// The hour comes from the first two characters of fromTime, so "08:30" gives 8. A
			// fromTime that is shorter or does not start with two digits throws.
			query.selectTimeIndex = Integer.parseInt(item.fromTime.substring(0, 2));
			Calendar date = Calendar.getInstance();
			try {
				// If searchDate does not parse as yyyy/MM/dd, the calendar keeps the current time,
				// so the weekday is today's.
				date.setTime(new SimpleDateFormat("yyyy/MM/dd").parse(item.searchDate));
			} catch (java.text.ParseException e) {
				// Searches today.
			}
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so selectWeek runs from 0 to
			// 6.
			query.selectWeek = date.get(Calendar.DAY_OF_WEEK) - 1;
			if (item.type == 0) {
				// Timetable rows look the codes up from the station names, while high-speed rows
				// parse the numeric strings kept in fromStation and toStation.
				query.startStationNum = Integer.valueOf(StationNames.getStationCode(this, item.fromStationName));
				query.endStationNum = Integer.valueOf(StationNames.getStationCode(this, item.toStationName));
				intent = new Intent(this, TrainOnSearchResult.class);
			} else {
				query.startStationNum = Integer.parseInt(item.fromStation);
				query.endStationNum = Integer.parseInt(item.toStation);
				intent = new Intent(this, HsrOnSearchResult.class);
			}
			query.writeToBundle(bundle);
		} else {
			TransferQuery query = new TransferQuery();
			// The transfer type is the item type minus two, so types 2, 3 and 4 become 0, 1 and 2.
			query.setType(this, item.type - 2);
			query.searchDate = item.searchDate;
			query.fromCity = item.fromCity;
			query.fromStation = item.fromStation;
			query.fromStationName = item.fromStationName;
			query.fromTime = item.fromTime;
			query.transferCity = item.transferCity;
			query.transferStation = item.transferStation;
			query.transferStationName = item.transferStationName;
			query.waitTime = item.transferTime;
			query.toCity = item.toCity;
			query.toStation = item.toStation;
			query.toStationName = item.toStationName;
			query.toTime = item.toTime;
			query.toBundle(bundle);
			intent = new Intent(this, TransferList.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
