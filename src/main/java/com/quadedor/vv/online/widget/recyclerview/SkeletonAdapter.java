/*
 * Adapter for SkeletonItem placeholder lists that registers seven delegates under negative codes.
 * Each code equals the type its delegate matches, so a new placeholder needs both a registration
 * here and a matching check in its delegate.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 按SkeletonItem类型注册各占位item
 */
public final class SkeletonAdapter extends MultiItemTypeAdapter {

    public SkeletonAdapter(Context context, List list) {
        super(context, list);
        addItemViewDelegate(-1, new RefreshCoverDelegate());
        addItemViewDelegate(-2, new SmallVideoRefreshCoverDelegate());
        addItemViewDelegate(-3, new ExploreVideoEmptyDelegate());
        addItemViewDelegate(-4, new ExploreTopicEmptyDelegate());
        addItemViewDelegate(-6, new TopicHeaderDelegate());
        addItemViewDelegate(-9, new LoadMoreItemDelegate());
        addItemViewDelegate(-8, new AggregationHeaderDelegate());
    }
}
