/*
 * Final booking step: collects ID, phone and mail, then posts the passenger form built from the
 * page content handed over by the previous step. onCreate loads the order and reads that content
 * before bindViews, which parses the total price from it and prefills the fields and the ID type
 * from AppSettings. A pick from the passenger list screen can overwrite those fields through
 * onActivityResult. Order checks the ID number and phone, shows a progress dialog and starts
 * HsrOrderTicket2SubmitThread. createOrder performs the post and leaves a message in errorMessage
 * when it fails.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Menu.PassengerList;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

public class HsrOrderTicket2 extends Activity 
	implements View.OnClickListener
{
	private Button idTypeButton;
	private Button passportTypeButton;
	
	EditText idNumberInput;
	EditText mobilePhoneInput;
	EditText mailInput;
	
	// "id" or "passport"
	String idType;
	
	ProgressDialog progressDialog;
	
	Handler handler = new Handler();
	
	BookingParams orderData = new BookingParams();
	
	/**
	 * Page content from the intent key "orderContent1_1". Both the price label and createOrder
	 * parse it, so it must be read before bindViews.
	 */
	private String orderContent;
	
	/**
	 * Set by createOrder: empty after a successful post, and otherwise the reason for an empty
	 * result.
	 */
	String errorMessage = "";
	
	private void readOrderContent() {
		Bundle extras = getIntent().getExtras();
		this.orderContent = extras.getString("orderContent1_1");
	}
	
	private void bindViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Loading).setOnClickListener(this);
		findViewById(R.id.ImageButton_Order).setOnClickListener(this);
		
		TextView startStation = (TextView)findViewById(R.id.TextView_StartStation);
		TextView endStation = (TextView)findViewById(R.id.TextView_EndStation);
		TextView totalPrice = (TextView)findViewById(R.id.TextView_TotalPrice);
		
		startStation.setText(this.orderData.startStation);
		endStation.setText(this.orderData.endStation);
		totalPrice.setText(ThsrcPageParser.getTotalPrice(this.orderContent));
	    
		idNumberInput = (EditText)findViewById(R.id.EditText_IdNumber);
		this.idTypeButton = ((Button)findViewById(R.id.Button_TypeID));
		this.passportTypeButton = ((Button)findViewById(R.id.Button_TypePassport));
		mobilePhoneInput = (EditText)findViewById(R.id.EditText_MobilePhone);
		mailInput = (EditText)findViewById(R.id.EditText_Mail);
		
		this.idTypeButton.setOnClickListener(this);
		this.passportTypeButton.setOnClickListener(this);
		
		// Only the stored value "passport" selects passport; anything else, including an empty
		// value, falls back to ID. This also ensures idType is set before any click compares it.
		String idType = AppSettings.getIdType(this);
		if (idType.equals("passport")) selectPassportType();
		else selectIdType();
		
		String idNumber = AppSettings.getIdNumber(this);
		String mobilePhone = AppSettings.getMobilePhone(this);
		String mail = AppSettings.getMail(this);
		
		idNumberInput.setText(idNumber);
		mobilePhoneInput.setText(mobilePhone);
		mailInput.setText(mail);
	}
	
	/**
	 * Starts PassengerList with fromTag 11 and request code 300; the chosen entry comes back
	 * through onActivityResult.
	 */
	private void openPassengerList() {
		Intent intent = new Intent(this, PassengerList.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fromTag", 11);
		intent.putExtras(bundle);
		startActivityForResult(intent,300);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * ID number and phone are required and checked in that order; mail may be left empty.
	 */
	private void submitOrder() {
		if (idNumberInput.getText().toString().equals(""))
		{
			AppUtils.showAlert(this, "", getString(R.string.please_enter_id_num), getString(R.string.ok_alert), null);
			return;
		}
		if (mobilePhoneInput.getText().toString().equals(""))
		{
			AppUtils.showAlert(this, "", getString(R.string.please_enter_phone), getString(R.string.ok_alert), null);
			return;
		}
		if (this.idType.equals("id")) Tracker.getInstance().trackEvent2(this, "HsrIdType_ID");
		else if (this.idType.equals("passport")) Tracker.getInstance().trackEvent2(this, "HsrIdType_Passport");
		progressDialog = ProgressDialog.show(this, "", getString(R.string.ordering), false, false, new HsrOrderTicket2CancelListener(this));
		
		new HsrOrderTicket2SubmitThread(this).start();
	}
	
	/**
	 * Returns the response page on success and "" on failure. The form URL and the radio value for
	 * the chosen idType are parsed from orderContent, and if either is missing nothing is posted.
	 * An empty response, or a response with error text in it, also yields "", with errorMessage
	 * saying why.
	 */
	final String createOrder() {
		String result = "";
		
		String postUrl = ThsrcPageParser.getFormUrlFallback(this.orderContent);
		String randomCode = ThsrcPageParser.parseIdRadioValue(this.orderContent, this.idType); 
		
		if (postUrl.equals("") || randomCode.equals(""))
		{
			this.errorMessage = getString(R.string.error_order);
			return "";
		}
		
		result = ThsrcPageParser.postPassengerForm(this, this.orderContent, postUrl, randomCode, this.orderData);
		if (result.equals("")) {
			this.errorMessage = getString(R.string.error_order);
			result = "";
		} else {
			// A response can arrive and still carry an error; in that case the page's own message
			// is kept and the result is cleared.
			this.errorMessage = ThsrcPageParser.getErrorMessages(result);
			if (!this.errorMessage.equals("")) result = "";
		}
			
		return result;
	}
	
	/**
	 * Marks ID as selected and styles the segmented pair; selectPassportType is its mirror image.
	 */
	private void selectIdType() {
		this.idType = "id";
		this.idTypeButton.setBackgroundResource(R.drawable.select_left_click);
		this.idTypeButton.setTextColor(Color.WHITE);
		this.passportTypeButton.setBackgroundResource(R.drawable.select_right);
		this.passportTypeButton.setTextColor(0xff01739d);
	}
	
	private void selectPassportType() {
		this.idType = "passport";
		this.idTypeButton.setBackgroundResource(R.drawable.select_left);
		this.idTypeButton.setTextColor(0xff01739d);
		this.passportTypeButton.setBackgroundResource(R.drawable.select_right_click);
		this.passportTypeButton.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any OK result is accepted without checking requestCode, so data must then carry extras
		// readable as PassengerInfo. Any idType other than "id" selects passport.
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			PassengerInfo info = new PassengerInfo().readFromBundle(extras);
			idNumberInput.setText(info.idNumber);
			mobilePhoneInput.setText(info.mobilePhone);
			mailInput.setText(info.mail);
			if (info.idType.equals("id"))
				selectIdType();
			else
				selectPassportType();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.ImageButton_Loading:
			Tracker.getInstance().trackEvent2(this, "HsrLoading");
			openPassengerList();
			break;
		case R.id.Button_TypeID:
			// Tapping the type that is already selected does nothing.
			if (idType.equals("id")) break;
			selectIdType();
			break;
		case R.id.Button_TypePassport:
			if (idType.equals("passport")) break;
			selectPassportType();
			break;
		case R.id.ImageButton_Order:
			submitOrder();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.order_ticket_hsr_2);
	    

		// The order must be loaded before bindViews shows its stations.
		this.orderData = OrderTicketStore.loadOrder(this);
	    
	    readOrderContent();
	    
		bindViews();
		AppUtils.showAdWhirlBanner(this, (RelativeLayout)findViewById(R.id.RelativeLayout_AD));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Tracker.getInstance().startTrackPage2(this, getClass().getName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, getClass().getName());
	}
}
