/*
 * Screen that edits the default ticket buyer's ID type, ID number, mobile phone and email, kept in
 * AppSettings; SettingPassengerInfo writes the same settings for its ticket man. initViews
 * prefills the form from AppSettings. save trims the fields, writes them back and shows a save
 * tip, and tapping the tip finishes the activity. The "hsr" extra sets the top-left button: absent
 * or 0 gives a NavigationBar, otherwise a back button. An ad banner fills the ad layout.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

public class TicketMan extends Activity implements View.OnClickListener
{
	private EditText idNumEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private Button idTypeButton;
	private Button passportTypeButton;
	private String idType;
	
	private void initViews()
	{
		findViewById(R.id.ImageButton_Save).setOnClickListener(this);
		

		
		idTypeButton = (Button)findViewById(R.id.Button_TypeID);
		passportTypeButton = (Button)findViewById(R.id.Button_TypePassport);
		idTypeButton.setOnClickListener(this);
		passportTypeButton.setOnClickListener(this);
	    
		idNumEdit = (EditText)findViewById(R.id.EditText_IdNum);
		phoneEdit = (EditText)findViewById(R.id.EditText_MobilePhone);
		emailEdit = (EditText)findViewById(R.id.EditText_Email);
		
		// Any stored type other than "passport" shows as ID. getIdType must return non-null,
		// because equals is called on it.
		if(AppSettings.getIdType(this).equals("passport"))
		{
			selectPassportType();
		}
		else
		{
			selectIdType();
		}
		
		
		  // The stored values are copied straight into the fields.
		  String idNum = AppSettings.getIdNumber(this);
	      String mobilePhone = AppSettings.getMobilePhone(this);	      
	      String mail = AppSettings.getMail(this);

	      idNumEdit.setText(idNum);
	      phoneEdit.setText(mobilePhone);
	      emailEdit.setText(mail);		

	    
	}
	
	private void selectIdType()
	{
		idType = "id";
		idTypeButton.setBackgroundResource(R.drawable.select_left_click);
		idTypeButton.setTextColor(0xffffffff);
		passportTypeButton.setBackgroundResource(R.drawable.select_right);
		passportTypeButton.setTextColor(0xff01739d);
	}
	
	private void selectPassportType()
	{
		idType = "passport";
		idTypeButton.setBackgroundResource(R.drawable.select_left);
		idTypeButton.setTextColor(0xff01739d);
		passportTypeButton.setBackgroundResource(R.drawable.select_right_click);
		passportTypeButton.setTextColor(0xffffffff);
	}
	
	private void save()
	{
	      // Values are trimmed but not validated, so empty fields are saved as empty strings.
	      String idNum = idNumEdit.getText().toString().trim();
	      String mobilePhone = phoneEdit.getText().toString().trim();	      
	      String mail = emailEdit.getText().toString().trim();
	      
	      AppSettings.setIdType(this, idType);
	      AppSettings.setIdNumber(this, idNum);
	      AppSettings.setMobilePhone(this, mobilePhone);
	      AppSettings.setMail(this, mail);
	      
	      // The tip stays visible and becomes clickable; the screen closes only when it is tapped.
	      findViewById(R.id.layout_saveTip).setVisibility(View.VISIBLE);
	      findViewById(R.id.layout_saveTip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		    // Restyles even when that type is already selected; the result is the same.
		    case R.id.Button_TypeID:
		    {
		    	selectIdType();
		    }break;
		    case R.id.Button_TypePassport:
		    {
		    	selectPassportType();
		    }break;
		    case R.id.ImageButton_Save:
			{
				save();
			}break;
		    case R.id.layout_saveTip:
		    {
		    	finish();
		    }break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketman);
		
		// Runs after setContentView and before the navigation button is set up below.
		initViews();
		
	    Bundle bundle = getIntent().getExtras();
	    // Missing extras count as 0, which gives the navigation bar.
	    int isHsr = bundle != null ? bundle.getInt("hsr", 0) : 0;
        if(isHsr == 0)
        {
        	//navigation bar
        	new NavigationBar(this, 3).bindToButton(R.id.ImageButton_Navigation);
        }
        else
        {
        	//back
    		ImageButton backButton = (ImageButton)findViewById(R.id.ImageButton_Navigation);
    		// Reuses the navigation button's view, giving it a back image and a close listener.
    		backButton.setBackgroundResource(R.drawable.button_back);
    		backButton.setOnClickListener(new TicketManCloseListener(this));	
        }
		AppUtils.showAdWhirlBanner(this, (RelativeLayout)findViewById(R.id.RelativeLayout_AD));
	
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Page tracking under the class name, paired with the stop call in onStop.
		Tracker.getInstance().startTrackPage2(this, getClass().getName());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, getClass().getName());
	}
}
