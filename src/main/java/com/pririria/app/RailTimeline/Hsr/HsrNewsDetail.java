/*
 * Shows one news article in a WebView. onCreate reads the URL and TITLE extras from the launching
 * Intent, opens a progress dialog and starts a thread that runs NewsDetailLoader with this
 * activity. displayArticle parses pageHtml with HtmlCleaner, keeps only the article element and
 * loads that fragment against the site's base URL. The fields url, pageHtml, handler and
 * progressDialog are package-visible, so the loader and other classes in this package can reach
 * them.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class HsrNewsDetail extends Activity implements View.OnClickListener {
	private TextView titleView;
	private WebView contentView;
	private String title = null;
	private String articleHtml = null;
	String url = null;
	String pageHtml = null;
	Handler handler = new Handler();
	/**
	 * Base URL passed to loadDataWithBaseURL, so relative image and link paths inside the
	 * extracted fragment resolve against the site.
	 */
	private String baseUrl = "http://www.thsrc.com.tw";
	ProgressDialog progressDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			this.finish();
			break;
		}
	}

	private void initViews() {
		titleView = ((TextView) findViewById(R.id.TextView_Title));
		contentView = (WebView) findViewById(R.id.WebView_Content);
		WebSettings settings = this.contentView.getSettings();
		// JavaScript is enabled. Overview mode with a wide viewport scales the page to the screen
		// width, and zoom works through the built-in controls.
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);

		Intent intent = getIntent();
		this.url = intent.getStringExtra("URL");
		this.title = intent.getStringExtra("TITLE");
	}

	private void loadArticle() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getResources().getString(R.string.reading));
		this.progressDialog.show();

		new Thread(new NewsDetailLoader(this)).start();
	}

	/**
	 * Expects pageHtml to be filled before it runs. The "common_article word_size" class is tried
	 * first, with "common_content" as the fallback. Only the first match is shown; a page with
	 * neither closes the screen, as a failed download does.
	 */
	final void displayArticle() {
		HtmlCleaner cleaner = new HtmlCleaner();
		TagNode root = cleaner.clean(this.pageHtml);

		// The last argument makes the match case-sensitive, and the whole class attribute must
		// equal the string. An element with the same classes in another order, or with an extra
		// class, is not found.
		TagNode[] elements = root.getElementsByAttValue("class", "common_article word_size", true, true);
		if (elements.length == 0)
			elements = root.getElementsByAttValue("class", "common_content", true, true);
		if (elements.length == 0) {
			finish();
			return;
		}

		TagNode element = elements[0];
		// Only the tag name is copied, not the attributes, so a matched div with class and style
		// becomes a bare div around the same inner HTML.
		this.articleHtml = ("<" + element.getName() + ">"
				+ cleaner.getInnerHtml(element) + "</"
				+ element.getName() + ">");
		this.titleView.setText(this.title);

		this.contentView.loadDataWithBaseURL(this.baseUrl, this.articleHtml,
				"text/html", "utf-8", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_hsr);
		// initViews must run before loadArticle so that url and title are set before the loader
		// thread starts.
		initViews();
		loadArticle();

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, adContainer);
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
