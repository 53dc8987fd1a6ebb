/*
 * Rewrites the stored favourites. It clears them through favorite.currentItem, saves every item
 * from the last index down to 0, and then posts FavoriteSaveAllDone to favorite.handler.
 */
package com.pririria.app.RailTimeline.Menu;

import com.pririria.app.RailTimeline.model.FavoriteItem;

class FavoriteSaveAllRunnable implements Runnable {

	final Favorite favorite;

	FavoriteSaveAllRunnable(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void run() {
		// currentItem must already be set here, because clearFavorites is called on it.
		favorite.currentItem.clearFavorites(favorite);
		// currentItem serves as the loop cursor. It ends on item 0, and on an empty list it keeps
		// its earlier value.
		for (int i = favorite.items.size() - 1; i >= 0; i--) {
			favorite.currentItem = (FavoriteItem) favorite.items.get(i);
			favorite.currentItem.saveFavorites(favorite);
		}

		favorite.handler.post(new FavoriteSaveAllDone(this));
	}

}
