/*
 * Robolectric tests run the online timetable search from form to result list to stop list, against
 * a local RailServer with TraSite registered under a host name. start() brings the server up and
 * calls TestApp.start() before any activity is built, and stop() shuts the server down after each
 * test. The public static form and choose helpers fill the form through TestApp dialog picks, and
 * other tests reuse them. Each test follows one screen to the next with TestApp.next and waits
 * with TestApp.waitFor for lists or dialogs filled in the background.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.model.FavoriteItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailData;
import standin.RailServer;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class TrainOnSearchTest {
    private RailServer server;

    @Before
    public void start() throws Exception {
        // site maps a host name to the handler that answers it, and start returns the running
        // server, which stop() must shut down after the test.
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the TRA search form with the stations picked by area and the hour 06:00. */
    public static TrainOnSearchSelect form(String startArea, String startStation, String endArea, String endStation) {
        // setup() takes the activity through its lifecycle to resumed, so its buttons can be
        // clicked straight away.
        TrainOnSearchSelect form = Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
        choose(form, startArea, startStation, endArea, endStation);
        return form;
    }

    /** Picks the stations by area, unless startStation is null, and the hour 06:00 on the form. */
    public static void choose(TrainOnSearchSelect form, String startArea, String startStation, String endArea, String endStation) {
        // With a null startStation the form keeps the stations it already shows and only the hour
        // is set. Each TestApp.pick answers the dialog opened by the click or pick before it, so
        // the area must be picked before its station.
        if (startStation != null) {
            form.findViewById(R.id.Button_Start).performClick();
            TestApp.pick(startArea);
            TestApp.pick(startStation);
            form.findViewById(R.id.Button_End).performClick();
            TestApp.pick(endArea);
            TestApp.pick(endStation);
        }
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("06:00");
    }

    @Test
    public void searchListsTheTrainsOfTheDayAndOneTrainsStops() throws Exception {
        TrainOnSearchSelect form = form("臺北市", "台北", "臺中市", "台中");
        assertEquals("台北", ((TextView) form.findViewById(R.id.Button_Start)).getText().toString());
        // The shared layout shows the online form's own controls only; 最近車站 says it is coming.
        assertEquals(View.GONE, form.findViewById(R.id.Button_StartArea).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ImageButton_NowTime).getVisibility());
        form.findViewById(R.id.ImageButton_NearStation).performClick();
        assertEquals(form.getString(R.string.will_be_opening),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The favourite stores the form's current stations and hour, and get(0) reads the newest
        // entry, as FavoriteItemTest shows favourites load newest first.
        form.findViewById(R.id.ImageButton_Favorite).performClick();
        FavoriteItem saved = (FavoriteItem) FavoriteItem.loadFavorites(form).get(0);
        assertEquals("台中", saved.toStationName);
        assertEquals("06:00", saved.fromTime);
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        // TestApp.next takes the activity that the form started, so the search click must come
        // first.
        TrainOnSearchResult result = TestApp.next(form, TrainOnSearchResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        // The result list is filled after the search returns, so the test polls until the adapter
        // is set and does not read the list at once.
        TestApp.waitFor(() -> list.getAdapter() != null);

        // The expected train numbers come from TraSite itself for today's date and 0600. The check
        // is that the screen lists the same trains the site returns, in the same order.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        List<String> expected = new ArrayList<>();
        for (RailData.Train t : TraSite.trains("1008", "1319", today, "0600", "2")) {
            expected.add(t.no);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) ((Map) list.getAdapter().getItem(i)).get("trainIdText"));
        }
        assertEquals(expected, shown);
        // The first row is expected to be train 101. Its depart and arrive arrays are indexed by
        // stop position and hold minutes, so dep 480 and arr 615 give 135 minutes, shown as
        // "2小時15分".
        Map first = (Map) list.getAdapter().getItem(0);
        RailData.Train t101 = RailData.train("101");
        int dep = t101.depart[t101.stop("台北")];
        int arr = t101.arrive[t101.stop("台中")];
        assertEquals(RailData.hhmm(dep), first.get("startTime"));
        assertEquals(RailData.hhmm(arr), first.get("endTime"));
        assertEquals((arr - dep) / 60 + "小時" + (arr - dep) % 60 + "分", first.get("timeDiff"));
        assertEquals(String.valueOf(RailData.train("101").fare("台北", "台中")), first.get("price"));

        // getView builds the first row. Clicking its train id opens a menu, and the view_stops
        // entry is picked by its text.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ImageView_TrainId).performClick();
        TestApp.pick(result.getString(R.string.view_stops));
        TrainOnSearchDetail detail = TestApp.next(result, TrainOnSearchDetail.class);
        final ListView stops = (ListView) detail.findViewById(R.id.ListView_SearchDetail);
        TestApp.waitFor(() -> stops.getAdapter() != null);
        // There is one stop row for each station of train 101, starting from its first station
        // rather than from the searched 台北.
        assertEquals(RailData.train("101").stations.length, stops.getAdapter().getCount());
        assertEquals("基隆", ((Map) stops.getAdapter().getItem(0)).get("station"));
    }

    @Test
    public void aSearchWithoutTrainsSaysSo() throws Exception {
        TrainOnSearchSelect form = form("臺南市", "沙崙", "臺北市", "基隆");
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        TrainOnSearchResult result = TestApp.next(form, TrainOnSearchResult.class);
        // The alert can appear before its message is set, so the wait checks for both the dialog
        // and its message.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        assertEquals(result.getString(R.string.no_train),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
