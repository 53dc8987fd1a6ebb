/*
 * Shows the stored passengers in four sections, adult, senior, disabled and child, and lets the
 * user add one. On every resume loadPassengers shows a cancelable progress dialog and starts a
 * PassengerLoader. readPassengersFromDb sorts PassengerDao rows into the four lists by
 * passengerType, and populateSection renders one list into its layout and header. The fromTag
 * intent extra, read once in onCreate, picks the row kind: 10 gives rows with select and delete
 * listeners, and any other value gives rows with a confirm listener. The add button opens
 * SettingPassengerInfo in mode 1 with a starting type derived from fromTag.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.PassengerDao;
import com.pririria.app.RailTimeline.model.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

public class PassengerList extends Activity implements View.OnClickListener{

	/**
	 * Set from the intent in onCreate, defaulting to 10 when the extra is absent. In
	 * populateSection 10 selects setting rows; 12 and 13 change only the starting type of an added
	 * passenger.
	 */
	int fromTag;

	LinearLayout adultLayout;
	LinearLayout childLayout;
	LinearLayout disabledLayout;
	LinearLayout seniorLayout;

	TextView adultText;
	TextView childText;
	TextView disabledText;
	TextView seniorText;
	
	/**
	 * Filled by readPassengersFromDb with type 0 as adult, 1 as senior, 2 as disabled and 3 as
	 * child.
	 */
	List adultPassengers = new ArrayList();
	List seniorPassengers = new ArrayList();
	List disabledPassengers = new ArrayList();
	List childPassengers = new ArrayList();

	ProgressDialog loadingDialog;
	/**
	 * Created with the activity, so it posts to the thread that constructs the activity, which for
	 * an Activity is the main thread.
	 */
	Handler handler = new Handler();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView( R.layout.passenger_list );

		// bindViews must run before populateSection, which uses the layouts and headers it looks
		// up; onResume, where loading starts, always comes after onCreate.
		readFromTagExtra();
		bindViews();
		new NavigationBar(this, 4).bindToButton(R.id.ImageButton_Navigation);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Loading here rather than in onCreate re-reads the passengers each time the screen
		// returns to the front, for example after SettingPassengerInfo closes.
		loadPassengers();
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


	private void readFromTagExtra() {
		
		Intent intent = getIntent();

		fromTag = intent.getIntExtra( "fromTag", 10 );
	}
	
	/**
	 * Returns idNum from the first row queryAllPassengers yields, or an empty string when there
	 * are no rows. Being static, it opens and closes its own PassengerDao with whatever Context
	 * the caller passes.
	 */
	public static String getPassengerIdNum( Context context ) {
		
		PassengerDao dao = new PassengerDao( context );
		dao.open();

		Cursor cursor = dao.queryAllPassengers();
		String idNum = "";
		if ( cursor != null && cursor.moveToFirst() ) {
			idNum = cursor.getString( cursor.getColumnIndex( "idNum" ) );
		}

		cursor.close();
		dao.close();

		return idNum;
	}
	
	/**
	 * Builds one setting-mode row whose first line is primaryName, a space and secondaryName, and
	 * whose second line is idNumber, " - " and mobilePhone. Passing last hides the separator under
	 * the row. A row tap goes to PassengerSelectListener and the delete button to
	 * PassengerDeleteListener, both given this activity and the row's info.
	 */
	private View createSettingItemView( boolean last, PassengerInfo info ) {

		View view = getLayoutInflater().inflate( R.layout.setting_listitem, null );

		TextView nameView = (TextView) view.findViewById( R.id.TextView_PassengerInfo_1 );
		TextView infoView = (TextView) view.findViewById( R.id.TextView_PassengerInfo_2 );

		nameView.setText( info.primaryName + " " + info.secondaryName );
		infoView.setText( info.idNumber + " - " + info.mobilePhone );

		if ( last ) {
			view.findViewById( R.id.ImageView_Line ).setVisibility( View.INVISIBLE );
		}

		RelativeLayout row = (RelativeLayout) view.findViewById( R.id.RelativeLayout_ListItem );
		row.setOnClickListener( new PassengerSelectListener( this, info ) );
		
		ImageButton deleteButton = (ImageButton) view.findViewById( R.id.ImageButton_Delete );
		deleteButton.setOnClickListener( new PassengerDeleteListener( this, info ) );
			
		return view;
	}
	
	/**
	 * Uses the same text and separator rule as createSettingItemView but inflates
	 * loading_listitem, wires no delete button, and sends a row tap to PassengerConfirmListener.
	 */
	private View createLoadingItemView( boolean last, PassengerInfo info ) {

		View view = getLayoutInflater().inflate( R.layout.loading_listitem, null );

		TextView nameView = (TextView) view.findViewById( R.id.TextView_PassengerInfo_1 );
		TextView infoView = (TextView) view.findViewById( R.id.TextView_PassengerInfo_2 );

		nameView.setText( info.primaryName + " " + info.secondaryName );
		infoView.setText( info.idNumber + " - " + info.mobilePhone );

		if ( last ) {
			view.findViewById( R.id.ImageView_Line ).setVisibility( View.INVISIBLE );
		}

		RelativeLayout row = (RelativeLayout) view.findViewById( R.id.RelativeLayout_Listitem );
		row.setOnClickListener( new PassengerConfirmListener( this, info ) );
			
		return view;
	}

	void openPassengerInfo( PassengerInfo info, int mode ) {
		
		Intent intent = new Intent( this, SettingPassengerInfo.class );

		Bundle bundle = new Bundle();
		// The passenger fields and the mode, under setKey, travel together in the extras. The add
		// button passes mode 1 with a fresh PassengerInfo.
		info.writeToBundle( bundle );
		bundle.putInt( "setKey", mode );
		intent.putExtras( bundle );

		startActivity( intent );
		// Replaces the default activity animation with the platform fade in and fade out.
		overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
	}
	
	private void bindViews() {
		
		findViewById( R.id.ImageButton_Add ).setOnClickListener( this );

		adultLayout = (LinearLayout) findViewById( R.id.LinearLayout_Adult );
		childLayout = (LinearLayout) findViewById( R.id.LinearLayout_Child );
		disabledLayout = (LinearLayout) findViewById( R.id.LinearLayout_Disabled );
		seniorLayout = (LinearLayout) findViewById( R.id.LinearLayout_Senior );

		adultText = (TextView) findViewById( R.id.TextView_Adult );
		childText = (TextView) findViewById( R.id.TextView_Child );
		disabledText = (TextView) findViewById( R.id.TextView_Disabled );
		seniorText = (TextView) findViewById( R.id.TextView_Senior );
	}

	final void loadPassengers() {

		// The arguments are an empty title, the reading text, not indeterminate, and cancelable,
		// so the back key cancels the dialog and calls PassengerCancelListener.
		loadingDialog = ProgressDialog.show( this, "", getString( R.string.reading ), false, true, new PassengerCancelListener( this ) );
		new PassengerLoader( this ).start();
	}

	/**
	 * An empty list hides both the section and its header with GONE, so they take no space.
	 * Otherwise each passenger gets one row in list order, and only the last gets last = true.
	 * With three passengers, rows 0 and 1 keep their separator and row 2 hides it.
	 */
	final void populateSection( List typePassengers, LinearLayout layout, TextView textView ) {

		if ( typePassengers.size() == 0 ) {
			layout.setVisibility( View.GONE );
			textView.setVisibility( View.GONE );
		} else {
			layout.setVisibility( View.VISIBLE );
			textView.setVisibility( View.VISIBLE );

			for ( int i = 0; i < typePassengers.size(); i++ ) {
				PassengerInfo info = (PassengerInfo) typePassengers.get( i );

				if ( i == ( typePassengers.size() - 1 ) ) {
					// Only fromTag 10 gives setting rows; every other value, 12 and 13 included,
					// gives confirm rows.
					if ( fromTag == 10 ) {
						layout.addView( createSettingItemView( true, info ) );
					} else {
						layout.addView( createLoadingItemView( true, info ) );
					}
				} else {
					if ( fromTag == 10 ) {
						layout.addView( createSettingItemView( false, info ) );
					} else {
						layout.addView( createLoadingItemView( false, info ) );
					}
				}
			}
		}
	}

	/**
	 * Walks the cursor with moveToNext from its start and copies each row into a new
	 * PassengerInfo, reading columns by name: idNum goes to idNumber, and name1 and name2 go to
	 * primaryName and secondaryName. A passengerType outside 0 to 3 is read but goes into no list,
	 * so that passenger is never shown.
	 */
	final void readPassengersFromDb() {

		PassengerDao dao = new PassengerDao( this );
		dao.open();

		Cursor cursor = dao.queryAllPassengers();
		if ( cursor != null ) {
			while ( cursor.moveToNext() ) {
				PassengerInfo info = new PassengerInfo();
				info.rowId = cursor.getInt( cursor.getColumnIndex( "rowId" ) );
				info.passengerType = cursor.getInt( cursor.getColumnIndex( "passengerType" ) );
				info.idType = cursor.getString( cursor.getColumnIndex( "idType" ) );
				info.idNumber = cursor.getString( cursor.getColumnIndex( "idNum" ) );
				info.mobilePhone = cursor.getString( cursor.getColumnIndex( "mobilePhone" ) );
				info.phone = cursor.getString( cursor.getColumnIndex( "phone" ) );
				info.primaryName = cursor.getString( cursor.getColumnIndex( "name1" ) );
				info.secondaryName = cursor.getString( cursor.getColumnIndex( "name2" ) );
				info.mail = cursor.getString( cursor.getColumnIndex( "mail" ) );
				info.isTicketMan = cursor.getInt( cursor.getColumnIndex( "ticketman" ) );

				switch ( info.passengerType ) {
					case 0:
						adultPassengers.add( info );
						break;
					case 1:
						seniorPassengers.add( info );
						break;
					case 2:
						disabledPassengers.add( info );
						break;
					case 3:
						childPassengers.add( info );
						break;
				}
			}
		}

		cursor.close();
		dao.close();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( View view ) {
		switch ( view.getId() ) {
			case R.id.ImageButton_Back:
				finish();
				break;
			case R.id.ImageButton_Add:
				PassengerInfo info = new PassengerInfo();
				// 12 starts the new passenger as type 1 (senior) and 13 as type 2 (disabled). Every
				// other value starts it as type 0 (adult).
				if (fromTag == 12) {
					info.passengerType = 1;
				} else if (fromTag == 13) {
					info.passengerType = 2;
				} else {
					info.passengerType = 0;
				}
				openPassengerInfo( info, 1 );
				break;
		}
	}
	
}
