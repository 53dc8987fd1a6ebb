/*
 * Shows a web page in a WebView with JavaScript on, loading the url field passed through
 * ServerSetting.url, while a TrainAlishanWebClient bound to this activity receives the page
 * events. The back image button closes the screen, and so does the Back key once the WebView has
 * no history left. onStart and onStop pair page-tracking calls under the class name.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.http.ServerSetting;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

public class TrainAlishan extends Activity implements OnClickListener {
	/**
	 * Package-visible and never assigned in this class; onKeyDown dismisses it only when it is
	 * non-null.
	 */
	ProgressDialog progressDialog;
	private WebView webView;
	private String url = "http://163.29.3.92/alirail";

	private void initViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.WebView_Alishan);
		// Runs after the WebView is found, because setupWebView uses webView right away.
		setupWebView();

	}

	private void setupWebView() {

		// The client is attached before loadUrl, so it also sees the first page load.
		webView.setWebViewClient(new TrainAlishanWebClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(ServerSetting.url(url));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_alishan);
		initViews();
		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's own history first. Back with no history left stops
		// loading and closes the screen (there is no dialog yet before the first page starts).
		// Other keys go to the default Activity handling.
		if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			webView.stopLoading();
			if (progressDialog != null)
				progressDialog.dismiss();
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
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

}
