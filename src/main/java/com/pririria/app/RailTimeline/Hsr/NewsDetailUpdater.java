/*
 * Closes the progress dialog. It then shows the article if the download produced a page, or
 * finishes the screen when pageHtml is null.
 */
package com.pririria.app.RailTimeline.Hsr;

class NewsDetailUpdater implements Runnable {
    final NewsDetailLoader loader;

    NewsDetailUpdater(NewsDetailLoader loader_)
    {
        loader = loader_;
    }

    public void run()
    {
        loader.newsDetail.progressDialog.dismiss();
        if (loader.newsDetail.pageHtml != null) {
            loader.newsDetail.displayArticle();
        } else {
            loader.newsDetail.finish();
        }
    }
}
