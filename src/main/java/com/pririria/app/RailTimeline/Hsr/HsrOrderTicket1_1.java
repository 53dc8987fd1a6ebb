/*
 * Captcha step of the booking: receives the captcha image address and the form URL from the
 * launching intent, shows the stored stations and lets the user type the code. onCreate loads the
 * order, reads the extras and binds the views, then calls requestVerificationImage, which shows a
 * progress dialog and starts VerificationPollThread. loadVerificationImage downloads and decodes
 * an image from a URL. Next requires a non-empty code, then shows a second progress dialog and
 * starts HsrOrderTicket1_1SubmitThread.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.HttpHelper;

import java.io.InputStream;

import org.apache.http.Header;

public class HsrOrderTicket1_1 extends Activity 
implements View.OnClickListener {
	ProgressDialog progressDialog;
	Handler handler = new Handler();
	
	EditText verificationCodeInput;
	ImageView verificationImage;
	Drawable verificationDrawable = null;
	String verificationCodeUrl;
	String postUrl;
	
	BookingParams orderData = new BookingParams();
	
	/**
	 * Opens the URL with no extra headers and decodes the stream. Any exception is printed and the
	 * method returns null, so callers must handle a missing image.
	 */
	final Drawable loadVerificationImage(String url) {
	    Drawable drawable = null;
	    try {
	        InputStream is = HttpHelper.openStream(url, (Header[]) null);
	        drawable = Drawable.createFromStream(is, "src");
	        is.close();
	    } catch (Exception e) {
	        System.out.println("Exc="+e);
	    }
	    return drawable;
	}

	/**
	 * The launching intent must carry extras. The form URL arrives under the key "postUrl1", not
	 * under the field's name.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		this.verificationCodeUrl = extras.getString("verificationCodeUrl");
		this.postUrl = extras.getString("postUrl1");
	}
	
	private void bindViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Next).setOnClickListener(this);
		
		TextView startStation = (TextView)findViewById(R.id.TextView_StartStation);
		TextView endStation = (TextView)findViewById(R.id.TextView_EndStation);
		
		startStation.setText(this.orderData.startStation);
		endStation.setText(this.orderData.endStation);
		
		verificationImage = (ImageView)findViewById(R.id.ImageView_VerificationCode);
	    verificationCodeInput = (EditText)findViewById(R.id.EditText_VerificationCode);
	}
	
	/**
	 * Called last in onCreate's setup, after the URLs have been read and the views bound.
	 */
	private void requestVerificationImage() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading_verification_code), false, false, new OrderTicketCancelListener1_1(this));
		new VerificationPollThread(this).start();
	}
	
	/**
	 * Only an empty field is rejected; the code's content is not checked here.
	 */
	private void submitVerificationCode() {
		if (verificationCodeInput.getText().toString().equals(""))
		{
			AppUtils.showAlert(this, "", getString(R.string.please_enter_verification_code), getString(R.string.ok_alert), null);
			return;
		}
		
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, false, new HsrOrderTicket1_1CancelListener(this));
		new HsrOrderTicket1_1SubmitThread(this).start();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		case R.id.ImageButton_Next:
			submitVerificationCode();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.order_ticket_hsr_1_1);

	    this.orderData = OrderTicketStore.loadOrder(this);

	    readIntentExtras();
	    bindViews();
	    requestVerificationImage();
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
