/*
 * Checks the news screens against an HsrSite served by a local RailServer. The list must skip some
 * of the site's items, and an item must open its article in a WebView. A failed connection must
 * show a Sorry toast. A page lacking the expected list or article must show the toast for the list
 * and make the detail screen close.
 */
package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.HsrSite;
import standin.RailServer;

@RunWith(RobolectricTestRunner.class)
public class HsrNewsTest {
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

    private static HsrNewsList openNews() throws Exception {
        HsrOnSearchSelect form = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        form.findViewById(R.id.Button_News).performClick();
        // Button_News starts HsrNewsList, and TestApp.next builds it from the form's started
        // intent.
        return TestApp.next(form, HsrNewsList.class);
    }

    @Test
    public void theListLeavesOutAddedRunsAndAnItemShowsItsArticle() throws Exception {
        HsrNewsList news = openNews();
        final ListView list = (ListView) news.findViewById(R.id.ListView_News);
        TestApp.waitFor(() -> list.getAdapter() != null);
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (String) ((Map) list.getAdapter().getItem(i)).get("newsTitle");
        }
        // The list must hold exactly the titles of NEWS rows 0 and 2, in that order, so row 1 and
        // any rows after 2 are left out.
        assertEquals(Arrays.asList(HsrSite.NEWS[0][1], HsrSite.NEWS[2][1]), Arrays.asList(titles));

        // List position 1 holds NEWS row 2, so its detail must load that row's article text from
        // column 2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.LinearLayout_News).performClick();
        HsrNewsDetail detail = TestApp.next(news, HsrNewsDetail.class);
        final WebView page = (WebView) detail.findViewById(R.id.WebView_Content);
        TestApp.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(HsrSite.NEWS[2][2]));
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        // rail.server is pointed at port 1 on the loopback address, where the connection fails, so
        // the list screen answers with the Sorry toast.
        System.setProperty("rail.server", "http://127.0.0.1:1");
        openNews();
        TestApp.waitFor(() -> "Sorry".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPageWithoutItsListOrArticleSaysSoOrCloses() throws Exception {
        // The usual server is replaced by one whose handler answers every path with a bare HTML
        // page, so the list and the detail screens both get a page without their content.
        server.stop();
        server = new RailServer().site("www.thsrc.com.tw",
                (exchange, path) -> RailServer.send(exchange, 200, "text/html", "<html><body><p>系統維護中</p></body></html>")).start();
        openNews();
        TestApp.waitFor(() -> "Sorry".equals(ShadowToast.getTextOfLatestToast()));
        HsrNewsDetail detail = Robolectric.buildActivity(HsrNewsDetail.class, new Intent().putExtra("TITLE", HsrSite.NEWS[0][1])
                .putExtra("URL", "http://www.thsrc.com.tw/tw/News/Detail/0")).setup().get();
        // Given a page with no article, the detail screen closes itself instead of showing one.
        TestApp.waitFor(detail::isFinishing);
    }
}
