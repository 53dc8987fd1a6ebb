/*
 * Shows the stop-by-stop progress of one train whose code, delay text and type arrive as intent
 * extras. onCreate fills the header in initViews and then starts a DelayLoadTask. loadDelayList
 * reads the html field and pulls every quoted value from TRSearchResult.push('...') calls into
 * dataList. It then marks stops already passed and builds one list row for each group of four
 * values, using TrainStopState and a DelayViewBinder. Finally the list scrolls so the current stop
 * sits a little below the top.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.ShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrainDelayItem extends Activity implements OnClickListener {

	ArrayList dataList;
	String trainCode;
	String delay;
	String trainType;
	String html;
	ProgressDialog progressDialog;
	ListView listView;
	
	int requestCode = 1008;
	int stopIndex = 0;
	int colorRed = 0xffE01010;
	int colorBlue = 0xff013968;
	int colorGray = 0xff999999;
	int colorDarkGray = 0xff696969;
	int colorBlack = 0xff000000;

	/**
	 * Turns a dataList index into a row to select: dividing by 4 gives the stop row, and
	 * subtracting 2 keeps two earlier rows in view, with rows 0 to 2 giving 0. Example: 24 / 4 =
	 * 6, then 6 - 2 = 4; 8 / 4 = 2, which gives 0.
	 */
	public int getSelectionIndex(int position) {
		int newPosition = position;
		if (position == 0) {
			newPosition = 0;
		} else {
			newPosition = position / 4;
		}

		if (newPosition == 0 || newPosition == 1 || newPosition == 2) {
			newPosition = 0;
		} else {
			newPosition = newPosition - 2;
		}

		return newPosition;
	}

	public void initViews() {

		Intent intent = getIntent();
		trainCode = intent.getStringExtra("Code");
		delay = intent.getStringExtra("Delay");
		trainType = intent.getStringExtra("Type");
		dataList = new ArrayList();

		TextView dateText = (TextView) findViewById(R.id.Text_Delay_Date);
		dateText.setText(TrainStopState.currentDate());

		TextView codeText = (TextView) findViewById(R.id.Text_Delay_Code);
		codeText.setText(getString(R.string.order_des_16) + trainCode + " "
				+ trainType);

		TextView delayText = (TextView) findViewById(R.id.Text_Delay_Delay);
		delayText.setText(delay);

		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);

	}

	public void loadDelayList() {
		Pattern pattern = Pattern.compile("TRSearchResult\\.push\\('([^']*)'\\);");
		Matcher matcher = pattern.matcher(html);

		dataList.clear();
		while (matcher.find()) {

			// 找到行駛到哪站
			if (matcher.group(1).equals("30")) {
				// A value of "30" marks where the train is: stopIndex becomes the index it would
				// take, and an empty value just before it is dropped. If "30" is the first match,
				// get(-1) throws IndexOutOfBoundsException.
				stopIndex = dataList.size();
				// 去除多餘的
				if (((String) dataList.get(stopIndex - 1)).equals("")) {
					dataList.remove(dataList.size() - 1);
				}
			}
			dataList.add(matcher.group(1));
		}

		// Without a "30", any "x" value sets stopIndex to the last index. With neither, stopIndex
		// stays 0 and the header shows the no-departure text instead.
		if (stopIndex == 0) {
			for (int j = 0; j < dataList.size(); j++) {
				if (((String) dataList.get(j)).equals("x")) {
					stopIndex = dataList.size() - 1;
				}
			}

		}

		if (stopIndex != 0) {
			// Every fourth value from index 3, the last field of each stop, becomes "x" before
			// stopIndex; from stopIndex + 8 on, that field is cleared, and values in between keep
			// their content.
			for (int i = 3; i < stopIndex; i = i + 4) {
				dataList.set(i, "x");
			}
			for (int i = stopIndex + 8; i < dataList.size(); i = i + 4) {
				dataList.set(i, "");
			}
		} else {
			TextView delayText = (TextView) findViewById(R.id.Text_Delay_Delay);
			delayText.setText(getString(R.string.no_departure));
		}

		listView = (ListView) findViewById(R.id.listview);
		ArrayList menuItems = new ArrayList();
		// TrainStopState gets stopIndex, the delay text and the value count, and each row asks it
		// for icons, text and colors by the row's first index k.
		TrainStopState tss = new TrainStopState(stopIndex, delay,
				dataList.size());

		// Each stop takes four values: k is the station name, k + 1 the arrival, k + 2 the
		// departure. Times keep their first and last two characters, so "0815" becomes "08:15". A
		// time shorter than two characters makes substring throw, and a count that is not a
		// multiple of four runs get past the end.
		for (int k = 0; k < dataList.size(); k = k + 4) {
			HashMap map = new HashMap();

			map.put("ImageIcon", tss.nextIcon(k));
			map.put("TextIcon", tss.stateText(this, k));
			map.put("TextIconSrc", tss.stationBackground(k));
			map.put("TextIconColor", tss.dotColor(k));

			map.put("LineUp", tss.lineBottomIcon(k));
			map.put("LineStation", tss.stationIcon(k));
			map.put("LineDown", tss.lineTopIcon(k));

			map.put("TextStation", dataList.get(k));
			map.put("TextStationColor", tss.dotColor(k));

			map.put("TextTime",
					((String) dataList.get(k + 1)).substring(0, 2)
							+ ":"
							+ ((String) dataList.get(k + 1)).substring(
									((String) dataList.get(k + 1)).length() - 2,
									((String) dataList.get(k + 1)).length())
							+ " " + getString(R.string.arrival) + " | "
							+ ((String) dataList.get(k + 2)).substring(0, 2)
							+ ":"
							+ ((String) dataList.get(k + 2)).substring(
									((String) dataList.get(k + 2)).length() - 2,
									((String) dataList.get(k + 2)).length())
							+ " " + getString(R.string.departure));
			map.put("TextTimeColor", tss.dotColor(k));
			menuItems.add(map);
		}

		// Several keys target one view: Text_Icon gets three, and Text_Station and Text_Time get
		// two each. Each value is handed to the DelayViewBinder set next, which applies it.
		SimpleAdapter adapter = new SimpleAdapter(this, menuItems,
				R.layout.search_delay_item_format, new String[] { "ImageIcon",
						"TextIcon", "TextIconSrc", "TextIconColor", "LineUp",
						"LineStation", "LineDown", "TextStation",
						"TextStationColor", "TextTime", "TextTimeColor" },
				new int[] { R.id.Image_Icon, R.id.Text_Icon, R.id.Text_Icon,
						R.id.Text_Icon, R.id.Image_LineUp,
						R.id.Image_LineStation, R.id.Image_LineDown,
						R.id.Text_Station, R.id.Text_Station, R.id.Text_Time,
						R.id.Text_Time });

		adapter.setViewBinder(new DelayViewBinder(this));

		listView.setAdapter(adapter);

		// Called after setAdapter so the rows exist when the selection is set.
		listView.setSelection(getSelectionIndex(stopIndex));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:

			finish();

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
		setContentView(R.layout.search_delay_item);
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
		initViews();

		// Started after initViews, which creates dataList and reads the intent extras the list
		// relies on.
		DelayLoadTask task = new DelayLoadTask(this);
		task.execute();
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
