/*
 * Keeps a vertical video pager's item list in step with a shared DataLoader, chosen by an identify
 * string read from the launching Intent. The constructor looks the loader up in DataLoaderRegistry
 * and registers itself as its DataCallback. getVideoItems builds the first list, and later results
 * arrive through onDataChanged, onNoData and onRequestFailed. These act only when the result's
 * identify matches this one and canNotifyUI is set. Styles 0 and 5 append, pull styles 1 and 4 are
 * queued and inserted at the top by selectPage, style 2 appends further pages, and style 6 updates
 * items in place. The adapter must implement ContainPageCallbacks, and updateVideoInfo also casts
 * it to SmallVideoDetailViewAdapter.
 */
package com.quadedor.vv.small.videocontainer.secondary.base;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseInterruptPresenter implements VideoPageController, DataCallback {
    private static final String TAG = "BaseInterruptPresenter";

    /**
     * Videos shown ahead of the loader's cached list. getVideoItems puts them first and then
     * empties this list, so a later call does not add them twice.
     */
    protected List<OnlineVideo> initVideos = new ArrayList();
    /**
     * Pull results waiting to be inserted at the top of the pager. handlePullVideos fills this
     * queue, and selectPage drains and clears it.
     */
    private final List<OnlineVideo> pullVideos = new ArrayList();
    protected PagerAdapter adapter;
    /**
     * Video to focus when getVideoItems builds the list; its index there becomes currentPosition.
     */
    protected String currentVideoId;
    /**
     * Index of the selected pager page. It stays -1 until onPageSelectedAt or a matching
     * currentVideoId in getVideoItems sets it.
     */
    public int currentPosition = -1;
    protected VideoContainerView view;
    protected String pageKey;

    /**
     * Key read from the Intent. It picks the loader in DataLoaderRegistry and must equal the
     * identify carried by each loader callback.
     */
    protected String identify;

    public DataLoader listener;

    /**
     * Checked by isCanNotifyUI; while it is false, every loader result is only logged.
     */
    protected boolean canNotifyUI = true;

    /**
     * initData runs last, so view and pageKey are already set when this presenter is registered
     * with the loader.
     */
    public BaseInterruptPresenter(VideoContainerView view, Intent intent) {
        this.view = view;
        pageKey = view.getPageKey();
        initData(intent);
    }

    /**
     * Handles load styles 0 and 5 by appending each supported video to items; existing items are
     * kept. Each item's index is the video's position in the incoming list, and skipped videos
     * still count toward it.
     */
    private void refreshVideos(final List<OnlineVideo> onlineVideos) {
        if (adapter == null || view == null || items == null) {
            return;
        }
        ((ContainPageCallbacks) adapter).selectPage(-2);
        for (int i = 0, size = onlineVideos.size(); i < size; i++) {
            OnlineVideo onlineVideo = onlineVideos.get(i);
            if (onlineVideo == null || !isSupportedVideo(onlineVideo)) {
                continue;
            }
            SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(onlineVideo, i,
                    null, 3);
            items.add(detailPageItem);
        }
        // A null message resets the load-more footer, unlike the "no more" text that setPageIndex
        // and onNoData pass.
        view.setSwipeToLoadLayout(null);
        adapter.notifyDataSetChanged();
        ((ContainPageCallbacks) adapter).selectPage(-1);
    }

    @Override
    public final void onVideoDeleted(ShareBaseConfig shareBaseConfig) {
    }

    public final void onPageReleased() {
    }

    /**
     * Style 6 update. For each incoming video, the first item whose resolved id matches gets the
     * new video, and its order takes the video's userLiked value. Unmatched videos are dropped, so
     * the item count never changes.
     */
    private void updateVideoInfo(List<OnlineVideo> onlineVideos) {
        if (Utils.isEmpty(items) || Utils.isEmpty(onlineVideos)) {
            return;
        }
        ((ContainPageCallbacks) adapter).selectPage(-2);
        int size = items.size();
        for (int i = 0, size2 = onlineVideos.size(); i < size2; i++) {
            OnlineVideo onlineVideo = onlineVideos.get(i);
            for (int j = 0; j < size; j++) {
                SmallVideoDetailPageItem pageItem = items.get(j);
                if (pageItem != null && pageItem.resolveVideoId() != null && pageItem.resolveVideoId().equals(onlineVideo.getVideoId())) {
                    pageItem.video = onlineVideo;
                    pageItem.order = onlineVideo.userLiked;
                    break;
                }
            }
        }

        // After the swap, the view is told which video now sits at currentPosition, or null when
        // that index is out of range. The adapter is then pointed at that video's id.
        int index = currentPosition;
        OnlineVideo video = null;
        if (!Utils.isEmpty(items) && (index >= 0 && index < items.size())) {
            SmallVideoDetailPageItem pageItem = items.get(index);
            video = pageItem != null ? pageItem.video : null;
        }
        String pageVideoId = video != null ? video.getVideoId() : null;

        view.onVideoChanged(video);
        ((SmallVideoDetailViewAdapter) adapter).updateVideoPosition(pageVideoId, -1);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    @Override
    public final void setPageIndex(int type) {
        if (listener == null || view == null) {
            VideoLog.d(TAG, "loadMore return for null mListener : " + listener + ", mView:" + view);
            return;
        }
        // Type 0 reloads the current data through the loader instead of paging. Any other type
        // asks for the next page, or shows the "no more" footer when the loader reports none left.
        if (type == 0) {
            VideoLog.d(TAG, "loadMore : loadCurrentData for loadStyle prev");
            listener.loadCurrentData(type);
            return;
        }

        if (listener.hasLoadMore()) {
            VideoLog.d(TAG, "loadMore : loadMoreData ");
            listener.loadMoreData();
        } else {
            VideoLog.d(TAG, "loadMore : for do not has more");
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    @Override
    public final int getCurrentPage() {
        return currentPosition;
    }

    /**
     * Inserts queued pull results at the top of the pager. It does nothing unless pullVideos holds
     * something, so calls made when no pull batch is waiting are no-ops.
     */
    @Override
    public final void selectPage(int position, boolean smoothScroll) {
        if (Utils.isEmpty(pullVideos)) {
            return;
        }
        if (items == null || adapter == null) {
            return;
        }
        // The cast requires the view to be a SecondaryVideoContainerFragment. The id of the page
        // shown before insertion is kept so the adapter can be pointed back at it; page 0 is
        // assumed when there is no pager.
        VerticalViewPager viewPager = ((SecondaryVideoContainerFragment) view).delegate.viewPager;
        int oldIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
        SmallVideoDetailPageItem pageItem = oldIndex >= 0 && oldIndex < items.size() ? items.get(oldIndex) : null;
        String videoId = pageItem != null ? pageItem.resolveVideoId() : "";
        ((ContainPageCallbacks) adapter).selectPage(-2);
        int pullVideoSize = pullVideos.size();
        // Walking the queue backwards while inserting at 0 keeps the batch's order. Queue A, B, C
        // puts C first, then B before it, then A, ending as A, B, C ahead of the old items.
        for (int i = pullVideoSize - 1; i >= 0; i--) {
            OnlineVideo video = pullVideos.get(i);
            if (!isSupportedVideo(video)) {
                continue;
            }
            SmallVideoDetailPageItem pageItem1 = VideoPlayerConverter.toDetailPageItem(video, 0, null,
                    3);
            items.add(0, pageItem1);
        }

        // Indexes are rewritten because toDetailPageItem was given 0 for each new item, and every
        // old item has shifted by the batch size.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).index = i;
        }

        if (pullVideoSize > 0) {
            ((ContainPageCallbacks) adapter).updateVideoPosition(videoId, -1);
        }

        adapter.notifyDataSetChanged();
        // The target page is shifted by the batch size. handlePullVideos passes -1, so a batch of
        // 3 lands on page 2, the last new item, directly above the previous first item.
        view.setViewPagerCurrentItem(position + pullVideoSize, smoothScroll);
        ((ContainPageCallbacks) adapter).selectPage(-1);
        // Cleared last, so each queued batch is inserted exactly once.
        pullVideos.clear();
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onPageScrolled(int type) {
        // Pull-to-refresh entry. The loader is asked for a pull load of the given type, or the
        // pull header is reset when the loader reports nothing more to pull.
        if (listener != null && view != null) {
            if (listener.hasPullMore()) {
                VideoLog.d(TAG, "pullMore : loadPullMore ");
                listener.loadPullMore(type);
            } else {
                VideoLog.d(TAG, "loadMore : for do not has pull more");
                view.setSwipeToPullLayout(null);
            }
        } else {
            VideoLog.d(TAG, "pullMore return for null mListener : " + listener + ", mView:" + view);
        }
    }

    @Override
    public final void refreshPage() {
        // Tears the page down: items and the adapter are emptied, and this presenter is
        // unregistered, so no further loader results reach it.
        if (!Utils.isEmpty(items)) {
            items.clear();
        }

        if (adapter != null) {
            ((ContainPageCallbacks) adapter).clearAll();
        }
        if (listener != null) {
            listener.unregisterCallback(this);
        }
    }

    @Override
    public final void onPageSelectedAt(int index) {
        currentPosition = index;
    }


    /**
     * The loader is found only through the "uploader_fragment_identify" extra. A null Intent, or a
     * key with no registered loader, leaves listener null; the load methods then only log, and
     * getPageTitle returns null.
     */
    protected void initData(Intent intent) {
        if (intent == null) {
            VideoLog.d(TAG, "initData return for intent is null ");
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            identify = extras.getString("uploader_fragment_identify");
        }
        listener = DataLoaderRegistry.getInstance().getLoader(identify);

        if (listener == null) {
            VideoLog.d(TAG, "initData return for mListener is null ");
            return;
        }

        listener.registerCallback(this);
    }

    /**
     * A null identify never matches, so callbacks without one are ignored even when this
     * presenter's own identify is also null.
     */
    private boolean isCanNotifyUI(String identify) {
        boolean result;
        if (identify == null || !identify.equals(this.identify)) {
            return false;
        }

        result = canNotifyUI;
        return result;
    }

    /**
     * Videos are queued in their incoming order; selectPage keeps that order when inserting, so
     * the batch keeps its order at the top of the pager.
     */
    private void handlePullVideos(List<OnlineVideo> videos) {
        // Serves load styles 1 and 4. Supported videos are queued, the pull header is reset, and
        // selectPage(-1, true) inserts the queue. Pull-to-refresh then stays enabled only while
        // the loader still has more to pull.
        if (adapter == null || view == null) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i) != null && isSupportedVideo(videos.get(i))) {
                pullVideos.add(videos.get(i));
            }
        }

        view.setSwipeToPullLayout(null);
        selectPage(-1, true);
        if (view.getSwipeToPullLayout() != null && listener != null) {
            view.getSwipeToPullLayout().setRefreshEnabled(listener.hasPullMore());
        }
        ((ContainPageCallbacks) adapter).selectPage(-1);
    }

    private void appendMoreVideos(List<OnlineVideo> onlineVideos) {
        if (adapter == null || view == null || items == null || listener == null) {
            return;
        }

        int size = onlineVideos.size();
        // BaseSecondDataLoader appends the batch to its list before calling back, so this is where
        // the batch starts in that list. With 10 cached and 5 new, getVideoCount gives 15, count
        // is 10, and the new items get indexes 10 to 14. Skipped videos still use up an index.
        int count = listener.getVideoCount() - size;
        for (int i = 0; i < size; i++) {
            OnlineVideo temp = onlineVideos.get(i);
            if (temp == null || !isSupportedVideo(temp)) {
                continue;
            }

            SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(temp, count + i, null,
                    3);
            items.add(detailPageItem);
        }

        view.setSwipeToLoadLayout(null);
        adapter.notifyDataSetChanged();
        ((ContainPageCallbacks) adapter).selectPage(-1);
    }

    /**
     * Only videos of type 1 or 13 become pager items, and null is rejected. Every path here that
     * builds items applies this filter.
     */
    private static boolean isSupportedVideo(OnlineVideo video) {
        if (video == null) {
            return false;
        }

        return video.getType() == 1 || video.getType() == 13;
    }

    /**
     * BaseSecondDataLoader calls this before each success or failure dispatch. It passes null to
     * setLoadingMore on the pull layout, not on the load-more footer.
     */
    @Override
    public final void onLoadingFinished() {
        if (view == null) {
            return;
        }
        SwipeToLoadLayout loadLayout = view.getSwipeToPullLayout();
        if (loadLayout != null) {
            loadLayout.setLoadingMore(null);
        }
    }

    /**
     * Returns the "no more" text only when a loader and a view exist and the loader has no further
     * page; otherwise it returns null.
     */
    @Override
    public final String getPageTitle() {
        if (listener == null) {
            return null;
        }
        if (listener.hasLoadMore()) {
            return null;
        }
        if (view == null) {
            return null;
        }
        return ResourceUtils.getString(R.string.vv_base_not_more);
    }

    /**
     * Empty result. A first load (style 0) asks the view to refresh, a pull (1 or 4) resets the
     * header, and a load-more (2) shows "no more". Other styles change nothing, and then
     * pull-to-refresh is enabled or disabled to match the loader.
     */
    @Override
    public final void onNoData(int loadStyle, String identify, boolean canNotifyUI) {
        boolean result = isCanNotifyUI(identify);
        VideoLog.d(TAG, "onNoDataChange isCanNotifyUI " + result);
        if (result) {
            if (view != null) {
                switch (loadStyle) {
                    case 0:
                        view.onPageRefresh();
                        break;
                    case 1:
                    case 4:
                        view.setSwipeToPullLayout(null);
                        break;
                    case 2:
                        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                        break;
                }
                if (view.getSwipeToPullLayout() != null && listener != null) {
                    view.getSwipeToPullLayout().setRefreshEnabled(listener.hasPullMore());
                }
            }
        } else {
            VideoLog.d(TAG, "onNoDataChange return for can not notify, identify : " + identify + ", mIdentify:" + this.identify + ", mCanNotifyUI " + this.canNotifyUI);
        }
    }

    /**
     * A failed first load (style 0) puts the refresh-failed text on the load layout and shows the
     * error page; a failed load-more shows the footer failure text. The pull header is reset after
     * the switch for every style, so cases 1 and 4 only repeat that step.
     */
    @Override
    public final void onRequestFailed(int loadStyle, String identify) {
        if (isCanNotifyUI(identify)) {
            if (view != null) {
                switch (loadStyle) {
                    case 1:
                        view.setSwipeToPullLayout(null);
                        break;
                    case 2:
                        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
                        break;
                    case 4:
                        view.setSwipeToPullLayout(null);
                        break;
                    case 0:
                        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
                        view.showErrorPageView(-1);
                        break;
                }
                view.setSwipeToPullLayout(null);
            } else {
                VideoLog.d(TAG, "handleDataFailed return for mView is null ");
            }
        } else {
            VideoLog.d(TAG, "onFailed return for can not notify, identify : " + identify + ", mIdentify:" + this.identify + ", mCanNotifyUI " + canNotifyUI);
        }
    }

    /**
     * A result must pass three checks: a matching identify with canNotifyUI set, a non-null view,
     * loader, adapter and items, and a non-empty list. Only then is the content view shown and the
     * list routed by style; unknown styles do nothing more.
     */
    @Override
    public final void onDataChanged(List<OnlineVideo> videos, int loadStyle, String identify, boolean isRefreshData) {
        boolean canNotifyUI = isCanNotifyUI(identify);
        VideoLog.d(TAG, "onDataChanged isCanNotifyUI " + canNotifyUI);
        if (canNotifyUI) {
            if (view == null || listener == null) {
                VideoLog.d(TAG, "handleDataChanged return, mView :" + view + ", mListener : " + listener);
                return;
            }

            if (adapter == null || items == null) {
                VideoLog.d(TAG, "handleDataChanged return, mAdapter :" + adapter);
                return;
            }

            if (Utils.isEmpty(videos)) {
                VideoLog.d(TAG, "handleDataChanged return, onlineVideos is empty");
                return;
            }

            view.showContentView();
            switch (loadStyle) {
                case 0:
                case 5:
                    refreshVideos(videos);
                    break;
                case 1:
                    handlePullVideos(videos);
                    break;
                case 2:
                    appendMoreVideos(videos);
                    break;
                case 4:
                    handlePullVideos(videos);
                    break;
                case 6:
                    updateVideoInfo(videos);
                    break;
                default:
                    break;
            }
        } else {
            VideoLog.d(TAG, "onDataChanged return for can not notify, identify : " + identify + ", mIdentify:" + this.identify + ", mCanNotifyUI " + this.canNotifyUI);
        }
    }

    /**
     * Backing list for the pager. getVideoItems returns this same object, so callers holding it
     * see every later change made here.
     */
    public List<SmallVideoDetailPageItem> items = new ArrayList<>();

    /**
     * Builds the first page list from initVideos followed by the loader's cached videos. When both
     * are empty, it shows the refresh view and starts a style-0 load. That result arrives later
     * through onDataChanged, and the list returned now is empty.
     */
    @Override
    public final List<SmallVideoDetailPageItem> getVideoItems() {
        if (view == null) {
            VideoLog.d(TAG, "getInitData return null for mView is null ");
            return null;
        }

        List<OnlineVideo> onlineVideos = listener != null ? listener.getVideos() : null;

        if (Utils.isEmpty(onlineVideos) && Utils.isEmpty(initVideos) && listener != null) {
            view.showRefreshView();
            listener.loadCurrentData(0);
        }

        // Rebuilt from scratch on each call, so repeated calls do not stack copies of the loader's
        // videos.
        items.clear();

        appendVideos(initVideos);

        appendVideos(onlineVideos);

        if (!Utils.isEmpty(initVideos)) {
            initVideos.clear();
        }

        // currentPosition becomes the index of the first item whose video id equals
        // currentVideoId. With no match, or no currentVideoId, it keeps its previous value.
        if (!Utils.isEmpty(items)) {
            for (int i = 0, length = items.size(); i < length; i++) {
                SmallVideoDetailPageItem detailPageItem = items.get(i);
                if (detailPageItem != null && !StringUtils2.isEmpty(currentVideoId)) {
                    OnlineVideo video = detailPageItem.video;
                    if (video != null && TextUtils.equals(currentVideoId, video.getVideoId())) {
                        currentPosition = i;
                        break;
                    }
                }
            }
        }

        return items;
    }

    /**
     * Each item's index is its position in the list passed in. With 2 init videos and 3 loader
     * videos, the indexes run 0, 1, 0, 1, 2.
     */
    private void appendVideos(List<OnlineVideo> videos) {
        if (Utils.isEmpty(videos)) {
            VideoLog.d(TAG, "handleVideoToItem return for videos is null ");
            return;
        }
        for (int i = 0, size = videos.size(); i < size; i++) {
            OnlineVideo temp = videos.get(i);
            if (temp == null || !isSupportedVideo(temp)) {
                continue;
            }
            SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(temp, i, null,
                    3);
            items.add(detailPageItem);
        }
    }

    /**
     * The view may be an activity itself or a fragment. Any other view type, or a fragment with no
     * activity, gives null.
     */
    protected final FragmentActivity getActivity() {
        FragmentActivity activity = null;
        if (view instanceof FragmentActivity) {
            activity = (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            activity = ((Fragment) view).getActivity();
        }

        return activity;
    }
}
