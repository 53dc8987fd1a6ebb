/*
 * Shows the train timetable results for a station pair and date taken from the launching intent.
 * onCreate reads the return-trip setting and the query, and flags dates more than ten days ahead.
 * It then fills the header views, opens a cancelable progress dialog and starts ResultLoadThread.
 * parseResults fetches the result HTML through RailTicketClient and regex-matches each train row
 * into a TrainTimeEntry. It turns each entry into a row map keyed by mapKeys and appends the entry
 * to results and the map to rows. addToCalendar and computeDayDiff act on one chosen entry: the
 * first opens a calendar insert intent, and the second stores the train in the saved TrainOrder
 * for the outbound or return leg.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.RailTicketClient;
import com.pririria.app.RailTimeline.util.SearchHelper;
import com.pririria.app.RailTimeline.util.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that is also the click listener for its own back and share buttons.
 */
public class TrainOnSearchResult extends Activity implements OnClickListener {
  ListView resultList;
  SearchHelper adapter;
  ProgressDialog progressDialog;

  private ImageButton backButton;
  SearchQuery searchCondition = new SearchQuery();
  /**
   * Holds TrainTimeEntry objects in the same order as the maps in rows, one per matched train.
   */
  private List results = new ArrayList();
  /**
   * Paired with viewIds by position: both hold 20 entries, so the key at index n fills the view at
   * index n, e.g. "price" at index 9 goes with R.id.TextView_Price; adding a key needs a view at
   * the same index.
   */
  String[] mapKeys = new String[] { 
	  					"trainIdText", "trainIdImage", //車號icon
	  					"startTime", "endTime", "timeDiff", //時間資訊
	  					"trainIdClick", //車號detail
	  					"listClick", //車次listitem點選
	  					"trainType", //車種
	  					"order", //買票
	  					"price", //票價
	  					"icon1", "icon2", "icon3", "icon4", "icon5", "icon6", "icon7", "icon8", "icon9", 
	  					"note"
  };
  int[] viewIds = new int[] {
		  	R.id.TextView_TrainId, R.id.ImageView_TrainId, 
		  	R.id.TextView_StartTime, R.id.TextView_EndTime, R.id.TextView_TimeDiff, 
		  	R.id.ImageView_TrainId,
		  	R.id.LinearLayout_Listitem,
		  	R.id.TextView_TrainType,
		  	R.id.RelativeLayout_Order, 
		  	R.id.TextView_Price, 
		  	R.id.ImageView_Icon1, R.id.ImageView_Icon2, R.id.ImageView_Icon3, R.id.ImageView_Icon4, R.id.ImageView_Icon5, R.id.ImageView_Icon6, R.id.ImageView_Icon7, R.id.ImageView_Icon8, R.id.ImageView_Icon9,
		  	R.id.TextView_Note
  };
  /**
   * One map per result row, each holding every key in mapKeys once addResultRow has run.
   */
  List rows = new ArrayList();
  /**
   * Built during activity construction with no looper argument, so it is bound to the main
   * thread's looper.
   */
  Handler handler = new Handler();
  /**
   * Read from AppSettings in onCreate; selects the return-leg fields in saveReminder and the
   * swapped station order in addToCalendar.
   */
  private boolean returnTrip;		//是否為逆向
  /**
   * Set in onCreate when the selected date is more than ten whole days after today.
   */
  boolean beyondTenDays = false;
  String lastQuery = "";
  boolean cancelled = false;
  
