/*
 * Covers the ticket record screen. Bookings made through the HSR and TRA booking flows, or rows
 * inserted straight into the OrderTicketDao store, are listed, opened, cancelled, deleted and sent
 * to the calendar. The site objects are shared with RailServer, so the tests read bookings,
 * cancellation flags and seat counts straight off them. Helpers build a fresh Record and wait for
 * its list, fetch the first row's view, read the latest alert or a text view, press an alert
 * button, and count stored rows. Tests build Record again after changing data so that the list
 * reflects the change.
 */
package com.pririria.app.RailTimeline.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.Hsr.HsrBookingTest;
import com.pririria.app.RailTimeline.Train.TrainBookingTest;
import com.pririria.app.RailTimeline.Train.TrainOrderTicket2;
import com.pririria.app.RailTimeline.Train.TrainOrderTicketResult;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.HsrTicketSite;
import standin.RailServer;
import standin.TraSite;
import standin.TraTicketSite;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private final TraTicketSite tickets = new TraTicketSite();
    private final HsrTicketSite irs = new HsrTicketSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        // One TraTicketSite answers for two hosts, so a booking made through either host lands in
        // the same bookings map.
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).site("210.71.181.60", tickets)
                .site("railway.hinet.net", tickets).site("irs.thsrc.com.tw", irs).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until the list has an adapter, that is, until the stored records have loaded.
     */
    private static Record records() throws Exception {
        Record records = Robolectric.buildActivity(Record.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.ListView_Record);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return records;
    }

    private static View row(Record records) {
        ListView list = (ListView) records.findViewById(R.id.ListView_Record);
        // A null convert view makes the adapter build a new view for row 0, so clicks land on
        // fresh widgets.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as a following dialog,
        // before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int kept(Activity screen) {
        // Counts rows straight from the store, closing the cursor and the DAO so each call leaves
        // nothing open.
        OrderTicketDao dao = new OrderTicketDao(screen).open();
        android.database.Cursor rows = dao.queryAllTickets();
        int count = rows.getCount();
        rows.close();
        dao.close();
        return count;
    }

    @Test
    public void anHsrBookingIsListedAndOnlyOnceCancelledCanBeDeleted() throws Exception {
        // Two days ahead keeps the trip in the future, and that is what makes the first delete
        // attempt refused.
        HsrBookingTest.bookOneWay(irs, LocalDate.now().plusDays(2));
        final HsrTicketSite.Booking booking = irs.bookings.values().iterator().next();
        Record records = records();
        assertEquals(1, records.records.size());
        row(records).findViewById(R.id.ImageButton_Delete).performClick();
        // An uncancelled future booking gets the not-overdue message rather than the delete
        // question.
        assertEquals(records.getString(R.string.record_delete_noovertime_content), alert());

        row(records).findViewById(R.id.RelativeLayout_Listitem).performClick();
        final RecordHsrDetail detail = TestApp.next(records, RecordHsrDetail.class);
        // The detail fills in after the site answers, so the test waits for the booking code to
        // appear.
        TestApp.waitFor(() -> booking.code.equals(text(detail, R.id.TextView_ComputerCode)));
        assertEquals("0603", text(detail, R.id.TextView_GoTrainId));
        detail.findViewById(R.id.ImageButton_CancelTicket).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Waits for both the site's cancelled flag and the success alert. The two confirmations
        // after it must leave the store empty.
        TestApp.waitFor(() -> booking.cancelled && detail.getString(R.string.cancel_ticket_success).equals(alert()));
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, kept(detail));
    }

    @Test
    public void aCancelledTrainLegIsMarkedAndTheRecordCanThenBeDeleted() throws Exception {
        // confirm() answers the captcha correctly. The result screen starts only after the order
        // goes through, hence the wait for a started activity.
        final TrainOrderTicket2 captcha = TrainBookingTest.confirm(tickets, TrainBookingTest.order("臺北市", "台北", "臺中市", "台中"), true);
        TestApp.waitFor(() -> shadowOf(captcha).peekNextStartedActivity() != null);
        final TrainOrderTicketResult result = TestApp.next(captcha, TrainOrderTicketResult.class);
        TestApp.waitFor(() -> !text(result, R.id.TextView_ComputerCodeGo).isEmpty());
        final TraTicketSite.Booking booking = tickets.bookings.values().iterator().next();
        Record records = records();
        row(records).findViewById(R.id.RelativeLayout_Listitem).performClick();
        final RecordTrainDetail detail = TestApp.next(records, RecordTrainDetail.class);
        TestApp.waitFor(() -> booking.code.equals(text(detail, R.id.TextView_ComputerCodeGo)));
        detail.findViewById(R.id.ImageButton_CancelTicketGo).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        TestApp.waitFor(() -> booking.cancelled && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Cancelling the go leg gives its seat back, so that train's count is at CAPACITY again.
        assertEquals(TraTicketSite.CAPACITY, tickets.seatsLeft(booking.date, booking.train));

        // Built again so the list shows the cancelled leg.
        records = records();
        row(records).findViewById(R.id.ImageButton_Delete).performClick();
        // Once the leg is cancelled, delete asks the ordinary delete_msg_01 question. Confirming
        // it empties both the store and the screen's records list.
        assertEquals(records.getString(R.string.delete_msg_01), alert());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, kept(records));
        assertTrue(records.records.isEmpty());
    }

    private static void keep(Activity screen, TicketRecord record) {
        OrderTicketDao dao = new OrderTicketDao(screen).open();
        dao.insertOrderTicket(record);
        dao.close();
    }

    @Test
    public void aTrainRecordWhoseCancelledLegIsAheadAndWhoseOtherIsPastCanBeDeleted() throws Exception {
        // Built first only to give keep() a context for opening the store, then built again after
        // the insert.
        Record records = records();
        TicketRecord r = new TicketRecord();
        r.hsrOrTrain = "train";
        DateTimeFormatter at = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
        r.timeGo = LocalDateTime.now().plusDays(3).format(at);
        // The go leg, three days ahead, is marked cancelled with "T". The return leg, three days
        // past, is marked "F".
        r.cancelTrainGo = "T";
        r.timeCome = LocalDateTime.now().minusDays(3).format(at);
        r.cancelTrainCome = "F";
        keep(records, r);
        records = records();
        row(records).findViewById(R.id.ImageButton_Delete).performClick();
        // Neither leg blocks deletion, so the plain delete question shows rather than the
        // not-overdue message.
        assertEquals(records.getString(R.string.delete_msg_01), alert());
    }

    @Test
    public void anHsrDateKeptWithoutItsYearGoesInTheCalendarAfterItsBookingDay() throws Exception {
        Record records = records();
        TicketRecord r = new TicketRecord();
        r.hsrOrTrain = "hsr";
        r.startStation = "台北";
        r.endStation = "台中";
        // The go date is kept as MM/dd, with no year.
        r.dateGo = "01/01";
        r.timeGo = "08:00";
        r.hsrCarType = "0";
        int year = LocalDate.now().getYear();
        // The booking is made on 12/31 of the current year Y. Read in Y, 01/01 would fall before
        // the booking, so the event must begin at 08:00 local time on 01/01 of Y+1.
        r.recordDate = year + "/12/31 10:00";
        r.cancelHsr = "F";
        keep(records, r);
        records = records();
        row(records).findViewById(R.id.RelativeLayout_Listitem).performClick();
        RecordHsrDetail detail = TestApp.next(records, RecordHsrDetail.class);
        detail.findViewById(R.id.Button_Calendar).performClick();
        // Reads the calendar intent's begin time in epoch milliseconds; it falls back to 0 if the
        // extra is missing.
        long begin = shadowOf(detail).getNextStartedActivity().getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertEquals(LocalDateTime.of(year + 1, 1, 1, 8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), begin);
    }
}
