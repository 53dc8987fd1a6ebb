/*
 * Drives the high-speed-rail timetable search through Robolectric: pick 左營 to 台中 from 12:00, read
 * the result list, then open one train's stops. The trains the test expects are worked out from
 * RailData.HSR_TRAINS, the same timetable HsrSite serves through RailServer. start() brings the
 * server up before TestApp, and stop() shuts it down after each test.
 */
package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.model.FareTable;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.HsrSite;
import standin.RailData;
import standin.RailServer;

@RunWith(RobolectricTestRunner.class)
public class HsrOnSearchTest {
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("www.thsrc.com.tw", new HsrSite()).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSearchListsTheDaysTrainsWithFaresAndATrainItsStops() throws Exception {
        HsrOnSearchSelect form = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        form.findViewById(R.id.Button_StartStation).performClick();
        TestApp.pick("左營");
        form.findViewById(R.id.Button_EndStation).performClick();
        TestApp.pick("台中");
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("12:00");
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        HsrOnSearchResult result = TestApp.next(form, HsrOnSearchResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        // The adapter is set once results arrive, so the test waits for it before counting rows.
        TestApp.waitFor(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
            // !t.south keeps the runs leaving 左營 northward. times[7] is read as a minute of the
            // day and kept from 720 (12 * 60), the 12:00 slot picked on the form. Only trains
            // running today count.
            if (!t.south && t.runsOn(LocalDate.now()) && t.times[7] >= 12 * 60) {
                expected.add(t.no);
            }
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add((String) ((Map) list.getAdapter().getItem(i)).get("trainIdText"));
        }
        assertEquals(expected, listed);
        String fares = ((TextView) result.findViewById(R.id.TextView_HsrPrice)).getText().toString();
        // The fare line must hold the pair's standard fare with a bare "$" before it and no space.
        assertEquals(true, fares.contains("$" + FareTable.getDiscountFare("左營", "台中").standardFare));

        RailData.HsrTrain first = RailData.hsrTrain(expected.get(0));
        // A null convert view makes the adapter build a fresh row for the first train. Its
        // train-number icon opens a menu, where the view-stops entry is picked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ImageView_TrainId).performClick();
        TestApp.pick(result.getString(R.string.view_stops));
        HsrOnSearchDetail detail = TestApp.next(result, HsrOnSearchDetail.class);
        final ListView stops = (ListView) detail.findViewById(R.id.ListView_SearchDetail);
        TestApp.waitFor(() -> stops.getAdapter() != null);
        assertEquals(8, stops.getAdapter().getCount());
        Map firstStop = (Map) stops.getAdapter().getItem(0);
        // The detail must list eight stops and start at the same times[7] minute the filter used,
        // formatted by RailData.hhmm.
        assertEquals(RailData.hhmm(first.times[7]), firstStop.get("time"));
    }
}
