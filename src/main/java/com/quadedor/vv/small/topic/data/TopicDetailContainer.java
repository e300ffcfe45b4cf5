/*
 * Presenter for the topic video detail pager, built on BaseInterruptPresenter. initData reads the
 * topic key, the starting video id and the start position from the launching intent. It then looks
 * up a DataLoader in DataLoaderRegistry by that key and binds itself to the loader.
 * getPagerAdapter builds a SmallVideoDetailViewAdapter over the inherited items. Its load-more
 * callback, like setDetailListener, works through the loader that initData stores in listener, so
 * both do nothing until initData has found a loader.
 */
package com.quadedor.vv.small.topic.data;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.listener.ActionCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.VideoSwitchEvent;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.secondary.base.BaseInterruptPresenter;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoader;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;

public final class TopicDetailContainer extends BaseInterruptPresenter {
    /**
     * Start page index given to the adapter; it comes from the constructor and is kept apart from
     * currentPosition, which initData reads from the intent.
     */
    private int initialPosition;

    public TopicDetailContainer(VideoContainerView videoContainerView, Intent intent, int i) {
        super(videoContainerView, intent);
        this.initialPosition = i;
    }

    @Override
    public final void initData(Intent intent) {
        // The base call runs first, so the extras read below replace any values it set for
        // identify, currentVideoId and currentPosition.
        super.initData(intent);
        if (intent == null) {
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            identify = extras.getString("key_topic_data_hash_key");
            // A missing videoId becomes "" and a missing page_start_pos becomes -1; the load-more
            // callback treats -1 as out of range and sends no request.
            currentVideoId = extras.getString("videoId", "");
            currentPosition = extras.getInt("page_start_pos", -1);
        }
        DataLoaderRegistry.getInstance();
        // When the intent had no extras, identify keeps its earlier value. A null loader leaves
        // listener null, which turns both load-more and video-switch forwarding into no-ops.
        DataLoader loader = DataLoaderRegistry.getLoader(identify);
        this.listener = loader;
        if (loader != null) {
            loader.bindPresenter(this);
        }
    }

    @Override
    public void onDataChanged() {
    }

    /**
     * The view may be the activity itself or a fragment inside it; any other view type gives null,
     * and so does a fragment that is not attached.
     */
    private FragmentActivity getHostActivity() {
        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    @Override
    public final PagerAdapter getPagerAdapter() {
        // A new adapter is built and stored on each call, and bindPageItem reads it through this
        // field.
        this.adapter = new SmallVideoDetailViewAdapter(getHostActivity(), this.items, this.initialPosition, new ActionCallback() {
            @Override
            public final void invoke() {
                TopicDetailContainer container = TopicDetailContainer.this;
                if (container.listener != null) {
                    int position = container.currentPosition;
                    SmallVideoDetailPageItem item;
                    // Bounds check: with 5 items, a currentPosition of 5 or -1 gives no item, and
                    // no loadMore call is made.
                    if (!Utils.isEmpty(container.items) && position >= 0 && position < container.items.size()) {
                        item = (SmallVideoDetailPageItem) container.items.get(position);
                    } else {
                        item = null;
                    }
                    if (item != null) {
                        String videoId = item.getVideoId();
                        // The loader receives the current position together with that page's video
                        // id.
                        container.listener.loadMore(container.currentPosition, videoId);
                    }
                }
            }
        });
        return this.adapter;
    }

    @Override
    public final void bindPageItem(DetailedEvent detailedEvent, int i) {
        int pageCount;
        // Only checked events remove a page, and the page removed is the one right after i. With 3
        // pages, i = 1 removes page 2 and i = 2 returns early; with 0 or 1 page, or no adapter,
        // nothing changes.
        if (detailedEvent.checked) {
            PagerAdapter pagerAdapter = this.adapter;
            if (pagerAdapter == null) {
                pageCount = 0;
            } else {
                pageCount = pagerAdapter.getCount();
            }
            // The cast below needs the adapter to implement ContainPageCallbacks;
            // SmallVideoDetailViewAdapter is the one getPagerAdapter stores.
            if (pageCount <= 1 || i + 1 >= pageCount || this.adapter == null) {
                return;
            }
            ((ContainPageCallbacks) this.adapter).removePageAt(i + 1);
        }
    }

    @Override
    public final void setDetailListener(VideoSwitchEvent videoSwitchEvent) {
        // Switch events reach a loader only if initData bound one.
        DataLoader dataLoader = this.listener;
        if (dataLoader != null) {
            dataLoader.onVideoSwitch(videoSwitchEvent);
        }
    }
}
