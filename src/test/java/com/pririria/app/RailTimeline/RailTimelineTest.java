/*
 * Checks what the home screen does on a first launch. It shows the teach overlay and shows the
 * push text from the launch intent in a dialog. In the background it sets up the bundled data and
 * database and fetches the marquee text from SledSite. The test also checks that the train button
 * opens the search form and that Back closes an open side menu before it closes the screen. settle
 * and pressBack are static helpers that step the main looper and deliver key events the way a
 * device would.
 */
package com.pririria.app.RailTimeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pririria.app.RailTimeline.Train.TrainOnSearchSelect;
import com.pririria.app.RailTimeline.util.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailServer;
import standin.SledSite;

@RunWith(RobolectricTestRunner.class)
public class RailTimelineTest {
    private final SledSite sled = new SledSite();
    private RailServer server;

    @Before
    public void startServer() throws Exception {
        // The marquee text is seeded before the server starts, so the app's first fetch already
        // finds it.
        sled.contents.put("YOUR_MARQUEE_KEY", "春節加開列車");
        server = new RailServer().site("push.sled.example", sled).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the drawer's slide run to its end, as frames would on a screen. */
    static void settle(View drawer) {
        // Runs 60 steps of 16 ms, about 0.96 s of looper time. computeScroll after each step moves
        // the drawer's slide forward one frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static void pressBack(android.app.Activity activity) {
        // Both the key-down and the key-up events are sent, as a real key press delivers them, so
        // the activity gets Back in full.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launchShowsHomeSetsUpDataAndOpensScreens() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final RailTimeline home = Robolectric.buildActivity(RailTimeline.class, launch.putExtra("pushtext", "歡迎使用"))
                .setup().get();

        // First start: teach overlay, push text, bundled data, marquee.
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeTeach).getVisibility());
        // The text comes from the pushtext extra of the launch intent.
        assertEquals("歡迎使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The data version reaching 70 and the database file appearing both depend on background
        // work, so the test polls for both together.
        TestApp.waitFor(() -> home.getDatabasePath("HsrTimeline.db").exists() && AppSettings.getDataVersion(home) == 70);
        assertTrue(AppSettings.getStationJson(home).contains("\"1008\""));
        final TextView marquee = (TextView) home.findViewById(R.id.TextView_Marquee);
        TestApp.waitFor(() -> "春節加開列車".equals(marquee.getText().toString()));

        // The train button must start the train search form.
        home.findViewById(R.id.RelativeLayout_Train).performClick();
        assertEquals(TrainOnSearchSelect.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back with the side menu open closes only the menu.
        home.findViewById(R.id.ImageButton_Navigation).performClick();
        // Opening the menu animates, so the drawer is settled before isDrawerOpen is asked.
        settle(home.sideMenu.drawer);
        assertTrue(home.sideMenu.drawer.isDrawerOpen(Gravity.LEFT));
        pressBack(home);
        settle(home.sideMenu.drawer);
        assertFalse(home.sideMenu.drawer.isDrawerOpen(Gravity.LEFT));
        // The first Back closed only the menu and left the activity running. The second Back must
        // finish it.
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }
}
