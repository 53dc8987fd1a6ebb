/*
 * Shows a fixed web page inside the app with an ad banner, and the back button closes it. Page
 * tracking starts in onStart and stops in onStop, matching the span the screen is visible.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.http.ServerSetting;

/**
 * The high-speed rail's early-bird ticket page, shown from its web site.
 */
public class HsrBird extends Activity implements View.OnClickListener {
	private static final String URL = "http://www.thsrc.com.tw/tw/EarlyBird";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsr_bird);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.WebView_Bird);
		// A plain WebViewClient keeps links that are tapped in the page inside this WebView
		// instead of handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// The fixed address is passed through ServerSetting.url, and the result of that call is
		// what loads.
		webView.loadUrl(ServerSetting.url(URL));
		// The banner is placed into the ad layout after the page starts loading.
		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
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
