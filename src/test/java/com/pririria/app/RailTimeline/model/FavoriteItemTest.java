/*
 * A Robolectric test saves two favourites to the app's storage, loads them back newest first,
 * checks the display text built from a new item's defaults, and then clears them all.
 */
package com.pririria.app.RailTimeline.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteItemTest {

    @Test
    public void savedFavoritesLoadBackNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        FavoriteItem first = new FavoriteItem();
        first.fromStationName = "台中";
        first.saveFavorites(context);
        FavoriteItem second = new FavoriteItem();
        // Only type and transfer station are set, so the display text below comes from the item's
        // default hour, mode and gap.
        second.type = 4;
        second.transferStationName = "";
        second.saveFavorites(context);

        List<?> loaded = FavoriteItem.loadFavorites(context);
        assertEquals(2, loaded.size());
        // The newest saved item is expected first, equal to the item that was saved.
        assertEquals(second, loaded.get(0));
        assertEquals("台中", ((FavoriteItem) loaded.get(1)).fromStationName);
        assertEquals("0600以後｜自動｜30分", ((FavoriteItem) loaded.get(0)).getDisplayText(context));

        // clearFavorites is called on one item but removes every stored favourite.
        first.clearFavorites(context);
        assertEquals(0, FavoriteItem.loadFavorites(context).size());
    }
}
