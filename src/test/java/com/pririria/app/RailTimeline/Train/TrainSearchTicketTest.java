/*
 * Robolectric tests cover the seat search reached from the timetable form. TraSite and a
 * TraTicketSite are served on two hosts. The ticket site is kept in a field so a test can set seat
 * counts before asking and read the captcha digits it handed out. ask() reuses
 * TrainOnSearchTest.form, fills the booking dialog and submits it. The tests then check either the
 * listed trains or the captcha error.
 */
package com.pririria.app.RailTimeline.Train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailData;
import standin.RailServer;
import standin.TraSite;
import standin.TraTicketSite;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTicketTest {
    private final TraTicketSite tickets = new TraTicketSite();
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).site("210.71.181.60", tickets).start();
        TestApp.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Asks for seats from 台北 to 台中 from 06:00, answering the captcha with the digits typed. */
    private TrainOnSearchSelect ask(boolean rightCaptcha) throws Exception {
        final TrainOnSearchSelect form = TrainOnSearchTest.form("臺北市", "台北", "臺中市", "台中");
        form.findViewById(R.id.ImageButton_SearchTicket).performClick();
        // The captcha image loads in the background. Only after the drawable is set does the
        // captchas map hold the digits that were served.
        TestApp.waitFor(() -> form.trainSelectDialog.captchaImage.getDrawable() != null);
        String shown = "";
        // The answer is every digit string the site has handed out, joined in the map's iteration
        // order.
        for (String digits : tickets.captchas.values()) {
            shown += digits;
        }
        form.trainSelectDialog.idNumberEdit.setText("A123456789");
        // A wrong answer appends an extra 9, so it always differs from the digits served.
        form.trainSelectDialog.verificationCodeEdit.setText(rightCaptcha ? shown : shown + "9");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return form;
    }

    @Test
    public void theTrainsWithSeatsInTheWindowAreListed() throws Exception {
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // Train 105 gets zero seats for today, so it is expected to drop out of the list.
        tickets.seats.put(today + " 105", 0);
        TrainOnSearchSelect form = ask(true);
        TestApp.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        TrainSearchTicketResult result = TestApp.next(form, TrainSearchTicketResult.class);
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        TestApp.waitFor(() -> list.getAdapter() != null);

        List<String> expected = new ArrayList<>();
        for (RailData.Train t : TraSite.trains("1008", "1319", today, "0600", "2")) {
            // A train is expected when it is bookable, is not 105, and leaves 台北 before 14 * 60 =
            // 840 minutes, that is 14:00. Together with the 06:00 pick, that is the window that is
            // listed.
            if (t.bookable() && !t.no.equals("105") && t.depart[t.stop("台北")] < 14 * 60) {
                expected.add(t.no);
            }
        }
        List<String> listed = new ArrayList<>();
        // Footer rows are not trains, so they are left out of the count.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            listed.add((String) ((Map) list.getAdapter().getItem(i)).get("trainIdText"));
        }
        assertEquals(expected, listed);
    }

    @Test
    public void aWrongCaptchaIsRefused() throws Exception {
        final TrainOnSearchSelect form = ask(false);
        // String.valueOf turns a message that is not yet set into "null", so the poll keeps
        // waiting instead of failing on null.
        TestApp.waitFor(() -> form.getString(R.string.error_random_number).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
