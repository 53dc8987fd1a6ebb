/*
 * Click handler for one news entry. Each instance carries its own title and url, which it passes
 * as the TITLE and URL extras when opening TrainNewsDetail.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.view.View;

class NewsItemClickListener implements View.OnClickListener {
	final TrainNewsList list;
	final String title;
	final String url;

	NewsItemClickListener(TrainNewsList list, String title, String url) {
		this.list = list;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(list, TrainNewsDetail.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		list.startActivity(intent);
	}
}
