/*
 * Lists the high-speed trains for a searched route and date, either as a plain timetable or as
 * bookable search results with discounts and fares. onCreate reads the direction flag and the
 * extras, binds the header and picks the fare, then opens a progress dialog and starts a load
 * thread that is given this activity. fetchPage either downloads the daily timetable and filters
 * it by station columns and hour, or posts the booking search form and follows the later-train
 * pages. Both parsers pass each kept train to addTrainRow, which builds one row map with its
 * price, discount picture and click listeners. addToCalendar and openBooking act on a single train
 * and use reverseDirection to choose the outbound or return view of the trip.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.FareInfo;
import com.pririria.app.RailTimeline.model.FareTable;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.app.RailTimeline.util.ShareHelper;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsrOnSearchResult extends Activity implements View.OnClickListener {

	/**
	 * Read from AppSettings in onCreate. When true, the calendar title and location run from end
	 * to start, and openBooking fills the return leg instead of the outbound one.
	 */
	private boolean reverseDirection; // 是否為反向
	SearchQuery searchInfo = new SearchQuery();// 尋找帶進來的值的物件
	private String orderUrl;// 訂票資訊
	/**
	 * False means timetable mode: fetchPage downloads the daily timetable, prices are blanked and
	 * a video ad loads on destroy. True means fetchPage posts the search form to orderUrl.
	 */
	private boolean isOrderSearch; // 確認是否為出發訂票頁面
	/**
	 * Set in bindViews and read by addTrainRow and the fare dialog, so bindViews must run before
	 * any row is built.
	 */
	private FareInfo fare;

	// Gather display information
	String[] rowKeys = { "trainIdText", "trainIdImage", "discount", "startTime", "endTime",
			"timeDiff", "trainIdClick", "listClick", "order", "price" };
	/**
	 * Matched to rowKeys by position. trainIdImage and trainIdClick both target ImageView_TrainId,
	 * one for its picture and one for its click listener; addTrainRow fills all ten keys.
	 */
	int[] rowViewIds = { R.id.TextView_TrainId, R.id.ImageView_TrainId,
			R.id.TextView_Discount, R.id.TextView_StartTime, R.id.TextView_EndTime,
			R.id.TextView_TimeDiff, R.id.ImageView_TrainId, R.id.LinearLayout_Listitem,
			R.id.RelativeLayout_Order, R.id.TextView_Price };
	ListView resultList;
	List rows = new ArrayList();

	// Thread support
	Handler handler = new Handler();
	ProgressDialog progressDialog;
	boolean cancelled = false;
	/** The error the booking site gave for the search, such as a wrong captcha; "" for none. */
	String errorMessage = "";
	SearchHelper adapter;

	// variable for how many Trains are added in every single page and could be
	// use to retrieve next page.
	private String addedTrainIds = "";
	/**
	 * Holds the number of matches found by the last parseTrainList call, duplicates included;
	 * fetchPage keeps asking for more pages while this is 10 or more.
	 */
	private int pageResultCount = 0;

	private ImageButton backButton;

	// CynoMex 廣告物件
	InterstitialVideoReq videoAd;

	private void readIntentExtras() {
		Bundle extras = this.getIntent().getExtras();
		this.searchInfo = searchInfo.readFromBundle(extras);
		// orderUrl and isOrderSearch are read from their own extras, not from the SearchQuery
		// bundle data.
		orderUrl = extras.getString("searchOrderPostUrl");
		isOrderSearch = extras.getBoolean("searchOrder");
	}

	/**
	 * Both parsers call this once for each kept train, so rows keeps the page order.
	 */
	private void addTrainRow(final TrainTimeEntry train) {

		Map map = new HashMap();
		map.put("trainIdText", train.trainCode);
		map.put("startTime", train.time);
		map.put("endTime", train.station);
		// The duration runs from the departure text in time to the arrival text held in station.
		map.put("timeDiff", AppUtils.hoursMinutesBetween(train.time, train.station));

		// standardFare is text and is parsed here. Timetable mode then sets the price to 0, which
		// shows as an empty price cell.
		int price = Integer.valueOf(fare.standardFare);
		if (!isOrderSearch) { // 找時刻表 $0
			map.put("trainIdImage", R.drawable.train_type_red_o);
			map.put("discount", "-");
			price = 0;
		}
		else {
			// A null departure means the result row had no discount image.
			if (train.departure == null) {
				map.put("trainIdImage", R.drawable.train_type_red_o);
				map.put("discount", getString(R.string.discount_no));
			}
			else {
				String discount;
				if (train.departure.contains("eb1")) { // 7.0折
					discount = getString(R.string.discount_7);
					// Discounted prices round down to a multiple of 5. With a standard fare of
					// 1490: 1490 × 0.7 = 1043, 1043 / 5 truncates to 208, so 1040 is shown.
					price = (int) (price * 0.7 / 5) * 5;
				}
				else if (train.departure.contains("eb2")) { // 9.0折
					discount = getString(R.string.discount_9);
					price = (int) (price * 0.9 / 5) * 5;
				}
				else if (train.departure.contains("ebX")) { // 6.5折
					discount = getString(R.string.discount_65);
					price = (int) (price * 0.65 / 5) * 5;
				}
				else if (train.departure.contains("ebH")) { // 8.0折
					discount = getString(R.string.discount_8);
					price = (int) (price * 0.8 / 5) * 5;
				}
				else if (train.departure.contains("offpeak")) { // 9.2折
					discount = getString(R.string.discount_92);
					price = (int) (price * 0.92 / 5) * 5;
				}
				else {
					discount = getString(R.string.discount_yes);
					price = 0;
				}
				map.put("discount", discount);
				map.put("trainIdImage", R.drawable.train_type_purple);
			}
		}
		map.put("price", price == 0 ? "" : "$ " + String.valueOf(price));
		map.put("trainIdClick", new CalendarOptionsClickListener(this, train));

		// Only trains that pass isOrderable show the order marker and get an order listener; the
		// others get a listener that does nothing.
		if (isOrderable(train)) {
			map.put("order", View.VISIBLE);
			map.put("listClick", new OrderClickListener(this, train));
		}
		else {
			map.put("order", View.INVISIBLE);
			map.put("listClick", new NoOpClickListener(this));
		}
		rows.add(map);
	}

	/**
	 * Called once for each fetched result page. Later pages keep adding to rows and addedTrainIds.
	 */
	private void parseTrainList(String page) {

		// Reset on every call so that fetchPage sees only the count for the page just parsed.
		pageResultCount = 0;

		String trainCode;

		List list = AppUtils
				.findAllMatches(
						page,
						"<span\\sid=\"QueryCode\">([^<]+)</span></td>"
								+ "\\s+<td[^>]+>\\s+(<img\\ssrc=\"([^\"]+)\">\\s+)?</td>"
								+ "\\s+<td[^>]+><span id=\"QueryDeparture\">([^<]+)</span></td>"
								+ "\\s+<td><span\\sid=\"QueryArrival\">([^<]+)</span></td>"
								+ "\\s+<td><span>([^<]+)</span></td>");

		if (list.size() == 0)
			return;

		// Each match takes seven list slots, read at offsets 1 to 6 in the order of the pattern's
		// groups; offset 0 is not used.
		for (int i = 0; i < list.size(); i += 7) {
			pageResultCount++;

			trainCode = (String) list.get(i + 1);

			// Later-train pages can repeat trains already listed, so codes kept in addedTrainIds
			// (each behind a comma, matched whole) are skipped. They still count in pageResultCount.
			if ((addedTrainIds + ",").contains("," + trainCode + ",")) {
				continue;
			}
			addedTrainIds = addedTrainIds + "," + trainCode;

			final TrainTimeEntry e = new TrainTimeEntry();
			e.trainCode = trainCode;
			// time gets the departure cell, station gets the arrival cell and arrival gets the
			// last span.
			e.time = (String) list.get(i + 4);
			e.station = (String) list.get(i + 5);
			e.arrival = (String) list.get(i + 6);
			// The image src at offset 3 is kept only when the optional image block at offset 2
			// matched; otherwise departure stays null.
			if (list.get(i + 2) != null) {
				e.departure = (String) list.get(i + 3);
			}
			addTrainRow(e);

		}
	}

	private void bindViews() {

		backButton = (ImageButton) this.findViewById(R.id.ImageButton_Back);
		backButton.setBackgroundResource(R.drawable.button_back);
		backButton.setOnClickListener(this);

		this.findViewById(R.id.Button_Share).setOnClickListener(this);

		View hsr = this.findViewById(R.id.ImageView_Title);
		hsr.setBackgroundResource(R.drawable.title002_01);

		TextView startStation = (TextView) this.findViewById(R.id.TextView_StartStation);
		startStation.setText(searchInfo.startStation);

		TextView endStation = (TextView) this.findViewById(R.id.TextView_EndStation);
		endStation.setText(searchInfo.endStation);

		TextView date = (TextView) this.findViewById(R.id.TextView_Date);
		date.setText(searchInfo.selectDate);

		resultList = (ListView) this.findViewById(R.id.ListView_SearchResult);

		this.findViewById(R.id.TextView_BottomDes).setVisibility(View.GONE);

		// 票價
		this.findViewById(R.id.LinearLayout_HsrPrice).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButton_HsrPrice).setOnClickListener(this);
		TextView priceView = (TextView) this.findViewById(R.id.TextView_HsrPrice);

		// A positive result from secondsBetweenDates selects getFare, otherwise getDiscountFare.
		// The chosen fare is kept for the rest of the activity.
		if (AppUtils.secondsBetweenDates(searchInfo.selectDate, "2013/10/08") > 0) {
			fare = FareTable.getFare(searchInfo.startStation, searchInfo.endStation);
		}
		else {
			fare = FareTable.getDiscountFare(searchInfo.startStation, searchInfo.endStation);
		}
		priceView.setText(getString(R.string.passenger_list_01) + "："
				+ getString(R.string.ticket_standard) + "$" + fare.standardFare + ", "
				+ getString(R.string.ticket_business) + "$" + fare.businessFare + ", "
				+ getString(R.string.ticket_liberal_seat) + "$" + fare.nonReservedFare);
	}

	void addToCalendar(TrainTimeEntry train) {
		Tracker.getInstance().trackEvent2(this, "HsrOnCalender()");

		try {
			// 將字串解析為 Date 物件
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();

			// 建立時間的格式
			SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// Start and end are both parsed on selectDate with the "yyyy/MM/dd HH:mm" pattern, so
			// time and station must both be HH:mm text.
			String start = searchInfo.selectDate + " " + train.time;
			String end = searchInfo.selectDate + " " + train.station;

			// 轉換成 Date Object
			beginTime.setTime(dtFormat.parse(start));
			endTime.setTime(dtFormat.parse(end));

			CalendarEvent calendarEvent = new CalendarEvent();

			if (!reverseDirection) {
				calendarEvent.setTitle(searchInfo.startStation + getString(R.string.to)
						+ searchInfo.endStation);
				calendarEvent.setLocation(searchInfo.startStation + getString(R.string.hsr_station));
			}
			else {
				calendarEvent.setTitle(searchInfo.endStation + getString(R.string.to)
						+ searchInfo.startStation);
				calendarEvent.setLocation(searchInfo.endStation + getString(R.string.hsr_station));
			}

			calendarEvent.setDescription(getString(R.string.order_des_12) + "：" + train.trainCode);
			calendarEvent.setBeginTime(beginTime.getTimeInMillis());
			calendarEvent.setEndTime(endTime.getTimeInMillis());

			// 將行事曆事件丟給日曆儲存使用
			startActivity(calendarEvent.toCalendarIntent());

		} catch (ParseException e) {
			e.printStackTrace();

			// A date or time that fails to parse closes the whole result screen, not just the
			// calendar step.
			this.finish();
		}
	}

	/**
	 * Used in timetable mode; trains are added in page order after filtering by stop and hour.
	 */
	private void parseTimetable(String page) {

		String startTime, trainCode;
		int startTimeHour;
		List list;
		TrainTimeEntry e;
		int startStationIdx;
		int endStationIdx;

		// Only the hour is compared. A selectTime of "08:30" gives 8, so a train leaving at 08:05
		// is still listed.
		Integer selectTimeHour = Integer.valueOf(searchInfo.selectTime.substring(0, 2));
		Log.d("selectTimeHour", String.valueOf(selectTimeHour));

		// The two branches anchor the pattern on different station titles and read the station
		// columns in opposite orders. Both give ten slots per match: the train code at offset 1
		// and eight station times at offsets 2 to 9.
		if ((searchInfo.startStationNum - searchInfo.endStationNum) > 0) {
			list = AppUtils.findAllMatches(page,
					"<tr[^>]+>\\s+<td[^>]+>([^<]+)</td>" + "\\s+<td[^左]+左營站\">([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+</tr>");

			if (list.size() == 0)
				return;

			// Columns run in reverse in this branch. Start 5 and end 2 give offsets 4 and 7, the
			// same offsets that start 2 and end 5 give through the n + 2 mapping in the other
			// branch.
			startStationIdx = 9 - searchInfo.startStationNum;
			endStationIdx = 9 - searchInfo.endStationNum;

			// A missing time at either station, where the optional group did not match, skips that
			// train.
			for (int i = 0; i < list.size(); i += 10) {
				// 不從站停日的跳過
				if ((list.get(i + startStationIdx) == null) || (list.get(i + endStationIdx) == null)) {
					continue;
				}

				// 只抓選擇時間以後的資料
				startTime = (String) list.get(i + startStationIdx);
				startTimeHour = Integer.valueOf(startTime.substring(0, 2));
				if (startTimeHour < selectTimeHour) {
					continue;
				}

				e = new TrainTimeEntry();
				trainCode = (String) list.get(i + 1);
				e.trainCode = trainCode;
				e.time = startTime;
				e.station = (String) list.get(i + endStationIdx);
				e.departure = null;

				addTrainRow(e);
			}
		}
		else {
			list = AppUtils.findAllMatches(page,
					"<tr[^>]+>\\s+<td[^>]+>([^<]+)</td>" + "\\s+<td[^台]+台北站\">([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+<td[^>]+>([^<]+)?</td>"
							+ "\\s+<td[^>]+>([^<]+)?</td>" + "\\s+</tr>");

			if (list.size() == 0)
				return;

			startStationIdx = searchInfo.startStationNum + 2;
			endStationIdx = searchInfo.endStationNum + 2;

			for (int i = 0; i < list.size(); i += 10) {
				// 不從站停日的跳過
				if ((list.get(i + startStationIdx) == null) || (list.get(i + endStationIdx) == null)) {
					continue;
				}

				// 只抓選擇時間以後的資料
				startTime = (String) list.get(i + startStationIdx);
				startTimeHour = Integer.valueOf(startTime.substring(0, 2));
				if (startTimeHour < selectTimeHour) {
					continue;
				}

				e = new TrainTimeEntry();
				trainCode = (String) list.get(i + 1);
				e.trainCode = trainCode;
				e.time = startTime;
				e.station = (String) list.get(i + endStationIdx);
				e.departure = null;

				addTrainRow(e);
			}
		}
	}

	private void startLoading() {
		// The dialog is not indeterminate but can be cancelled; cancelling goes to
		// HsrOnSearchResultCancelListener, which receives this activity.
		progressDialog = ProgressDialog.show(this, "", this.getString(R.string.reading), false,
				true, new HsrOnSearchResultCancelListener(this));
		new HsrOnSearchResultLoadThread(this).start();
	}

	private boolean isOrderable(TrainTimeEntry train) {
		boolean orderable = false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		String currentDate = sdf.format(date);

		// The match needs searchInfo.selectDate in exactly the zero-padded "yyyy/MM/dd" form.
		if (currentDate.equals(searchInfo.selectDate)) { // 同一天
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			String currentTime = sdf2.format(date);

			// Integer division truncates. A train 59 minutes away gives 3540 / 3600 = 0 and cannot
			// be ordered; at 60 minutes it gives 1 and can.
			long hourDiff = AppUtils.secondsBetweenTimes(currentTime, train.time) / 60 / 60;

			if (hourDiff >= 1) { // 當前時間 和 發車時間 超過 1 小時
				orderable = true;
			}
		}
		else {
			// Counts whole days between today and selectDate. Only differences from 1 to 27 pass,
			// so a date 28 or more days out cannot be ordered.
			long dayDiff = AppUtils.secondsBetweenDates(currentDate, searchInfo.selectDate) / 60 / 60;
			dayDiff /= 24;

			if (dayDiff > 0 && dayDiff < 28) {
				orderable = true;
			}
		}

		return orderable;
	}

	final void fetchPage() {

		// In timetable mode the page is cached only after it is parsed. An empty download returns
		// with no rows and no cache write.
		if (!isOrderSearch) {
			String timetablePage = ThsrcPageParser.fetchDailyTimeTable(searchInfo.selectDate.replace("/",
					""));
			if (timetablePage.equals("")) {
				return;
			}
			parseTimetable(timetablePage);

			// Save page to file
			AppSettings.saveCachedPage(this, timetablePage);
		}
		else {
			String resultPage = ThsrcPageParser.postQuickSearchForm(orderUrl, searchInfo);
			// The error is read before parsing, so an error page still leaves its message even
			// when no trains match.
			errorMessage = ThsrcPageParser.getErrorMessages(resultPage);

			parseTrainList(resultPage);

			// Request later trains while a page comes back with 10 or more results
			int pageNum = 0;
			// At most 12 later pages follow the first, each URL taken from the previous page. For
			// example, pages of 10, 10 and 4 matches make two extra fetches and stop after the
			// page of 4. Because repeats count, a page full of already-listed trains still keeps
			// the paging going.
			while (pageNum < 12 && pageResultCount >= 10) {
				resultPage = ThsrcPageParser.fetchPage(ThsrcPageParser.getLaterTrainUrl(resultPage));
				parseTrainList(resultPage);

				// For Debugging
				Log.d("thisPageNum", String.valueOf(pageResultCount));
				pageNum++;
			}
		}
	}

	/**
	 * Merges the chosen train into the stored order and saves the order back.
	 */
	final void openBooking(TrainTimeEntry train) {
		// Try to load an existing order
		BookingParams order = OrderTicketStore.loadOrder(this);

		// The return leg keeps the stations already in the stored order; only its train, date and
		// times are overwritten.
		if (!reverseDirection) {// 去程
			order.startStation = searchInfo.startStation;
			order.startStationNum = searchInfo.startStationNum;
			order.endStation = searchInfo.endStation;
			order.endStationNum = searchInfo.endStationNum;
			order.goTrainId = train.trainCode;

			order.goDate = searchInfo.selectDate;
			order.goStartTime = train.time;
			order.goEndTime = train.station;
			order.selectGoOrCome = false;
		}
		else {// 回程
			order.comeTrainId = train.trainCode;
			order.comeDate = searchInfo.selectDate;
			order.comeStartTime = train.time;
			order.comeEndTime = train.station;
			order.selectGoOrCome = true;
		}

		// Save the order
		OrderTicketStore.saveOrder(order, this);
	}

	private void loadVideoAd() {
		videoAd = new InterstitialVideoReq(HsrOnSearchResult.this,
				"YOUR_CYNOMEX_KEY",
				new VideoAdStartListener(this));
		videoAd.load();
		Log.d("------------CynoMex video---------",
				"--------------------- openCynoMexVideo-------------------");
	}

	/**
	 * 回主頁判斷
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result 99 is passed on to this activity's own caller with an empty intent, and then this
		// screen closes.
		case 99:
			this.setResult(99, new Intent());
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ImageButton_Back:
			HsrOnSearchResult.this.finish();
			break;

		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "HsrOnShare()");
			new ShareHelper().share(this);
			break;

		case R.id.ImageButton_HsrPrice:
			Tracker.getInstance().trackEvent2(this, "HsrOnPrice");
			// Builds one multi-line message. Standard and business each list the normal, discount
			// and group price; non-reserved lists the normal and discount price.
			String fareText = "<" + getString(R.string.order_des_car_01) + ">\n"
					+ getString(R.string.passenger_list_01) + "NT$" + fare.standardFare + "\n\n"
					+ getString(R.string.ticket_discount) + " NT$" + fare.standardDiscountFare + "\n"
					+ getString(R.string.ticket_group) + " NT$" + fare.standardGroupFare + "\n\n" + "<"
					+ getString(R.string.order_des_car_02) + ">\n"
					+ getString(R.string.passenger_list_01) + " NT$" + fare.businessFare + "\n"
					+ getString(R.string.ticket_discount) + " NT$" + fare.businessDiscountFare + "\n"
					+ getString(R.string.ticket_group) + " NT$" + fare.businessGroupFare + "\n\n" + "<"
					+ getString(R.string.ticket_liberal_seat) + ">\n"
					+ getString(R.string.passenger_list_01) + " NT$" + fare.nonReservedFare + "\n"
					+ getString(R.string.ticket_discount) + " NT$" + fare.nonReservedDiscountFare;

			AppUtils.showAlert(this, getString(R.string.reference_fare), fareText,
					getString(R.string.ok_alert), null);
			break;

		default:
			break;

		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.search_result_list_on);

		// Read before readIntentExtras and bindViews; only addToCalendar and openBooking use it.
		reverseDirection = AppSettings.isHasComeTrip(this);

		readIntentExtras();

		bindViews();

		// Show ad
		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));

		this.startLoading();

	}

	@Override
	protected void onDestroy() {
		// The video ad is requested only when leaving timetable mode, and before super.onDestroy
		// runs.
		if (!isOrderSearch) {
			loadVideoAd();
		}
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
