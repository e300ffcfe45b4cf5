/*
 * Builds the list adapter for episode cards by registering EpisodeItemDelegate to render
 * OnlineVideo items, then calling the base class's two not-supported item type registrations.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

public final class AggregationEpisodeAdapter extends ExposeAdapter<OnlineVideo>  {

    public AggregationEpisodeAdapter(Context context) {
        super(context, "AggregationEpisodeAdapter", false);
        this.addItemViewDelegate(new EpisodeItemDelegate());
        this.addNotSupportItemType();
        this.addDebugNotSupportItemType();
    }


}
