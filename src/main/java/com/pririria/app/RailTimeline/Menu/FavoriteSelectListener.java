package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.model.FavoriteItem;

class FavoriteSelectListener implements View.OnClickListener {

	final Favorite favorite;
	final FavoriteItem item;

	FavoriteSelectListener(Favorite favorite, FavoriteItem item) {
		this.favorite = favorite;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// Remembers the tapped favourite before opening the dateSelector, so the later save knows which
		// item to update.
		favorite.currentItem = item;
		favorite.dateSelector.showDialog();
	}
}
