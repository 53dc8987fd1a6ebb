package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.model.FareTable;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.HsrTicketSite;
import standin.RailData;
import standin.RailServer;

@RunWith(RobolectricTestRunner.class)
public class HsrSeatSearchTest {
    private final HsrTicketSite irs = new HsrTicketSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("irs.thsrc.com.tw", irs).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Asks for seats from 台北 to 台中 today from 06:00, typing the captcha shown or a wrong one. */
    private HsrOnSearchResult ask(boolean rightCaptcha) throws Exception {
        final HsrOnSearchSelect form = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        form.findViewById(R.id.Button_StartStation).performClick();
        TestApp.pick("台北");
        form.findViewById(R.id.Button_EndStation).performClick();
        TestApp.pick("台中");
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("06:00");
        form.findViewById(R.id.ImageButton_SearchOrder).performClick();
        TestApp.waitFor(() -> form.findViewById(R.id.RelativeLayout_VerificationCode).getVisibility() == View.VISIBLE);
        String shown = "";
        for (String digits : irs.captchas.values()) {
            shown += digits;
        }
        ((EditText) form.findViewById(R.id.EditText_VerificationCode)).setText(rightCaptcha ? shown : shown + "9");
        form.findViewById(R.id.ImageButton_Next).performClick();
        return TestApp.next(form, HsrOnSearchResult.class);
    }

    @Test
    public void theTrainsWithSeatsAreListedOverEveryPageWithTheirDiscounts() throws Exception {
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        irs.seats.put(today + " 0643", 0);
        HsrOnSearchResult result = ask(true);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
            if (t.south && t.runsOn(LocalDate.now()) && t.times[0] >= 6 * 60 && !t.no.equals("0643")) {
                expected.add(t.no);
            }
        }
        List<String> listed = new ArrayList<>();
        Map<String, Object> prices = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map row = (Map) list.getAdapter().getItem(i);
            listed.add((String) row.get("trainIdText"));
            prices.put((String) row.get("trainIdText"), row.get("price"));
        }
        assertEquals(expected, listed);
        int fare = Integer.valueOf(FareTable.getDiscountFare("台北", "台中").standardFare);
        assertEquals("$ " + (int) (fare * 0.7 / 5) * 5, prices.get("0603"));
        assertEquals("$ " + fare, prices.get("0683"));
    }

    @Test
    public void aWrongCaptchaShowsTheSitesError() throws Exception {
        HsrOnSearchResult result = ask(false);
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "檢測碼輸入錯誤，請確認後重新輸入".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
