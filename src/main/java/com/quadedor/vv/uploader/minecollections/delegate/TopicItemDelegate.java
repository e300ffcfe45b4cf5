package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/** Row of a topic (话题) (collectionType 10009). */
public class TopicItemDelegate extends CollectionRowDelegate {

    public TopicItemDelegate(Context context, RequestHost requestHost) {
        super(context, requestHost, 10009);
    }
}
