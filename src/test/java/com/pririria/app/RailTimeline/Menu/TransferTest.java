/*
 * Tests the TRA-to-HSR transfer search. search() fills the Transfer form for today from 基隆 to 台中
 * at a given hour and returns the TransferList. Expected rows are computed from the same
 * timetables that TraSite and RailData give the server. A TRA train is expected only if some
 * southbound HSR train running today leaves 10 to 120 minutes after it reaches 台北. start() brings
 * the server up before TestApp, and stop() shuts it down after each test.
 */
package com.pririria.app.RailTimeline.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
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
public class TransferTest {
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Searches today from TRA 基隆 to high-speed-rail 台中 from the hour given. */
    private static TransferList search(String hour) throws Exception {
        Transfer form = Robolectric.buildActivity(Transfer.class).setup().get();
        // Self transfer is off as stored, so the transfer station is picked automatically.
        Button transfer = (Button) form.findViewById(R.id.Button_Transfer_Station);
        assertEquals(form.getString(R.string.automatic), transfer.getText().toString());
        assertFalse(transfer.isEnabled());
        form.findViewById(R.id.Button_From_Station).performClick();
        // The origin picker asks for an area first, then a station in it. The destination picker
        // takes the HSR station directly.
        TestApp.pick("臺北市");
        TestApp.pick("基隆");
        form.findViewById(R.id.Button_To_Station).performClick();
        TestApp.pick("台中");
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick(hour);
        form.findViewById(R.id.Button_Search).performClick();
        return TestApp.next(form, TransferList.class);
    }

    @Test
    public void aTraToHsrSearchListsEachFirstTrainAndAConnectionShowsItsOnwardTrains() throws Exception {
        TransferList result = search("06:00");
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);

        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        List<String> expected = new ArrayList<>();
        List<Integer> onward = new ArrayList<>();
        // TraSite.trains yields the TRA trains the server lists for today from 06:00, given here
        // as "0600".
        for (RailData.Train t : TraSite.trains("1001", "1008", today, "0600", null)) {
            // Arrival at 台北 is in minutes of the day, the same unit as the HSR times.
            int arrive = t.arrive[t.stop("台北")];
            int count = 0;
            for (RailData.HsrTrain h : RailData.HSR_TRAINS) {
                // For example, arriving at 420 (07:00) counts the HSR trains leaving from 430 to
                // 540, that is 07:10 to 09:00, with both ends included.
                count += h.south && h.runsOn(LocalDate.now()) && h.times[0] >= arrive + 10 && h.times[0] <= arrive + 120 ? 1 : 0;
            }
            if (count > 0) {
                expected.add(t.no);
                onward.add(count);
            }
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's fromCode holds the TRA train number, so the listed order must match the
            // expected order.
            listed.add((String) ((Map) list.getAdapter().getItem(i)).get("fromCode"));
        }
        assertEquals(expected, listed);

        list.getAdapter().getView(0, null, list).findViewById(R.id.Layout_Main).performClick();
        TransferDetail detail = TestApp.next(result, TransferDetail.class);
        ListView legs = (ListView) detail.findViewById(R.id.ListView_SearchResult);
        // The first row's detail must list as many onward trains as were counted for it.
        assertEquals((int) onward.get(0), legs.getAdapter().getCount());
    }

    @Test
    public void aSearchWithNoConnectionSaysSo() throws Exception {
        final TransferList result = search("23:00");
        // From 23:00 no connection is found, so an alert with the no_train text must appear.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && result.getString(R.string.no_train)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
