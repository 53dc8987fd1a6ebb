/*
 * Fetches a transfer search result page, parses its routes into the TransferList, and posts
 * TransferListResult to list.handler with the noResult and busy flags. The first table row names
 * the transfer station, and each later row becomes one TransferRoute.
 */
package com.pririria.app.RailTimeline.Menu;

import android.util.Log;

import com.pririria.app.RailTimeline.model.TransferRoute;
import com.pririria.app.RailTimeline.util.HttpHelper;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

class TransferListLoader implements Runnable {

	final TransferList list;

	TransferListLoader(TransferList list) {
		this.list = list;
	}

	@Override
	public void run() {
		Log.d("url", list.data.getUrl());
		String page = HttpHelper.fetchText(list.data.getUrl());
		// The busy text is also one of the noResult texts, so busy being true always means
		// noResult is true.
		Boolean busy = page.contains("很抱歉");
		// Any of these texts means the page holds no result to list
		Boolean noResult = (page.contains("查詢條件無轉乘資訊!") || page.contains("本次查詢無資料") || page.contains("發車站→終點站")
				|| page.contains("很抱歉"));
		if (!noResult) {
			// Collapses a closing td followed by whitespace and another closing td into one, and
			// turns <br>, <br/> and <br /> into newlines, before parsing.
			page = page.replaceAll("</td>\\s+</td>", "</td>").replaceAll("<br\\s?/?>", "\n");
			// Routes are read from the second table on the page. A page with fewer than two tables
			// makes this index throw.
			TagNode table = new HtmlCleaner().clean(page).getElementsByName("table", true)[1];
			TagNode[] rows = table.getElementsByName("tr", true);
			Boolean firstRow = true;
			for (TagNode row : rows) {
				TagNode[] cols = row.getElementsByName("td", true);
				if (!firstRow) {
					list.addResultItem(new TransferRoute(cols, list.data));
				} else {
					// The header row is not a route. It only sets data.transferStationName.
					list.data.transferStationName = new TransferRoute().parseTransferName(cols, list.data);
				}
				firstRow = false;
			}
		}
		list.handler.post(new TransferListResult(this, noResult, busy));
	}
}
