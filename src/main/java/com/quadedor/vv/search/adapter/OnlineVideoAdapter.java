/*
 * Shows OnlineVideo items through ExposeAdapter, drawing them with a horizontal video delegate
 * registered under view type 2.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.delgate.HorizontalVideoDelegate;
import com.quadedor.vv.search.player.SearchPlayerCallback;

import java.util.List;

public final class OnlineVideoAdapter extends ExposeAdapter<OnlineVideo> {

    public OnlineVideoAdapter(Context context, List<OnlineVideo> list, RequestHost requestHost,
                              String refer, int fromSource, SearchPlayerCallback callback, String traceId, int parserId) {
        super(context, list);
        addItemViewDelegate(2,
                new HorizontalVideoDelegate(context, requestHost, refer, fromSource, callback, list.size(), traceId, parserId));
        addNotSupportItemType();
    }
}
