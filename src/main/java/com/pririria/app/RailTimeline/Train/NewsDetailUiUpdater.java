/*
 * After the download, dismisses the progress dialog, then parses the page, or finishes the screen
 * when html is null.
 */
package com.pririria.app.RailTimeline.Train;

class NewsDetailUiUpdater implements Runnable {
	final NewsDetailLoader owner;

	NewsDetailUiUpdater(NewsDetailLoader parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.owner.progressDialog.dismiss();
		if (owner.owner.html != null) {
			owner.owner.parseContent();
		} else {
			owner.owner.finish();
		}
	}
}
