/*
 * Builds a TrainInfo from the result screen's search criteria and the clicked entry's train code,
 * writes it into a Bundle, and opens the offline detail screen with a fade.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainInfo;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

/**
 * Opens one train's offline stop list from the offline search result list.
 */
class HsrOffSearchResultDetailClickListener implements View.OnClickListener {
	final HsrOffSearchResult result;
	final TrainTimeEntry item;

	HsrOffSearchResultDetailClickListener(HsrOffSearchResult result, TrainTimeEntry item) {
		super();
		this.result = result;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Sends the analytics event.
		Tracker.getInstance().trackEvent2(result,"HsrOffGoToSearchDetail");

		// Stations and date come from the shared search criteria, so rows of one result list
		// differ only in the train id they pass on.
		TrainInfo info = new TrainInfo();
		info.startStation = result.searchCriteria.startStation;
		info.trainId = item.trainCode;
		info.endStation = result.searchCriteria.endStation;
		info.date = result.searchCriteria.selectDate;
		Intent intent = new Intent(result, HsrOffSearchDetail.class);
		Bundle bundle = new Bundle();
		// The train reaches the detail screen as bundle extras in whatever format writeToBundle
		// writes them.
		info.writeToBundle(bundle);
		intent.putExtras(bundle);
		result.startActivity(intent);
		result.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
