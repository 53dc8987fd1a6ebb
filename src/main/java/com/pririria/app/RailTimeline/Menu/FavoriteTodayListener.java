package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.Train.TrainStopState;
import com.pririria.app.RailTimeline.model.Favorite2;

class FavoriteTodayListener implements View.OnClickListener {

	final Favorite favorite;
	final Favorite2 item;

	FavoriteTodayListener(Favorite favorite, Favorite2 item) {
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
