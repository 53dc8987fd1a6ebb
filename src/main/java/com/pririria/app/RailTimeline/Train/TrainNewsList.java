/*
 * Loads the railway news list page on a background thread through NewsListLoader and turns each
 * link on it into a row. Each row holds a title and a click listener that carries the title and
 * full URL. Rows are kept in newsItems as maps keyed by itemKeys and bound to itemViewIds. A
 * reading dialog shows while loading, and an interstitial video ad is requested when the screen is
 * destroyed.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TrainNewsList extends Activity implements OnClickListener {

	InterstitialVideoReq videoAd;

	ProgressDialog progressDialog;

	// 台鐵新聞列表
	String newsUrl = "http://twtraffic.tra.gov.tw/twrail/AnnounceInfo.aspx";
	private String baseUrl = "http://twtraffic.tra.gov.tw/twrail/";

	// 所有新聞標題與news item view 的 id
	List newsItems = new ArrayList();
	int itemLayoutId = R.layout.news_listitem_train;
	/**
	 * The keys pair with itemViewIds by position: the title goes to TextView_Title and the click
	 * listener to LinearLayout_News.
	 */
	String[] itemKeys = new String[] { "newsTitle", "newsLink" };
	int[] itemViewIds = new int[] { R.id.TextView_Title,
			R.id.LinearLayout_News };

	// 新聞列表
	ListView newsListView;
	SearchHelper newsAdapter;

	Handler handler = new Handler();

	String pageHtml = null;

	private void initViews() {

		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		newsListView = (ListView) findViewById(R.id.ListView_News);

	}

	final void parseNews(String html) {

		// Every a tag at any depth becomes an item, in document order. The link text becomes the
		// title, and the href is appended to baseUrl. An a tag without href makes toString throw
		// NullPointerException.
		TagNode[] links = new HtmlCleaner().clean(html).getElementsByName("a", true);

		for (int i = 0; i < links.length; i++) {

			TagNode link = links[i];
			String title = link.getText().toString();
			String url = baseUrl + link.getAttributeByName("href").toString();

			// 新增一則新聞資料
			addNewsItem(title, url);

		}

	}

	/**
	 * 增加一筆新聞資料
	 * 
	 * @param title
	 *            新聞標題
	 * @param url
	 *            新聞 url
	 */
	private void addNewsItem(String title, String url) {
		// 設定資料變數
		HashMap newsMap = new HashMap();
		// newsItems is only ever appended to, so each parse adds its rows after the earlier ones.
		newsMap.put(itemKeys[0], title);
		newsMap.put(itemKeys[1], new NewsItemClickListener(this, title, url));
		// 將資料加入
		newsItems.add(newsMap);
	}

	private void loadNews() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.reading));
		progressDialog.show();

		Thread thread = new Thread(new NewsListLoader(this));
		thread.start();
	}

	private void showVideoAd() {
		videoAd = new InterstitialVideoReq(this,
				"YOUR_CYNOMEX_APP_KEY",new AdVideoStartListener(this));
		videoAd.load();
		Log.d("------------CynoMex video---------",
				"--------------------- onStart-------------------");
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
		setContentView(R.layout.news_list_train);
		initViews();
		loadNews();
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
	}

	@Override
	protected void onDestroy() {
		// Each time the screen is destroyed, a new InterstitialVideoReq with an
		// AdVideoStartListener is created and loaded.
		showVideoAd();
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
