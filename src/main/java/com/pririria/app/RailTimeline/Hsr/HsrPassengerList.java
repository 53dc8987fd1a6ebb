/*
 * Collects details for each senior and disabled passenger before an order is submitted. onCreate
 * loads the stored order, and initPassengerViews builds one tappable row per senior or disabled
 * ticket, saving an empty Passenger at a matching index in PassengerStore. When a row's detail
 * screen returns, onActivityResult reloads the passenger at the returned index and writes it into
 * that row. Next checks that every row is filled, then starts HsrPassengerListLoadThread under a
 * progress dialog; fetchOrderUrls, package-visible, loads the booking page and keeps its form and
 * captcha URLs in fields.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.model.Passenger;
import com.pririria.app.RailTimeline.model.PassengerStore;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

import java.util.ArrayList;
import java.util.List;

public class HsrPassengerList extends Activity implements View.OnClickListener {
	private BookingParams orderData	= new BookingParams();
	/**
	 * Row text views in index order, disabled rows first and seniors after, so a list position
	 * equals the PassengerStore index.
	 */
	private List<TextView> passengerViews = new ArrayList<TextView>();
	Handler		handler						= new Handler();
	/**
	 * Set by fetchOrderUrls; it is empty after a successful fetch.
	 */
	String		errorMessage				= "";
	String		verificationCodeUrl			= "";
	String		postUrl						= "";
	ProgressDialog	progressDialog;

	/**
	 * 
	 * 設定/更新passenger 資訊
	 */
	private View createPassengerView(int position, boolean isLast, int listType) {
		// Inflates one row, hides its divider when it is last in its group, and appends its text
		// view to passengerViews; rows must be created in index order or onActivityResult updates
		// the wrong row.
		View v = getLayoutInflater().inflate(R.layout.hsr_passenger_listitem, null);
		TextView passengerInfo = (TextView) v.findViewById(R.id.TextView_PassengerInfo);
		if (isLast)
			v.findViewById(R.id.ImageView_Line).setVisibility(View.INVISIBLE);
		RelativeLayout listitem = (RelativeLayout) v.findViewById(R.id.RelativeLayout_Listitem);
		listitem.setOnClickListener(new HsrPassengerClickListener(this, position,
				listType));
		passengerViews.add(passengerInfo);
		return v;
	}

	private void initPassengerViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Next).setOnClickListener(this);
		TextView tvSeniors = (TextView) findViewById(R.id.TextView_Senior);
		LinearLayout llSeniors = (LinearLayout) findViewById(R.id.LinearLayout_Senior);
		TextView tvDisabled = (TextView) findViewById(R.id.TextView_Disabled);
		LinearLayout llDisabled = (LinearLayout) findViewById(R.id.LinearLayout_Disabled);
		// Disabled passengers take indices 0 to d-1 and seniors d to d+s-1; e.g. 2 disabled and 1
		// senior give disabled rows 0 and 1 with type 2 and senior row 2 with type 1. Both counts
		// must be integer strings.
		int disabledAmount = Integer.valueOf(orderData.ticketDisabled);

		if (disabledAmount == 0) {
			tvDisabled.setVisibility(View.GONE);
			llDisabled.setVisibility(View.GONE);
		} else {
			tvDisabled.setVisibility(View.VISIBLE);
			llDisabled.setVisibility(View.VISIBLE);
			for (int i = 0; i < disabledAmount; i++) {
				Passenger emptyPassenger = new Passenger();
				// Each slot is overwritten with an empty Passenger, so details stored earlier at
				// that index are dropped.
				PassengerStore.savePassenger(this, emptyPassenger, i);
				if (i == disabledAmount - 1)
					llDisabled.addView(createPassengerView(i, true, 2));
				else
					llDisabled.addView(createPassengerView(i, false, 2));
			}
		}

		int seniorsAmount = Integer.valueOf(orderData.ticketSenior);
		if (seniorsAmount == 0) {
			tvSeniors.setVisibility(View.GONE);
			llSeniors.setVisibility(View.GONE);
		} else {
			tvSeniors.setVisibility(View.VISIBLE);
			llSeniors.setVisibility(View.VISIBLE);
			for (int i = 0; i < seniorsAmount; i++) {
				Passenger emptyPassenger = new Passenger();
				PassengerStore.savePassenger(this, emptyPassenger, i + disabledAmount);
				if (i == seniorsAmount - 1)
					llSeniors.addView(createPassengerView(i + disabledAmount, true, 1));
				else
					llSeniors.addView(createPassengerView(i + disabledAmount, false, 1));
			}
		}
	}

	/**
	 * Any row still showing the passenger_des_16 string blocks submission with an alert; only when
	 * none does is the cancelable progress dialog shown and the load thread started.
	 */
	private void validateAndSubmit() {
		for (int i = 0; i < passengerViews.size(); i++) {
			TextView tv = passengerViews.get(i);
			if (tv.getText().equals(getString(R.string.passenger_des_16))) {
				AppUtils.showAlert(this, "", getString(R.string.please_enter_all_passenger_data), 
						getString(R.string.ok_alert), null);
				return;
			}
		}
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true,
				new HsrPassengerListCancelListener(this));
		new HsrPassengerListLoadThread(this).start();
	}

	/*
	 * Returns the booking page content, or "" with errorMessage set on failure.
	 */
	final String fetchOrderUrls() {
		// Checks run in order: empty page, error text parsed from the page, missing form URL,
		// missing captcha URL; the first failure sets errorMessage and empties the result. On
		// success errorMessage keeps the empty getErrorMessages result and postUrl and
		// verificationCodeUrl hold the parsed values.
		String pageContent = ThsrcPageParser.fetchImintPage();
		if (pageContent.equals("")) {
			errorMessage = getString(R.string.error_order_try_later);
			pageContent = "";
		}
		else {
			errorMessage = ThsrcPageParser.getErrorMessages(pageContent);
			if (!errorMessage.equals("")) {
				pageContent = "";
			}
			else {
				postUrl = ThsrcPageParser.getFormUrl(pageContent);
				Log.d("RailTimeline3", "postUrl: " + postUrl);
				if (postUrl.equals("")) {
					errorMessage = getString(R.string.error_order_try_later);
					pageContent = "";
				} 
				else {
					verificationCodeUrl = ThsrcPageParser.getCaptchaUrl(pageContent);
					Log.d("RailTimeline3", "mVerificationCodeUrl: " + verificationCodeUrl);
					if (verificationCodeUrl.equals("")) {
						errorMessage = getString(R.string.error_order_try_later);
						pageContent = "";
					}
				}
			}

		}
		return pageContent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with extras updates a row, and the returned index must lie within
		// passengerViews.
		if ((resultCode == RESULT_OK) && (data.getExtras() != null)) {
			int position = data.getExtras().getInt("index");
			Passenger passenger = PassengerStore.loadPassenger(this, position);
			passengerViews.get(position).setText(passenger.firstName + " " + passenger.lastName + " - " + passenger.idNumber);
			passengerViews.get(position).setTextColor(0xFF01739D);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.ImageButton_Next:
			validateAndSubmit();
			break;
		}
	}

	//	====================================
	//	====================================
	//	override Activity
	//	====================================
	//	====================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsr_passenger_list);

		// orderData must be loaded before initPassengerViews reads the senior and disabled counts.
		orderData = OrderTicketStore.loadOrder(this);
		initPassengerViews();
		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Page tracking starts and stops with the activity's visibility, keyed by this class's
		// full name.
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}

}
