/*
 * Tests the offline timetable. Downloads come from TimetableSite, and some days are served damaged
 * or the version list goes unanswered, to force failures. The tests check the dates and checksums
 * AppSettings stores per weekday, the file written for today, and the update date shown. They also
 * check that an offline search on the stored data matches TraSite's list. answer accepts the
 * latest download question and polls for a given message, which tells a failed download from a
 * finished one. Weekdays are keyed as getDayOfWeek().getValue() % 7, which maps Sunday to 0 and
 * Monday to 1.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.util.AppSettings;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailData;
import standin.RailServer;
import standin.TimetableSite;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class TrainOfflineTest {
    /**
     * TimetableSite checks its damaged set on each request, so tests can add or clear days between
     * downloads.
     */
    private final TimetableSite timetable = new TimetableSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("q.timetable.example", timetable).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void download(final TrainOnSearchSelect form) throws Exception {
        // The download button only asks a question. answer accepts it and waits until the download
        // says it is finished.
        form.findViewById(R.id.ImageButton_Download).performClick();
        answer(form, R.string.download_finish);
    }

    /** Accepts the download question shown last and waits until the screen says the given message. */
    private static void answer(final Activity screen, final int said) throws Exception {
        // This needs a download question to be the latest dialog, since its positive button is
        // clicked without checking.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing message into text that never matches, so the poll keeps
        // going and does not throw.
        TestApp.waitFor(() -> screen.getString(said).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void aRetryThatStoresEveryDaySaysFinished() throws Exception {
        // Tomorrow's timetable arrives damaged the first time.
        timetable.damaged.add(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + ".zip");
        // Nothing is stored yet, so building this screen asks to download right away.
        TrainOffSearchSelect screen = Robolectric.buildActivity(TrainOffSearchSelect.class).setup().get();
        // The shared layout shows the offline form's own controls only.
        assertEquals(View.GONE, screen.findViewById(R.id.ToggleButton_IsOffline).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Button_Start).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Button_StartArea).getVisibility());
        // Its fifth station button, the end station, fits the screen with room for its word.
        Button end = (Button) screen.findViewById(R.id.Button_EndStation);
        // The button's x position on screen plus its width must fit inside the root view's width.
        int[] at = new int[2];
        end.getLocationOnScreen(at);
        assertTrue(at[0] + end.getWidth() <= end.getRootView().getWidth());
        // The button must be at least as wide as its left and right padding plus the measured
        // width of its text.
        assertTrue(end.getWidth() >= end.getPaddingLeft() + end.getPaddingRight() + end.getPaint().measureText(end.getText().toString()));
        // Nothing is stored yet, so the screen asks to download at once; the failed download
        // stores no date.
        String stored = AppSettings.getDownloadDate(screen);
        // The day damaged earlier makes this download fail, and the stored download date must stay
        // as it was.
        answer(screen, R.string.download_unfinish);
        assertEquals(stored, AppSettings.getDownloadDate(screen));
        // The damage is cleared so that only the dropped version requests can cause the next
        // failure.
        timetable.damaged.clear();
        // The version list goes unanswered four times, so the client's own tries give up once and
        // the download asks again.
        server.stop();
        // getAndDecrement returns 4, 3, 2 and 1 for the first four version-list requests, so those
        // get no reply. The fifth sees 0 and is served. Requests for any other path are always
        // passed on.
        AtomicInteger drops = new AtomicInteger(4);
        // A new server on the same host replaces the stopped one, with the dropping handler in
        // front of the timetable.
        server = new RailServer().site("q.timetable.example", (exchange, path) -> {
            if (!path.endsWith("tt_ver.json") || drops.getAndDecrement() <= 0) {
                timetable.handle(exchange, path);
            }
        }).start();
        // This row starts the second download attempt, which must end with the finished message.
        screen.findViewById(R.id.RelativeLayout_Download).performClick();
        answer(screen, R.string.download_finish);
    }

    @Test
    public void downloadedTimetablesAreSearchedWithoutNetwork() throws Exception {
        // The first form is built only to obtain the application context.
        Context context = form().getApplicationContext();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Example: if tomorrow is Sunday, getValue gives 7 and the key is 0.
        int tomorrowWeek = tomorrow.getDayOfWeek().getValue() % 7;
        // Tomorrow's timetable is already stored, so it is not fetched again.
        AppSettings.setTimetableSha1(context, TimetableSite.sha1(TimetableSite.timetableZip(tomorrow)), tomorrowWeek);

        TrainOnSearchSelect form = form();
        // A failed update keeps the stored date, and the next full one says finished.
        String stored = AppSettings.getDownloadDate(context);
        // The day after tomorrow is damaged, so this update fails partway through.
        timetable.damaged.add(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyyMMdd")) + ".zip");
        form.findViewById(R.id.ImageButton_Download).performClick();
        answer(form, R.string.download_unfinish);
        assertEquals(stored, AppSettings.getDownloadDate(context));
        timetable.damaged.clear();
        download(form);
        // Each of the next seven days must have its own date stored, except tomorrow (i equal to
        // 1), which was skipped and stays empty.
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            String date = AppSettings.getTimetableDate(context, day.getDayOfWeek().getValue() % 7);
            assertEquals(i == 1 ? "" : day.format(DateTimeFormatter.ofPattern("yyyyMMdd")), date);
        }
        // A full download must have written today's timetable as a yyyyMMdd.xml file in the
        // external files folder.
        assertTrue(new File(context.getExternalFilesDir(null), LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + ".xml").exists());
        String shown = ((TextView) form.findViewById(R.id.TextView_DownloadDate)).getText().toString();
        // The shown text is the update date in brackets, ending with 更新.
        assertTrue(shown, shown.startsWith("(") && shown.endsWith("更新)"));

        // Replacing tomorrow's stored checksum means it no longer matches, so the next download
        // fetches that day as well.
        AppSettings.setTimetableSha1(context, "", tomorrowWeek);
        download(form);
        ((ToggleButton) form.findViewById(R.id.ToggleButton_IsOffline)).setChecked(true);
        // TrainOnSearchTest.choose is called with the areas and stations for this search.
        TrainOnSearchTest.choose(form, "臺北市", "台北", "臺中市", "台中");
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        TrainOffSearchResult result = TestApp.next(form, TrainOffSearchResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<>();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        // The expected trains are what TraSite.trains gives for the same station codes, today's
        // date in yyyy/MM/dd and 0600. The offline list must match this list exactly, including
        // its order.
        for (RailData.Train t : TraSite.trains("1008", "1319", today, "0600", "2")) {
            expected.add(t.no);
        }
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add((String) ((Map) list.getAdapter().getItem(i)).get("trainIdText"));
        }
        assertEquals(expected, listed);

        // Tapping the train id image on the first row opens that train's detail.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ImageView_TrainId).performClick();
        TrainOffSearchDetail detail = TestApp.next(result, TrainOffSearchDetail.class);
        final ListView stops = (ListView) detail.findViewById(R.id.ListView_SearchDetail);
        TestApp.waitFor(() -> stops.getAdapter() != null);
        // The detail must list one row for each station of the first train.
        assertEquals(RailData.train(expected.get(0)).stations.length, stops.getAdapter().getCount());
    }

    /**
     * Builds a new search form each time it is called, with full setup.
     */
    private static TrainOnSearchSelect form() {
        return Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
    }
}
