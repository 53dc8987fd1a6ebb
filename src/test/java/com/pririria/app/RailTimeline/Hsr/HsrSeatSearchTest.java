/*
 * Tests the high-speed-rail seat search, which passes through a captcha step. search() fills the
 * form and waits for the captcha panel. It then types either the code the site issued, read back
 * from the shared HsrTicketSite, or a wrong one, and returns the result screen. The one
 * HsrTicketSite instance is served by RailServer and also read by the test, so seats set on it
 * beforehand shape the answer and its captchas map reveals what to type.
 */
package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.model.FareTable;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
    /**
     * Kept as a field so a test can set seats before searching and read captchas while the search
     * runs.
     */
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

    /**
     * Ordered from Sunday because DayOfWeek counts Monday as 1 up to Sunday as 7. value % 7 turns
     * Sunday into 0, so a Sunday picks R.string.sunday and a Wednesday (3) picks
     * R.string.wednesday.
     */
    private static final int[] WEEKDAYS = { R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday };

    /**
     * Asks for seats on a day from 06:00, between two stations unless the form holds them fixed,
     * typing the captcha shown or a wrong one.
     */
    public static HsrOnSearchResult search(HsrTicketSite irs, LocalDate day, String from, String to, boolean rightCaptcha)
            throws Exception {
        final HsrOnSearchSelect form = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        // A null from leaves both station buttons untouched, so the form's own stations are used
        // and to is ignored.
        if (from != null) {
            form.findViewById(R.id.Button_StartStation).performClick();
            TestApp.pick(from);
            form.findViewById(R.id.Button_EndStation).performClick();
            TestApp.pick(to);
        }
        form.findViewById(R.id.Button_Date).performClick();
        // The date entry is matched by its full label: the date, then the weekday name in
        // brackets.
        TestApp.pick(day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "("
                + form.getString(WEEKDAYS[day.getDayOfWeek().getValue() % 7]) + ")");
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("06:00");
        form.findViewById(R.id.ImageButton_SearchOrder).performClick();
        // The captcha panel appears only after the site answers, and the code can be read off the
        // site only after that.
        TestApp.waitFor(() -> form.findViewById(R.id.RelativeLayout_VerificationCode).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.EditText_VerificationCode)).setText(rightCaptcha ? captcha(irs) : captcha(irs) + "9");
        form.findViewById(R.id.ImageButton_Next).performClick();
        return TestApp.next(form, HsrOnSearchResult.class);
    }

    /** The captcha the site showed last: the digits of the one session that has some. */
    public static String captcha(HsrTicketSite irs) {
        // If no session holds digits the result is empty; if several do, their digits run together
        // in map iteration order.
        String shown = "";
        for (String digits : irs.captchas.values()) {
            shown += digits;
        }
        return shown;
    }

    @Test
    public void theTrainsWithSeatsAreListedOverEveryPageWithTheirDiscounts() throws Exception {
        LocalDate today = LocalDate.now();
        // Train 0643 gets zero seats for today, so it must be missing from the list.
        irs.seats.put(today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 0643", 0);
        HsrOnSearchResult result = search(irs, today, "台北", "台中", true);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
            // Expected rows are the southbound trains running today with times[0] at or after 360
            // minutes (06:00), minus 0643.
            if (t.south && t.runsOn(today) && t.times[0] >= 6 * 60 && !t.no.equals("0643")) {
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
        // The standard fare is held as a string, so it is parsed before the arithmetic.
        int fare = Integer.valueOf(FareTable.getDiscountFare("台北", "台中").standardFare);
        // The discounted price is 70% of the fare, rounded down to a multiple of 5. For example,
        // 745 gives 521.5, which is 104 fives, so "$ 520". Rows on this screen put a space after
        // the $.
        assertEquals("$ " + (int) (fare * 0.7 / 5) * 5, prices.get("0603"));
        // 0683 carries no discount and shows the plain fare.
        assertEquals("$ " + fare, prices.get("0683"));
    }

    @Test
    public void aWrongCaptchaShowsTheSitesError() throws Exception {
        search(irs, LocalDate.now(), "台北", "台中", false);
        // The wrong code must end in an alert carrying the site's captcha error text. The test
        // polls for it because the alert comes after the network reply.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "檢測碼輸入錯誤，請確認後重新輸入".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
