/*
 * Checks the train delay screens against TraSite, which is set to noon with train 111 five minutes
 * late. The first test picks a station and checks its listed trains, including 111's delay text.
 * It then opens train 111 and checks which stop is marked as departed. The second test wraps the
 * positioning host's handler to count its calls. It checks that a refused key keeps the locating
 * dialog up with no list, and that cancelling the dialog offers the areas. The last test gives the
 * station finder text that is not JSON.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PositioningSite;
import standin.RailServer;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class TrainDelayTest {
    private final TraSite tra = new TraSite();
    /**
     * Server threads increment this counter, so an atomic is used and the test thread reads
     * current values.
     */
    private final AtomicInteger keyChecks = new AtomicInteger();
    private RailServer server;

    @Before
    public void start() throws Exception {
        // The clock and the delay are set before the server starts, so every reply uses them.
        tra.now = LocalTime.of(12, 0);
        tra.delays.put("111", 5);
        final PositioningSite positioning = new PositioningSite();
        // Every request to the positioning host is counted first and then passed on to
        // PositioningSite unchanged.
        server = new RailServer().site("twtraffic.tra.gov.tw", tra).site("l.positioning.example", (exchange, path) -> {
            keyChecks.incrementAndGet();
            positioning.handle(exchange, path);
        }).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static TrainDelayList open() throws Exception {
        TrainOnSearchSelect form = Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
        form.findViewById(R.id.ImageButton_SearchDelay).performClick();
        return TestApp.next(form, TrainDelayList.class);
    }

    @Test
    public void aPickedStationsTrainsShowWithTheirDelaysAndOneTrainsProgress() throws Exception {
        final TrainDelayList delays = open();
        // The button opens an area list and then a station list, so the two picks must come in
        // this order.
        delays.findViewById(R.id.Button_NearStation).performClick();
        TestApp.pick("臺中市");
        TestApp.pick("台中");
        final ListView south = (ListView) delays.firstPage.findViewById(R.id.listview);
        // The list on firstPage gets its adapter only after the station's trains load.
        TestApp.waitFor(() -> south.getAdapter() != null);

        List<String> listed = new ArrayList<>();
        String late = null;
        for (int i = 0; i < south.getAdapter().getCount(); i++) {
            Map row = (Map) south.getAdapter().getItem(i);
            listed.add((String) row.get("Code"));
            if ("111".equals(row.get("Code"))) {
                late = (String) row.get("delay");
            }
        }
        // listed.toString() is the failure message, so a failing check prints every code that was
        // shown. Train 102 must not appear in this list.
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("101", "105", "111", "511")));
        assertTrue(!listed.contains("102"));
        // Train 111's five-minute delay must appear as the text 晚 5分.
        assertEquals("晚 5分", late);

        View row = south.getAdapter().getView(listed.indexOf("111"), null, south);
        // Clicking the row at train 111's index opens that train's own page.
        south.performItemClick(row, listed.indexOf("111"), 0);
        TrainDelayItem train = TestApp.next(delays, TrainDelayItem.class);
        final ListView stops = (ListView) train.findViewById(R.id.listview);
        TestApp.waitFor(() -> stops.getAdapter() != null);
        // Train 111 must show seven stops, starting at 台北.
        assertEquals(7, stops.getAdapter().getCount());
        assertEquals("台北", ((Map) stops.getAdapter().getItem(0)).get("TextStation"));
        // At noon, five minutes late, the train last left the stop before the first it reaches after 12:00.
        standin.RailData.Train t111 = standin.RailData.train("111");
        // The loop moves forward while the next stop's departure (in minutes since midnight) plus
        // the 5-minute delay is at or before 720. For example, if stop 1 departs at 710, then 715
        // is at most 720 and the loop passes it. If stop 2 departs at 718, then 723 stops the loop
        // with left equal to 1.
        int left = 0;
        while (left + 1 < t111.stations.length && t111.depart[left + 1] + 5 <= 12 * 60) {
            left++;
        }
        // The stop the train last left must show the has_departured text.
        assertEquals(train.getString(R.string.has_departured), ((Map) stops.getAdapter().getItem(left)).get("TextIcon"));
    }

    @Test
    public void withTheKeyRefusedNoLocationComesAndCancellingOffersTheAreas() throws Exception {
        // A user who has seen the delay list before gets the 定位中… dialog at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPrefernces", Activity.MODE_PRIVATE)
                .edit().putBoolean("isStationDelayFirst", false).commit();
        // isStationDelayFirst is set to false first, so opening the list shows the locating dialog
        // at once.
        TrainDelayList delays = open();
        ProgressDialog locating = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(locating.isShowing());
        // The refusal is taken and the check asked again.
        TestApp.waitFor(() -> keyChecks.get() >= 2);
        // Without a location no station is chosen, so the list stays without an adapter and the
        // dialog stays up.
        assertNull(((ListView) delays.firstPage.findViewById(R.id.listview)).getAdapter());
        assertTrue(locating.isShowing());

        locating.cancel();
        // The looper is idled so the cancel handling runs and shows the area list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).toString().contains("臺中市"));
    }

    @Test
    public void stationPlacesThatAreNotJsonGiveTheDefaultStation() {
        // Text that is not JSON, such as an error page, must give the default station 1008.
        assertEquals(1008, TrainStopState.findNearestIndexFromJson(new Location("gps"), "<html>503</html>"));
    }
}
