/*
 * Runs on the select screen's handler with the image that VerificationImageLoader fetched. Unless
 * the search was cancelled, it closes the progress dialog. It then either shows the image in the
 * verification code panel or shows an error alert.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class VerificationImageUpdater implements Runnable {
    final VerificationImageLoader loader;
    final Drawable image;

    VerificationImageUpdater(VerificationImageLoader loader_, Drawable image_)
    {
        loader = loader_;
        image = image_;
    }

    public void run()
    {
        // cancelled is true once the user has cancelled the search. The screen is finishing then, so
        // nothing is shown.
        if (!loader.selectActivity.cancelled) {
            loader.selectActivity.progressDialog.dismiss();

            // Both a loaded image and a non-empty orderUrl are required. If either is missing, the
            // alert appears and the panel's visibility is left unchanged.
            if ((image != null) && !loader.selectActivity.orderUrl.equals("")) {
                loader.selectActivity.verificationImage.setImageDrawable(image);
                loader.selectActivity.findViewById(R.id.RelativeLayout_VerificationCode).setVisibility(
                        View.VISIBLE);
            } else {
                AppUtils.showAlert(loader.selectActivity, "",
                        loader.selectActivity.getString(R.string.error_search_discount),
                        loader.selectActivity.getString(R.string.ok_alert), null);
            }
        }
    }
}
