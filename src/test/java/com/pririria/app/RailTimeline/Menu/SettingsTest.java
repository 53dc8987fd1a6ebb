/*
 * Exercises the settings screens: adding a passenger and picking one back, the ticket holder's
 * values reaching the TRA booking form, the Q&A list, the About and early-bird pages, and the
 * service page with its guide. Each test builds its activities with Robolectric. Only the
 * ticket-holder test needs a RailServer, which it starts and stops itself.
 */
package com.pririria.app.RailTimeline.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;
import com.pririria.app.RailTimeline.Train.TrainBookingTest;
import com.pririria.app.RailTimeline.Train.TrainOrderTicket1;
import com.pririria.app.RailTimeline.model.PassengerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailServer;
import standin.TraSite;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the passenger form with one adult and taps 完成. */
    private static void save(SettingPassengerInfo form, String surname, String name, String id, String phone) {
        type(form, R.id.EditText_Name1, surname);
        type(form, R.id.EditText_Name2, name);
        type(form, R.id.EditText_IdNum, id);
        type(form, R.id.EditText_MobilePhone, phone);
        form.findViewById(R.id.ImageButton_Finish).performClick();
    }

    private static PassengerList passengers(int fromTag) throws Exception {
        // The fromTag extra is passed on as given. The helper waits for the loading dialog to hide
        // so the passenger rows are in place.
        final PassengerList list = Robolectric.buildActivity(PassengerList.class,
                new Intent().putExtra("fromTag", fromTag)).setup().get();
        TestApp.waitFor(() -> !list.loadingDialog.isShowing());
        return list;
    }

    @Test
    public void anAddedPassengerIsListedOnceAndCanBePicked() throws Exception {
        TestApp.start();
        ActivityController<PassengerList> shown = Robolectric.buildActivity(PassengerList.class).setup();
        shown.get().findViewById(R.id.ImageButton_Add).performClick();
        SettingPassengerInfo form = TestApp.next(shown.get(), SettingPassengerInfo.class);
        // Finishing an empty form must be refused with the please_enter_name1 alert. That is the
        // field save() fills with the surname.
        form.findViewById(R.id.ImageButton_Finish).performClick();
        assertEquals(form.getString(R.string.please_enter_name1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        save(form, "王", "小明", "A123456789", "0912345678");
        // A valid adult closes the form.
        assertTrue(form.isFinishing());

        // Two pause and resume cycles must still list the passenger once, so reloading on resume
        // must not duplicate rows.
        shown.pause().resume();
        shown.pause().resume();
        final PassengerList list = shown.get();
        TestApp.waitFor(() -> !list.loadingDialog.isShowing());
        assertEquals(1, list.adultLayout.getChildCount());
        // The row shows the surname and the name joined by one space.
        assertEquals("王 小明", ((TextView) list.adultLayout.getChildAt(0).findViewById(R.id.TextView_PassengerInfo_1)).getText().toString());

        // When opened with fromTag 11, a tap on the row returns RESULT_OK and the passenger. The
        // test reads the passenger back here by ID number.
        PassengerList picker = passengers(11);
        picker.adultLayout.getChildAt(0).findViewById(R.id.RelativeLayout_Listitem).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("A123456789", new PassengerInfo().readFromBundle(shadowOf(picker).getResultIntent().getExtras()).idNumber);

        // A second adult is listed below the first, and its 刪除 lies within the screen.
        list.findViewById(R.id.ImageButton_Add).performClick();
        save(TestApp.next(list, SettingPassengerInfo.class), "李", "小華", "B123456789", "0912345679");
        shown.pause().resume();
        // The wait also covers layout finishing, because row positions are checked next.
        TestApp.waitFor(() -> !list.loadingDialog.isShowing() && !list.adultLayout.isLayoutRequested());
        assertEquals(2, list.adultLayout.getChildCount());
        // The second row must start at or below the first row's bottom, so the rows do not
        // overlap.
        assertTrue(list.adultLayout.getChildAt(1).getTop() >= list.adultLayout.getChildAt(0).getBottom());
        View delete = list.adultLayout.getChildAt(1).findViewById(R.id.ImageButton_Delete);
        int[] at = new int[2];
        delete.getLocationOnScreen(at);
        // at[0] is the button's x on screen, so its right edge must fit within the window's width.
        assertTrue(delete.getWidth() > 0 && at[0] + delete.getWidth() <= list.getWindow().getDecorView().getWidth());
    }

    @Test
    public void theTicketHoldersValuesFillTheTraBookingForm() throws Exception {
        // The server answers the TRA lookups that order() needs. The finally block stops it even
        // when an assertion fails.
        RailServer server = new RailServer().site("twtraffic.tra.gov.tw", new TraSite()).start();
        try {
            TestApp.start();
            TicketMan holder = Robolectric.buildActivity(TicketMan.class).setup().get();
            type(holder, R.id.EditText_IdNum, "B220000000");
            type(holder, R.id.EditText_MobilePhone, "0911222333");
            // Saving stores the holder, so the booking form opened next arrives with its ID number
            // filled in.
            holder.findViewById(R.id.ImageButton_Save).performClick();
            TrainOrderTicket1 booking = TrainBookingTest.order("臺北市", "台北", "臺中市", "台中");
            assertEquals("B220000000", ((TextView) booking.findViewById(R.id.EditText_IdNumber)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aQuestionOpensItsAnswer() throws Exception {
        final QA qa = Robolectric.buildActivity(QA.class).setup().get();
        final LinearLayout questions = (LinearLayout) qa.findViewById(R.id.LinearLayout_QA);
        // Waits until one row is built for each question in R.array.q and layout has finished.
        TestApp.waitFor(() -> questions.getChildCount() == qa.getResources().getStringArray(R.array.q).length
                && !questions.isLayoutRequested());
        for (int i = 1; i < questions.getChildCount(); i++) {
            // Each question row must begin at or below the previous row's bottom.
            assertTrue(questions.getChildAt(i).getTop() >= questions.getChildAt(i - 1).getBottom());
        }
        View first = questions.getChildAt(0);
        // Answers start hidden. Tapping the question shows the answer from R.array.a at the same
        // index.
        assertEquals(View.GONE, first.findViewById(R.id.LinearLayout_A).getVisibility());
        first.findViewById(R.id.LinearLayout_Q).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.LinearLayout_A).getVisibility());
        assertEquals(qa.getResources().getStringArray(R.array.a)[0],
                ((TextView) first.findViewById(R.id.TextView_A)).getText().toString());
    }

    @Test
    public void theSettingsMenuOpensAboutWithTheVersionAndTheEarlyBirdPage() throws Exception {
        SettingMenu menu = Robolectric.buildActivity(SettingMenu.class).setup().get();
        menu.findViewById(R.id.ImageButton_About).performClick();
        About about = TestApp.next(menu, About.class);
        // The version line is the app name followed by " 7.0".
        assertEquals(about.getString(R.string.app_name) + " 7.0", ((TextView) about.findViewById(R.id.TextView_Version)).getText().toString());
        // The property is set before the click so the early-bird page is built on it. It is
        // cleared right after so later tests do not see it.
        System.setProperty("rail.server", "http://127.0.0.1:8089");
        menu.findViewById(R.id.ImageButton_HsrBird).performClick();
        HsrBird bird = TestApp.next(menu, HsrBird.class);
        System.clearProperty("rail.server");
        // The loaded page must be the property's base followed by the site host and the early-bird
        // path.
        assertEquals("http://127.0.0.1:8089/www.thsrc.com.tw/tw/EarlyBird",
                shadowOf((WebView) bird.findViewById(R.id.WebView_Bird)).getLastLoadedUrl());
    }

    @Test
    public void theServicePageOpensTheTaxiDownloadAndDialsAndTheGuideListsItsPages() throws Exception {
        Service service = Robolectric.buildActivity(Service.class).setup().get();
        service.findViewById(R.id.ButtonTaxi).performClick();
        // The taxi button starts an activity on a fixed short link.
        assertEquals("http://s.shortlink.example/taxi-rail", shadowOf(service).getNextStartedActivity().getDataString());
        service.findViewById(R.id.layoutHSR).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        // Tapping the HSR row dials the number shown beside it, as a tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:" + ((TextView) service.findViewById(R.id.TextViewPhoneHSR)).getText(),
                dial.getAction() + " " + dial.getDataString());

        UseDes guide = Robolectric.buildActivity(UseDes.class).setup().get();
        // The guide must list six pages.
        assertEquals(6, ((android.widget.ListView) guide.findViewById(R.id.listView_teach)).getAdapter().getCount());
    }
}
