/*
 * Lists saved ticket records and decides which of them may be deleted. onCreate binds the ListView
 * and calls reloadRecords, which empties records, shows a cancelable progress dialog and starts a
 * RecordLoader. loadRecords reads each OrderTicketDao row into a TicketRecord, and addRecordRow
 * turns it into a map holding images, texts and click listeners under the keys of mapKeys.
 * isDeletable compares each valid leg's departure day with today. When the activity is destroyed,
 * it requests an interstitial video ad.
 */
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
	 * mapKeys and viewIds are parallel: the key at each index pairs with the view id at the same
	 * index, e.g. recordTime with TextView_RecordTime, so both arrays must change together.
	 */
	String[] mapKeys = new String[] { "listitem", "imageTrainOrHsr", "recordTime", "startStation", "endStation", "imageArrow", "delete" };
	int[] viewIds = new int[] { R.id.RelativeLayout_Listitem, R.id.ImageView_TrainOrHsr, R.id.TextView_RecordTime, R.id.TextView_StartStation, R.id.TextView_EndStation, R.id.ImageView_Arrow, R.id.ImageButton_Delete };

	/**
	 * Holds one HashMap per ticket, in cursor order.
	 */
	List records = new ArrayList();
	Handler handler = new Handler();

	boolean cancelled = false;
	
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
		
		loadAdVideo();

		super.onDestroy();
	}


	private void bindListView() {
		
		recordList = (ListView) findViewById( R.id.ListView_Record );
	}
	
	/**
	 * Builds the ad request with this activity and an AdStartListener, keeps it in adVideo and
	 * calls load at once.
	 */
	private void loadAdVideo() {

		final String id = "YOUR_CYNOMEX_APP_KEY";
		adVideo = new InterstitialVideoReq( this, id, new AdStartListener( this ) );

		adVideo.load();
		Log.d( "------------CynoMex video---------", "--------------------- openCynoMexVideo-------------------" );
	}

	/**
	 * Arrow choice: both train ids set gives small_arrow2, only trainIdGo gives small_arrow, and
	 * only trainIdCome gives small_arrow0. With neither set, the small_arrow put earlier stays.
	 * The delete listener also receives the map itself, and listitem holds a RecordOpenDetailClick
	 * for the ticket.
	 */
	private void addRecordRow( TicketRecord ticket ) {

		HashMap item = new HashMap();

		// Only the exact string "hsr" selects the high-speed image; any other value gets the
		// railways image.
		if ( ticket.hsrOrTrain.equals( "hsr" ) ) {
			item.put( "imageTrainOrHsr", R.drawable.train_highspeed );
		} else {
			item.put( "imageTrainOrHsr", R.drawable.train_railways );
		}
		item.put( "recordTime", ticket.recordDate );
		item.put( "startStation", ticket.startStation );
		item.put( "endStation", ticket.endStation );
		item.put( "imageArrow", R.drawable.small_arrow );

		if ( !ticket.trainIdGo.equals( "" ) && !ticket.trainIdCome.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow2 );
		} else if ( !ticket.trainIdGo.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow );
		} else if ( !ticket.trainIdCome.equals( "" ) ) {
			item.put( "imageArrow", R.drawable.small_arrow0 );
		}

		RecordDeleteClick deleteClick = new RecordDeleteClick( this, ticket, item );
		item.put( "delete", deleteClick );
		item.put( "listitem", new RecordOpenDetailClick( this, ticket ) );
		records.add( item );
	}
	
	// Returns false while a still valid leg departs today or later, true otherwise.
	final boolean isDeletable( TicketRecord ticket ) {
		
		boolean isBackTicketValid = true;
		boolean isGoTicketValid = true;
		boolean hasValidTicket = true;
		boolean deletable = true;

		// A leg counts as invalid when its cancel flag is "T" or its time is empty; the come leg
		// below follows the same rule.
		if ( ticket.cancelTrainGo.equals( "T" ) || ticket.timeGo.equals( "" ) ) {
			isGoTicketValid = false;
		}

		if ( ticket.cancelTrainCome.equals( "T" ) || ticket.timeCome.equals( "" ) ) {
			isBackTicketValid = false;
		}

		// For hsr only cancelHsr decides whether any ticket is valid, though the per-leg flags
		// still decide which dates are tested. For trains, the record has no valid ticket only
		// when both legs are invalid.
		if ( ticket.hsrOrTrain.equals( "hsr" ) ) {
			if ( ticket.cancelHsr.equals( "T" ) ) {
				hasValidTicket = false;
			}
		} else {
			if ( !isBackTicketValid && !isGoTicketValid ) {
				hasValidTicket = false;
			}
		}

		// With no valid ticket, the date tests are skipped and deletable stays true.
		if ( hasValidTicket ) {

			SimpleDateFormat format = new SimpleDateFormat( "yyyy/MM/dd HH:mm" );
			Date date = new Date();
			// Whole days since the epoch by integer division: for example, 90,000,000 ms / 1000 /
			// 60 / 60 / 24 gives 1. Both legs use the same division, so only day numbers are
			// compared.
			int today = (int) (date.getTime() / 1000 / 60 / 60 / 24);

			// A go leg departing today or later returns at once. The come leg reaches the same
			// result by clearing deletable.
			if ( isGoTicketValid ) {
				// A cancelled leg, or one with no time, is left out of the date test. An unparseable
				// time leaves that leg out of the date test too, so the outcome then rests on the
				// other leg.
				try {
					// HSR records keep the date in dateGo and only "HH:mm" in timeGo.
					Date goDate = format.parse( ticket.hsrOrTrain.equals( "hsr" ) ? ticket.dateGo + " " + ticket.timeGo : ticket.timeGo );
					int goDay = (int) (goDate.getTime() / 1000 / 60 / 60 / 24);
					if ( goDay >= today )
						return false;
				} catch ( ParseException e ) {
					
					e.printStackTrace();
				}
			}

			// Example: a train record whose go leg is cancelled and whose come leg falls on a
			// future day skips the go test, and comeDay >= today makes the result false.
			if ( isBackTicketValid ) {
				try {
					Date comeDate = format.parse( ticket.hsrOrTrain.equals( "hsr" ) ? ticket.dateCome + " " + ticket.timeCome : ticket.timeCome );
					int comeDay = (int) ( comeDate.getTime()/1000/60/60/24 );
					if ( comeDay >= today )
						deletable = false;
				} catch ( ParseException e ) {

					e.printStackTrace();
				}
			}
		}

		return deletable;
	}
	
	/**
	 * Reads every row of queryAllTickets into a TicketRecord and appends it through addRecordRow;
	 * reloadRecords empties records beforehand. The cursor is closed only when it is non-null, and
	 * the DAO is closed after the loop.
	 */
	final void loadRecords() {

		OrderTicketDao dao = new OrderTicketDao( this );
		dao.open();

		Cursor cursor = dao.queryAllTickets();
		if ( cursor != null ) {
			while ( cursor.moveToNext() ) {
				TicketRecord ticket = new TicketRecord();
				ticket.rowId = cursor.getInt( cursor.getColumnIndex( "rowId" ) );
				ticket.hsrOrTrain = cursor.getString( cursor.getColumnIndex( "hsrOrTrain" ) );
				ticket.startStation = cursor.getString( cursor.getColumnIndex( "startStation" ) );
				ticket.endStation = cursor.getString( cursor.getColumnIndex( "endStation" ) );
				ticket.timeGo = cursor.getString( cursor.getColumnIndex( "timeGo" ) );
				ticket.timeCome = cursor.getString( cursor.getColumnIndex( "timeCome" ) );
				ticket.dateGo = cursor.getString( cursor.getColumnIndex( "dateGo" ) );
				ticket.dateCome = cursor.getString( cursor.getColumnIndex( "dateCome" ) );
				ticket.trainIdGo = cursor.getString( cursor.getColumnIndex( "trainIdGo" ) );
				ticket.trainIdCome = cursor.getString( cursor.getColumnIndex( "trainIdCome" ) );
				ticket.recordDate = cursor.getString( cursor.getColumnIndex( "recordDate" ) );
				ticket.cancelHsr = cursor.getString( cursor.getColumnIndex( "cancelHsr" ) );
				ticket.cancelTrainGo = cursor.getString( cursor.getColumnIndex( "cancelTrainGo" ) );
				ticket.cancelTrainCome = cursor.getString( cursor.getColumnIndex( "canceTrainCome" ) );
				addRecordRow( ticket );
			}
			cursor.close();
		}

		dao.close();
	}
	
	private void reloadRecords() {
		
		// Emptying the list and notifying the adapter first removes the old rows while the dialog
		// shows. On the first call from onCreate the adapter is still null.
		records.clear();
		if ( adapter != null ) {
			adapter.notifyDataSetChanged();
		}

		// The dialog is cancelable, so the back key calls RecordCancelListener.
		loadingDialog = ProgressDialog.show( this, "", getString( R.string.reading ), false, true, new RecordCancelListener( this ) );
		new RecordLoader( this ).start();
	}
}
