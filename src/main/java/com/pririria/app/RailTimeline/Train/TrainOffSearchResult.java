/*
 * Searches a locally stored timetable XML for trains that run between two stations and lists them.
 * onCreate reads a SearchQuery from the intent, fills the header, then shows a cancellable
 * progress dialog and starts a SearchResultThread built with this activity. queryTrains opens the
 * XML file that AppSettings names for the selected week and selects TrainInfo elements with
 * VTD-XML XPath. parseTrainNode then filters each train by type, stop order and departure time,
 * adding a TrainTimeEntry to matchedTrains and a TrainInfo with its stops to trainInfos. The
 * matching entries are sorted and turned into row maps in resultMaps. openDetail looks a train's
 * stops up again in trainInfos and passes them to TrainOffSearchDetail as three parallel lists.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathEvalException;
import com.ximpleware.XPathParseException;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.CarClassMapper;
import com.pririria.app.RailTimeline.data.StopInfo;
import com.pririria.app.RailTimeline.data.TrainInfo;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TrainOffSearchResult extends Activity implements View.OnClickListener {

    /**
     * Filled once by queryTrains; Arrays.sort orders it by TrainTimeEntry's natural ordering.
     */
    private TrainTimeEntry[] trains;
	private SearchQuery searchCriteria = new SearchQuery();
	private ImageButton backButton;
	/** 所符合搜尋條件的列車資訊 **/
	private List trainInfos = new ArrayList();
	/** 所符合搜尋條件的車票資訊 **/
	private List matchedTrains = new ArrayList();
	/**
	 * Package-visible, like handler and cancelled, so the thread and listener classes in this
	 * package that receive the activity can use them.
	 */
	ProgressDialog progressDialog;	
	SearchHelper adapter;
	ListView resultList;
	
	/**
	 * Parallel to mapViewIds; "trainIdImage" and "trainIdClick" both target ImageView_TrainId, one
	 * as a drawable and one as a click listener.
	 */
	String[] mapKeys = {
        "trainIdText", "trainIdImage", "startTime", "endTime", "timeDiff",
        "trainIdClick", "listClick","note","trainType"
    };

    int[] mapViewIds = {
			R.id.TextView_TrainId, R.id.ImageView_TrainId, R.id.TextView_StartTime, R.id.TextView_EndTime, R.id.TextView_TimeDiff,
			R.id.ImageView_TrainId, R.id.LinearLayout_Listitem,R.id.TextView_Note,R.id.TextView_TrainType
    };
	List resultMaps = new ArrayList();

	Handler handler = new Handler();
	boolean cancelled = false;
	
	private void loadIntentData() {
		Bundle extras = getIntent().getExtras(); 
		searchCriteria = searchCriteria.readFromBundle(extras);
		// readFromBundle's result replaces the default SearchQuery; selectWeek later picks both
		// the timetable file and the stop filter.
		Log.d("week", searchCriteria.selectWeek+"");
	}

	/**
	 * Reads one TrainInfo node and keeps the train if it stops at the start station
	 * before the end station and departs no earlier than the selected time.
	 * @param trainNode
	 */
	private void parseTrainNode(VTDNav trainNode) {
		// Stays empty if the start station is never seen; the time check then fails to parse it,
		// and the NumberFormatException catch drops the train.
		String startTime = "";
		try {
			int endStationOrder=-1;
			int startStationOrder=-1;
			TrainInfo train = new TrainInfo();
			TrainTimeEntry entry = new TrainTimeEntry();
			int index;
			// getAttrVal returns -1 for an absent attribute; the mapped car class is stored in
			// both entry.destination and train.carClass, and the note in entry.platform.
			if ((index = trainNode.getAttrVal("CarClass"))!=-1) {
				String carClassText = trainNode.toString(index);
				carClassText = CarClassMapper.trainTypeName(carClassText);
				entry.destination=carClassText;
				train.carClass = carClassText;
			}
			if ((index = trainNode.getAttrVal("Note"))!=-1) {
				entry.platform=trainNode.toString(index);
				train.note = trainNode.toString(index);				
			}
			if ((index = trainNode.getAttrVal("Train"))!=-1) {
				entry.trainCode=trainNode.toString(index);
				train.name=trainNode.toString(index);
			}
			if ((index = trainNode.getAttrVal("Type"))!=-1) {
				train.code=trainNode.toString(index);
			}
			Log.d("RailTimeline3", "mSearchSelectObj.trainType="+searchCriteria.trainType);
			Log.d("RailTimeline3", "mTrainInfo.carClass="+train.carClass);
			// An express search keeps only car classes containing 自強 or 莒光, and an ordinary search
			// drops them; any other trainType keeps every train.
			if (searchCriteria.trainType.equals("TRAIN_TYPE_EXPRESS")) {
				if (!train.carClass.contains("自強") && !train.carClass.contains("莒光")) {
					// Moving to the first TimeInfo child before returning
					// leaves the cursor where a full parse leaves it, so the parent step in
					// queryTrains lands back on TrainInfo.
					trainNode.toElement(VTDNav.FIRST_CHILD,"TimeInfo");
					return;
				}
			} else if (searchCriteria.trainType.equals("TRAIN_TYPE_ORDINARY")) {
				if (train.carClass.contains("自強") || train.carClass.contains("莒光")) {
					trainNode.toElement(VTDNav.FIRST_CHILD,"TimeInfo");
					return;
				}
			}
			List stops = new ArrayList();
			if (trainNode.toElement(VTDNav.FIRST_CHILD,"TimeInfo")) {
				Log.d("RailTimeline3", "vn.toElement");
				do {
					// Keeps a TimeInfo only when it has text content, unless selectWeek is 1, in
					// which case every stop is kept.
					if (trainNode.getText()!=-1 || searchCriteria.selectWeek==1) {
						StopInfo stop=new StopInfo();
						if ((index = trainNode.getAttrVal("Station"))!=-1) {
							String station = trainNode.toString(index);
							stop.stationCode = station;
						}
						if ((index = trainNode.getAttrVal("Order"))!=-1)
							stop.order = trainNode.toString(index);
						if ((index = trainNode.getAttrVal("DEPTime"))!=-1)
							stop.departureTime = trainNode.toString(index).substring(0, 5);
						if ((index = trainNode.getAttrVal("ARRTime"))!=-1) {
							stop.arrivalTime = trainNode.toString(index).substring(0, 5);
						}
						stops.add(stop);
						// Because this is an else-if, a stop matching both station numbers counts
						// only as the start; entry.station receives the arrival time at the end
						// station.
						if (stop.stationCode.equals(String.valueOf(searchCriteria.startStationNum))) {
							startStationOrder=Integer.valueOf(stop.order);
							startTime = stop.departureTime;
							entry.time = stop.departureTime;
						} else if (stop.stationCode.equals(String.valueOf(searchCriteria.endStationNum))) {
							endStationOrder=Integer.valueOf(stop.order);
							entry.station = stop.arrivalTime;
						}
					}
				} while (trainNode.toElement(VTDNav.NEXT_SIBLING,"TimeInfo"));
			}
			Log.d("(mEndStationOrder",""+endStationOrder);
			Log.d("(mStartStationOrde",""+startStationOrder);
			// With start order 3, end order 7 and start time "08:15" (815) against selectTime
			// "08:00" (800), the difference is 15, so the train is kept; with selectTime "09:00"
			// the difference is -85 and the train is dropped, and a train running the other way
			// fails the order test.
			if (endStationOrder-startStationOrder>0 && Integer.valueOf(startTime.replace(":", ""))-Integer.valueOf(searchCriteria.selectTime.replace(":", ""))>=0) {
				train.stops=stops;
				matchedTrains.add(entry);	
				this.trainInfos.add(train);
				Log.d("RailTimeline3", "add");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (NavException e) {
			e.printStackTrace();
		}
	}

    /**
     * The icon is chosen from 自強 and 莒光 only, while the label checks 太魯閣 and 普悠瑪 first, so those
     * names get their own label strings; any class matching none of the names is shown as given.
     */
    private void addTrainRow(TrainTimeEntry entry) {
		HashMap item = new HashMap();
		if (entry.destination.contains("自強")) {
			item.put(mapKeys[1], R.drawable.train_type_red);
		} else if (entry.destination.contains("莒光")) {
			item.put(mapKeys[1], R.drawable.train_type_orange);
		} else {
			item.put(mapKeys[1], R.drawable.train_type_blue);
		}

		if (entry.destination.contains("太魯閣")) {
			item.put(mapKeys[8], getString(R.string.taroko));
		} else if (entry.destination.contains("普悠瑪")) {
			item.put(mapKeys[8], getString(R.string.puyuma));
		} else if (entry.destination.contains("自強")) {
			item.put(mapKeys[8], getString(R.string.tze_chiang));
		} else if (entry.destination.contains("莒光")) {
			item.put(mapKeys[8], getString(R.string.chu_kuang));
		} else if (entry.destination.contains("區間車")) {
			item.put(mapKeys[8], getString(R.string.shuttle_train));
		} else {
			item.put(mapKeys[8], entry.destination);
		}

		item.put(mapKeys[0], entry.trainCode);
		item.put(mapKeys[2], entry.time);
		item.put(mapKeys[3], entry.station);
		
		// The duration runs from the departure time at the start station to the arrival time at
		// the end station.
		item.put(mapKeys[4], AppUtils.hoursMinutesBetween(entry.time, entry.station));
		item.put(mapKeys[7], getString(R.string.note)+entry.platform);

		// Each listener holds its own entry, so a tap acts on that row's train.
		item.put(mapKeys[5], new GoToSearchDetailListener(this,entry));
		item.put(mapKeys[6], new NoteClickListener(this,entry));

		resultMaps.add(item);
    }
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ImageButton_Back);
		// The back button gets the research drawable and, through onClick, finishes this activity.
		backButton.setBackgroundResource(R.drawable.button_research);
		backButton.setOnClickListener(this);
		
		View title = findViewById(R.id.ImageView_Title);
		title.setBackgroundResource(R.drawable.title001_01);

			
		TextView start = (TextView) findViewById(R.id.TextView_StartStation);
		start.setText(searchCriteria.startStation);
		TextView end = (TextView) findViewById(R.id.TextView_EndStation);
		end.setText(searchCriteria.endStation);
		TextView date = (TextView) findViewById(R.id.TextView_Date);
		date.setText(searchCriteria.selectDate);

		resultList = (ListView) findViewById(R.id.ListView_SearchResult);

		TextView bottomDes = (TextView) findViewById(R.id.TextView_BottomDes);
		bottomDes.setText(R.string.search_result_des_01);
		bottomDes.setVisibility(View.VISIBLE);

		View bottomHsrLayout = findViewById(R.id.LinearLayout_HsrPrice);
		bottomHsrLayout.setVisibility(View.GONE);
	}

	/**
	 * Matches on train name and keeps the last match; with no match, the detail screen receives
	 * three empty lists.
	 */
	final void openDetail(TrainTimeEntry entry) {
		ArrayList<String> stationCodes = new ArrayList<String>();
		ArrayList<String> arrTextList = new ArrayList<String>();
		ArrayList<String> depTextList = new ArrayList<String>();

		List stops = new ArrayList();
		for (int i = 0; i < trainInfos.size(); i++) {
			TrainInfo trainInfo = (TrainInfo) trainInfos.get(i);
			if (trainInfo.name.equals(entry.trainCode)) {
				stops = trainInfo.stops;
			}
		}
		
		for (int i = 0; i < stops.size(); i++) {
			StopInfo stop = (StopInfo) stops.get(i);
			stationCodes.add(stop.stationCode);
			arrTextList.add(stop.arrivalTime);
			depTextList.add(stop.departureTime);
		}
		
		
		// Fully qualified because the imported TrainInfo is the data class; the bundle keys are
		// the ones TrainOffSearchDetail.loadIntentData reads.
		com.pririria.app.RailTimeline.model.TrainInfo trainParams = new com.pririria.app.RailTimeline.model.TrainInfo();

		trainParams.startStation = searchCriteria.startStation;
		trainParams.trainId = entry.trainCode;
		trainParams.endStation = searchCriteria.endStation;
		trainParams.date = searchCriteria.selectDate;
		trainParams.trainType = entry.destination;

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("stationArrayList", stationCodes);
		bundle.putStringArrayList("arrTimeArrayList", arrTextList);
		bundle.putStringArrayList("depTimeArrayList", depTextList);
		trainParams.writeToBundle(bundle);
		
		Intent intent = new Intent(this, TrainOffSearchDetail.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	private void showLoadingDialog() {
		// Same pattern as the detail screen: a cancellable, non-indeterminate dialog, then a
		// worker thread given this activity.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true,
				new SearchResultCancelListener(this));
		
		SearchResultThread searchThread = new SearchResultThread(this);
		searchThread.start();
	}

	/**
	 * Returns an empty string on success, or the error_xml text when no file name is configured,
	 * the file does not parse, or the XPath step fails; it expects loadIntentData to have filled
	 * searchCriteria.
	 */
	final String queryTrains() {
		VTDGen doc=new VTDGen();

		String filename = AppSettings.getTimetableDate(this, searchCriteria.selectWeek);
		String error = "";
		
		if (filename.equals("")) {
			error = getString(R.string.error_xml);
		} else {
			String filepath = getExternalFilesDir(null).toString()+"/"+filename+".xml";
			if (!doc.parseFile(filepath,false)) {
				error = getString(R.string.error_xml);
			} else {
				VTDNav trainNode = doc.getNav();
				AutoPilot autoPilot = new AutoPilot(trainNode);
				try {
					// For stations 1008 and 1100 this selects TrainInfo nodes that have a TimeInfo
					// for each station, in either order, which is why parseTrainNode compares the
					// stop orders.
					String expression = "/TaiTrainList/TrainInfo[TimeInfo[@Station='"+searchCriteria.startStationNum+"'] and TimeInfo[@Station='"+searchCriteria.endStationNum+"']]";
					Log.d("RailTimeline3", "expression: "+expression);
					autoPilot.selectXPath(expression);
					int i = 1;
					// evalXPath leaves the cursor on the selected TrainInfo and returns -1 when
					// there are no more matches.
					while (autoPilot.evalXPath()!=-1) {
						parseTrainNode(trainNode);
						// back from the TimeInfo children to the TrainInfo node
						trainNode.toElement(VTDNav.PARENT);
						Log.d("RailTimeline3", "count:"+i);
						i++;
					}		
					Log.d("RailTimeline3", "finish");
				} catch (XPathParseException e) {
					e.printStackTrace();
					return getString(R.string.error_xml);
				} catch (XPathEvalException e) {
					e.printStackTrace();
					return getString(R.string.error_xml);
				} catch (NavException e) {
					e.printStackTrace();
					return getString(R.string.error_xml);
				}
				trains = (TrainTimeEntry[]) matchedTrains.toArray(new TrainTimeEntry[matchedTrains.size()]);
				// The list is set to null once copied, so a second queryTrains call on the same
				// activity would fail in parseTrainNode.
				matchedTrains=null;
				// Sorting happens before rows are built, so the list shows trains in sort order.
				Arrays.sort(trains);
				for (int i = 0; i < trains.length; i++) {
			        addTrainRow(trains[i]);
			    }		
			}
		}
		return error;
	}

	@Override    
	public void finish() {    
		super.finish();	    
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_list_off);
		// Must run before initViews and the search, because both read searchCriteria.
		loadIntentData();
		initViews();
 		RelativeLayout advertisementLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, advertisementLayout);
		showLoadingDialog();
    }
	
	@Override
	public void onStart() { 
		super.onStart(); 
		Tracker.getInstance().startTrackPage2(this,this.getClass().getName());		
	}


	@Override
	public void onStop() { 
		super.onStop(); 
		Tracker.getInstance().stopTrackPage2(this,this.getClass().getName());		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImageButton_Back:
				finish();
				break;
		}
		
	}

}
