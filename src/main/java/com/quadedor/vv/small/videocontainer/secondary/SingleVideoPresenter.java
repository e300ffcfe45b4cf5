/*
 * Builds the one page of a small-video detail screen from launch Intent extras and hands it to a
 * pager. The constructor copies the extras onto a single SmallVideoDetailPageItem, getVideoItems
 * puts that item into pageItems, and getPagerAdapter wraps the list in a
 * SmallVideoDetailViewAdapter. The current page is fixed at 0. Deleting the video, or binding a
 * page event, leaves the screen through the host activity.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.VideoContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个小视频presenter
 */
public final class SingleVideoPresenter implements VideoPageController {

    /**
     * 页面来源
     */
    private int pageFrom;

    private String hostEntrance;

    private String videoSrc;

    /**
     * 当前要播放的video ID
     */
    private String videoId;

    /**
     * 当前页小视频bean，唯一
     */
    private SmallVideoDetailPageItem pageItem = new SmallVideoDetailPageItem();

    /**
     * 列表，固定仅有一个元素即上面的detailbean
     */
    private List pageItems = new ArrayList();

    /**
     * 是否被其它页面嵌套
     */
    private boolean inFragment = false;

    private final VideoContainerView view;

    private PagerAdapter adapter;

    private int categoryId = -1;
    /**
     * Parsed from key_source, and 0 when that extra is empty. A value of 1302 makes
     * getPagerAdapter preload 3 pages instead of 0.
     */
    private int source;

    /**
     * With a null Intent nothing is read. Without an extras bundle only videoId is set, and
     * pageItem keeps its defaults.
     */
    public SingleVideoPresenter(VideoContainerView view, Intent intent) {
        this.view = view;
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                pageItem.detailMode = 1;
                categoryId = bundle.getInt("key_categoryid", -1);
                hostEntrance = intent.getStringExtra("video_detail_host_entrance");
                String from = intent.getStringExtra("video_detail_page_from");
                // The same key is read again from the bundle below, and that second value is the
                // one stored on pageItem.
                pageFrom = TextUtils.isEmpty(from) ? 0 : NumberUtils.parseInt(from, -1);
                videoSrc = intent.getStringExtra("key_video_src");
                pageItem.type = bundle.getInt("type", 1);
                String videoId = bundle.getString("video_id");
                // Prefers the bundle's video_id and falls back to the videoId extra; for example,
                // an empty video_id with videoId "abc" gives "abc".
                pageItem.videoId = TextUtils.isEmpty(videoId) ? this.videoId : videoId;
                String pageFromString = bundle.getString("video_detail_page_from");
                pageFrom = TextUtils.isEmpty(pageFromString) ? 0 : NumberUtils.parseInt(pageFromString, -1);
                pageItem.from = pageFrom;
                pageItem.pageFrom = pageFrom;
                pageItem.hostEntrance = hostEntrance;
                pageItem.videoSrc = videoSrc;
                pageItem.categoryId = categoryId;
                pageItem.liked = bundle.getInt("liked", 0);
                pageItem.coverUrl = bundle.getString("cover");
                OnlineVideo video = bundle.getParcelable("detail_args_key");
                // The facade fallback applies only when pageFrom is 903; any other source without
                // a parcelled video leaves pageItem.video null.
                if (video == null && pageFrom == 903) {
                    video = SmallVideoFacade.getInstance().getFirstVideo();
                }
                // A video whose id differs from pageItem's id is dropped, so video, width and
                // height stay unset.
                if (video != null && TextUtils.equals(video.videoId, pageItem.getVideoId())) {
                    pageItem.video = video;
                    pageItem.videoWidth = video.playWidth;
                    pageItem.videoHeight = video.playHeight;
                }

                pageItem.interactType = bundle.getInt("interact_type");
                pageItem.commentId = bundle.getString("comment_id");
                pageItem.replyId = bundle.getString("reply_id");
                pageItem.toReplyId = bundle.getString("to_reply_id");
                pageItem.autoPopComment = bundle.getBoolean("auto_pop_comment_from_message");
                pageItem.likeAvatars = bundle.getStringArrayList("likeAvatars");

                String sourceString = bundle.getString("key_source");
                source = TextUtils.isEmpty(sourceString) ? 0 : NumberUtils.parseInt(sourceString, -1);

                inFragment = bundle.getBoolean("extra_is_in_fragment", false);
                pageItem.userId = bundle.getString("user_id");

                // Must come after the id match check: an empty cover takes the video's frame cover
                // only when a matching video was attached.
                if (pageItem != null && TextUtils.isEmpty(pageItem.coverUrl) && pageItem.video != null) {
                    pageItem.coverUrl = pageItem.video.getFrameCoverUrl();
                }
                VideoLog.info("SingleVideoPresenter", "Video id = " + pageItem.getVideoId() + ";" +
                        " from = " + pageItem.from);
            }
        }
    }

    /**
     * Returns null for a view that is neither an Activity nor a Fragment, and for a Fragment that
     * is not attached to an activity.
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

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPageIndex(int currentPage) {
        if (view == null) {
            return;
        }
        // Null clears the swipe-to-load text for every index, since a single page has nothing more
        // to load.
        view.setSwipeToLoadLayout(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshPage() {
        if (pageItems != null) {
            pageItems.clear();
        }
        if (adapter != null) {
            ((SmallVideoDetailViewAdapter) adapter).clearAll();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getVideoItems() {
        // Appends without clearing first, so pageItems holds one item only when this runs once
        // after construction or after refreshPage.
        if (pageItem != null) {
            pageItems.add(pageItem);
            return pageItems;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PagerAdapter getPagerAdapter() {
        // A new adapter is made on each call. Scrolling is enabled only when the screen is
        // embedded in another page.
        adapter = new SmallVideoDetailViewAdapter(getHostActivity(), pageItems);
        ((SmallVideoDetailViewAdapter) adapter).preloadPage(source == 1302 ?
            3 : 0);
        ((SmallVideoDetailViewAdapter) adapter).setScrollEnabled(inFragment);
        return adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCurrentPage() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelectedAt(int position) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideoDeleted(ShareBaseConfig param) {
        // Does nothing when no host activity can be resolved.
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindPageItem(DetailedEvent item, int currentPage) {
        // specialCloseVideoDetailFragment() is consulted only when inFragment is true. A
        // standalone screen always backs out, and an embedded one backs out only when that call
        // returns false.
        if (!inFragment || !com.quadedor.vv.small.SmallVideoFacade.getInstance().specialCloseVideoDetailFragment()) {
            // 退出页面
            FragmentActivity activity = getHostActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public void onDataChanged() {
    }
}
