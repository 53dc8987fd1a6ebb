/*
 * Activity for the settings menu: each of its nine buttons leads somewhere. Most open another
 * in-app screen with a fade transition, one writes a feedback email, one opens the app's store
 * listing, and Back closes the menu. onCreate sets the layout before bindClickListeners looks up
 * the buttons, because findViewById needs the content view. Each tap except Back logs a named
 * event with the analytics Tracker before acting. onStart and onStop bracket page tracking under
 * the class name.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;

public class SettingMenu extends Activity implements View.OnClickListener
{
	/**
	 * Registers this activity for every button that onClick handles. A button left out here never
	 * reaches the switch. This must run after setContentView, or findViewById finds nothing.
	 */
	private void bindClickListeners()
	{
		findViewById(R.id.ImageButton_Record).setOnClickListener(this);
		findViewById(R.id.ImageButton_Passenger).setOnClickListener(this);
		findViewById(R.id.ImageButton_UseDes).setOnClickListener(this);
		findViewById(R.id.ImageButton_About).setOnClickListener(this);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_FeedBack).setOnClickListener(this);
		findViewById(R.id.ImageButton_Comment).setOnClickListener(this);
		findViewById(R.id.ImageButton_QA).setOnClickListener(this);
		findViewById(R.id.ImageButton_HsrBird).setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		// Ids with no case here are ignored.
		switch(v.getId())
		{
			case R.id.ImageButton_Record:
			{
				Tracker.getInstance().trackEvent2(this, "Record");
				startActivity(new Intent(this, Record.class));
				// Called right after startActivity so the fade replaces the default animation for
				// this transition.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}break;
			case R.id.ImageButton_Passenger:
			{
				Tracker.getInstance().trackEvent2(this, "Passenger");
				Intent intent =new Intent(this, PassengerList.class);
				Bundle bundle = new Bundle();
				// Passes a fixed fromTag of 10 to the passenger list. The key and value must match
				// what the receiving screen checks.
				bundle.putInt("fromTag", 10);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

			}break;
			case R.id.ImageButton_FeedBack:
			{
				Tracker.getInstance().trackEvent2(this, "FeedBack");
				// Starts empty so the subject can still be built if the lookup fails. The suffix
				// then reads "(Android Version )".
				String version = "";
				try
				{
					// Looks up this app's own package; the checked NameNotFoundException still has
					// to be caught.
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);  
					version = packageInfo.versionName;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}  


				String mailto = "mailto:support@mail.example";
				// ACTION_SENDTO with a mailto URI is resolved only by apps that handle mailto
				// links.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, 
				Uri.parse(mailto));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.email_subject)+"(Android Version " + version + ")");
				startActivity(emailIntent);

			}break;
			case R.id.ImageButton_Comment:
			{
				Tracker.getInstance().trackEvent2(this, "Comment");
				// hl=zh_TW asks for the Traditional Chinese store page. ACTION_VIEW lets the
				// system pick the store app or a browser.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pririria.app.RailTimeline&hl=zh_TW");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}break;
			case R.id.ImageButton_UseDes:
			{
				Tracker.getInstance().trackEvent2(this, "UseDes");
				startActivity(new Intent(this, UseDes.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}break;
			case R.id.ImageButton_QA:
			{
				Tracker.getInstance().trackEvent2(this, "QA");
				startActivity(new Intent(this, QA.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}break;
			case R.id.ImageButton_HsrBird:
			{
				Tracker.getInstance().trackEvent2(this, "HsrBird");
				startActivity(new Intent(this, HsrBird.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}break;
			case R.id.ImageButton_About:
			{
				Tracker.getInstance().trackEvent2(this, "About");
				startActivity(new Intent(this, About.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}break;
			case R.id.ImageButton_Back:
			{
				// Closes without a transition override and returns to the previous screen on the
				// back stack.
				this.finish();
			}break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.railtimeline_menu);
	    bindClickListeners();
	    
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Start and stop use the same key, getClass().getName(), so the two calls pair up.
		Tracker.getInstance().startTrackPage2(this, getClass().getName());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, getClass().getName());
	}
}
