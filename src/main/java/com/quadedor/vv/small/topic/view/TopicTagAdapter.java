/*
 * Adapter for the topic tag row: it registers one TopicTagItemDelegate under view type 1 and
 * passes the tag listener through to it for click handling.
 */
package com.quadedor.vv.small.topic.view;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.topic.TopicIndexListener;

public final class TopicTagAdapter extends MultiItemTypeAdapter<VisionTopicTag> {
    public TopicTagAdapter(Context context, TopicIndexListener topicIndexListener) {
        super(context);
        addItemViewDelegate(1, new TopicTagItemDelegate(topicIndexListener));
        addDebugNotSupportItemType();
    }
}
