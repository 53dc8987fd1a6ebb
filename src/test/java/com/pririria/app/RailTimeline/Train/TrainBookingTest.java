/*
 * Books train tickets through the app's screens. A RailServer serves TraSite for the train search
 * and TraTicketSite for the booking. The tests then check the codes shown on the result screen,
 * the bookings and seat counts that TraTicketSite records, and the local record in OrderTicketDao.
 * order and confirm are public static and keep no state of this class. They walk the flow: search,
 * pick the first train, enter an ID number, open the captcha screen, answer it. Each screen is
 * built from the intent its predecessor started, through TestApp.next, so the steps must run in
 * this order.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.data.OrderTicketDao;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailServer;
import standin.TraSite;
import standin.TraTicketSite;

@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {
    /**
     * The same TraTicketSite is handed to the server and read by the assertions, so the bookings
     * it records are visible to the test.
     */
    private final TraTicketSite tickets = new TraTicketSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).site("railway.hinet.net", tickets).start();
        // TestApp.start waits until the bundled data and database are ready, which the search form
        // relies on.
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Searches from one station to another and opens the booking form of the first train. */
    public static TrainOrderTicket1 order(String startArea, String start, String endArea, String end) throws Exception {
        // The search form comes from TrainOnSearchTest.form, called with the given areas and
        // stations.
        TrainOnSearchSelect form = TrainOnSearchTest.form(startArea, start, endArea, end);
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        TrainOnSearchResult result = TestApp.next(form, TrainOnSearchResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        // The results arrive from a background search, so the adapter is polled until one is set.
        TestApp.waitFor(() -> list.getAdapter() != null);
        // getView builds the row for item 0. Clicking its inner layout is what opens the booking
        // form.
        list.getAdapter().getView(0, null, list).findViewById(R.id.LinearLayout_Listitem).performClick();
        return TestApp.next(result, TrainOrderTicket1.class);
    }

    /** Confirms the booking form and answers the captcha; returns the result or the captcha screen. */
    public static TrainOrderTicket2 confirm(TraTicketSite tickets, final TrainOrderTicket1 booking, boolean rightCaptcha) throws Exception {
        // A fixed ID number is typed in before Next is pressed.
        booking.idNumberEdit.setText("A123456789");
        booking.findViewById(R.id.ImageButton_Next).performClick();
        // Next does background work before it starts the captcha screen. The test only peeks at
        // the started activity, because popping it here would leave nothing for TestApp.next.
        TestApp.waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        final TrainOrderTicket2 captcha = TestApp.next(booking, TrainOrderTicket2.class);
        // Captcha digits exist only after TraTicketSite has served a captcha. Empty entries are
        // skipped, and the first non-empty one is taken as the answer.
        TestApp.waitFor(() -> tickets.captchas.values().stream().anyMatch(d -> !d.isEmpty()));
        String digits = tickets.captchas.values().stream().filter(d -> !d.isEmpty()).findFirst().get();
        // The wrong answer adds a digit to the right one, for example 1234 becomes 12349, so it
        // never matches.
        captcha.verificationEdit.setText(rightCaptcha ? digits : digits + "9");
        captcha.findViewById(R.id.ImageButton_OrderTicket).performClick();
        // The captcha screen is returned without waiting, so each caller waits for whatever result
        // it expects.
        return captcha;
    }

    private static String text(TrainOrderTicketResult result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void aOneWayBookingShowsItsCodeAndIsRecorded() throws Exception {
        final TrainOrderTicket2 captcha = confirm(tickets, order("臺北市", "台北", "臺中市", "台中"), true);
        TestApp.waitFor(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        final TrainOrderTicketResult result = TestApp.next(captcha, TrainOrderTicketResult.class);
        // The booking code is filled in after the reply comes back, so the test polls until the
        // field is no longer empty.
        TestApp.waitFor(() -> !text(result, R.id.TextView_ComputerCodeGo).isEmpty());

        // Only one booking is expected, so the first value is the one that was made.
        TraTicketSite.Booking booking = tickets.bookings.values().iterator().next();
        assertEquals(booking.code, text(result, R.id.TextView_ComputerCodeGo));
        assertEquals("101", booking.train);
        // Booking one seat on train 101 on that date must lower its free seats from CAPACITY by
        // exactly one.
        assertEquals(TraTicketSite.CAPACITY - 1, tickets.seatsLeft(booking.date, "101"));
        OrderTicketDao dao = new OrderTicketDao(result).open();
        Cursor records = dao.queryAllTickets();
        assertEquals(1, records.getCount());
        records.moveToFirst();
        assertEquals("101", records.getString(records.getColumnIndex("trainIdGo")));
        // The stored departure time must start with the booking's date followed by 06:, which ties
        // the record to the same day and hour.
        assertTrue(records.getString(records.getColumnIndex("timeGo")).startsWith(booking.date + " 06:"));
        records.close();
        dao.close();
    }

    @Test
    public void aRoundTripShowsBothCodes() throws Exception {
        TrainOrderTicket1 go = order("臺北市", "台北", "臺中市", "台中");
        // This button opens a second search for the return trip.
        go.findViewById(R.id.RelativeLayout_ComeSelect).performClick();
        // The return search opens with the stations swapped; its first train is the return leg.
        TrainOnSearchSelect back = TestApp.next(go, TrainOnSearchSelect.class);
        assertEquals("台中", ((TextView) back.findViewById(R.id.Button_Start)).getText().toString());
        // The start time is set to 06:00 through the list dialog, so the return search lists from
        // that time.
        back.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("06:00");
        back.findViewById(R.id.ImageButton_SearchOn).performClick();
        TrainOnSearchResult result = TestApp.next(back, TrainOnSearchResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Train 102 is the return leg, and it is the first row of the return results.
        assertEquals("102", ((Map) list.getAdapter().getItem(0)).get("trainIdText"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.LinearLayout_Listitem).performClick();
        TrainOrderTicket1 both = TestApp.next(result, TrainOrderTicket1.class);

        final TrainOrderTicket2 captcha = confirm(tickets, both, true);
        TestApp.waitFor(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        final TrainOrderTicketResult done = TestApp.next(captcha, TrainOrderTicketResult.class);
        TestApp.waitFor(() -> !text(done, R.id.TextView_ComputerCodeCome).isEmpty());
        assertEquals(2, tickets.bookings.size());
        for (TraTicketSite.Booking booking : tickets.bookings.values()) {
            // Each booking is matched to its field by train number. Train 101 is the outbound leg,
            // and any other train is the return leg.
            int id = booking.train.equals("101") ? R.id.TextView_ComputerCodeGo : R.id.TextView_ComputerCodeCome;
            assertEquals(booking.code, text(done, id));
        }
        // The booking is done: the next search form is a plain one again.
        TrainOnSearchSelect next = Robolectric.buildActivity(TrainOnSearchSelect.class).setup().get();
        assertTrue(next.findViewById(R.id.Button_Start).hasOnClickListeners());
    }

    @Test
    public void aWrongCaptchaIsRefused() throws Exception {
        final TrainOrderTicket2 captcha = confirm(tickets, order("臺北市", "台北", "臺中市", "台中"), false);
        // The refusal arrives asynchronously. The test polls until the latest alert's message
        // contains the wrong-captcha string.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                        .contains(captcha.getString(R.string.message_random_number_wrong)));
        // A refused captcha must not create any booking.
        assertEquals(0, tickets.bookings.size());
    }
}
