/*
 * Draws 10009 topic rows, as convertTopics produces them, and opens the topic page when a row is
 * tapped.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** Row of a topic (话题) (collectionType 10009); a tap opens the topic's page. */
public class TopicItemDelegate extends CollectionRowDelegate {

    public TopicItemDelegate(Context context, RequestHost requestHost) {
        super(context, requestHost, 10009);
    }

    @Override
    protected void onRowClick(CollectionBean bean, int position) {
        // The topic page takes only the id, under topic_id. Unlike the aggregation rows, no
        // aggregate type is sent.
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", bean.getCollectionId());
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_OPERATION_TOPIC, bundle);
    }
}
