/*
 * Reorders the favourites after a drag and drop. The same index is moved in favorite.items and
 * favorite.entries so the two lists stay parallel, and then the adapter is refreshed.
 */
package com.pririria.app.RailTimeline.Menu;

import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;

class FavoriteDragListener implements DragSortListView.DropListener {
	final Favorite favorite;

	FavoriteDragListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void drop(int from, int to) {
		FavoriteItem item = (FavoriteItem) favorite.items.get(from);
		favorite.items.remove(from);
		// The target index applies to the list after the removal: moving A from 0 to 2 in [A,B,C]
		// gives [B,C] and then [B,C,A].
		favorite.items.add(to, item);

		// entries must move exactly like items, or a row would pair one favourite with another
		// favourite's map.
		HashMap entry = (HashMap) favorite.entries.get(from);
		favorite.entries.remove(from);
		favorite.entries.add(to, entry);

		favorite.adapter.notifyDataSetChanged();
	}

}
