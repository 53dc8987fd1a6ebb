/*
 * Shows one news article whose title and link come as intent extras. loadArticle shows a reading
 * dialog and starts a NewsDetailLoader on a new thread. parseContent takes the text of the first
 * element with class divStyle from the html field and puts it, along with the title, into the two
 * text views.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public class TrainNewsDetail extends Activity implements OnClickListener {

	private TextView titleView;
	private TextView contentView;
	ProgressDialog progressDialog;

	private String title = null;
	private String content = null;
	String url = null;
	String html = null;
	
	/**
	 * Created with the activity on the main thread, so it can post work back to the UI.
	 */
	Handler handler = new Handler();

	private void initViews() {

		titleView = (TextView) findViewById(R.id.TextView_Title);
		contentView = (TextView) findViewById(R.id.TextView_Content);

		findViewById(R.id.ImageButton_Back).setOnClickListener(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		title = intent.getStringExtra("TITLE");

	}

	private void loadArticle() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.reading));
		progressDialog.show();

		Thread thread = new Thread(new NewsDetailLoader(this));
		thread.start();
	}

	/**
	 * Sets text views, so it has to run on the UI thread; the html field must be filled first.
	 */
	final void parseContent() {

		// The search is recursive and case-sensitive, and taking [0] makes a page without such an
		// element throw ArrayIndexOutOfBoundsException.
		TagNode contentElement = new HtmlCleaner().clean(html)
				.getElementsByAttValue("class", "divStyle", true, true)[0];

		content = contentElement.getText().toString();

		// 更新至 UI
		titleView.setText(title);
		contentView.setText(content);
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
		setContentView(R.layout.news_detail_train);
		initViews();
		// initViews runs first so url and title are set before loading starts.
		loadArticle();
		AppUtils.showAdWhirlBanner(this,
				(RelativeLayout) findViewById(R.id.RelativeLayout_AD));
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
