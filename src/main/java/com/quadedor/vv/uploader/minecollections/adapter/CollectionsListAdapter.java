/*
 * Builds the recycler adapter for the collections list by registering one item delegate per
 * collection type, keyed by the same numbers that CollectionBean.collectionType holds (10000 to
 * 10010), then adding rows for types that no delegate claims. The adapter also carries list state
 * that the music delegate reads and writes: the selected row index and the load-more wrapper used
 * to refresh a single row. The wrapper is set from outside after construction and stays null until
 * then.
 */
package com.quadedor.vv.uploader.minecollections.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.delegate.AlbumItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.BlankItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.CallbackItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.ImageItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.MusicCollectionDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.PlaylistItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.ShortVideoItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.SpaceItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.TopicItemDelegate;
import com.quadedor.vv.uploader.minecollections.delegate.VideoItemDelegate;

import interaction.ItemClickHandler;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * @Description : 合辑列表Adapter
 */
public class CollectionsListAdapter extends CommonExposeAdapter<CollectionBean> {

    /**
     * 列表加载更多view
     */
    private InvalidLoadMoreWrapper loadMoreWrapper;
    /**
     * 选中position
     */
    private int selectedPosition = -1;
    /**
     * 合辑itemViewDelegate
     */
    private CollectionItemDelegate collectionDelegate;

    /**
     * Every delegate gets the same context and image request host. The three video-style delegates
     * also share the click handler, and the collection and album delegates take isPlaylist. The
     * music delegate is handed this adapter so it can track which row is playing.
     */
    public CollectionsListAdapter(Context context, RequestHost visActivity, ItemClickHandler v1Wrapper, boolean isPlaylist, CallbackItemDelegate.OnItemActionListener actionCallback) {
        super(context);
        collectionDelegate = new CollectionItemDelegate(context, visActivity, isPlaylist);
        //短视频合辑
        addItemViewDelegate(10002, new ShortVideoItemDelegate(context, visActivity, v1Wrapper));
        //小视频合辑
        addItemViewDelegate(10001, new VideoItemDelegate(context, visActivity, v1Wrapper));
        //合辑
        addItemViewDelegate(10003, collectionDelegate);
        //专辑
        addItemViewDelegate(10005, new AlbumItemDelegate(context, visActivity, isPlaylist));
        //空白间隔
        addItemViewDelegate(10004, new SpaceItemDelegate());
        //可配置的回调item
        addItemViewDelegate(10007, new CallbackItemDelegate(actionCallback));
        //占位图
        addItemViewDelegate(10006, new BlankItemDelegate());
        //图文
        addItemViewDelegate(10000, new ImageItemDelegate(context, visActivity, v1Wrapper));
        //音乐合辑
        addItemViewDelegate(10008, new MusicCollectionDelegate(context, visActivity, this));
        //话题
        addItemViewDelegate(10009, new TopicItemDelegate(context, visActivity));
        //播放列表
        addItemViewDelegate(10010, new PlaylistItemDelegate(context, visActivity));

        // The delegates must all be registered before the unsupported-type rows are added, so
        // every delegate added above is included.
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }

    /**
     * Returns -1 when no music row is selected, which is both the initial value and what a pause
     * click writes back.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public InvalidLoadMoreWrapper getLoadMoreWrapper() {
        return loadMoreWrapper;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * MusicCollectionDelegate checks for null before notifying through this wrapper, so without
     * this call the previously playing row is simply not redrawn.
     */
    public void setLoadMoreWrapper(InvalidLoadMoreWrapper loadMoreWrapper) {
        this.loadMoreWrapper = loadMoreWrapper;
    }
}
