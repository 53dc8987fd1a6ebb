/*
 * Detail screen for one transfer route, read as a TransferRoute from the launching intent's
 * extras. It fills the header and the first leg, then lists each connecting second-leg train with
 * its wait, ride and total times. onCreate runs loadData before bindViews, because every view is
 * filled from the route. The back button closes the screen, and the share button logs an event and
 * then calls ShareHelper.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TransferRoute;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.app.RailTimeline.util.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class TransferDetail extends Activity implements OnClickListener {

	private TransferRoute data = new TransferRoute();
	private String endImageKey = "endImage";
	private String noteTimeKey = "noteTime";
	private String totalTimeKey = "totalTime";
	/**
	 * List rows, one HashMap per connecting train, filled by buildResultItems.
	 */
	private ArrayList resultItems = new ArrayList();
	private ListView resultList;
	private SearchHelper adapter;
	private int layoutId = R.layout.transfer_detailitem;
	/**
	 * keys and viewIds are parallel: each row's value under keys[i] is shown in the view
	 * viewIds[i], so both arrays must keep the same length and order.
	 */
	private String[] keys = { "toCode", "toType", "toStartTime",
			"toArriveTime", endImageKey, noteTimeKey, totalTimeKey };
	private int[] viewIds = { R.id.Text_EndCode, R.id.Text_EndType,
			R.id.Text_ToStartTime, R.id.Text_ToArriveTime, R.id.Image_EndType,
			R.id.Text_NoteTime, R.id.Text_TotalTime };

	/**
	 * Returns the time from start to end ("HH:mm" strings) as hours and minutes. An end earlier
	 * than the start counts as the next day, so the result always lies in [0, 24h). Example:
	 * "23:10" to "00:40" gives -22h30m, plus 24h = 1h30m. Returns "" if either string fails to
	 * parse.
	 */
	private String formatDuration(String start, String end) {
		String formatOutput = "";
		try {
			// Both strings are parsed onto the same default date and zone, so their difference is
			// just the gap between the two clock times.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date startTime = formatter.parse(start);
			Date endTime = formatter.parse(end);
			long difference = endTime.getTime() - startTime.getTime();
			// the end time lies on the next day
			if (difference < 0) {
				difference += (1000 * 60 * 60 * 24);
			}
			// The difference is treated as a time after the epoch in GMT, so its hour and minute
			// fields read out the duration.
			endTime = new Date(difference);
			formatter = new SimpleDateFormat("HH");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			// Under one hour only minutes are printed: 45 minutes gives "45" plus the minute
			// string, while 90 minutes gives "1", the hour string, "30" and the minute string.
			if (formatter.format(endTime).equals("00")) {
				formatter = new SimpleDateFormat("m'" + getString(R.string.minute) + "'");
			} else {
				formatter = new SimpleDateFormat("H'" + getString(R.string.hour)
						+ "'m'" + getString(R.string.minute) + "'");
			}
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			formatOutput = formatter.format(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatOutput;
	}

	private void loadData() {
		Bundle bundle = this.getIntent().getExtras();
		data = data.fromBundle(bundle);
	}

	private void bindViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);
		((TextView) findViewById(R.id.TextView_Start)).setText(data.fromStation);
		((TextView) findViewById(R.id.TextView_Transfer)).setText(data.transferStation);
		((TextView) findViewById(R.id.TextView_End)).setText(data.toStation);
		((TextView) findViewById(R.id.TextView_Type)).setText(data.typeText);
		((TextView) findViewById(R.id.Text_FromStartTime)).setText(data.fromStartTime);
		((TextView) findViewById(R.id.Text_FromArriveTime)).setText(data.fromArriveTime);
		((ImageView) findViewById(R.id.Image_StartType)).setImageResource(
				data.getTrainIconRes(data.fromType));
		// When data.type is 1, the route's code and type fields are read the other way round, so
		// the number and type columns swap their sources.
		String startNumber = data.type == 1 ? data.fromType
				: data.fromCode;
		String startType = data.type == 1 ? data.fromCode : data.fromType;
		String fromRideTime = formatDuration(data.fromStartTime,
				data.fromArriveTime);
		// The first matching train-type substring, checked in this order, is replaced by its
		// string resource (taroko, puyuma, tze_chiang, chu_kuang, shuttle_train). A type that
		// matches none is shown as stored.
		if (startType.contains("太魯閣")) {
			((TextView) findViewById(R.id.Text_StartType)).setText(getString(R.string.taroko));
		} else if (startType.contains("普悠瑪")) {
			((TextView) findViewById(R.id.Text_StartType)).setText(getString(R.string.puyuma));
		} else if (startType.contains("自強")) {
			((TextView) findViewById(R.id.Text_StartType)).setText(getString(R.string.tze_chiang));
		} else if (startType.contains("莒光")) {
			((TextView) findViewById(R.id.Text_StartType)).setText(getString(R.string.chu_kuang));
		} else if (startType.contains("區間車")) {
			((TextView) findViewById(R.id.Text_StartType)).setText(getString(R.string.shuttle_train));
		} else {
			((TextView) findViewById(R.id.Text_StartType)).setText(startType);
		}
		// A number containing this substring is shown as R.string.service_name_2 instead.
		if (startNumber.contains("高鐵")) {
			((TextView) findViewById(R.id.Text_StartCode)).setText(getString(R.string.service_name_2));
		} else {
			((TextView) findViewById(R.id.Text_StartCode)).setText(startNumber);
		}
		((TextView) findViewById(R.id.Text_FromWaitTime)).setText(fromRideTime);
		resultList = (ListView) findViewById(R.id.ListView_SearchResult);
		buildResultItems();
		adapter = new SearchHelper(this, resultItems, layoutId, keys, viewIds);
		resultList.setAdapter(adapter);
	}

	private void buildResultItems() {
		HashMap item;
		// Here the swap happens when data.type is 0, the reverse of the first-leg condition. Index
		// i of numbers is matched with the same index of types, toStartTime and toArriveTime, so
		// those arrays must be at least as long.
		String[] numbers = data.type == 0 ? data.toType : data.toCode;
		String[] types = data.type == 0 ? data.toCode : data.toType;
		for (int i = 0; i < numbers.length; i++) {
			item = new HashMap();
			if (types[i].contains("太魯閣")) {
				item.put("toType", getString(R.string.taroko));
			} else if (types[i].contains("普悠瑪")) {
				item.put("toType", getString(R.string.puyuma));
			} else if (types[i].contains("自強")) {
				item.put("toType", getString(R.string.tze_chiang));
			} else if (types[i].contains("莒光")) {
				item.put("toType", getString(R.string.chu_kuang));
			} else if (types[i].contains("區間車")) {
				item.put("toType", getString(R.string.shuttle_train));
			} else {
				item.put("toType", types[i]);
			}
			if (numbers[i].contains("高鐵")) {
				item.put("toCode", getString(R.string.service_name_2));
			} else {
				item.put("toCode", numbers[i]);
			}
			item.put("toStartTime", data.toStartTime[i]);
			item.put("toArriveTime", data.toArriveTime[i]);
			// The icon always comes from toType[i], whichever way the columns were swapped.
			item.put(endImageKey, data.getTrainIconRes(data.toType[i]));
			String transferWaitingTime = formatDuration(data.fromArriveTime,
					data.toStartTime[i]);
			String takeTrainTime = formatDuration(data.toStartTime[i],
					data.toArriveTime[i]);
			String totalTime = formatDuration(data.fromStartTime,
					data.toArriveTime[i]);
			// Example: a first leg from 08:00 to 09:30 and this train from 09:45 to 11:00 give a
			// 15-minute wait, a ride of 1 hour 15 minutes and a total of 3 hours 0 minutes.
			item.put(noteTimeKey,
					getString(R.string.wait) + " " + transferWaitingTime
							+ "，" + getString(R.string.take_train) + " " + takeTrainTime);
			item.put(totalTimeKey, getString(R.string.total) + " " + totalTime);
			resultItems.add(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "TrasferDetailShare()");
			new ShareHelper().share(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_detail);
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
		loadData();
		bindViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so page tracking covers each period in which the screen is visible.
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}
}
