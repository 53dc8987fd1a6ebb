/*
 * Shows the app's name followed by the installed version name, and the back button closes the
 * screen. Page tracking starts in onStart and stops in onStop, so the tracked span follows the
 * time the screen is visible.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;

/**
 * About the app: its name and version.
 */
public class About extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		// Starts empty so that, if the package lookup fails, the label still shows the app name
		// with only a trailing space after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Shows the name alone.
		}
		((TextView) findViewById(R.id.TextView_Version)).setText(getString(R.string.app_name) + " " + version);
	}

	@Override
	public void onStart() {
		super.onStart();
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
