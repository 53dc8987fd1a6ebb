/*
 * Lists news headlines taken from HTML. onCreate shows a progress dialog and starts a thread
 * running HsrNewsListLoadRunnable with this activity. parseNewsList turns page HTML into one map
 * per headline in newsItems. Each map holds a date, a title and an HsrNewsClickListener carrying
 * the title and the absolute article link, under keys that itemKeys pairs with the views in
 * itemViewIds. Destroying the activity requests an interstitial video ad.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HsrNewsList extends Activity implements View.OnClickListener {
	ListView newsList;
	ProgressDialog progressDialog;
	String newsUrl = "http://www.thsrc.com.tw/tw/News";
	private String baseUrl = "http://www.thsrc.com.tw";
	List newsItems = new ArrayList();
	int itemLayout = R.layout.news_listitem_hsr;
	/**
	 * itemKeys and itemViewIds are parallel arrays, and the n-th key is shown in the n-th view, so
	 * the newsLink listener goes to LinearLayout_News. Keep their order aligned.
	 */
	String[] itemKeys = { "newsDate", "newsTitle", "newsLink" };
	int[] itemViewIds = { R.id.TextView_Date, R.id.TextView_Title,
			R.id.LinearLayout_News };
	Handler handler = new Handler();
	String pageHtml = null;
	
	SearchHelper adapter; 
	InterstitialVideoReq adVideo;

	private void initViews() {
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		this.newsList = ((ListView) findViewById(R.id.ListView_News));
	}

	/**
	 * Only the first "news_list" element is read; a page without one adds nothing. Dates come from
	 * its strong tags and titles from its a tags, paired by position, so the i-th date belongs to
	 * the i-th link.
	 */
	final void parseNewsList(String html) {
		HtmlCleaner cleaner = new HtmlCleaner();
		TagNode root = cleaner.clean(html);
		TagNode[] elements = root.getElementsByAttValue("class", "news_list", true, true);
		if (elements.length == 0)
			return;

		TagNode[] days = elements[0].getElementsByName("strong", true);
		TagNode[] links = elements[0].getElementsByName("a", true);

		// The count comes from days. links must have at least as many entries, or links[i] goes
		// out of bounds.
		for (int i = 0; i < days.length; i++) {
			String newsDate = days[i].getText().toString();
			// The link text includes the date, which is cut out. For example, text "D Title" with
			// date "D" leaves " Title", with its leading space kept.
			String newsTitle = links[i].getText().toString()
					.replace(newsDate, "");
			// Headlines containing the emergency_run string are skipped and never listed.
			if (newsTitle.contains(getString(R.string.emergency_run)))
				continue;
			String js = links[i].getAttributeByName("onkeypress").toString();
			// The path is the first single-quoted piece of the onkeypress script. For example,
			// go('/x/1') splits on quotes into "go(", "/x/1" and ")", so jsLink[1] is /x/1 and the
			// URL becomes baseUrl + /x/1. A link without onkeypress, or without a quote in it,
			// fails here.
			String[] jsLink = js.split("'");
			String url = this.baseUrl + jsLink[1];
			addNewsItem(newsDate, newsTitle, url);
		}
	}

	private void addNewsItem(String date, String title, String link) {
		Map item = new HashMap();
		item.put("newsDate", date);
		item.put("newsTitle", title);
		item.put("newsLink", new HsrNewsClickListener(this, title, link));
		this.newsItems.add(item);
	}

	private void loadNews() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(getString(R.string.reading));
		this.progressDialog.show();

		new Thread(new HsrNewsListLoadRunnable(this)).start();
	}

	private void openAdVideo() {
		adVideo = new InterstitialVideoReq(this, "YOUR_CYNOMEX_APP_ID", new HsrNewsListAdListener(this));
		adVideo.load();

		Log.d("------------CynoMex video---------",
				"--------------------- openCynoMexVideo-------------------");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_hsr);
		initViews();
		loadNews();

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, adContainer);
	}
	
	@Override
	protected void onDestroy(){
		// The ad request uses this activity as its context and is made before super.onDestroy
		// runs.
		openAdVideo();
		super.onDestroy();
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
