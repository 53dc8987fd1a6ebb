/*
 * Runs on the UI thread after CaptchaLoadThread ends and closes the progress dialog whether or not
 * the load worked.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;

class CaptchaShowRunnable implements Runnable {
    final CaptchaLoadThread thread;
    final Bitmap bitmap;
    CaptchaShowRunnable(CaptchaLoadThread thread, Bitmap bitmap) { this.thread = thread; this.bitmap = bitmap; }
    public void run() {
        thread.ticket.progressDialog.dismiss();
        // A null bitmap means the load gave no image, so the old image stays shown.
        if (bitmap != null)
            thread.ticket.verificationImage.setImageBitmap(bitmap);
    }
}
