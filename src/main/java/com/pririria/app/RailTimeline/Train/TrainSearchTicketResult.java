/*
 * Activity that lists trains found by an online ticket search. onCreate reads the query from the
 * intent, including a set of train codes taken from the link texts of an HTML fragment, then shows
 * a cancellable loading dialog and starts SearchLoadThread. fetchResults downloads the search page
 * through RailTicketClient, splits the regex matches into blocks of fourteen values per train,
 * keeps every entry in allResults, and turns those inside the chosen hour window and code set into
 * adapter maps in mapItems. addToCalendar, setReminderDays and fetchResults are not called within
 * this class.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.model.TrainQuery;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.RailTicketClient;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.app.RailTimeline.util.ShareHelper;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainSearchTicketResult extends Activity implements View.OnClickListener {
	ImageView moreFooter;
	ListView resultList;
	ProgressDialog loadingDialog;
	SearchHelper adapter;
	private ImageButton backButton;

	SearchQuery searchParams = new SearchQuery();
	TrainQuery timeSettings = new TrainQuery();
	/**
	 * Train codes read from the link texts of the query content; a row is shown only when its code
	 * is in this list.
	 */
	private ArrayList trainNumbers;
	private List pending = new ArrayList();
	private boolean returnTrip;
	/**
	 * Every parsed entry, whether or not it passed the hour and train code filters.
	 */
	List allResults = new ArrayList(); // 所有結果
	/**
	 * Keys of each row map, paired by position with viewIds; the two arrays must keep the same
	 * length (20) and the same order.
	 */
	String[] adapterKeys = { "trainIdText", "trainIdImage", "startTime",
			"endTime", "timeDiff", "trainIdClick", "listClick", "trainType",
			"order", "price", "icon1", "icon2", "icon3", "icon4", "icon5",
			"icon6", "icon7", "icon8", "icon9", "note" };
	/**
	 * trainIdImage and trainIdClick both bind to ImageView_TrainId.
	 */
	int[] viewIds = { R.id.TextView_TrainId, R.id.ImageView_TrainId,
			R.id.TextView_StartTime, R.id.TextView_EndTime,
			R.id.TextView_TimeDiff, R.id.ImageView_TrainId,
			R.id.LinearLayout_Listitem, R.id.TextView_TrainType,
			R.id.RelativeLayout_Order, R.id.TextView_Price,
			R.id.ImageView_Icon1, R.id.ImageView_Icon2, R.id.ImageView_Icon3,
			R.id.ImageView_Icon4, R.id.ImageView_Icon5, R.id.ImageView_Icon6,
			R.id.ImageView_Icon7, R.id.ImageView_Icon8, R.id.ImageView_Icon9,
			R.id.TextView_Note };
	/**
	 * One map per shown row, appended by addResultRow.
	 */
	List mapItems = new ArrayList();

	Handler handler = new Handler();
	/**
	 * Set in onCreate when the chosen date is more than 10 days after today.
	 */
	boolean isFarFuture = false;
	boolean cancelled = false;

	private void readExtras() {
		Bundle data = getIntent().getExtras();

		searchParams = searchParams.readFromBundle(data);
		timeSettings = timeSettings.fromBundle(data);

		// The list must exist before parseTrainIds adds to it.
		trainNumbers = new ArrayList();
		parseTrainIds(timeSettings.content);
	}

	/**
	 * Builds one adapter map from an entry and appends it to mapItems; every key in adapterKeys is
	 * given a value, null for unused icon slots.
	 */
	void addResultRow(TrainTimeEntry row) {
		Map<String, Object> map = new HashMap<String, Object>();

		// isExpress stays true for the red and orange badges and is passed to
		// OrderConfirmClickListener for rows without a ticketing link.
		boolean isExpress = true;
		if (row.destination.contains("自強"))
		{
			map.put("trainIdImage", R.drawable.train_type_red);
		}
		else if (row.destination.contains("太魯閣"))
		{
			map.put("trainIdImage", R.drawable.train_type_red);
		}
		else if (row.destination.contains("普悠瑪"))
		{
			map.put("trainIdImage", R.drawable.train_type_red);	
		}
		else if (row.destination.contains("莒光"))
		{
			map.put("trainIdImage", R.drawable.train_type_orange);
		}
		else
		{
			map.put("trainIdImage", R.drawable.train_type_blue);
			isExpress = false;
		}

		// Labels test 太魯閣 and 普悠瑪 before 自強, so a destination such as 自強(太魯閣) gets a red badge
		// from the 自強 test above but the taroko label here.
		if (row.destination.contains("太魯閣"))
			map.put("trainType", getString(R.string.taroko));
		else if (row.destination.contains("普悠瑪"))
			map.put("trainType", getString(R.string.puyuma));
		else if (row.destination.contains("自強"))
			map.put("trainType", getString(R.string.tze_chiang));
		else if (row.destination.contains("莒光"))
			map.put("trainType", getString(R.string.chu_kuang));
		else if (row.destination.contains("區間車"))
			map.put("trainType", getString(R.string.shuttle_train));
		else
			map.put("trainType", row.destination);
		
		
		map.put("trainIdText", row.trainCode);
		map.put("startTime", row.time);
		// As fetchResults fills them, station holds the arrival time and stationName the text
		// shown under price.
		map.put("endTime", row.station);
		map.put("timeDiff", AppUtils.hoursMinutesBetween(row.time, row.station));
		map.put("price", row.stationName);

		map.put("trainIdClick", new TicketResultActionClickListener(this, row));

		// isOrderable is true when the page had a ticketing link for this train.
		if (row.isOrderable) {
			map.put("order", View.VISIBLE);
			// Orderable rows show the order badge and get TicketResultOrderClickListener; other
			// rows get OrderConfirmClickListener with the express flag.
			map.put("listClick", new TicketResultOrderClickListener(this, row));
		} else {
			map.put("order", View.INVISIBLE);
			map.put("listClick", new OrderConfirmClickListener(this,
					isExpress, row));
		}

		// Icons fill icon1 to icon9 in the order buildIconList adds them. Example: a remark
		// containing "everyday" and "bike" gives icon1 = icon_001, icon2 = icon_004 and icon3 to
		// icon9 null.
		List icons = buildIconList(row.remark);
		if (icons.size() > 0)
			map.put("icon1", icons.get(0));
		else
			map.put("icon1", null);
		if (icons.size() > 1)
			map.put("icon2", icons.get(1));
		else
			map.put("icon2", null);
		if (icons.size() > 2)
			map.put("icon3", icons.get(2));
		else
			map.put("icon3", null);
		if (icons.size() > 3)
			map.put("icon4", icons.get(3));
		else
			map.put("icon4", null);
		if (icons.size() > 4)
			map.put("icon5", icons.get(4));
		else
			map.put("icon5", null);
		if (icons.size() > 5)
			map.put("icon6", icons.get(5));
		else
			map.put("icon6", null);
		if (icons.size() > 6)
			map.put("icon7", icons.get(6));
		else
			map.put("icon7", null);
		if (icons.size() > 7)
			map.put("icon8", icons.get(7));
		else
			map.put("icon8", null);
		if (icons.size() > 8)
			map.put("icon9", icons.get(8));
		else
			map.put("icon9", null);

		// platform is empty unless fetchResults found its capture group.
		map.put("note", row.platform);

		mapItems.add(map);
	}

	/**
	 * Loads the stored order, writes either the outbound (go) fields or, when return trips are
	 * enabled, the return (come) fields, and saves it back; selectGoOrCome records which half was
	 * written.
	 */
	private void saveReminder(TrainTimeEntry row, String days) {
		TrainOrder data = TrainOrderPrefs.loadTrainOrder(this);

		if (!returnTrip) {
			data.goDateNum = days;
			data.startStation = searchParams.startStation;
			data.endStation = searchParams.endStation;
			data.goDate = searchParams.selectDate;
			data.goStartTime = row.time;
			data.goEndTime = row.station;
			data.goTrainId = row.trainCode;
			data.goTrainType = row.destination;
			data.selectGoOrCome = false;
		} else {
			data.comeDateNum = days;
			data.comeDate = searchParams.selectDate;
			data.comeStartTime = row.time;
			data.comeEndTime = row.station;
			data.comeTrainId = row.trainCode;
			data.comeTrainType = row.destination;
			data.selectGoOrCome = true;
		}

		TrainOrderPrefs.saveTrainOrder(this, data);
	}

	/**
	 * Collects the trimmed text of every a element, searched recursively, into trainNumbers.
	 * Duplicates are kept, and content with no links leaves the list empty, which hides every row.
	 */
	void parseTrainIds(String content) {
		HtmlCleaner parser = new HtmlCleaner();
		TagNode root = parser.clean(content);
		TagNode[] elements = root.getElementsByName("a", true);

		for (int i = 0; i < elements.length; i++) {
			String trainId = elements[i].getText().toString().trim();
			trainNumbers.add(trainId);
		}
	}

	/**
	 * Maps remark keywords to icon resources in a fixed order, at most once each, so the list
	 * holds 0 to 9 items; a null remark gives an empty list.
	 */
	private List buildIconList(String remark) {
		List result = new ArrayList();

		if (remark != null) {
			if (remark.contains("everyday"))
				result.add(R.drawable.icon_001); // 每日行駛
			if (remark.contains("addtrain"))
				result.add(R.drawable.icon_006); // 加班車
			if (remark.contains("taroko"))
				result.add(R.drawable.icon_007); // 太魯閣
			if (remark.contains("puyoma"))
				result.add(R.drawable.icon_008); // 普悠瑪
			if (remark.contains("bike"))
				result.add(R.drawable.icon_004); // 可攜帶自行車
			if (remark.contains("acrossnight"))
				result.add(R.drawable.icon_003); // 跨越夜車
			if (remark.contains("food"))
				result.add(R.drawable.icon_005); // 餐飲
			if (remark.contains("handicapped"))
				result.add(R.drawable.icon_002); // 身障人士
			if (remark.contains("breastfeeding"))
				result.add(R.drawable.icon_009); // 母嬰親善車廂
		}

		return result;
	}

	/**
	 * Must run after readExtras, because the header texts come from searchParams.
	 */
	private void initViews() {
		this.backButton = ((ImageButton) findViewById(R.id.ImageButton_Back));
		this.backButton.setBackgroundResource(R.drawable.button_back);
		this.backButton.setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);
		findViewById(R.id.ImageView_Title).setBackgroundResource(
				R.drawable.title001_01);
		((TextView) findViewById(R.id.TextView_StartStation))
				.setText(searchParams.startStation);
		((TextView) findViewById(R.id.TextView_EndStation))
				.setText(searchParams.endStation);
		((TextView) findViewById(R.id.TextView_Date))
				.setText(searchParams.selectDate);

		resultList = ((ListView) findViewById(R.id.ListView_SearchResult));
		findViewById(R.id.TextView_BottomDes).setVisibility(View.GONE);
		((TextView) findViewById(R.id.TextView_TopText5))
				.setText(getString(R.string.search_result_title_10));

		findViewById(R.id.LinearLayout_HsrPrice).setVisibility(View.GONE);
	}

	/**
	 * Builds a calendar event on the search date and starts the calendar intent. Both times are
	 * parsed as yyyy/MM/dd HH:mm from selectDate plus the row's departure or arrival. Example:
	 * 08:15 and 10:40 give an event from 08:15 to 10:40 on selectDate.
	 */
	void addToCalendar(TrainTimeEntry row) {
		try {
			Calendar startCal = Calendar.getInstance();
			Calendar endCal = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm");

			String start = searchParams.selectDate + " " + row.time;
			String end = searchParams.selectDate + " " + row.station;
			startCal.setTime(formatter.parse(start));
			endCal.setTime(formatter.parse(end));

			CalendarEvent ev = new CalendarEvent();
			// With return trips enabled, the title and location swap so the trip runs from the end
			// station back to the start.
			if (!returnTrip) {
				ev.setTitle(searchParams.startStation + " "
						+ getString(R.string.to) + " "
						+ searchParams.endStation);
				ev.setLocation(searchParams.startStation
						+ getString(R.string.train_station));
			} else {
				ev.setTitle(searchParams.endStation + " "
						+ getString(R.string.to) + " "
						+ searchParams.startStation);
				ev.setLocation(searchParams.endStation
						+ getString(R.string.train_station));
			}
			ev.setDescription(getString(R.string.order_des_03) + "："
					+ row.trainCode + "[" + row.destination + "]");

			ev.setBeginTime(startCal.getTimeInMillis());
			ev.setEndTime(endCal.getTimeInMillis());

			startActivity(ev.toCalendarIntent());
		} catch (ParseException e) {
			// A date or time that does not parse prints the trace and closes the whole screen.
			e.printStackTrace();
			this.finish();
		}
	}

	private void showLoadingDialog() {
		// The dialog can be cancelled and SearchCancelListener handles the cancel; the load thread
		// starts right after the dialog is shown.
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true,
				new SearchCancelListener(this));
		new SearchLoadThread(this).start();
	}

	/**
	 * Linear scan of trainNumbers for an exact, case-sensitive match of the train code; an empty
	 * list matches nothing.
	 */
	final boolean matchesTrainId(TrainTimeEntry entry) {
		boolean isMatch = false;

		for (String trainId : (ArrayList<String>) trainNumbers) {
			if (entry.trainCode.equals(trainId)) {
				isMatch = true;

				break;
			}
		}

		return isMatch;
	}

	final void fetchResults() {
		// The pattern has 13 capture groups. The match list is read in blocks of 14, where offset
		// k of a block is capture group k for k from 1 to 13.
		String content = RailTicketClient.searchTrains(this, searchParams);
		List result = AppUtils
				.findAllMatches(
						content,
						"<tr\\sclass=\"Grid[^>]+>\\s+<[^>]+><[^>]+>\\s+<di[^>]+>\\s+<[^>]+>([^<]+)<[^>]+>\\s+(<img.+title=\"([^\"]+)\"[^>]+>\\s+)?<[^>]+>\\s+<[^>]+><[^>]+><[^>]+><[^>]+>\\s+<a\\sid=\"[^\"]+\"\\shref=\"([^\"]+)\">([^<]+)<[^>]+>\\s+<[^>]+><[^>]+><[^>]+><[^>]+>[^<]+<[^>]+><[^>]+><[^>]+><[^>]+>[^<]+<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+)<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+)<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+).+\\s+.+\\s+((<img\\s.+>\\s+)+)?<span[^>]+>([^<]*)[^>]+>\\s+[^>]+>\\s+.+\\s+<[^>]+>([^<]+)?.+\\s+.+\\s+(<a\\sid=.+TicketingLink)?");

		// With no match, nothing is added and mapItems stays empty.
		if (result.size() == 0)
			return;

		int i = 0;
		while (i < result.size()) {
			TrainTimeEntry entry = new TrainTimeEntry();

			if (result.get(i + 3) != null) // 車種圖示的 title
			{
				// Example: group 1 "A" with group 3 "B" gives "A(B)".
				entry.destination = (String) result.get(i + 1) + "("
						+ (String) result.get(i + 3) + ")";
			} else {
				entry.destination = (String) result.get(i + 1);
			}
			
			// Group 4 is the link href. Removing "amp;" turns "&amp;" into "&".
			entry.origin = ((String) result.get(i + 4)).replace("amp;",
					"");

			entry.trainCode = (String) result.get(i + 5);
			entry.time = (String) result.get(i + 6);// 出発時刻
			entry.station = (String) result.get(i + 7); // 目的地の着時刻
			entry.arrival = (String) result.get(i + 8);
			// Group 9 is the run of img tags, whose text buildIconList later scans for keywords;
			// remark stays unset when the group is absent.
			if (result.get(i + 9) != null)
			{
				entry.remark = (String) result.get(i + 9);
			}

			entry.platform = "";

			if (result.get(i + 11) != null)
			{
				entry.platform = ((String) result.get(i + 11)).trim();
			}
			entry.stationName = (String) result.get(i + 12);

			if (result.get(i + 13) != null) // 有訂票連結
			{
				entry.isOrderable = true;
			} else {
				entry.isOrderable = false;
			}

			allResults.add(entry);

			// A row is shown for hours from selectTimeIndex up to but not including getEndHour, or
			// for any later hour when the end hour is 23, and only for a listed train code.
			// Example: start 6 and end 14 keep 6 to 13; with end 23, a train at 23 also passes.
			if (entry.getHour() >= timeSettings.selectTimeIndex
					&& entry.getHour() < timeSettings.getEndHour()
					&& matchesTrainId(entry))
				addResultRow(entry);
			else if (entry.getHour() >= timeSettings.selectTimeIndex
					&& timeSettings.getEndHour() == 23 && matchesTrainId(entry))
				addResultRow(entry);

			// The list size must be a multiple of 14, or the reads above run past its end.
			i += 14;
		}
	}

	/**
	 * Whole days from today to selectDate, padded to two digits, are passed to saveReminder.
	 * Example: 3 days gives "03" and 12 gives "12".
	 */
	final void setReminderDays(TrainTimeEntry row) { // 計算提醒天數
		String days = "";
		int dateDiff = 0;
		String date1, date2;
		SimpleDateFormat formatter;
		Date now = new Date();

		date2 = searchParams.selectDate;

		formatter = new SimpleDateFormat("yyyy/MM/dd");
		date1 = formatter.format(now);
		dateDiff = (int) AppUtils.secondsBetweenDates(date1, date2) / 60 / 60 / 24;
		if (dateDiff < 10)
			days = "0" + String.valueOf(dateDiff);
		else
			days = String.valueOf(dateDiff);

		saveReminder(row, days);

		Log.d("RailTimeline3", "dateDiff= " + String.valueOf(dateDiff));
		Log.d("RailTimeline3", "dataNum= " + days);
	}

	private void loadMore() {
		// task.ticketData refers to the same TrainQuery as timeSettings, so the changes below also move
		// this screen's window.
		LoadMoreTask task = new LoadMoreTask(this, null);
		// startHour keeps the window start from before the shift, for QueryResultCallback.
		int startHour = timeSettings.getStartHour();

		task.ticketData = timeSettings;
		// Example: start hour 6 passes 14 to setTimeIndex, and setStartHour then receives the
		// resulting selectTimeIndex.
		task.ticketData.setTimeIndex(timeSettings.getStartHour() + 8);
		task.ticketData.setStartHour(task.ticketData.selectTimeIndex);
		task.setSearchResultCallback(new QueryResultCallback(this, startHour));
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch tests the result code, not the request code. 99 and 100 close this screen
		// too, passing 99 with an empty intent or 100 on to the caller; other codes are ignored.
		switch (resultCode) {
		case 99:
			setResult(99, new Intent());
			finish();
			break;

		case 100:
			setResult(100);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_LoadMore:
		case 0x41:
			loadMore();
			break;

		case R.id.ImageButton_Back:
			finish();
			break;

		case R.id.Button_Share:
			new ShareHelper().share(this);
			break;

		default:
			return;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_list_on);

		// returnTrip must be set before any row is saved or added to the calendar, since both
		// branch on it.
		returnTrip = AppSettings.isReturnTripEnabled(this);
		// readExtras must come before the date check and initViews, which read searchParams.
		readExtras();

		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		int dateDiff = (int) AppUtils.secondsBetweenDates(
				formatter.format(now), searchParams.selectDate) / 60 / 60 / 24;
		// Example: a date 11 days ahead sets isFarFuture; a date exactly 10 days ahead does not.
		if (dateDiff > 10) {
			isFarFuture = true;
		}

		initViews();
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
		// The loading dialog and search thread start last, once the views they fill exist.
		showLoadingDialog();
	}

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking starts in each onStart and stops in onStop, keyed by the class name.
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }
    
}
