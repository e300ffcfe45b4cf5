/*
 * Recycler adapter for aggregate lists built on ExposeAdapter. It registers TopicVideoItemDelegate
 * under view type 13, then calls addNotSupportItemType for items that delegate rejects.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

public final class AggregateAdapter extends ExposeAdapter<OnlineVideo> {

    public AggregateAdapter(Context context, RequestHost imageLoader, String dataSource, int aggregateType) {
        super(context, "AggregateAdapter", true);
        // The delegate claims items through isForViewType, so only videos with type 1 and
        // videoType 2 are drawn with it.
        addItemViewDelegate(13, new TopicVideoItemDelegate(context, imageLoader, dataSource, aggregateType));
        addNotSupportItemType();
    }

}
