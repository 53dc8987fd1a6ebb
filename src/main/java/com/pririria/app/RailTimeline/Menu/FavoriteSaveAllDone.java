package com.pririria.app.RailTimeline.Menu;

/**
 * Runs on the UI thread once the edited list is saved: the list is read again, out of edit mode.
 */
class FavoriteSaveAllDone implements Runnable {
	final FavoriteSaveAllRunnable runnable;

	FavoriteSaveAllDone(FavoriteSaveAllRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.favorite.loadItems();
	}
}
