package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Record extends Activity {

	InterstitialVideoReq adVideo;

	ListView recordList;
	
	SearchHelper adapter;
	ProgressDialog loadingDialog;
	/**
	 * Each key pairs with the view id at the same index, for example "recordTime" with
	 * TextView_RecordTime. Both arrays must keep the same order and length.
	 */
	String[] mapKeys = new String[] { "listitem", "imageTrainOrHsr", "recordTime", "startStation", "endStation", "imageArrow", "delete" };
	int[] viewIds = new int[] { R.id.RelativeLayout_Listitem, R.id.ImageView_TrainOrHsr, R.id.TextView_RecordTime, R.id.TextView_StartStation, R.id.TextView_EndStation, R.id.ImageView_Arrow, R.id.ImageButton_Delete };

	List records = new ArrayList();
	Handler handler = new Handler();

	boolean loaded = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView( R.layout.record_list );

		bindListView();
		reloadRecords();
		new NavigationBar(this, 2).bindToButton(R.id.ImageButton_Navigation);
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		Tracker.getInstance().startTrackPage2( this, this.getClass().getName() );
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		Tracker.getInstance().stopTrackPage2( this, this.getClass().getName() );
	}


	@Override
	protected void onDestroy() {
		
		// The ad request takes this activity as its context, so it is issued before
		// super.onDestroy.
		loadAdVideo();

		super.onDestroy();
	}


	private void bindListView() {
		
		recordList = (ListView) findViewById( R.id.ListView_Record );
	}
	
	private void loadAdVideo() {

		final String id = "YOUR_CYNOMEX_APP_KEY";
		adVideo = new InterstitialVideoReq( this, id, new AdStartListener( this ) );

		adVideo.load();
		Log.d( "------------CynoMex video---------", "--------------------- openCynoMexVideo-------------------" );
	}

	private void addRecordRow( TicketRecord r ) {

		HashMap item = new HashMap();

		if ( r.hsrOrTrain.equals( "hsr" ) ) {
			item.put( "imageTrainOrHsr", R.drawable.train_highspeed );
		} else {
			item.put( "imageTrainOrHsr", R.drawable.train_railways );
		}
		item.put( "recordTime", r.recordDate );
		item.put( "startStation", r.startStation );
		item.put( "endStation", r.endStation );
		item.put( "imageArrow", R.drawable.small_arrow );

		// The arrow icon follows which train ids are present: both give small_arrow2, only go
		// gives small_arrow, and only come gives small_arrow0. With neither, the small_arrow set
		// above stays.
		if ( !r.trainIdGo.equals( "" ) && !r.trainIdCome.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow2 );
		} else if ( !r.trainIdGo.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow );
		} else if ( !r.trainIdCome.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow0 );
		}

		// The delete listener holds this row's map, so it can act on that exact entry in records.
		RecordDeleteClick deleteClick = new RecordDeleteClick( this, r, item );
		item.put( "delete", deleteClick );
		item.put( "listitem", new RecordOpenDetailClick( this, r ) );
		records.add( item );
	}
	
	// Returns false while a still valid leg departs today or later, true otherwise.
	final boolean isRecordActive( TicketRecord r ) {
		
		boolean isBackTicketValid = true;
		boolean isGoTicketValid = true;
		boolean hasValidTicket = true;
		boolean isTicketActive = true;

		// A leg counts as unusable when it is marked "T" or has no time.
		if ( r.cancelTrainGo.equals( "T" ) || r.timeGo.equals( "" ) ) {
			isGoTicketValid = false;
		}

		if ( r.canceTrainCome.equals( "T" ) || r.timeCome.equals( "" ) ) {
			isBackTicketValid = false;
		}

		// For hsr only cancelHsr decides. For other transport types the record fails only when
		// both legs are unusable.
		if ( r.hsrOrTrain.equals( "hsr" ) ) {
			if ( r.cancelHsr.equals( "T" ) ) {
				hasValidTicket = false;
			}
		} else {
			if ( !isBackTicketValid && !isGoTicketValid ) {
				hasValidTicket = false;
			}
		}

		if ( hasValidTicket ) {

			SimpleDateFormat format = new SimpleDateFormat( "yyyy/MM/dd HH:mm" );
			Date date = new Date();
			// This counts whole days since the epoch in UTC, with 86,400,000 ms per day. For
			// example, 172,800,000 ms gives day 2, and the time of day is ignored.
			int today = (int) (date.getTime() / 1000 / 60 / 60 / 24);

			// A go leg departing today or later returns at once. The come leg reaches the same
			// result by clearing isTicketActive.
			if ( isGoTicketValid ) {
				// A cancelled leg, or one with no time, is left out of the date test. An unparseable
				// time leaves that leg out of the date test too, so the outcome then rests on the
				// other leg.
				try {
					// HSR records keep the date in dateGo and only "HH:mm" in timeGo.
					Date goDate = format.parse( r.hsrOrTrain.equals( "hsr" ) ? r.dateGo + " " + r.timeGo : r.timeGo );
					int goss = (int) (goDate.getTime() / 1000 / 60 / 60 / 24);
					if ( goss >= today )
						return false;
				} catch ( ParseException e ) {
					
					e.printStackTrace();
				}
			}

			if ( isBackTicketValid ) {
				try {
					Date comeDate = format.parse( r.hsrOrTrain.equals( "hsr" ) ? r.dateCome + " " + r.timeCome : r.timeCome );
					int comess = (int) ( comeDate.getTime()/1000/60/60/24 );
					if ( comess >= today )
						isTicketActive = false;
				} catch ( ParseException e ) {

					e.printStackTrace();
				}
			}
		}

		return isTicketActive;
	}
	
	final void loadRecords() {

		OrderTicketDao dao = new OrderTicketDao( this );
		dao.open();

		Cursor cursor = dao.queryAllTickets();
		if ( cursor != null ) {
			while ( cursor.moveToNext() ) {
				TicketRecord r = new TicketRecord();
				r.rowId = cursor.getInt( cursor.getColumnIndex( "rowId" ) );
				r.hsrOrTrain = cursor.getString( cursor.getColumnIndex( "hsrOrTrain" ) );
				r.startStation = cursor.getString( cursor.getColumnIndex( "startStation" ) );
				r.endStation = cursor.getString( cursor.getColumnIndex( "endStation" ) );
				r.timeGo = cursor.getString( cursor.getColumnIndex( "timeGo" ) );
				r.timeCome = cursor.getString( cursor.getColumnIndex( "timeCome" ) );
				r.dateGo = cursor.getString( cursor.getColumnIndex( "dateGo" ) );
				r.dateCome = cursor.getString( cursor.getColumnIndex( "dateCome" ) );
				r.trainIdGo = cursor.getString( cursor.getColumnIndex( "trainIdGo" ) );
				r.trainIdCome = cursor.getString( cursor.getColumnIndex( "trainIdCome" ) );
				r.recordDate = cursor.getString( cursor.getColumnIndex( "recordDate" ) );
				r.cancelHsr = cursor.getString( cursor.getColumnIndex( "cancelHsr" ) );
				r.cancelTrainGo = cursor.getString( cursor.getColumnIndex( "cancelTrainGo" ) );
				r.canceTrainCome = cursor.getString( cursor.getColumnIndex( "canceTrainCome" ) );
				addRecordRow( r );
			}
			cursor.close();
		}

		dao.close();
	}
	
	private void reloadRecords() {
		
		// Old rows are cleared and the adapter refreshed before reloading, so stale rows are not
		// shown. The adapter is still null on the first call from onCreate.
		records.clear();
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}

		loadingDialog = ProgressDialog.show( this, "", getString( R.string.reading ), false, true, new RecordCancelListener( this ) );
		new RecordLoader( this ).start();
	}
}
