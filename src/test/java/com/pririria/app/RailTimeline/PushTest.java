package com.pririria.app.RailTimeline;

import static org.junit.Assert.assertEquals;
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
    private final SledSite sled = new SledSite();
    private final Application app = RuntimeEnvironment.getApplication();
    private RailServer server;

    @Before
    public void start() throws Exception {
        server = new RailServer().site("push.sled.example", sled).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the GCM service on the intent GCM last handed it. */
    private void runGcmService() {
        Intent delivered = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GCMIntentService.class, delivered).create().handleIntent();
    }

    /** A message as GCM delivers it: through its broadcast receiver to the app's service. */
    private void push(Intent message) {
        new GCMBroadcastReceiver().onReceive(app, message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        runGcmService();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theRegistrationIdIsKeptAndReachesThePushServer() throws Exception {
        TestApp.start();
        while (!shadowOf(app).peekNextStartedService().getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            shadowOf(app).getNextStartedService();
        }
        runGcmService();
        String id = GCMRegistrar.getRegistrationId(app);
        assertEquals(id, GcmRegistry.getRegId(app));
        Robolectric.buildActivity(RailTimeline.class).setup();
        TestApp.waitFor(() -> id.equals(sled.registrations.get(app.getPackageName())));
    }

    @Test
    public void aMessageIsNotifiedAndItsTapShowsTheTextAtHome() throws Exception {
        push(new Intent().putExtra("type", "msg").putExtra("text", " "));
        assertEquals(0, shadowOf(notifications()).size());
        push(new Intent().putExtra("type", "msg").putExtra("text", "颱風停駛公告"));
        Notification note = shadowOf(notifications()).getNotification(0);
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(RailTimeline.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(RailTimeline.class, tap).setup();
        assertEquals("颱風停駛公告", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void aBigViewIsNotifiedAndEachButtonDoesItsOwnAction() throws Exception {
        String response = "http://push.sled.example/response";
        // The device's launcher knows the app's icon; Robolectric's package manager is told it.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.icon_50));
        push(new Intent().putExtra("type", "bigview").putExtra("id", "c1").putExtra("send_id", "s1")
                .putExtra("title", "早鳥優惠").putExtra("img", "http://push.sled.example/bigview/c1")
                .putExtra("link", "http://push.sled.example/c1").putExtra("response_url", response));
        TestApp.waitFor(() -> shadowOf(notifications()).size() == 1);
        Robolectric.buildIntentService(CynoMexBigViewActionService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        TestApp.waitFor(() -> sled.pings.stream().anyMatch(p -> p.startsWith("comp_id=c1&") && p.endsWith("action=imp")));

        Notification note = shadowOf(notifications()).getAllNotifications().get(0);
        FrameLayout parent = new FrameLayout(app);
        android.view.View big = note.bigContentView.apply(app, parent);
        big.findViewById(app.getResources().getIdentifier("b_button_setting", "id", app.getPackageName())).performClick();
        big.findViewById(app.getResources().getIdentifier("b_button_share", "id", app.getPackageName())).performClick();
        Intent setting = shadowOf(app).getNextStartedService();
        Intent share = shadowOf(app).getNextStartedService();
        assertEquals("SETTING_PAGE", setting.getStringExtra("action"));
        assertEquals("SHARE", share.getStringExtra("action"));

        Robolectric.buildIntentService(CynoMexBigViewActionService.class, setting).create().handleIntent();
        assertEquals(CynoMexBigViewSettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestApp.waitFor(() -> sled.pings.stream().anyMatch(p -> p.startsWith("comp_id=c1&") && p.endsWith("action=click&type=setting")));
    }
}
