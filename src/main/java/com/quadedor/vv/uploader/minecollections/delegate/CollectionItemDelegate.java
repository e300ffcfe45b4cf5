/*
 * Draws a 10003 collection row and opens the aggregation detail page when it is tapped.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** Row of a collection (合辑) (collectionType 10003); a tap opens the collection's page. */
public class CollectionItemDelegate extends CollectionRowDelegate {
    private final boolean isPlaylist;

    public CollectionItemDelegate(Context context, RequestHost requestHost, boolean isPlaylist) {
        // 10003 is also the type given to aggregations, props, templates and places, so all those
        // rows open this same page.
        super(context, requestHost, 10003);
        this.isPlaylist = isPlaylist;
    }

    @Override
    protected void onRowClick(CollectionBean bean, int position) {
        // Uses the same arguments as an album tap: the collection id as aggregation_id and the
        // aggregate type, as a string, under aggregateType.
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", bean.getCollectionId());
        bundle.putString("aggregateType", String.valueOf(bean.getAggregateType()));
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
    }
}
