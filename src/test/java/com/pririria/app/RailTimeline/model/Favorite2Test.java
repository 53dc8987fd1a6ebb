package com.pririria.app.RailTimeline.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Favorite2Test {

    @Test
    public void savedFavoritesLoadBackNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        Favorite2 first = new Favorite2();
        first.fromStationName = "台中";
        first.saveFavorites(context);
        Favorite2 second = new Favorite2();
        second.type = 4;
        second.transferStationName = "";
        second.saveFavorites(context);

        List<?> loaded = Favorite2.loadFavorites(context);
        assertEquals(2, loaded.size());
        assertEquals(second, loaded.get(0));
        assertEquals("台中", ((Favorite2) loaded.get(1)).fromStationName);
        assertEquals("0600以後｜自動｜30分", ((Favorite2) loaded.get(0)).getDisplayText(context));

        first.clearFavorites(context);
        assertEquals(0, Favorite2.loadFavorites(context).size());
    }
}
