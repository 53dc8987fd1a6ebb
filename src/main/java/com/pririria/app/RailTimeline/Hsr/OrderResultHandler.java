/*
 * Runs on the order screen's handler with the message that OrderSubmitThread got from
 * fetchOrderUrls. A non-empty message is shown as an alert. An empty one opens HsrOrderTicket1_1
 * with the two URLs held on the activity.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class OrderResultHandler implements Runnable {
    final OrderSubmitThread submitThread;
    final String errorMessage;

    OrderResultHandler(OrderSubmitThread submitThread_, String errorMessage_)
    {
        submitThread = submitThread_;
        errorMessage = errorMessage_;
    }

    public void run()
    {
        // The progress dialog is closed on both paths, before the alert or the next screen
        // appears.
        submitThread.ticketActivity.progressDialog.dismiss();
        // An empty message from fetchOrderUrls means the order passed. The next screen then gets
        // the post URL and the verification code URL as extras.
        if (!errorMessage.equals("")) {
            // On an error the user stays on the order screen, and only the alert appears.
            AppUtils.showAlert(submitThread.ticketActivity,
                    submitThread.ticketActivity.getString(R.string.error_order), errorMessage,
                    submitThread.ticketActivity.getString(R.string.ok_alert), null);
        } else {
            Intent intent = new Intent(submitThread.ticketActivity, HsrOrderTicket1_1.class);
            Bundle bundle = new Bundle();
            // postUrl and verificationCodeUrl are read from the activity when this runs, which is
            // after fetchOrderUrls has returned on the worker thread.
            bundle.putString("postUrl1", submitThread.ticketActivity.postUrl);
            bundle.putString("verificationCodeUrl", submitThread.ticketActivity.verificationCodeUrl);
            intent.putExtras(bundle);

            submitThread.ticketActivity.startActivity(intent);
            submitThread.ticketActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
