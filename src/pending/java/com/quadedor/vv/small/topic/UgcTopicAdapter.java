/*
 * Adapter that renders topic videos with a single provider on view type 13:
 * TopicSearchVideoProvider when isSearch is true, and TopicVideoProvider otherwise. The search
 * provider receives only the second identify string, while the normal provider receives both. The
 * click listener and fromSearch go to either one, and setupItemProviders runs after registration.
 */
package com.quadedor.vv.small.topic;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

import v7.TopicSearchVideoProvider;
import v7.TopicVideoProvider;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class UgcTopicAdapter extends CommonExposeAdapter<OnlineVideo> {
    public UgcTopicAdapter(Context context, String identify1, String identify2,
                           RequestHost activityWrapper, String topicId, boolean isSearch,
                           VideoItemClickListener clickListener, boolean fromSearch) {
        super(context, "UgcTopicAdapter", true);
        if (isSearch) {
            registerItemProvider(13, new TopicSearchVideoProvider(context, identify2,
                    activityWrapper, topicId, clickListener, fromSearch));
        } else {
            registerItemProvider(13, new TopicVideoProvider(context, identify1, identify2,
                    activityWrapper, topicId, clickListener, fromSearch));
        }
        setupItemProviders();
    }
}
