/*
 * Checks saved TRA searches. Three searches from 台北 are saved through the search form's favorite
 * button. The Favorite screen is then checked for its order, for reopening a search on a picked
 * day or on today, and for an edit-mode move and delete that must survive into a fresh Favorite
 * instance. ends() reads each entry's end station, so the order can be compared as a plain list.
 */
package com.pririria.app.RailTimeline.Menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.Train.TrainOnSearchResult;
import com.pririria.app.RailTimeline.Train.TrainOnSearchTest;
import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.pririria.app.RailTimeline.model.SearchQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /** Saves the TRA search from 台北 to a station of another area from 06:00. */
    private static void save(String endArea, String endStation) {
        // The form comes from TrainOnSearchTest.form, which fills the area and station pickers;
        // the click stores that search.
        TrainOnSearchTest.form("臺北市", "台北", endArea, endStation).findViewById(R.id.ImageButton_Favorite).performClick();
    }

    private static List<Object> ends(Favorite favorites) {
        List<Object> ends = new ArrayList<>();
        for (Object entry : favorites.entries) {
            ends.add(((Map) entry).get(FavoriteItem.toStationNameKey));
        }
        return ends;
    }

    @Test
    public void savedSearchesAreListedReopenedAndKeepTheirEditedOrder() throws Exception {
        RailTimeline home = TestApp.start();
        save("臺中市", "台中");
        save("嘉義市", "嘉義");
        save("高雄市", "高雄");
        home.findViewById(R.id.Button_favorite).performClick();
        Favorite favorites = TestApp.next(home, Favorite.class);
        // The newest save comes first, so the order is the reverse of the save calls.
        assertEquals(Arrays.asList("高雄", "嘉義", "台中"), ends(favorites));

        ListView list = (ListView) favorites.findViewById(R.id.dragList);
        // 選日期 searches the picked day; 今天 afterwards searches today again.
        list.getAdapter().getView(2, null, list).findViewById(R.id.Button_Custom).performClick();
        // Item 1 of the day dialog must give tomorrow: the date compared is now plus 86400000 ms,
        // which is one day.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picked = shadowOf(favorites).getNextStartedActivity();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 86400000L)),
                new SearchQuery().readFromBundle(picked.getExtras()).selectDate);
        // The default button on the same row starts the saved search again with today's date.
        list.getAdapter().getView(2, null, list).findViewById(R.id.Button_Default).performClick();
        Intent search = shadowOf(favorites).getNextStartedActivity();
        assertEquals(TrainOnSearchResult.class.getName(), search.getComponent().getClassName());
        SearchQuery query = new SearchQuery().readFromBundle(search.getExtras());
        // The query must carry the stored start, end and 06:00 time together with today's date.
        assertEquals("台北 台中 06:00 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                query.startStation + " " + query.endStation + " " + query.selectTime + " " + query.selectDate);

        favorites.findViewById(R.id.Button_Edit).performClick();
        ((DragSortListView) list).moveItem(0, 2);
        // After moveItem(0, 2) the order is 嘉義, 台中, 高雄, so row 0, whose delete strip shows in edit
        // mode, is 嘉義.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.LinearLayout_Delete).getVisibility());
        row.findViewById(R.id.Button_Delete).performClick();
        // Tapping Edit again leaves edit mode. The wait checks that two entries remain and that
        // the first has its search layout flag back on.
        favorites.findViewById(R.id.Button_Edit).performClick();
        final Favorite edited = favorites;
        TestApp.waitFor(() -> edited.currentItem != null && edited.entries.size() == 2
                && ((Map) edited.entries.get(0)).get(FavoriteItem.layoutSearchKey) == Boolean.TRUE);

        // A new activity reads the stored list, so 台中 then 高雄 proves the move and the delete were
        // both persisted.
        Favorite reopened = Robolectric.buildActivity(Favorite.class).setup().get();
        assertEquals(Arrays.asList("台中", "高雄"), ends(reopened));
    }
}
