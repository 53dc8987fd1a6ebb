package com.pririria.app.RailTimeline.Menu;

import com.mobeta.android.dslv.t;

class FavoriteRemoveListener implements t {
	final Favorite favorite;

	FavoriteRemoveListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void a(int position) {
		// Removes the same position from both parallel lists.
		favorite.items.remove(position);
		favorite.entries.remove(position);
		favorite.adapter.notifyDataSetChanged();
	}
}
