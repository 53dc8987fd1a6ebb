/*
 * Drives the rail booking screens from start to finish against an HsrTicketSite served by a local
 * RailServer: a seat search, choosing a train, passengers when needed, the captcha and
 * ticket-holder steps, then the result screen. The helpers chain the screens together, each one
 * waiting until the previous screen has started the next and then building it with TestApp.next.
 * The tests then compare the result screen with the site's bookings and seat counts, and with the
 * saved OrderTicketDao record or the calendar intent. JUnit makes a new instance for each test, so
 * every test gets its own site state.
 */
package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.data.OrderTicketDao;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.HsrTicketSite;
import standin.RailServer;

@RunWith(RobolectricTestRunner.class)
public class HsrBookingTest {
    private final HsrTicketSite irs = new HsrTicketSite();
    /**
     * The day is worked out from today, so it moves with the clock; the seat keys below are built
     * from it in yyyy/MM/dd form.
     */
    private final LocalDate day = LocalDate.now().plusDays(2);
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

    /** Orders the first train that a seat search lists. */
    private static HsrOrderTicket1 order(HsrOnSearchResult result) throws Exception {
        // The list's adapter is only set after the search answer arrives, so the click waits for
        // it.
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // getView builds a fresh view for row 0 and the click goes to its item layout, which
        // relies on the listener being set in getView rather than on the ListView.
        list.getAdapter().getView(0, null, list).findViewById(R.id.LinearLayout_Listitem).performClick();
        return TestApp.next(result, HsrOrderTicket1.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T then(final Activity from, Class<T> type) throws Exception {
        // The click may start the next screen only after some background work, so this waits until
        // an activity start is queued on from.
        TestApp.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return TestApp.next(from, type);
    }

    /** Fills the passenger of the first row of the list as a passport holder, or leaves the surname out. */
    private static HsrPassengerSet fillPassenger(HsrPassengerList list, String surname) throws Exception {
        // Clicking the row starts HsrPassengerSet for a result. Robolectric records that start in
        // both the for-result list and the plain list, so both are taken here, and a later then()
        // does not find this start again.
        list.findViewById(R.id.RelativeLayout_Listitem).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity();
        HsrPassengerSet set = Robolectric.buildActivity(HsrPassengerSet.class, asked.intent).setup().get();
        type(set, R.id.EditText_Name1, surname);
        type(set, R.id.EditText_Name2, "大明");
        set.findViewById(R.id.Button_TypePassport).performClick();
        type(set, R.id.EditText_IdNum, "P12345678");
        set.findViewById(R.id.ImageButton_Finish).performClick();
        // Finish only closes the screen when the form passes its checks; with an empty surname the
        // screen stays open with an alert, so no result is passed back.
        if (set.isFinishing()) {
            shadowOf(list).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        }
        return set;
    }

    /** From the screen that opens the captcha step through the ticket holder to the booking. */
    private static HsrOrderTicketResult book(HsrTicketSite irs, Activity from) throws Exception {
        // Waits until the site has a captcha to report, then types exactly that text into the
        // form.
        HsrOrderTicket1_1 captcha = then(from, HsrOrderTicket1_1.class);
        TestApp.waitFor(() -> !HsrSeatSearchTest.captcha(irs).isEmpty());
        type(captcha, R.id.EditText_VerificationCode, HsrSeatSearchTest.captcha(irs));
        captcha.findViewById(R.id.ImageButton_Next).performClick();
        HsrOrderTicket2 holder = then(captcha, HsrOrderTicket2.class);
        type(holder, R.id.EditText_IdNumber, "A123456789");
        type(holder, R.id.EditText_MobilePhone, "0912345678");
        holder.findViewById(R.id.ImageButton_Order).performClick();
        final HsrOrderTicketResult result = then(holder, HsrOrderTicketResult.class);
        // The computer code is only filled in once the booking answer comes back, so the caller
        // always gets a result screen that is ready to check.
        TestApp.waitFor(() -> text(result, R.id.TextView_ComputerCode).length() > 0);
        return result;
    }

    /** Books one adult from 台北 to 台中 on the first train of the day. */
    public static HsrOrderTicketResult bookOneWay(HsrTicketSite irs, LocalDate day) throws Exception {
        // Public and static, so other tests can book with their own site and day.
        HsrOrderTicket1 tickets = order(HsrSeatSearchTest.search(irs, day, "台北", "台中", true));
        tickets.findViewById(R.id.ImageButton_Next).performClick();
        return book(irs, tickets);
    }

    @Test
    public void aOneWayBookingWithASeniorShowsTheSitesCodeAndKeepsTheRecord() throws Exception {
        HsrOrderTicket1 tickets = order(HsrSeatSearchTest.search(irs, day, "台北", "台中", true));
        // Choosing one senior ticket leads to HsrPassengerList after Next, where that passenger's
        // details must be entered.
        tickets.findViewById(R.id.Button_TicketNumSenior).performClick();
        TestApp.pick("1");
        tickets.findViewById(R.id.ImageButton_Next).performClick();
        HsrPassengerList passengers = then(tickets, HsrPassengerList.class);
        fillPassenger(passengers, "王");
        passengers.findViewById(R.id.ImageButton_Next).performClick();
        HsrOrderTicketResult result = book(irs, passengers);

        // Takes the first booking the site holds, which is the one this test just made.
        HsrTicketSite.Booking booking = irs.bookings.values().iterator().next();
        assertEquals(booking.code, text(result, R.id.TextView_ComputerCode));
        assertEquals("0603", text(result, R.id.TextView_GoTrainId));
        assertEquals("1", text(result, R.id.TextView_TicketNumSenior));
        // The seat key is the day in yyyy/MM/dd form plus the train number; after this booking,
        // train 0603 must have CAPACITY - 2 seats left.
        assertEquals(HsrTicketSite.CAPACITY - 2,
                (int) irs.seats.get(day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 0603"));
        OrderTicketDao records = new OrderTicketDao(result).open();
        Cursor saved = records.queryAllTickets();
        assertTrue(saved.moveToFirst());
        // The row id of the first saved ticket is read back through queryByRowId, so both lookups
        // have to reach the same stored record.
        Cursor record = records.queryByRowId(saved.getInt(saved.getColumnIndexOrThrow("rowId")));
        assertTrue(record.moveToFirst());
        assertEquals(booking.code, record.getString(record.getColumnIndexOrThrow("computerCodeHsr")));
        assertEquals("1", record.getString(record.getColumnIndexOrThrow("ticketNumHsrSenior")));
        record.close();
        saved.close();
        records.close();
    }

    @Test
    public void aRoundTripShowsBothTripsAndPutsEachInTheCalendar() throws Exception {
        HsrOrderTicket1 outbound = order(HsrSeatSearchTest.search(irs, day, "台北", "台中", true));
        // Tapping the return-trip field starts a search screen. That start is discarded, and the
        // return leg is searched for the next day through the helper instead, with null for both
        // stations.
        outbound.findViewById(R.id.RelativeLayout_ComeSelect).performClick();
        shadowOf(outbound).getNextStartedActivity();
        // Seeds the count for train 0608 on the next day at CAPACITY - 7 before the return search.
        irs.seats.put(day.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 0608", HsrTicketSite.CAPACITY - 7);
        HsrOrderTicket1 tickets = order(HsrSeatSearchTest.search(irs, day.plusDays(1), null, null, true));
        tickets.findViewById(R.id.ImageButton_Next).performClick();
        // Booking from the return ticket screen makes a single booking that holds both legs: train
        // for the outbound trip and backTrain for the return.
        HsrOrderTicketResult result = book(irs, tickets);

        HsrTicketSite.Booking booking = irs.bookings.values().iterator().next();
        assertEquals("0603", booking.train);
        assertEquals("0608", booking.backTrain);
        assertEquals(View.VISIBLE, result.findViewById(R.id.LinearLayout_ComeData).getVisibility());
        assertEquals("0608", text(result, R.id.TextView_ComeTrainId));
        assertEquals("01車02C", text(result, R.id.TextView_ComeSite));

        result.findViewById(R.id.Button_Calendar).performClick();
        // The intent taken here is the return leg's calendar event: its title runs from 台中 to 台北,
        // and its description holds that train and its seat.
        Intent returnEvent = shadowOf(result).getNextStartedActivity();
        String description = returnEvent.getStringExtra(CalendarContract.Events.DESCRIPTION);
        assertTrue(description.contains("0608") && description.contains("01車02C"));
        assertEquals("台中 " + result.getString(R.string.to) + " 台北", returnEvent.getStringExtra(CalendarContract.Events.TITLE));
        // The booking is done: the next search form is a plain one again.
        HsrOnSearchSelect next = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        assertEquals(View.VISIBLE, next.findViewById(R.id.Button_Exchange).getVisibility());
    }

    @Test
    public void aMissingPassengerNameIsAskedFor() throws Exception {
        HsrOrderTicket1 tickets = order(HsrSeatSearchTest.search(irs, day, "台北", "台中", true));
        tickets.findViewById(R.id.Button_TicketNumDisabled).performClick();
        TestApp.pick("1");
        tickets.findViewById(R.id.ImageButton_Next).performClick();
        HsrPassengerList passengers = then(tickets, HsrPassengerList.class);
        // Pressing Next with no passenger filled in shows the alert asking for all passenger data,
        // instead of moving on.
        passengers.findViewById(R.id.ImageButton_Next).performClick();
        assertEquals(passengers.getString(R.string.please_enter_all_passenger_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An empty surname keeps HsrPassengerSet open with the surname alert, so fillPassenger
        // passes no result back to the list.
        HsrPassengerSet set = fillPassenger(passengers, "");
        assertEquals(set.getString(R.string.please_enter_name1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aKeptPassengerWithNoIdTypeCanPickOne() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        // An empty idType for entry 0 in the Passenger preferences is the stored state this test
        // starts from.
        app.getSharedPreferences("Passenger", 0).edit().putString("idType_0", "").commit();
        HsrPassengerSet set = Robolectric.buildActivity(HsrPassengerSet.class,
                new Intent().putExtra("index", 0).putExtra("passengerType", 1)).setup().get();
        type(set, R.id.EditText_Name1, "王");
        type(set, R.id.EditText_Name2, "大明");
        type(set, R.id.EditText_IdNum, "P12345678");
        // Here the ID number is typed before passport is chosen, the reverse of fillPassenger's
        // order, and passport must still be saved.
        set.findViewById(R.id.Button_TypePassport).performClick();
        set.findViewById(R.id.ImageButton_Finish).performClick();
        assertEquals("passport", app.getSharedPreferences("Passenger", 0).getString("idType_0", null));
    }
}
