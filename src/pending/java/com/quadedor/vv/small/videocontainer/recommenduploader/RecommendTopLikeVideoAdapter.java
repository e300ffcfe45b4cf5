/*
 * Builds the top-item list for the recommended uploader's liked videos. A single view type, 1, is
 * rendered by SlideBarAdSource.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;

/**
 * 推荐up主点赞视频列表top item
 *
 */
public class RecommendTopLikeVideoAdapter extends CommonExposeAdapter {

    public RecommendTopLikeVideoAdapter(Context context, int position, SlideBarAdSource.Listener adSource) {
        super(context, "RecommendTopLikeVideoAdapter", true);
        // The page position and listener are passed on to the delegate, and delegates are
        // registered before initAdapter runs.
        addItemViewDelegate(1, new SlideBarAdSource(context, position, adSource));
        initAdapter();
    }
}
