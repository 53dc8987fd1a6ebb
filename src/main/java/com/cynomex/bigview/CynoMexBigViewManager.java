/*
 * Decides whether to show an ad from an intent and builds its big-view notification. showBigView
 * is the entry point: it parses the intent, checks isHealth, the block state and the API level,
 * and then fetches the ad's big image asynchronously. Only a successful fetch leads to
 * buildBigViewNoti. That method inflates a collapsed banner layout and an expanded content layout
 * and wires each button to a pending intent for CynoMexBigViewActionService. Each pending intent
 * carries an action name and a feedback name. After posting, it starts that service once more to
 * report the impression. A process-wide singleton holds the block list and two cached flags, and
 * the static block methods write through it.
 */
package com.cynomex.bigview;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.cynomex.bigview.resource.BigViewResource;
import com.cynomex.bigview.resource.ResourceFetcher;
import com.cynomex.bigview.tool.CampListDBAdapter;
import com.cynomex.bigview.tool.SimpleAsyncTasker;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncFailedTask;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncResponse;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncResult;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncSuccessTask;

public class CynoMexBigViewManager {

    /**
     * Created lazily by getInstance; the context passed on the first call is the one used to open
     * the block list.
     */
    private static CynoMexBigViewManager MANAGER = null;
    /**
     * Cached copy of whether the sentinel row exists, read once in the constructor and set by
     * blockAllCamp; nothing in this code clears it.
     */
    private boolean isBlockAll;
    /**
     * Fixed when the singleton is created, because the API level cannot change while the process
     * runs.
     */
    private boolean isReachedVersion;
    private CampListDBAdapter blockList;
    /**
     * Sentinel stored in the same table as real campaign ids to record that every campaign is
     * blocked.
     */
    private static final String BLOCK_ALL_CAMP_ID = "deny_all";
    private static final int LOWEST_VERSION = Build.VERSION_CODES.JELLY_BEAN;

    private CynoMexBigViewManager() {
    }

    private CynoMexBigViewManager(Context context) {
        blockList = new CampListDBAdapter(context);
        isBlockAll = blockList.hasCampID(BLOCK_ALL_CAMP_ID);
        isReachedVersion = Build.VERSION.SDK_INT >= LOWEST_VERSION;
    }

    public static void blockAllCamp(Context context) {
        CynoMexBigViewManager manager = getInstance(context);
        // The row persists the block across restarts, and the flag makes it apply at once in this
        // process without another database read.
        manager.blockList.addCampID(BLOCK_ALL_CAMP_ID);
        manager.isBlockAll = true;
    }

    public static void blockCamp(Context context, String campID) {
        CynoMexBigViewManager manager = getInstance(context);
        // No cached flag is needed here because showBigView checks the database through
        // isInBlackList on every call.
        manager.blockList.addCampID(campID);
    }

