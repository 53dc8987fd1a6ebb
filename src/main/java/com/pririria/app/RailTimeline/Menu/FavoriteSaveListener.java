package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.model.Favorite2;

class FavoriteSaveListener implements View.OnClickListener {

	final Favorite favorite;
	final Favorite2 item;

	FavoriteSaveListener(Favorite favorite, Favorite2 item) {
		this.favorite = favorite;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// searchDate is set from the locator before openItem, so the item opens with the chosen
		// value.
		item.searchDate = favorite.locator.getSelectedDate();
		favorite.openItem(item);
	}
}
