/*
 * A row button that runs a saved search for the current date. It overwrites the item's searchDate
 * before openItem builds the query from it.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.Train.TrainStopState;
import com.pririria.app.RailTimeline.model.FavoriteItem;

class FavoriteTodayListener implements View.OnClickListener {

	final Favorite favorite;
	final FavoriteItem item;

	FavoriteTodayListener(Favorite favorite, FavoriteItem item) {
		this.favorite = favorite;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// 今天 searches today, whatever day the dateSelector was last set to.
		item.searchDate = TrainStopState.currentDate();
		favorite.openItem(item);
	}
}