    public static boolean blockListHasCamp(Context context, String campID) {
        CynoMexBigViewManager manager = getInstance(context);
        return manager.blockList.hasCampID(campID);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void buildBigViewNoti(Context context, BigViewAdObject object) {
        // The long millisecond time is cast to int, which keeps only its low 32 bits, so the id
        // can be negative; peddingIntentByResource applies Math.abs for that reason.
        object.setNotificationID(
                (int)System.currentTimeMillis());
        RemoteViews contentView = buildViews(context, BigViewResource.BIGVIEW_LAYOUT_CONTENT,
                object);
        RemoteViews bannerView = buildViews(context, BigViewResource.BIGVIEW_LAYOUT_BANNER,
                object);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setSmallIcon(ResourceFetcher.getApplicationIconId(context))
        .setAutoCancel(true)
        .setContentIntent(peddingIntentByResource(context, BigViewResource.EMPTY, object))
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setTicker(object.title + "\n" + object.subtitle);
        Notification notification = builder.build();
        // Assigning these fields replaces the builder's own views; bigContentView needs API 16,
        // which is why showBigView checks isReachedVersion first.
        notification.contentView = bannerView;
        notification.bigContentView = contentView;
        NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(object.getNotificationID(), notification);
        // Runs only after notify, so an impression is reported just for a notification that was
        // actually posted.
        sendImpressionFeedBack(context, object);
    }

    private RemoteViews buildViews(Context context, BigViewResource resource,
            BigViewAdObject object) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                resource.id(context));
        // The icon is requested at 64 by 64; if null comes back, the layout keeps its default
        // image.
        Bitmap appIcon = ResourceFetcher.getApplicationIcon(context,
                64, 64);
        if (appIcon != null) {
            views.setImageViewBitmap(
                    BigViewResource.IMAGEVIEW_ICON.id(context), appIcon);
        }
        String title = object.title;
        // The fallback title applies only inside the views; the ticker still uses object.title as
        // it is.
        if (title == null || "".equals(title)) {
            title = ResourceFetcher.getApplicationName(context, "強力推薦");
        }
        // The collapsed banner wires a single clickable area, while the expanded content wires
        // five buttons and shows the fetched big image.
        switch (resource) {
            case BIGVIEW_LAYOUT_BANNER:
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_BANNER.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_BANNER, object));
                views.setTextViewText(BigViewResource.TEXTVIEW_TITLE.id(context),
                        title);
                views.setTextViewText(BigViewResource.TEXTVIEW_SUBTITLE.id(context),
                        object.subtitle);
                break;
            case BIGVIEW_LAYOUT_CONTENT:
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_BANNER.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_BANNER, object));
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_BIGVIEW.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_BIGVIEW, object));
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_SETTING.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_SETTING, object));
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_LOOK.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_LOOK, object));
                views.setOnClickPendingIntent(
                        BigViewResource.BUTTON_SHARE.id(context),
                        peddingIntentByResource(context, BigViewResource.BUTTON_SHARE, object));
                views.setTextViewText(BigViewResource.TEXTVIEW_TITLE.id(context),
                        title);
                views.setTextViewText(BigViewResource.TEXTVIEW_SUBTITLE.id(context),
                        object.subtitle);
                // bigImage is set by the image-fetch success callback in showBigView before this
                // method runs.
                views.setImageViewBitmap(BigViewResource.IMAGEVIEW_BIGIMAGE.id(context),
                        object.bigImage);
                break;
            default:
        }
        return views;
    }

    public static CynoMexBigViewManager getInstance(Context context) {
            // Double-checked locking means only the first caller's context builds the instance;
            // later calls return it whatever context they pass.
            if (CynoMexBigViewManager.MANAGER == null) {
                synchronized (CynoMexBigViewManager.class) {
                    if (CynoMexBigViewManager.MANAGER == null) {
                        CynoMexBigViewManager.MANAGER = new CynoMexBigViewManager(context);
                    }
                }
            }
            return CynoMexBigViewManager.MANAGER;
    }

    private PendingIntent peddingIntentByResource(
            Context context, BigViewResource resource, BigViewAdObject object) {
        Intent intent = object.convertToIntent(context, CynoMexBigViewActionService.class);
        // The service only logs this extra; dispatch depends on the action and feedback extras
        // below.
        intent.putExtra("Resource",
                resource.name());
        // Banner, layout banner, big view and look all open the campaign site and differ only in
        // the feedback they report; setting opens the settings page, and share opens the share
        // chooser.
        switch (resource) {
            case BUTTON_BANNER:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.CAMPAIGN_SITE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_NOTIFICATION.name());
                break;
            case BIGVIEW_LAYOUT_BANNER:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.CAMPAIGN_SITE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_NOTIFICATION.name());
                break;
            case BUTTON_BIGVIEW:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.CAMPAIGN_SITE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_BIGVIEW.name());
                break;
            case BUTTON_LOOK:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.CAMPAIGN_SITE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_LOOK.name());
                break;
            case BUTTON_SETTING:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.SETTING_PAGE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_SETTING.name());
                break;
            case BUTTON_SHARE:
                intent.putExtra(CynoMexBigViewActionService.BigViewAction.key(),
                        CynoMexBigViewActionService.BigViewAction.SHARE.name());
                intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                        CynoMexBigViewActionService.BigViewFeedBack.CLICK_SHARE.name());
                break;
            // Resources with no case, such as EMPTY, get only the Resource extra.
            default:
                break;
        }
        // Intents that differ only in extras match one another, so FLAG_UPDATE_CURRENT would
        // overwrite earlier extras. The notification's time-based id plus the resource's position
        // gives each button of each notification its own pending intent.
        return PendingIntent.getService(context,
                Math.abs(object.getNotificationID() + resource.ordinal()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendImpressionFeedBack(Context context, BigViewAdObject object) {
        // Carries feedback but no action, so the service sends the IMPRESSION report and opens
        // nothing.
        Intent intent = object.convertToIntent(context, CynoMexBigViewActionService.class);
        intent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(),
                CynoMexBigViewActionService.BigViewFeedBack.IMPRESSION.name());
        context.startService(intent);
    }

    /**
     * Builds a big view notification from the ad results; the big image is
     * fetched first and the notification is shown once it has loaded.
     * @param context current application context
     * @param intent ad results data
     * @return true if the ad data is valid; otherwise false
     */
    public static boolean showBigView(final Context context, Intent intent) {
        final BigViewAdObject object = new BigViewAdObject(intent);
        boolean isAccepted = false;
        if (object.isHealth()) {
            CynoMexBigViewManager manager = CynoMexBigViewManager.getInstance(context);
            // A blocked ad still returns true, but nothing is shown.
            if (!(manager.isBlockAll || manager.isInBlackList(object.id))) {
                // Below JELLY_BEAN the ad is accepted but no notification is built, because big
                // views are unavailable.
                if (!manager.isReachedVersion) {
                    isAccepted = true;
                } else {
                    SimpleAsyncTasker tasker = new SimpleAsyncTasker();
                    tasker.setSuccessTask(new SimpleAsyncSuccessTask() {

                        @Override
                        public void requestSuccess(
                                SimpleAsyncResponse responseType, Object results) {
                            CynoMexBigViewManager manager =
                                    CynoMexBigViewManager.getInstance(context);
                            // The RESPONSE_TYPE_IMAGE request makes the result a Bitmap, which is
                            // cast and stored before the notification is built.
                            object.bigImage = (Bitmap) results;
                            manager.buildBigViewNoti(context, object);
                        }

                    });
                    tasker.setFailedTask(new SimpleAsyncFailedTask() {
                        @Override
                        public void requestFailed(SimpleAsyncResponse responseType,
                                SimpleAsyncResult result, int statusCode) {
                            // A failed fetch only logs, so no notification appears, yet
                            // showBigView has already returned true.
                            Log.v("Image fetch failed", result.name());
                        }

                    });
                    tasker.execute(object.image,
                            SimpleAsyncResponse.RESPONSE_TYPE_IMAGE.toString());
                    // This returns before the image arrives, so true means the ad was accepted,
                    // not that it was displayed.
                    isAccepted = true;
                }
            } else {
                isAccepted = true;
            }
        }
        return isAccepted;
    }

    /**
     * Queries the database on each call instead of caching the result, so blocks added through
     * blockCamp take effect immediately.
     */
    public boolean isInBlackList(String campID) {
        return blockList.hasCampID(campID);
    }

}
