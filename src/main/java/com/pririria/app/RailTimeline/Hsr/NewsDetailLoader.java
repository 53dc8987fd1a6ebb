/*
 * Downloads the article page into newsDetail.pageHtml, then posts NewsDetailUpdater to the
 * screen's handler. The field is written before the post, so the updater sees the result.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.Train.TrainStopState;

class NewsDetailLoader implements Runnable {
    final HsrNewsDetail newsDetail;

    NewsDetailLoader(HsrNewsDetail newsDetail_)
    {
        newsDetail = newsDetail_;
    }

    public void run()
    {
        newsDetail.pageHtml = TrainStopState.downloadString(newsDetail.url);
        newsDetail.handler.post(new NewsDetailUpdater(this));
    }
}
