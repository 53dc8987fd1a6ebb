/*
 * Runnable posted by QAContentLoader that appends one item per title, pairing titles[i] with
 * contents[i], and then dismisses the loading dialog. Nothing is added once the screen is
 * cancelled.
 */
package com.pririria.app.RailTimeline.Menu;

class QAViewsUpdater implements Runnable {

	final QAContentLoader loader;
	final String[] titles;
	final String[] contents;

	QAViewsUpdater(QAContentLoader _loader, String[] _titles,
			String[] _contents) {
		loader = _loader;
		titles = _titles;
		contents = _contents;
	}

	@Override
	public void run() {

		if (loader.qa.cancelled)
			return;
		int length = titles.length;
		for (int i = 0; i < length; ++i) {
			// contents must be at least as long as titles, because both are read at the same
			// index.
			loader.qa.qaContainer.addView(loader.qa.createQaItem(titles[i],
					contents[i]));
		}
		loader.qa.loadingDialog.dismiss();
	}
}
