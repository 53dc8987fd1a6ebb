/*
 * Turns taps on a big-view ad notification, and its display, into work on a background
 * IntentService. Each incoming intent is rebuilt into a BigViewAdObject and dropped unless it
 * passes isHealth. It may then run an optional action: open the campaign link, open the settings
 * activity, or share the ad. After that it may send an optional feedback report, a URL built from
 * the ad's response URL and handed to SimpleAsyncTasker. Both the action and the feedback arrive
 * as enum names in string extras, so each may be present or absent on its own.
 */
package com.cynomex.bigview;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.cynomex.bigview.tool.DeviceInfo;
import com.cynomex.bigview.tool.SimpleAsyncTasker;
import com.cynomex.bigview.tool.SimpleAsyncTasker.SimpleAsyncResponse;

/**
 * Service from BigView Button Action
 */
public class CynoMexBigViewActionService extends IntentService {

    /**
     * Query parameter names, in the order feedbackUrl appends them; the feedback pair comes after
     * them.
     */
    private static final String KEY_CAMPAIGN_ID = "comp_id";
    private static final String KEY_SEND_ID = "send_id";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final boolean DEBUG = true;

    public CynoMexBigViewActionService() {
        // IntentService uses this name for its worker thread, which handles one intent at a time
        // through onHandleIntent.
        super(CynoMexBigViewActionService.class.toString());
    }

    /**
     * Performs the button action for the given ad.
     */
    private void doAction(BigViewAction action, BigViewAdObject object) {
        // There is no default case to handle; an unknown name already fails in valueOf inside
        // onHandleIntent before this switch is reached.
        switch (action) {
            case CAMPAIGN_SITE:
                
                openCampaignPage(object);
                break;
            case SETTING_PAGE:
                openSettingPage(object);
                break;
            case SHARE:
                shareAd(object);
                break;
            default:
        }
    }

    private void doFeedback(BigViewFeedBack feedBack, BigViewAdObject object) {
        String feedBackUrl = feedbackUrl(feedBack, object);
        // The report is fire-and-forget: nothing here waits for it or checks its result, and it is
        // sent after any action has already run.
        new SimpleAsyncTasker().execute(feedBackUrl,
                SimpleAsyncResponse.RESPONSE_TYPE_SUCCESS.name());
    }

    /**
     * Parameters are always added in this order, with the feedback pair last. For example, id 7,
     * sendId 3 and CLICK_SHARE give
     * "<responseUrl>?comp_id=7&send_id=3&device_id=<id>&timestamp=<ms>&action=click&type=share".
     */
    private String feedbackUrl(BigViewFeedBack feedBack, BigViewAdObject object) {
        String deviceId = DeviceInfo.getEncodedDeviceId(this);
        String url = object.responseUrl + "?";

        url += KEY_CAMPAIGN_ID + "=" + object.id;
        url += "&";
        url += KEY_SEND_ID + "=" + object.sendId;
        url += "&";
        url += KEY_DEVICE_ID + "=" + deviceId;
        url += "&";
        // The timestamp is taken when the report is built, not when the notification was posted,
        // so an impression and a later click carry different times.
        url += KEY_TIMESTAMP + "=" + System.currentTimeMillis();
        url += "&";
        url += feedBack.feedbackParam();
        return url;
    }

    private void openCampaignPage(BigViewAdObject object) {
        // A Service is not an Activity context, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        // A campaign without a link, or a link no app opens, opens nothing; the shade still closes.
        if (object.link != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened
        // page is not hidden behind it.
        Intent iClose = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(iClose);
        
        NotificationManager nm = (NotificationManager) this.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancels by the id the ad object carries, which buildBigViewNoti set when it posted the
        // notification.
        nm.cancel(object.getNotificationID());
        
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK requires API 11, hence the annotation; the flag makes the settings
     * activity the root of a fresh task.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void openSettingPage(BigViewAdObject object) {
        Intent intent = object.convertToIntent(this,
                CynoMexBigViewSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Unlike openCampaignPage, this collapses the shade but leaves the notification posted.
        Intent iClose = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(iClose);
    }

    private void shareAd(BigViewAdObject object) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TITLE, object.message);
        share.putExtra(Intent.EXTRA_SUBJECT, object.subtitle);
        // The shared text is the message followed directly by the link, with no separator added.
        share.putExtra(Intent.EXTRA_TEXT, object.message + object.link);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        Intent iClose = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(iClose);
        
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // These extras hold enum names written by CynoMexBigViewManager; impression intents carry
        // only the feedback extra.
        String action = intent.getStringExtra(BigViewAction.key());
        String feedBack = intent.getStringExtra(BigViewFeedBack.key());
        BigViewAdObject object = new BigViewAdObject(intent);
        // A failed isHealth check skips both the action and the feedback.
        if (!object.isHealth()) {
        	return;
        }
        // BigView action might be nullable
        if (!(action == null || "".equals(action))) {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            doAction(BigViewAction.valueOf(action), object);
        }
        if (!(feedBack == null || "".equals(feedBack))) {
            doFeedback(BigViewFeedBack.valueOf(feedBack), object);
        }
        // The Resource extra is set only on button intents, so impression intents log null here.
        if (DEBUG) {
            Log.v("feedback",
                    "Action : " + action
                            + " feedback : " + feedBack
                            + " resource : " + intent.getStringExtra("Resource"));
        }
    }

    /**
     * Actions for Button in BigView
     */
    protected static enum BigViewAction {
        /**
         * These names travel as strings inside pending intents, so renaming a constant breaks
         * intents built under the old name.
         */
        CAMPAIGN_SITE,
        SETTING_PAGE,
        SHARE;
        static final String KEY_BIGVIEW_ACTION = "action";

        public static String key() {
            return KEY_BIGVIEW_ACTION;
        }
    }

    /**
     * Feedbacks for BigView Operation
     */
    protected static enum BigViewFeedBack {
        IMPRESSION,
        CLICK_NOTIFICATION,
        CLICK_BIGVIEW,
        CLICK_SETTING,
        CLICK_LOOK,
        CLICK_SHARE,
        SETTING_DENY_CAMPAIGN,
        SETTING_DENY_ALL;
        static final String KEY_BIGVIEW_FEEDBACK = "feedback";
        /**
         * Indexed by ordinal, so entry order must follow the constant order above, with one entry
         * per constant.
         */
        static final String[] MAPPING = {
                "action=imp",
                "action=click&type=noti",
                "action=click&type=big",
                "action=click&type=setting",
                "action=click&type=look",
                "action=click&type=share",
                "action=setting&type=d_this",
                "action=setting&type=d_all",
        };

        public static String key() {
            return KEY_BIGVIEW_FEEDBACK;
        }

        protected String feedbackParam() {
            // For example, CLICK_LOOK has ordinal 4, which selects "action=click&type=look".
            return MAPPING[this.ordinal()];
        }
    }

}
