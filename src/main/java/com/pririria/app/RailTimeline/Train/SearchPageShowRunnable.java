/*
 * Renders the wait-order HTML in the search screen's webView1 on the UI thread.
 */
package com.pririria.app.RailTimeline.Train;

import android.webkit.WebView;

import com.pririria.app.RailTimeline.R;

class SearchPageShowRunnable implements Runnable {
	final SearchPageLoadRunnable thread;
	final String html;
	SearchPageShowRunnable(SearchPageLoadRunnable thread, String html) { this.thread = thread; this.html = html; }
	public void run() {
		WebView webView = (WebView) thread.ticket.findViewById(R.id.webView1);
		// The charset is given in the MIME type so that non-ASCII text in the page is read as
		// UTF-8.
		webView.loadData(html, "text/html;charset=UTF-8", null);
	}
}
