/*
 * Checks two screens opened from the train search form. The first is the news list, whose row
 * count and titles, and one item's detail text, must match RailData.TRA_NEWS. The second is
 * TrainAlishan's web page, which must load from the RailServer's own address and handle the volume
 * and Back keys. The server is started for each test with the hosts those screens call.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AlishanSite;
import standin.RailData;
import standin.RailServer;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class TrainNewsTest {
    private RailServer server;

    @Before
    public void start() throws Exception {
        // Each screen's host is served by its own site: TraSite for news and AlishanSite for the
        // web page.
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).site("163.29.3.92", new AlishanSite()).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newsAreListedAndOneShowsItsText() throws Exception {
        TrainOnSearchSelect form = Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
        form.findViewById(R.id.Button_News).performClick();
        TrainNewsList news = TestApp.next(form, TrainNewsList.class);
        final ListView list = (ListView) news.findViewById(R.id.ListView_News);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Each TRA_NEWS row holds a title at index 1 and its text at index 2. Row 1 is used to
        // check both the list and the detail.
        assertEquals(RailData.TRA_NEWS.length, list.getAdapter().getCount());
        assertEquals(RailData.TRA_NEWS[1][1], ((Map) list.getAdapter().getItem(1)).get("newsTitle"));

        // Clicking the inner layout of row 1 opens the detail screen for that item.
        list.getAdapter().getView(1, null, list).findViewById(R.id.LinearLayout_News).performClick();
        final TrainNewsDetail detail = TestApp.next(news, TrainNewsDetail.class);
        // The detail text loads in the background, so the test polls until it is not empty.
        TestApp.waitFor(() -> ((TextView) detail.findViewById(R.id.TextView_Content)).getText().length() > 0);
        assertEquals(RailData.TRA_NEWS[1][2], ((TextView) detail.findViewById(R.id.TextView_Content)).getText().toString());
    }

    @Test
    public void theAlishanPageLoadsThroughTheServerSetting() throws Exception {
        TrainOnSearchSelect form = Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
        form.findViewById(R.id.ImageButton_SearchAlishan).performClick();
        TrainAlishan alishan = TestApp.next(form, TrainAlishan.class);
        WebView web = (WebView) alishan.findViewById(R.id.WebView_Alishan);
        // The expected URL is the server's base followed by the host and the page path. This shows
        // the screen builds its URL from the server setting and not from the host alone.
        assertEquals(server.url() + "/163.29.3.92/alirail", shadowOf(web).getLastLoadedUrl());
        // A volume key is left to the system; Back before any page has started closes the screen.
        assertFalse(alishan.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(alishan.isFinishing());
        // With no page started yet, Back must finish the screen.
        alishan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(alishan.isFinishing());
    }
}
