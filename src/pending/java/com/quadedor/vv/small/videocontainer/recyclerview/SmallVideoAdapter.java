/*
 * A list adapter for OnlineVideo items with a single view type, 1, rendered by
 * SmallVideoItemDelegate. As an OnItemUpdateListener, it copies a changed video's state into the
 * shared data through ShareDataFactory and then redraws.
 */
package com.quadedor.vv.small.videocontainer.recyclerview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.smallvideo.SmallVideoRefreshListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataFactory;
import com.quadedor.vv.online.widget.recyclerview.OnItemUpdateListener;

import com.quadedor.vv.small.doublecolumn.SmallVideoItemDelegate;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class SmallVideoAdapter extends CommonExposeAdapter<OnlineVideo> implements OnItemUpdateListener {

    public SmallVideoAdapter(Context context, RequestHost activityWrapper, int mode, SmallVideoRefreshListener refreshListener) {
        super(context, "SmallVideoAdapter", true);
        // Assigned before the delegate is created, and the same RequestHost is also passed into
        // the delegate.
        this.activityWrapper = activityWrapper;
        addItemViewDelegate(1, new SmallVideoItemDelegate(context, activityWrapper, mode, refreshListener));
        initAdapter();
    }

    @Override
    public void onItemUpdate(String videoId, int type) {
        //小视频更新数据，同步到共享队列中
        ShareDataFactory.syncItemUpdate(videoId, type, getDataList());
        // Redraws every item because only the video id is known, not its position in the list.
        notifyDataSetChanged();
    }
}
