package com.pririria.app.RailTimeline.Train;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririria.app.RailTimeline.R;

/**
 * Shows a loading dialog on the owning screen for each page load.
 */
class TrainAlishanWebClient extends WebViewClient {
    final TrainAlishan alishan;

    TrainAlishanWebClient(TrainAlishan alishan) {
        this.alishan = alishan;
    }

    /**
     * Dismisses the dialog opened in onPageStarted.
     */
    public void onPageFinished(WebView webview, String url) {
        alishan.progressDialog.dismiss();
        super.onPageFinished(webview, url);
    }

    /**
     * A new dialog is stored on each page start, after the one of a load not finished yet (a
     * redirect) is dismissed. It can be cancelled so the user can back out of a slow load.
     */
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        if (alishan.progressDialog != null)
            alishan.progressDialog.dismiss();
        alishan.progressDialog = ProgressDialog.show(alishan, alishan.getString(R.string.please_wait), alishan.getString(R.string.data_loading), true);
        alishan.progressDialog.setCancelable(true);
        super.onPageStarted(webview, url, bitmap);
    }
    
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	    handler.cancel();
	    super.onReceivedSslError(view, handler, error);
	}
    
    
}
