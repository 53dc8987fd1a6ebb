/*
 * Background thread that runs the train query, then posts a SearchResultUpdater carrying the
 * returned error string to the screen's handler.
 */
package com.pririria.app.RailTimeline.Train;

class SearchResultThread extends Thread {
	final TrainOffSearchResult result;

	SearchResultThread(TrainOffSearchResult result) {
		this.result = result;
	}

	@Override
	public void run() {
		String queryErr = result.queryTrains();
		result.handler.post(new SearchResultUpdater(this, queryErr));
	}
}
