/*
 * Lists the candidate transfer routes for a query. onCreate reads a TransferQuery from the intent
 * extras, binds the header and list views, then shows a progress dialog and starts a
 * TransferListLoader thread. addResultItem appends one row per TransferRoute. Each row sums up the
 * first leg and only the first connecting train, with durations from formatDuration. handler is
 * created with the activity, so Runnables posted to it run on the main thread, where views may be
 * changed.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TransferQuery;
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

public class TransferList extends Activity implements OnClickListener {

	TransferQuery data = new TransferQuery();
	ListView resultList;
	SearchHelper adapter;
	private TextView startView;
	private TextView endView;
	private TextView transferView;
	private TextView typeView;
	ProgressDialog progressDialog;
	Handler handler = new Handler();
	private String startImageKey = "startImage";
	private String endImageKey = "endImage";
	private String mainLayoutKey = "mainLayout";
	private String moreKey = "more";
	private String fromWaitTimeKey = "fromWaitTime";
	private String transferWaitTimeKey = "transferWaitTime";
	private String toWaitTimeKey = "toWaitTime";
	private String totalTimeKey = "totalTime";
	/**
	 * Row maps appended by addResultItem, one per route.
	 */
	ArrayList items = new ArrayList();
	int layoutId = R.layout.transfer_listitem;
	/**
	 * keys and viewIds are parallel, mapping each row key to the view that shows it. mainLayout
	 * carries the row's click handler, and more carries the count of connecting trains.
	 */
	String[] keys = { "fromCode", "fromType", "fromStartTime",
			"fromArriveTime", "toCode", "toType", "toStartTime",
			"toArriveTime", startImageKey, endImageKey, mainLayoutKey,
			moreKey, fromWaitTimeKey, transferWaitTimeKey, toWaitTimeKey,
			totalTimeKey };
	int[] viewIds = { R.id.Text_StartCode, R.id.Text_StartType,
			R.id.Text_FromStartTime, R.id.Text_FromArriveTime,
			R.id.Text_EndCode, R.id.Text_EndType, R.id.Text_ToStartTime,
			R.id.Text_ToArriveTime, R.id.Image_StartType, R.id.Image_EndType,
			R.id.Layout_Main, R.id.Text_More, R.id.Text_FromWaitTime,
			R.id.Text_TransferWaitTime, R.id.Text_ToWaitTime,
			R.id.Text_TotalTime };


	/**
	 * Returns the gap between two "HH:mm" strings as localized hours and minutes, and treats an
	 * end earlier than the start as the next day. Example: "09:50" to "11:05" is 75 minutes,
	 * printed as "1", the hour string, "15" and the minute string. "10:00" to "10:00" gives "0"
	 * and the minute string. A string that fails to parse yields "".
	 */
	private String formatDuration(String start, String end) {
		String formatOutput = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date startTime = formatter.parse(start);
			Date endTime = formatter.parse(end);
			long difference = endTime.getTime() - startTime.getTime();
			// the end time lies on the next day
			if (difference < 0) {
				// Adds one day in milliseconds, so "23:40" to "00:20" becomes -23h20m + 24h = 40
				// minutes.
				difference += (1000 * 60 * 60 * 24);
			}
			endTime = new Date(difference);
			formatter = new SimpleDateFormat("HH");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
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
		// Passes this activity as the context, together with the type just read from the bundle.
		data.setType(this, data.type);
	}

	final void addResultItem(TransferRoute route) {
		HashMap item = new HashMap();
		// When data.type is 1, fromType and fromCode are read the other way round for the start
		// number and type. The end columns swap when data.type is 0 instead.
		String startNumber = data.type == 1 ? route.fromType : route.fromCode;
		String startType = data.type == 1 ? route.fromCode : route.fromType;
		String[] endNumbers = data.type == 0 ? route.toType : route.toCode;
		String[] endTypes = data.type == 0 ? route.toCode : route.toType;
		// The first matching train-type substring, in this order, becomes its localized string
		// resource. A type that matches none is kept as is.
		if (startType.contains("太魯閣")) {
			item.put("fromType", getString(R.string.taroko));
		} else if (startType.contains("普悠瑪")) {
			item.put("fromType", getString(R.string.puyuma));
		} else if (startType.contains("自強")) {
			item.put("fromType", getString(R.string.tze_chiang));
		} else if (startType.contains("莒光")) {
			item.put("fromType", getString(R.string.chu_kuang));
		} else if (startType.contains("區間車")) {
			item.put("fromType", getString(R.string.shuttle_train));
		} else {
			item.put("fromType", startType);
		}
		if (startNumber.contains("高鐵")) {
			item.put("fromCode", getString(R.string.service_name_2));
		} else {
			item.put("fromCode", startNumber);
		}
		item.put("fromStartTime", route.fromStartTime);
		item.put("fromArriveTime", route.fromArriveTime);
		// Only the first connecting train, at index 0, is shown, so each of the route's to-arrays
		// needs at least one entry. Unlike the start chain, this chain also maps the substring
		// that becomes service_name_2.
		if (endTypes[0].contains("太魯閣")) {
			item.put("toType", getString(R.string.taroko));
		} else if (endTypes[0].contains("普悠瑪")) {
			item.put("toType", getString(R.string.puyuma));
		} else if (endTypes[0].contains("自強")) {
			item.put("toType", getString(R.string.tze_chiang));
		} else if (endTypes[0].contains("莒光")) {
			item.put("toType", getString(R.string.chu_kuang));
		} else if (endTypes[0].contains("區間車")) {
			item.put("toType", getString(R.string.shuttle_train));
		} else if (endTypes[0].contains("高鐵")) {
			item.put("toType", getString(R.string.service_name_2));
		} else {
			item.put("toType", endTypes[0]);
		}
		if (endNumbers[0].contains("高鐵")) {
			item.put("toCode", getString(R.string.service_name_2));
		} else {
			item.put("toCode", endNumbers[0]);
		}
		item.put("toStartTime", route.toStartTime[0]);
		item.put("toArriveTime", route.toArriveTime[0]);
		item.put(startImageKey, route.getTrainIconRes(route.fromType));
		// The end icon uses toType[0] even when the columns were swapped.
		item.put(endImageKey, route.getTrainIconRes(route.toType[0]));
		// A TransferItemClick for this route is stored under the mainLayout key, which keys and
		// viewIds tie to R.id.Layout_Main.
		item.put(mainLayoutKey, new TransferItemClick(this, route));
		// For example, a route with three connecting trains shows the more string followed by
		// "(3)".
		item.put(moreKey,
				getString(R.string.more) + "(" + route.toType.length + ")");
		// Four durations are computed: the first-leg ride, the transfer wait, the second-leg ride
		// and the total from start to end. formatDuration wraps each of them into one day.
		String duration = formatDuration(route.fromStartTime, route.fromArriveTime);
		item.put(fromWaitTimeKey, duration);
		duration = formatDuration(route.fromArriveTime, route.toStartTime[0]);
		item.put(transferWaitTimeKey, duration);
		duration = formatDuration(route.toStartTime[0], route.toArriveTime[0]);
		item.put(toWaitTimeKey, duration);
		duration = formatDuration(route.fromStartTime, route.toArriveTime[0]);
		item.put(totalTimeKey, duration);
		items.add(item);
	}

	private void bindViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);
		startView = (TextView) findViewById(R.id.TextView_Start);
		endView = (TextView) findViewById(R.id.TextView_End);
		transferView = (TextView) findViewById(R.id.TextView_Transfer);
		typeView = (TextView) findViewById(R.id.TextView_Type);
		resultList = (ListView) findViewById(R.id.ListView_SearchResult);
	}

	/**
	 * The dialog is shown before the loader thread starts, so it stays up while loading runs. The
	 * thread receives this activity to work on.
	 */
	private void startLoading() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.reading));
		progressDialog.show();
		new Thread(new TransferListLoader(this)).start();
	}

	/**
	 * Fills the station and type labels from data, so it needs loadData and bindViews to have run
	 * first.
	 */
	final void updateHeader() {
		startView.setText(data.fromStationName);
		endView.setText(data.toStationName);
		transferView.setText(data.transferStationName);
		typeView.setText(data.typeText);
	}

	@Override
	public void onClick(View v) {
		// Only the back and share buttons are registered, so any other view id matches no case.
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "TrasferListShare()");
			new ShareHelper().share(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_list);
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
		// The query must be read and the views bound before loading starts, since the loader works
		// on both.
		loadData();
		bindViews();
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
