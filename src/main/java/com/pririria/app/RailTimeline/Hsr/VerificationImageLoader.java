/*
 * Worker thread that fetches a page through ThsrcPageParser and derives the verification image URL
 * and the post URL from it. It then loads the image and posts VerificationImageUpdater with the
 * result.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.graphics.drawable.Drawable;

import com.pririria.app.RailTimeline.util.ThsrcPageParser;

class VerificationImageLoader extends Thread {
    final HsrOnSearchSelect selectActivity;

    VerificationImageLoader(HsrOnSearchSelect selectActivity_)
    {
        selectActivity = selectActivity_;
    }

    public void run()
    {
        final String imintBaseUrl = ThsrcPageParser.fetchImintPage();
        final String imageUrl = ThsrcPageParser.getCaptchaUrl(imintBaseUrl);
        // orderUrl is written here and read later by VerificationImageUpdater, which treats an
        // empty value as a failure.
        selectActivity.orderUrl = ThsrcPageParser.getPostUrlIfNoError(imintBaseUrl);
        final Drawable image = selectActivity.loadDrawable(imageUrl);
        selectActivity.handler.post(new VerificationImageUpdater(this, image));
    }
}
