package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PositioningSite;
import standin.RailServer;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class TrainDelayTest {
    private final TraSite tra = new TraSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        tra.now = LocalTime.of(12, 0);
        tra.delays.put("111", 5);
        PositioningSite positioning = new PositioningSite();
        server = new RailServer().site("twtraffic.tra.gov.tw", tra).site("l.positioning.example", positioning)
                .site("l.cloud-service.example", positioning).start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNearestStationsTrainsShowWithTheirDelaysAndOneTrainsProgress() throws Exception {
        final TrainDelayList delays = Robolectric.buildActivity(TrainDelayList.class).setup().get();
        // The phone is near 台中 station.
        final Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(24.1372);
        here.setLongitude(120.6866);
        here.setAccuracy(30);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) delays.getSystemService(Context.LOCATION_SERVICE);
        final ListView south = (ListView) delays.firstPage.findViewById(R.id.listview);
        TestApp.waitFor(() -> {
            shadowOf(manager).simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return south.getAdapter() != null;
        });

        List<String> listed = new ArrayList<>();
        String late = null;
        for (int i = 0; i < south.getAdapter().getCount(); i++) {
            Map row = (Map) south.getAdapter().getItem(i);
            listed.add((String) row.get("Code"));
            if ("111".equals(row.get("Code"))) {
                late = (String) row.get("delay");
            }
        }
        assertTrue(listed.toString(), listed.containsAll(java.util.Arrays.asList("101", "105", "111", "511")));
        assertTrue(!listed.contains("102"));
        assertEquals("晚 5分", late);

        View row = south.getAdapter().getView(listed.indexOf("111"), null, south);
        south.performItemClick(row, listed.indexOf("111"), 0);
        TrainDelayItem train = TestApp.next(delays, TrainDelayItem.class);
        final ListView stops = (ListView) train.findViewById(R.id.listview);
        TestApp.waitFor(() -> stops.getAdapter() != null);
        assertEquals(7, stops.getAdapter().getCount());
        assertEquals("台北", ((Map) stops.getAdapter().getItem(0)).get("TextStation"));
        // At noon, five minutes late, the train last left the stop before the first it reaches after 12:00.
        standin.RailData.Train t111 = standin.RailData.train("111");
        int left = 0;
        while (left + 1 < t111.stations.length && t111.depart[left + 1] + 5 <= 12 * 60) {
            left++;
        }
        assertEquals(train.getString(R.string.has_departured), ((Map) stops.getAdapter().getItem(left)).get("TextIcon"));
    }
}