	/**
	 * Maps keywords in a remark string to feature icon drawables by substring test, in a fixed
	 * order so icons always appear in the same sequence. Example: "bike food" gives [icon_004,
	 * icon_005]. A null remark gives an empty list, and nine checks cap the list at nine ids,
	 * matching the nine icon slots.
	 */
	private List buildFeatureIcons(String matchedFeatureString) {
		List idArray = new ArrayList();
		if (matchedFeatureString != null) {
			if (matchedFeatureString.contains("everyday")) {
				idArray.add(R.drawable.icon_001);//每日行駛
			}
			if (matchedFeatureString.contains("addtrain")) {
				idArray.add(R.drawable.icon_006);
			}
			if (matchedFeatureString.contains("taroko")) {
				idArray.add(R.drawable.icon_007);
			}
			if (matchedFeatureString.contains("puyoma")) {
				idArray.add(R.drawable.icon_008);
			}
			if (matchedFeatureString.contains("bike")) {
				idArray.add(R.drawable.icon_004);//讓乘客攜帶自行車
			}
			if (matchedFeatureString.contains("acrossnight")) {
				idArray.add(R.drawable.icon_003);//跨夜車
			}
			if (matchedFeatureString.contains("food")) {
				idArray.add(R.drawable.icon_005);//有餐車
			}
			if (matchedFeatureString.contains("handicapped")) {
				idArray.add(R.drawable.icon_002);//乘客服務-允許輪椅乘客搭乘
			}
			if (matchedFeatureString.contains("breastfeeding")) {
				idArray.add(R.drawable.icon_009);//乘客服務-哺集乳室
			}
		}
    
		return idArray;
	}
	
	
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		
		// The returned query replaces the default SearchQuery created at field initialization.
		searchCondition = searchCondition.readFromBundle(bundle);
	}
  
  
	/**
	 * Builds one row map from a parsed entry and appends it to rows; the type words in destination
	 * decide the icon colour, the type label and the canOrder flag.
	 */
	private void addResultRow(TrainTimeEntry trainTime) {
		Map item = new HashMap();
		int drawableID;
		
		// True only for the red and orange types; it matters only for entries without a ticketing
		// link, where it goes to OrderGuardClickListener.
		boolean canOrder = false;

		// 設定車號Icon背景顏色
		if (trainTime.destination.contains("自強")) {
			drawableID = R.drawable.train_type_red;
			canOrder = true;
		}
		else if (trainTime.destination.contains("太魯閣")) {
			drawableID = R.drawable.train_type_red;
			canOrder = true;
		}
		else if (trainTime.destination.contains("普悠瑪")) {
			drawableID = R.drawable.train_type_red;
			canOrder = true;
		}
		else if (trainTime.destination.contains("莒光")){
			drawableID = R.drawable.train_type_orange;
			canOrder = true;
		}
		else
			drawableID = R.drawable.train_type_blue;
		item.put("trainIdImage", drawableID);

		//設定車種文字
		if (trainTime.destination.contains("太魯閣")) {
			item.put("trainType", getString(R.string.taroko));
		}
		else if (trainTime.destination.contains("普悠瑪")) {
			item.put("trainType", getString(R.string.puyuma));
		}
		else if (trainTime.destination.contains("自強")) {
			item.put("trainType", getString(R.string.tze_chiang));
		}
		else if (trainTime.destination.contains("莒光")) {
			item.put("trainType", getString(R.string.chu_kuang));
		}
		else if (trainTime.destination.contains("區間車")) {
			item.put("trainType", getString(R.string.shuttle_train));
		}
		else {
			// Unknown types show the raw destination text, which may carry the bracketed image
			// title added in parseResults.
			item.put("trainType", (trainTime.destination));
		}
		item.put("trainIdText", trainTime.trainCode); // 車號
		item.put("startTime", trainTime.time);
		item.put("endTime", trainTime.station);
		// Duration from the time field to the station field, which parseResults fills from the
		// arrival-time column.
		item.put("timeDiff", AppUtils.hoursMinutesBetween(trainTime.time, trainTime.station));
	
		item.put("price", trainTime.stationName); //票價
		item.put("trainIdClick", new ResultActionClickListener(
				this, 
				trainTime
				) 
		);
		// isOrderable comes from the ticketing-link group; it sets both the order button's
		// visibility and which listener handles a tap on the row.
		if (trainTime.isOrderable) {
			item.put("order", View.VISIBLE);
			item.put("listClick", new OrderClickListener(
																				this, 
																				trainTime
																				) 
			);
		}
		else {
			item.put("order", View.INVISIBLE);
			item.put("listClick", new OrderGuardClickListener(
																				this, 
																				canOrder, 
																				trainTime
																				) 
			);
		}

		//turn feature string array to resource id array
		List idArray = buildFeatureIcons (trainTime.remark);
		
		//feature icon
		if (idArray.size() > 0)
			item.put ("icon1", idArray.get(0));
		else
			item.put ("icon1", null);

		// Each icon slot takes the id at its index, or null when the list is shorter, so every map
		// holds all nine icon keys; e.g. two features fill icon1 and icon2 and null the other
		// seven.
		if (idArray.size() > 1)
			item.put ("icon2", idArray.get(1));
		else
			item.put ("icon2", null);
		
		
		if (idArray.size() > 2)
			item.put ("icon3", idArray.get(2));
		else
			item.put ("icon3", null);
		

		if (idArray.size() > 3)
			item.put ("icon4", idArray.get(3));
		else
			item.put ("icon4", null);
		
		
		if (idArray.size() > 4)
			item.put ("icon5", idArray.get(4));
		else
			item.put ("icon5", null);
		

		if (idArray.size() > 5)
			item.put ("icon6", idArray.get(5));
		else
			item.put ("icon6", null);
		
		
		if (idArray.size() > 6)
			item.put ("icon7", idArray.get(6));
		else
			item.put ("icon7", null);
		

		if (idArray.size() > 7)
			item.put ("icon8", idArray.get(7));
		else
			item.put ("icon8", null);
		
		
		if (idArray.size() > 8)
			item.put ("icon9", idArray.get(8));
		else
			item.put ("icon9", null);
		
		// 月台號碼
		item.put("note", trainTime.platform);
		
		// Appended only after every key is set.
		rows.add(item);
	}

  
  
  /**
   * Loads the stored TrainOrder, overwrites only the outbound (go) or return (come) fields as
   * chosen by returnTrip, and saves it back. The other leg keeps its stored values. dayDiff is the
   * padded day offset from computeDayDiff.
   */
  private void saveReminder(TrainTimeEntry timeEntry, String dayDiff) {
  	TrainOrder trainOrder = TrainOrderPrefs.loadTrainOrder(this);
  	
  	if(!returnTrip) {
	  	//儲存起訖站與日期
			trainOrder.goDateNum = dayDiff;	//順向
			trainOrder.startStation = searchCondition.startStation;
			trainOrder.endStation = searchCondition.endStation;
			trainOrder.goDate = searchCondition.selectDate;
			//save the order info.
			trainOrder.goStartTime =  timeEntry.time;
			trainOrder.goEndTime= timeEntry.station;
			trainOrder.goTrainId = timeEntry.trainCode;
			trainOrder.goTrainType = timeEntry.destination;
			// selectGoOrCome records which leg was set last: false for outbound, true for return.
			trainOrder.selectGoOrCome = false;	//順向
  	} else {
  		//儲存日期
			trainOrder.comeDateNum = dayDiff;	//逆向
  		trainOrder.comeDate = searchCondition.selectDate;
  		trainOrder.comeStartTime =  timeEntry.time;
  		trainOrder.comeEndTime= timeEntry.station;
  		trainOrder.comeTrainId = timeEntry.trainCode;
  		trainOrder.comeTrainType = timeEntry.destination;
  		trainOrder.selectGoOrCome = true;	//逆向
  	}
  	
  	TrainOrderPrefs.saveTrainOrder(this, trainOrder);
  }

  /**
   * Shows searchCondition's stations and date in the header, registers this activity for back and
   * share clicks, and hides the bottom hint and the high-speed rail price block.
   */
  private void initViews() {
    backButton = (ImageButton) this.findViewById(R.id.ImageButton_Back);
    backButton.setBackgroundResource(R.drawable.button_back);
    backButton.setOnClickListener(this);
    
    this.findViewById(R.id.Button_Share).setOnClickListener(this);
   
    this.findViewById(R.id.ImageView_Title).setBackgroundResource(R.drawable.title001_01);
    
    ((TextView)this.findViewById(R.id.TextView_StartStation)).setText(searchCondition.startStation);
    ((TextView)this.findViewById(R.id.TextView_EndStation)).setText(searchCondition.endStation);
    ((TextView)this.findViewById(R.id.TextView_Date)).setText(searchCondition.selectDate);
    resultList = (ListView)this.findViewById(R.id.ListView_SearchResult);
    
    //底下提示取消
    this.findViewById(R.id.TextView_BottomDes).setVisibility(View.GONE);
    
  	//標頭自訂文字
    ((TextView)this.findViewById(R.id.TextView_TopText5)).setText(
    		getString(R.string.search_result_title_10)
    );
    
    //查詢結果hide高鐵價格資訊
    this.findViewById(R.id.LinearLayout_HsrPrice).setVisibility(View.GONE);
  }

	/**
	 * Parses begin and end with the pattern "yyyy/MM/dd HH:mm" from selectDate plus the entry's
	 * time and station fields; times "08:15" and "10:40" become selectDate + " 08:15" and
	 * selectDate + " 10:40", both on the same date.
	 */
	final void addToCalendar(TrainTimeEntry searchResult) {
		Tracker.getInstance().trackEvent2(this, "TrainOnCalender()");
		try {
			Calendar beginTime = Calendar.getInstance();
			Calendar endTime = Calendar.getInstance();
			SimpleDateFormat sdfWithHourAttr = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			String beginDateString = searchCondition.selectDate + " " + searchResult.time;
			String endDateString = searchCondition.selectDate + " " + searchResult.station;
			Date beginDate = sdfWithHourAttr.parse(beginDateString);
			Date endDate = sdfWithHourAttr.parse(endDateString);
			beginTime.setTime(beginDate);
			endTime.setTime(endDate);
			CalendarEvent calEvent = new CalendarEvent();
			
			//指定title和內容
			if(!returnTrip) {
				// On the return leg the title and location name the end station first, since the
				// trip departs from there.
				calEvent.setTitle(searchCondition.startStation + " " + getString(R.string.to) + " " + searchCondition.endStation);
				calEvent.setLocation(searchCondition.startStation + getString(R.string.train_station));
			}else {
				calEvent.setTitle(searchCondition.endStation + " " + getString(R.string.to) + " " + searchCondition.startStation);
				calEvent.setLocation(searchCondition.endStation + getString(R.string.train_station));
			}
			
			calEvent.setDescription(getString(R.string.order_des_03) + "：" + searchResult.trainCode + "[" + searchResult.destination + "]");
			calEvent.setBeginTime(beginTime.getTimeInMillis());
			calEvent.setEndTime(endTime.getTimeInMillis());
			startActivity(calEvent.toCalendarIntent());
		} catch (ParseException e) {
			e.printStackTrace();
			finish();//加入行事曆失敗
		}

	}
  /**
   * The dialog is indeterminate and cancelable, and a cancel goes to ResultCancelListener;
   * ResultLoadThread receives this activity.
   */
  private void loadResults() {
    progressDialog = ProgressDialog.show(this, "", 
        getString(R.string.reading), false, true, new ResultCancelListener(this));
    new ResultLoadThread(this).start();
  }

  /* 計算查詢日期與今天相差的天數並儲存
   * */
	final void computeDayDiff(TrainTimeEntry searchResult) {
		String dayDiffString = "";
		
		Date repeatDay = new Date();	//今天日期
		long diffDay;
		SimpleDateFormat smpfmtOne = new SimpleDateFormat("yyyy/MM/dd");	
		int dateDiff = 0;
		
		diffDay = AppUtils.secondsBetweenDates(smpfmtOne.format(repeatDay), searchCondition.selectDate);
		// The int cast applies to the hour count, then integer division by 24 drops partial days:
		// 259200 s gives 72 h, which gives 3.
		dateDiff = (int) ((diffDay / 60) / 60) / 24; //從時間差算回天數		
		
		// Single-digit values get a leading zero: 3 becomes "03", while 12 stays "12".
		if(dateDiff < 10) {
			dayDiffString = "0" + String.valueOf(dateDiff);
		} else {
			dayDiffString = String.valueOf(dateDiff);
		}
		
		// The padded string is what saveReminder stores as goDateNum or comeDateNum.
		saveReminder(searchResult, dayDiffString);

		Log.d("RailTimeline3", "dateDiff= " + String.valueOf(dateDiff));
		Log.d("RailTimeline3", "dataNum= " + dayDiffString);
	}
  
  final void parseResults() {
    String html = RailTicketClient.searchTrains(this, searchCondition);
	// Walks the markup of one grid row and captures 13 groups. These are the type text (1), an
	// optional image and its title (2, 3), the link href and train number (4, 5) and three text
	// cells (6 to 8). Then come a run of feature images (9, 10), the span text (11), an optional
	// cell text (12) and an optional TicketingLink anchor (13).
	String patternStr = "<tr\\sclass=\"Grid[^>]+>\\s+" +
												"<[^>]+><[^>]+>\\s+" +
												"<di[^>]+>\\s+<[^>]+>([^<]+)<[^>]+>\\s+" +
												"(<img.+title=\"([^\"]+)\"[^>]+>\\s+)?" +
												"<[^>]+>\\s+" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>\\s+" +
												"<a\\sid=\"[^\"]+\"\\shref=\"([^\"]+)\">([^<]+)<[^>]+>\\s+" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>[^<]+" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>[^<]+" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+)" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+)" +
												"<[^>]+><[^>]+><[^>]+><[^>]+>([^<]+).+\\s+" +
												
												".+\\s+" +
												
												"((<img\\s.+>\\s+)+)?" +
												"<span[^>]+>([^<]*)[^>]+>\\s+" +
												"[^>]+>\\s+.+\\s+" +
												"<[^>]+>([^<]+)?.+\\s+" +
												
												".+\\s+" +
												
												"(<a\\sid=.+TicketingLink)?";

    List matchResults = AppUtils.findAllMatches(html, patternStr);
    
		//有查詢結果
    if (matchResults.size() != 0) {
        // Each match takes 14 consecutive list entries, so stepping by 14 visits one train per
        // pass; offsets 1 to 13 below line up with capture groups 1 to 13.
        for (int i = 0; i < matchResults.size(); i += 14) {
          TrainTimeEntry timeEntry = new TrainTimeEntry();
          // With an image title, destination is the type plus the title in brackets: group 1 "自強"
          // with title T gives "自強(T)".
          if (matchResults.get(i + 3) != null) { 
          	//車種
            timeEntry.destination = (String)matchResults.get(i + 1) + "(" + (String)matchResults.get(i + 3) + ")";
          }
          else {
            timeEntry.destination = (String)matchResults.get(i + 1);
          }
          // Turns the escaped "&amp;" in the link into "&", so "a=1&amp;b=2" becomes "a=1&b=2".
          timeEntry.origin = ((String)matchResults.get(i + 4)).replace("amp;", "");
          timeEntry.trainCode = (String)matchResults.get(i + 5); //車號
          timeEntry.time = (String)matchResults.get(i + 6); //出發時間
          timeEntry.station = (String)matchResults.get(i + 7); //抵達時間
          
          // In the next steps, a missing feature group leaves remark unset, which
          // buildFeatureIcons treats as no icons, and a missing span text gives an empty platform
          // rather than null.
          timeEntry.arrival = (String)matchResults.get(i + 8);
          
          //feature string
          if (matchResults.get(i + 9) != null)
            timeEntry.remark = (String)matchResults.get(i + 9);
          
          //platform number string
          if (matchResults.get(i + 11) != null)
          	timeEntry.platform = ((String)matchResults.get(i + 11)).trim();
          else
            timeEntry.platform = "";
          
          //price string
          timeEntry.stationName = (String)matchResults.get(i + 12);
          
          //有訂票連結
          if (matchResults.get(i + 13) != null)
          	timeEntry.isOrderable = true;
          else
          	timeEntry.isOrderable = false;
          
          // The row map and the entry are appended at the same point, which keeps rows and results
          // index-aligned.
          addResultRow(timeEntry);
          results.add(timeEntry);
        }
    }
  }

	/**
	 * Creates an interstitial video request that reports to an AdStartListener for this activity,
	 * keeps it in adVideo and starts loading it.
	 */
	private void loadAd() {
		adVideo = new InterstitialVideoReq(TrainOnSearchResult.this,
					"YOUR_CYNOMEX_APP_KEY",
					new AdStartListener(
							this
					)
		);
		adVideo.load();
		Log.d("------------CynoMex video---------", "--------------------- openCynoMexVideo-------------------");
	}

	
	InterstitialVideoReq  adVideo;
	/**
	 * Result codes 99 and 100 from a child activity are passed on to this activity's caller before
	 * it closes, so the code moves one level up; any other code leaves this screen open.
	 */
	@Override
	  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch (resultCode) {
	    case (99):
	      setResult(99, new Intent());
	      finish();
	      
	      break;
			case (100):
				setResult(100);
				finish();
			
				break;
	    }
	  }	
	  
	
  
	//按鍵行為
  @Override
  public void onClick(View view) {
  	// Back closes the screen; Share records a tracker event and then hands this activity to
  	// ShareHelper.
  	switch (view.getId()) {
  		//回上頁按鈕
  		case(R.id.ImageButton_Back): {
  			finish();
      	break;
				
  		}
  		case (R.id.Button_Share): {
  			Tracker.getInstance().trackEvent2(this, "TrainOnShare()");
  			ShareHelper shareHelper = new ShareHelper();
  			shareHelper.share(this);
  			break;
		}
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // returnTrip and the search condition must be set before initViews and loadResults,
    // which both read them.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_result_list_on);
    
    returnTrip = AppSettings.isReturnTripEnabled(this);
    readIntentExtras();

	//判斷是否超過十天
	Date repeatDay = new Date();	//今天日期
	long diffDay;
	SimpleDateFormat smpfmtOne = new SimpleDateFormat("yyyy/MM/dd");
	int dateDiff = 0;
	diffDay = AppUtils.secondsBetweenDates(smpfmtOne.format(repeatDay), searchCondition.selectDate);
	dateDiff = (int) ((diffDay / 60) / 60) / 24; //從時間差算回天數
	
	// Strictly greater: a date exactly ten days ahead leaves beyondTenDays false.
	if(dateDiff > 10) {
		beyondTenDays = true;
	}
	
    initViews();
    AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
    loadResults();
  }

  @Override
  protected void onDestroy() {
  	// The ad request is made as the screen is destroyed, before the superclass teardown.
  	this.loadAd();
    super.onDestroy();
  }
  
  @Override
  public void onStart() {
    super.onStart();
    
    // Paired with stopTrackPage2 in onStop under the same class name, so each start has a matching
    // stop.
    Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
  }

  @Override
  public void onStop() {
    super.onStop();
    Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
  }
}
