/*
 * Screen for the train ticket search step. It copies the search query from the intent extras into
 * a TrainQuery, converting station names to booking codes, prefills the passenger ID, and right
 * away starts SearchCaptchaRunnable on a background thread. The Next button starts that runnable
 * again, Next2 starts SearchPageLoadRunnable, and the loading button opens PassengerList, whose
 * result replaces the ID. Both runnables receive this activity.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pririria.app.RailTimeline.Menu.PassengerList;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainQuery;
import com.pririria.app.RailTimeline.data.StationNames;

public class TrainSearchTicket1 extends Activity implements View.OnClickListener {

	/**
	 * Choices for the ticket-count dialog; selectedTicketNumIndex indexes this array and starts at
	 * 0, which is "1".
	 */
	final static String[] ticketNumOptions = { "1", "2", "3", "4", "5", "6" };
	int selectedTicketNumIndex = 0;
	
	TrainQuery ticketData = new TrainQuery();
	Handler handler = new Handler();
	
	Button ticketNumButton;
	EditText idNumberEdit;
	EditText verificationCodeEdit;
	ImageView verificationCodeImage;
	
	
	/**
	 * Fills ticketData from the SearchQuery extras. The search window runs from the chosen time to
	 * 23:59 on the chosen date, and "-00" is appended to the date, so a date D is sent as D-00.
	 */
	private void loadTicketArguments() {
		
		SearchQuery query = new SearchQuery().readFromBundle(getIntent().getExtras());
		ticketData.fromStationName = query.startStation;
		ticketData.toStationName = query.endStation;
		ticketData.getinDate = query.selectDate;
		ticketData.getinStartDtime = query.selectTime;
		
		// Each station name is mapped to its booking code, and the name is kept as well.
		String shortcutCode = StationNames.getBookingStationCode(this, ticketData.fromStationName);
		ticketData.fromStation = shortcutCode;
		shortcutCode = StationNames.getBookingStationCode(this, ticketData.toStationName);
		ticketData.toStation = shortcutCode;
		ticketData.getinDate = ticketData.getinDate + "-00";
		ticketData.getinEndDtime = "23:59";
		
	}
	
	
	private void bindViews() {

		// Ticket number button
		ticketNumButton = (Button) findViewById(R.id.Button_TicketNum);
		// ID number editor
		idNumberEdit = (EditText) findViewById(R.id.EditText_IdNumber);

		verificationCodeEdit = (EditText) findViewById(R.id.EditText_VerificationCode);
		verificationCodeImage = (ImageView) findViewById(R.id.ImageView_VerificationCode);

		findViewById(R.id.ImageButton_Loading).setOnClickListener(this);
		findViewById(R.id.ImageButton_Next).setOnClickListener(this);
		findViewById(R.id.ImageButton_Next2).setOnClickListener(this);
		ticketNumButton.setOnClickListener(this);

		// Row 2. Get ID number
		String idPrev = PassengerList.getPassengerIdNum(this);
		idNumberEdit.setText(idPrev);
		// personId takes the prefilled value at bind time; onActivityResult later updates both the
		// field and personId.
		ticketData.personId = idNumberEdit.getText().toString();

	}
	
	
	private void showTicketNumDialog() {

		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.select_ticket))
		.setIcon(android.R.drawable.btn_star)
		.setSingleChoiceItems(ticketNumOptions, selectedTicketNumIndex, new SearchTicketTypeListener(this))
		.setNegativeButton(getString(R.string.cancel_alert), null).show();

	}
	
	
	/**
	 * Opens PassengerList with fromTag 11, request code 300 and a fade transition.
	 */
	private void openPassengerList() {

		Intent intent = new Intent(TrainSearchTicket1.this, PassengerList.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fromTag", 11);
		intent.putExtras(bundle);
		startActivityForResult(intent, 300);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}
	
	
	private void startSearch() {

		Thread thread = new Thread(new SearchCaptchaRunnable(this));
		thread.start();
		
	}
	
	
	private void startVerifiedSearch() {

		Thread thread = new Thread(new SearchPageLoadRunnable(this));
		thread.start();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any OK result is read as a PassengerInfo; the request code 300 is not checked.
		if (resultCode == RESULT_OK) {
			
			Bundle bundle = intent.getExtras();
			PassengerInfo info = new PassengerInfo().readFromBundle(bundle);
			idNumberEdit.setText(info.idNumber);
			ticketData.personId = info.idNumber;
			
		}
	}
	
	
	// Perform action when any button is pressed.
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.ImageButton_Next:
			startSearch();
			break;
			
		case R.id.ImageButton_Loading:
			openPassengerList();
			break;

		case R.id.Button_TicketNum:
			showTicketNumDialog();
			break;
			
		case R.id.ImageButton_Next2:
			startVerifiedSearch();
			break;
			
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_ticket_train_1);

		loadTicketArguments();
		
		bindViews();

		// loadTicketArguments and bindViews fill ticketData and the view fields before startSearch
		// hands this activity to its runnable.
		startSearch();
		
	}

}
