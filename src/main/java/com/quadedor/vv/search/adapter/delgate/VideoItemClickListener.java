/*
 * Click listener for a whole video card. It sets a new pageId and defaultQuery on the search
 * singleton, sends one click report chosen by the delegate's pageType, and then opens the detail
 * page through HorizontalVideoDelegate.startDetailPage. The delegate's position, sourceIndex and
 * pageType are read at click time, not when the listener is created.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.utils.SearchReportUtils;

final class VideoItemClickListener extends BaseClickListener {
    final HorizontalVideoDelegate delegate;
    final OnlineVideo video;
    final int index;

    VideoItemClickListener(HorizontalVideoDelegate delegate, OnlineVideo video, int index) {
        this.delegate = delegate;
        this.video = video;
        this.index = index;
    }

    @Override
    public void onSingleClick(View view) {
        //生成新的pageId
        SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
        SearchRequestSingleton.getInstance().defaultQuery = "9";
        // pageType must be non-null here, since equals is called on it. "9" and "13" send the same
        // ranked report with sourceIndex, and "14" sends the plain report with "11" where the
        // others pass "6". "17" sends the SDK report with sourceIndex and the video's topicId, and
        // any other value sends the plain report with "6".
        if (delegate.pageType.equals("9")) {
            SearchReportUtils.reportItemClickWithRank(video.videoId, video.getUserId(), video.source,
                    delegate.position, "6", String.valueOf(index), delegate.pageType, "1", "null", delegate.sourceIndex);
        } else if (delegate.pageType.equals("14")) {
            SearchReportUtils.reportItemClick(video.videoId, video.getUserId(), video.source,
                    delegate.position, "11", String.valueOf(index), delegate.pageType, "1", "null");
        } else if (delegate.pageType.equals("13")) {
            SearchReportUtils.reportItemClickWithRank(video.videoId, video.getUserId(), video.source,
                    delegate.position, "6", String.valueOf(index), delegate.pageType, "1", "null", delegate.sourceIndex);
        } else if (delegate.pageType.equals("17")) {
            SearchReportUtils.reportItemClickSdk(video.videoId, video.getUserId(), video.source,
                    delegate.position, "6", String.valueOf(index), delegate.pageType, "1", "null", delegate.sourceIndex, video.topicId);
        } else {
            SearchReportUtils.reportItemClick(video.videoId, video.getUserId(), video.source,
                    delegate.position, "6", String.valueOf(index), delegate.pageType, "1", "null");
        }
        // The delegate's context must be a FragmentActivity, or this cast throws.
        delegate.startDetailPage(view, (FragmentActivity) delegate.context, video);
    }
}
