/*
 * Opens the news detail screen for one news entry when its view is clicked, and passes that
 * entry's title and link to it as intent extras.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.view.View;

class HsrNewsClickListener implements View.OnClickListener {
	final HsrNewsList list;
	final String title;
	final String url;

	HsrNewsClickListener(HsrNewsList list, String title, String url) {
		super();
		this.list = list;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(list, HsrNewsDetail.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		list.startActivity(intent);
		// Swaps the default activity transition for a fade; it has to come right after
		// startActivity to apply to that launch.
		list.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
