/*
 * Edits one stored senior or disabled passenger. onCreate reads a slot index and a passenger type
 * from the intent. initViews then hides unused rows, loads the passenger at that index from
 * PassengerStore and fills the name and ID fields. The ID and passport buttons form a two-way
 * toggle whose state lives in idType. Saving checks the three text fields, writes the passenger
 * back to the same index and returns that index as the result. A passenger list can also be opened
 * to copy an entry's details into the form.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Menu.PassengerList;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.Passenger;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.model.PassengerStore;
import com.pririria.app.RailTimeline.util.AppUtils;

public class HsrPassengerSet extends Activity implements View.OnClickListener {

	/**
	 * Slot in PassengerStore that this screen loads from and saves to; it is also put in the
	 * result on save.
	 */
	private int index;
	/**
	 * A value of 1 shows the senior title and sends fromTag 12 to the passenger list. Any other
	 * value shows the disabled title and sends 13.
	 */
	private int passengerType;
	
	private Passenger passenger;
	private EditText firstNameInput;
	private EditText lastNameInput;
	private EditText idNumberInput;
	
	/**
	 * Holds either "id" or "passport". It is set only by selectIdType and selectPassportType and
	 * is copied into the passenger on save.
	 */
	private String idType;
	private Button idTypeButton, passportTypeButton;
	
	/**
	 * The starting intent must carry an extras bundle. A missing index or passengerType key reads
	 * as 0, which means slot 0 and the disabled title.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		index = extras.getInt("index");
		passengerType = extras.getInt("passengerType");
	}
	
	/**
	 * Must run after setContentView and readIntentExtras, because it looks up views in the layout
	 * and uses index and passengerType.
	 */
	private void initViews() {
		findViewById(R.id.LinearLayout_PassengerType).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout_MobilePhone).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout_Email).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout_TicketMan).setVisibility(View.GONE);
		
		ImageView imageView = (ImageView) findViewById(R.id.ImageView_Line);
		imageView.getLayoutParams().height = AppUtils.dpToPixels(this, 172);
		
		TextView textView = (TextView) findViewById(R.id.TextView_Des);
		textView.setText(getString(R.string.passenger_des_13_1));
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Loading).setOnClickListener(this);
		findViewById(R.id.ImageButton_Loading).setVisibility(View.VISIBLE);
		findViewById(R.id.RelativeLayout_ForHsrOrder).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButton_Finish).setOnClickListener(this);
		
		textView = (TextView) findViewById(R.id.TextView_PassengerTitle);
		if (passengerType == 1) {
			textView.setText(getString(R.string.setting_senior));
		} else {
			textView.setText(getString(R.string.setting_disabled));
		}
		
		firstNameInput = (EditText) findViewById(R.id.EditText_Name1);
		lastNameInput = (EditText) findViewById(R.id.EditText_Name2);
		idNumberInput = (EditText) findViewById(R.id.EditText_IdNum);
		
		// The form starts from whatever PassengerStore holds for this index, the same slot
		// savePassenger writes to.
		passenger = PassengerStore.loadPassenger(this, index);
		firstNameInput.setText(passenger.firstName);
		lastNameInput.setText(passenger.lastName);
		idNumberInput.setText(passenger.idNumber);
		
		idTypeButton = (Button) findViewById(R.id.Button_TypeID);
		passportTypeButton = (Button) findViewById(R.id.Button_TypePassport);
		idTypeButton.setOnClickListener(this);
		passportTypeButton.setOnClickListener(this);
		
		// "passport" selects the passport type; any other value, empty included, selects ID, so
		// idType is always set.
		if (passenger.idType.equals("passport")) {
			selectPassportType();
		} else {
			selectIdType();
		}
	}
	
	/**
	 * Marks ID as the chosen type and swaps the backgrounds and text colours of both buttons, so
	 * the ID button shows as the active one.
	 */
	private void selectIdType() {
		idType = "id";
		
    	idTypeButton.setBackgroundResource(R.drawable.select_left_click);
    	idTypeButton.setTextColor(Color.WHITE);
    	passportTypeButton.setBackgroundResource(R.drawable.select_right);
    	passportTypeButton.setTextColor(0xff01739d);
	}
	
	/**
	 * Mirror of selectIdType: passport becomes the chosen type and the two buttons' styles swap
	 * the other way.
	 */
	private void selectPassportType() {
		idType = "passport";
		
    	idTypeButton.setBackgroundResource(R.drawable.select_left);
    	idTypeButton.setTextColor(0xff01739d);
    	passportTypeButton.setBackgroundResource(R.drawable.select_right_click);
    	passportTypeButton.setTextColor(Color.WHITE);
	}
	
	/**
	 * Opens PassengerList for a result with request code 300. The fromTag extra follows
	 * passengerType, and the picked entry comes back through onActivityResult.
	 */
	private void openPassengerList() {
		Intent intent;
		intent = new Intent(this, PassengerList.class);
		
		Bundle bundle = new Bundle();
		if (passengerType == 1) {
			bundle.putInt("fromTag", 12);
		} else {
			bundle.putInt("fromTag", 13);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 300);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Checks the first name, then the last name, then the ID number, and alerts only on the first
	 * empty one. A field holding only spaces passes, since only an exact empty string is rejected.
	 * The passenger is written and the screen finished only when all three checks pass.
	 */
	private void savePassenger() {
		if (firstNameInput.getText().toString().equals("")) {
			AppUtils.showAlert(this, "", getString(R.string.please_enter_name1), getString(R.string.ok_alert), null);
		} else if (lastNameInput.getText().toString().equals("")) {
			AppUtils.showAlert(this, "", getString(R.string.please_enter_name2), getString(R.string.ok_alert), null);
		} else if (idNumberInput.getText().toString().equals("")) {
			AppUtils.showAlert(this, "", getString(R.string.please_enter_id_num), getString(R.string.ok_alert), null);
		} else {
			passenger.firstName = firstNameInput.getText().toString();
			passenger.lastName = lastNameInput.getText().toString();
			passenger.idNumber = idNumberInput.getText().toString();
			passenger.idType = idType;
			
			// Overwrites the slot the form was loaded from, then returns the same index with
			// RESULT_OK so the caller can tell which slot was saved.
			PassengerStore.savePassenger(this, passenger, index);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Page tracking starts here and stops in onStop, so it spans the time the screen is
		// visible.
		Tracker.getInstance().startTrackPage2(this, getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, getClass().getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK leaves the form untouched. On RESULT_OK the picked
		// entry's names, ID number and type replace the form contents, but nothing is stored until
		// savePassenger runs.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			PassengerInfo passengerInfo = new PassengerInfo().readFromBundle(extras);
			firstNameInput.setText(passengerInfo.primaryName);
			lastNameInput.setText(passengerInfo.secondaryName);
			idNumberInput.setText(passengerInfo.idNumber);
			// An idType other than "passport" selects the ID type, as initViews does.
			if (passengerInfo.idType.equals("passport")) selectPassportType();
			else selectIdType();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.ImageButton_Loading:
			openPassengerList();
			break;
		case R.id.Button_TypeID:
			// Pressing the button of the type already active does nothing, so only a real switch
			// restyles the buttons.
			if (!idType.equals("id")) {
				selectIdType();
			}
			break;
		case R.id.Button_TypePassport:
			if (!idType.equals("passport")) {
				selectPassportType();
			}
			break;
		case R.id.ImageButton_Finish:
			savePassenger();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_passenger_info);
		
		// readIntentExtras must come before initViews, which needs index and passengerType to load
		// the passenger and choose the title.
		this.readIntentExtras();
		this.initViews();
		
		AppUtils.showAdWhirlBanner(this, (RelativeLayout)findViewById(R.id.RelativeLayout_AD));
	}

}
