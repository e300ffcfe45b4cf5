/*
 * Binds a list of VisionTopicTag items. View type 1 is drawn by a TopicTagItemDelegate that
 * reports to the given TopicIndexListener, and any other type goes to the not-supported fallback
 * that addDebugNotSupportItemType registers.
 */
package com.quadedor.vv.small.topic.view;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.topic.TopicIndexListener;

public class VisionTopicTagsAdapter extends MultiItemTypeAdapter<VisionTopicTag> {
    public VisionTopicTagsAdapter(Context context, TopicIndexListener topicCallback) {
        super(context);
        addItemViewDelegate(1, new TopicTagItemDelegate(topicCallback));
        // Delegates must all be registered before the fallback for other types.
        addDebugNotSupportItemType();
    }
}
