/*
 * Handles GCM messages by their "type" extra. "cynomex" turns CynoMex push on or off and records
 * that in AppSettings, "bigview" goes to CynoMexBigViewManager, and "msg" posts a status-bar
 * notification built from the "text" and "link" extras. Other types get only the superclass
 * handling. After registration, if GcmRegistry holds a non-empty ID, ServiceStartTask runs
 * SledPushRegistrar on a separate thread.
 */
package com.pririria.app.RailTimeline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cynomex.PushAd;
import com.cynomex.bigview.CynoMexBigViewManager;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.gcm.GcmIntentService;
import com.pririria.gcm.GcmRegistry;

public class GCMIntentService extends GcmIntentService {

    public GCMIntentService() {
        // Passes the same sender ID string that RailTimeline gives GcmRegistry.startRegistration.
        super("YOUR_GCM_SENDER_ID");
    }

    //------------------------------------------------------------------------

    private void startSledRegistration() {
        // A fresh thread keeps the registration call from blocking onRegistered.
        new Thread(new ServiceStartTask(this)).start();
    }

    private void showNotification(
            Context context, String message, String link) {
        // A missing, empty or whitespace-only message posts nothing.
        if (message == null || message.trim().equals("")) {
            return;
        }

        long when = System.currentTimeMillis();

        NotificationManager nm =
            (NotificationManager) context.getSystemService(
                NOTIFICATION_SERVICE);

        Notification note = new Notification(
                R.drawable.icon_50, message, when);

        String appName = context.getString(R.string.app_name);

        // A message with a link opens the link; one without opens home, which shows the text.
        Intent intent = link != null && !link.equals("")
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                : new Intent(context, RailTimeline.class);
        // The text travels as "pushtext", so RailTimeline.handlePushIntent shows it in an alert
        // when the home activity opens.
        intent.putExtra("pushtext", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer message
        // replaces the extras of an older pending one.
        PendingIntent pi = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        note.setLatestEventInfo(context, appName, message, pi);
        // Auto-cancel clears the notification once the user taps it.
        note.flags |= Notification.FLAG_AUTO_CANCEL;

        // The ID is always 0, so each new message replaces the previous notification instead of
        // adding another.
        nm.notify(0, note);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);

        String type = intent.getStringExtra("type");

        if ("cynomex".equals(type)) {

            // CynoMex push notification

            String enable = intent.getStringExtra(
                    "cynomex");

            // Any other value of the "cynomex" extra, including null, changes nothing.
            if ("enable".equals(enable)) {
                // The CYNOMEX_PROMOTION_INTENT extra makes RailTimeline skip the update dialog and
                // the interstitial ad when it opens from this push.
                Intent markIntent = new Intent(
                        this, RailTimeline.class);

                markIntent.putExtra(
                        "CYNOMEX_PROMOTION_INTENT", true);

                PushAd.enablePush(
                        this, "YOUR_CYNOMEX_KEY", markIntent);

                AppSettings.setCynoMexEnabled(context, true);
            } else if ("disable".equals(enable)) {
                PushAd.disablePush(context);
                // True here too: MyApp turns push back on at start while this is false, so true
                // keeps the server's disable.
                AppSettings.setCynoMexEnabled(context, true);
            }

        } else if ("bigview".equals(type)) {

            // CynoMex big view push notification

            CynoMexBigViewManager.showBigView(context, intent);

        } else if ("msg".equals(type)) {

            // Raw content push notification

            String text = intent.getStringExtra(
                    "text");

            String link = intent.getStringExtra(
                    "link");

            // Whitespace-only text passes this check but is still dropped inside showNotification.
            if (text == null || "".equals(text)) {
                return;
            }

            showNotification(context, text, link);

        }
    }

    //------------------------------------------------------------------------

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // The check uses the ID that GcmRegistry already holds, read before super.onRegistered
        // runs, and not the registrationId argument.
        String regId = GcmRegistry.getRegId(this);

        if (regId != null && !"".equals(regId)) {
            startSledRegistration();
        }

        super.onRegistered(context, registrationId);
    }
}
