/*
 * StationNamesTest checks the station file sync against a local TimetableSite. The bundled station
 * and book-station files are loaded first as a baseline. One served file is marked damaged, and
 * then updateStationData runs with the version info fetched from the server. Files that pass their
 * checksum are stored with their sha1, and the damaged one leaves the stored data and empty sha1
 * as they were.
 */
package com.pririria.app.RailTimeline.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pririria.app.RailTimeline.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RailData;
import standin.RailServer;
import standin.TimetableSite;

@RunWith(RobolectricTestRunner.class)
public class StationNamesTest {
    private final TimetableSite timetable = new TimetableSite();
    private RailServer server;

    @Before
    public void startServer() throws Exception {
        server = new RailServer().site("q.timetable.example", timetable).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void syncStoresFilesWhoseChecksumMatchesAndKeepsTheOthers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StationNames.loadStationJson(context);
        StationNames.loadBookStationJson(context);
        // The bundled book-station text is captured before the sync so the test can show
        // afterwards that it was kept.
        String bundledBookStations = AppSettings.getBookStationJson(context);
        // Marking the file damaged makes its checksum fail, so the sync should refuse to store it.
        timetable.damaged.add("book_stn.json");

        StationNames.updateStationData(context, StationNames.fetchVersionInfo());

        // The server knows 松山, which the bundled files do not.
        assertEquals("1007", StationNames.getStationCode(context, "松山"));
        assertEquals("松山", StationNames.getStationName(context, "1007"));
        assertFalse(AppSettings.getStationSha1(context).isEmpty());
        assertEquals(bundledBookStations, AppSettings.getBookStationJson(context));
        assertEquals("", AppSettings.getBookStationSha1(context));
        // The stored area JSON is matched against the escaped form of the name, since that is how
        // it appears in the stored text.
        assertTrue(AppSettings.getAreaJson(context).contains("\\u677e\\u5c71"));
        // The lat/lon file is stored exactly as the server sent it.
        assertEquals(RailData.stationFiles().get("latlon.json"), AppSettings.getLatlonJson(context));
    }
}
