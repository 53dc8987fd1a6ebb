/*
 * Deletes a swiped favourite at the same position from both parallel lists, favorite.items and
 * favorite.entries, and then tells the adapter so the list view redraws.
 */
package com.pririria.app.RailTimeline.Menu;

import com.mobeta.android.dslv.DragSortListView;

class FavoriteRemoveListener implements DragSortListView.RemoveListener {
	final Favorite favorite;

	FavoriteRemoveListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void remove(int position) {
		favorite.items.remove(position);
		favorite.entries.remove(position);
		favorite.adapter.notifyDataSetChanged();
	}
}
