/*
 * Exposure-tracking list adapter for topic videos. It renders items of view type 13 with
 * TopicVideoItemDelegate and passes along the page key, identifier, image host, topic id, click
 * listener and search flag.
 */
package com.quadedor.vv.small.topic;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.topic.view.TopicVideoItemDelegate;

/**
 * 小视频分类话题 adapter
 */
public final class TopicVideoAdapter extends ExposeAdapter<OnlineVideo> {
    public TopicVideoAdapter(Context context, String pageKey, String identify, RequestHost requestHost,
                             String topicId, TopicVideoClickListener itemClickListener, boolean fromSearch) {
        super(context, "UgcTopicAdapter", true);
        addItemViewDelegate(13, new TopicVideoItemDelegate(context, pageKey,
                identify, requestHost, topicId, itemClickListener, fromSearch));
        addNotSupportItemType();
    }
}
