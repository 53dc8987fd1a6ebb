/*
 * Checks that Tracker keeps its events in EventStore until the report server accepts them: a
 * refused upload leaves all three events stored, and an accepted one sends them in order and
 * empties the store. Each test gets a fresh RailServer serving ReportSite, started before the test
 * and stopped after it.
 */
package com.pririria.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.Menu.SettingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.RailServer;
import standin.ReportSite;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final ReportSite reports = new ReportSite();
    private RailServer server;

    @Before
    public void startServer() throws Exception {
        server = new RailServer().site("q.reports.example", reports).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aScreensEventsStayUntilTheServerAcceptsThemAndAreThenDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Tracker tracker = Tracker.getInstance();
        // Setting up the menu, clicking the button and then pausing and stopping the menu records
        // two events, the click and the screen named after the activity class; the explicit event
        // below makes the third.
        ActivityController<SettingMenu> menu = Robolectric.buildActivity(SettingMenu.class).setup();
        menu.get().findViewById(R.id.ImageButton_UseDes).performClick();
        menu.pause().stop();
        tracker.trackEventWithValue(context, "rw_gcm_reg_id", "abc");

        // While refusing is set, ReportSite turns the upload away, so nothing arrives and all 3
        // events stay pending.
        reports.refusing = true;
        upload(tracker, context);
        assertEquals(0, reports.events.size());
        assertEquals(3, pendingEvents(context));

        reports.refusing = false;
        upload(tracker, context);
        assertEquals(3, reports.events.size());
        assertEquals("UseDes", reports.events.get(0).getString("event_id"));
        assertEquals(SettingMenu.class.getName(), reports.events.get(1).getString("event_id"));
        assertEquals("abc", reports.events.get(2).getString("value"));
        assertEquals(0, pendingEvents(context));
    }

    /**
     * Work is drained in order: the main looper first, then the executor twice, because each empty
     * task only waits for what was queued before it.
     */
    private static void upload(Tracker tracker, Context context) throws Exception {
        tracker.upload(context);
        shadowOf(Looper.getMainLooper()).idle();
        // The upload task, then the report task it queues, run on the tracker's one thread.
        tracker.executor.submit(() -> { }).get();
        tracker.executor.submit(() -> { }).get();
    }

    /**
     * A separate EventStore is opened just to count the stored rows; 100 is a limit well above the
     * 3 expected.
     */
    private static int pendingEvents(Context context) {
        EventStore store = new EventStore(context).open();
        int count = store.loadEvents(100).size();
        store.close();
        return count;
    }
}
