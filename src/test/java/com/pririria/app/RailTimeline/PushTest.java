/*
 * Drives the app's push handling end to end under Robolectric. A message intent goes through GCM's
 * broadcast receiver, which starts the app's GCMIntentService. Robolectric only records that
 * start, so runGcmService builds and runs the recorded intent by hand. Before each test a
 * RailServer is started that serves SledSite under the push host, and the tests poll SledSite's
 * registrations and pings to see what the app sent. The tests cover storing and uploading the
 * registration id, plain text notifications and their tap intents, and big-view notifications
 * whose buttons start an action service that is also run by hand.
 */
package com.pririria.app.RailTimeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.cynomex.bigview.CynoMexBigViewActionService;
import com.cynomex.bigview.CynoMexBigViewSettingActivity;
import com.google.android.gcm.GCMBroadcastReceiver;
import com.google.android.gcm.GCMRegistrar;
import com.pririria.gcm.GcmRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RailServer;
import standin.SledSite;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The tests poll the registrations and pings that reach the push host here. JUnit builds a new
     * instance for each test, so each test gets an empty SledSite.
     */
    private final SledSite sled = new SledSite();
    private final Application app = RuntimeEnvironment.getApplication();
    private RailServer server;

    @Before
    public void start() throws Exception {
        // Each test starts its own server bound to this test's SledSite, and stop shuts it down
        // again.
        server = new RailServer().site("push.sled.example", sled).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the GCM service on the intent GCM last handed it. */
    private void runGcmService() {
        // Takes the oldest recorded service start off the queue, so each call uses up one intent
        // and the order of pushes decides which one runs.
        Intent delivered = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GCMIntentService.class, delivered).create().handleIntent();
    }

    /** A message as GCM delivers it: through its broadcast receiver to the app's service. */
    private void push(Intent message) {
        // The receive action is set here, so callers only supply the extras. The service start
        // that the receiver makes is then run at once.
        new GCMBroadcastReceiver().onReceive(app, message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        runGcmService();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theRegistrationIdIsKeptAndReachesThePushServer() throws Exception {
        TestApp.start();
        // TestApp.start records other service starts ahead of the registration one. The loop
        // discards them until the queue head carries the registration action, so it needs such an
        // intent to have been queued.
        while (!shadowOf(app).peekNextStartedService().getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            shadowOf(app).getNextStartedService();
        }
        // Running the registration intent is what lets GCMRegistrar report an id on the next line.
        runGcmService();
        String id = GCMRegistrar.getRegistrationId(app);
        // The app's own GcmRegistry must hold exactly the id that GCMRegistrar holds.
        assertEquals(id, GcmRegistry.getRegId(app));
        // The home screen is built only after the id is stored. The test then polls until SledSite
        // lists that id under the app's package name.
        Robolectric.buildActivity(RailTimeline.class).setup();
        TestApp.waitFor(() -> id.equals(sled.registrations.get(app.getPackageName())));
    }

    @Test
    public void aMessageIsNotifiedAndItsTapShowsTheTextAtHomeOrOpensItsLink() throws Exception {
        // A text made only of a space yields no notification. This is checked before any real
        // message, so the count of zero is not hidden by an earlier one.
        push(new Intent().putExtra("type", "msg").putExtra("text", " "));
        assertEquals(0, shadowOf(notifications()).size());
        push(new Intent().putExtra("type", "msg").putExtra("text", "颱風停駛公告"));
        Notification note = shadowOf(notifications()).getNotification(0);
        // getSavedIntent returns the intent wrapped by the PendingIntent, so the tap target can be
        // checked without firing it.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(RailTimeline.class.getName(), tap.getComponent().getClassName());

        // After a message that carries a link, the notification at index 0 taps into an
        // ACTION_VIEW intent whose data is exactly that link.
        push(new Intent().putExtra("type", "msg").putExtra("text", "春節車票開賣").putExtra("link", "http://www.thsrc.com.tw/tw/News"));
        Intent link = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.thsrc.com.tw/tw/News", link.getDataString());

        // Building home from the first message's saved tap intent must show that message's text in
        // an alert dialog.
        Robolectric.buildActivity(RailTimeline.class, tap).setup();
        assertEquals("颱風停駛公告", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /** Pushes a big view (with a link, where one is given) and returns its expanded view once its impression is sent. */
    private android.view.View bigView(String id, String link) throws Exception {
        // The device's launcher knows the app's icon; Robolectric's package manager is told it.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.icon_50));
        // The image and response URLs both point at the push host, so the image fetch and any
        // responses reach SledSite.
        Intent push = new Intent().putExtra("type", "bigview").putExtra("id", id).putExtra("send_id", "s1")
                .putExtra("title", "早鳥優惠").putExtra("img", "http://push.sled.example/bigview/" + id)
                .putExtra("response_url", "http://push.sled.example/response");
        push(link == null ? push : push.putExtra("link", link));
        // The big view appears asynchronously, so the notification count is polled instead of read
        // once.
        TestApp.waitFor(() -> shadowOf(notifications()).size() == 1);
        // The big-view action service intent is run before the impression wait, because that wait
        // needs an impression ping to reach SledSite.
        Robolectric.buildIntentService(CynoMexBigViewActionService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // For id c1, a ping such as comp_id=c1&…&action=imp matches. The trailing & after the id
        // keeps c1 from matching a ping for c10.
        TestApp.waitFor(() -> sled.pings.stream().anyMatch(p -> p.startsWith("comp_id=" + id + "&") && p.endsWith("action=imp")));
        Notification note = shadowOf(notifications()).getAllNotifications().get(0);
        // Applying the RemoteViews inflates a real view tree, so its buttons can be found and
        // clicked.
        return note.bigContentView.apply(app, new FrameLayout(app));
    }

    private void tap(android.view.View big, String button) {
        // Button names are turned into resource ids at run time, so they must match the id names
        // in the big-view layout.
        big.findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName())).performClick();
    }

    @Test
    public void aBigViewIsNotifiedAndEachButtonDoesItsOwnAction() throws Exception {
        android.view.View big = bigView("c1", "http://push.sled.example/c1");
        tap(big, "b_button_setting");
        tap(big, "b_button_share");
        // Each click records a service start in click order, so the first intent popped belongs to
        // the setting button and the second to the share button.
        Intent setting = shadowOf(app).getNextStartedService();
        Intent share = shadowOf(app).getNextStartedService();
        assertEquals("SETTING_PAGE", setting.getStringExtra("action"));
        assertEquals("SHARE", share.getStringExtra("action"));

        // Running the setting intent must open the setting activity and send a click ping whose
        // type is setting.
        Robolectric.buildIntentService(CynoMexBigViewActionService.class, setting).create().handleIntent();
        assertEquals(CynoMexBigViewSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestApp.waitFor(() -> sled.pings.stream().anyMatch(p -> p.startsWith("comp_id=c1&") && p.endsWith("action=click&type=setting")));
    }

    @Test
    public void aBigViewWithoutALinkOpensNothing() throws Exception {
        // The look button is tapped on a big view that was pushed without a link extra.
        tap(bigView("c2", null), "b_button_look");
        Robolectric.buildIntentService(CynoMexBigViewActionService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // A null here means that running the action service started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
