/*
 * Feeds a swipeable pager of short videos from one aggregation, starting at a given video. The
 * constructor reads launch arguments from a Bundle, registers an AggregationDataManager in
 * SmallVideoDataRegistry under the aggregation id and subscribes to the callback found there. List
 * updates come back through onListUpdated, which converts short videos into
 * SmallVideoDetailPageItems in pageItems, the same list the adapter from getPagerAdapter renders,
 * so getPagerAdapter must run before any update that casts or notifies pagerAdapter. Batches
 * delivered with position 4 wait in pendingVideos until selectPage prepends them, and refreshPage
 * and cancelAggregationRequests detach the listener and unregister the recorded ids.
 */
package com.quadedor.vv.small.fullplayer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.aggregation.AggregationIdHolder;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDataCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.eventbus.FlagTextEvent;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.aggregation.dataloader.AggregationDataManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class UploaderAggregationPresenter implements SmallVideoDetailCallback, VideoPageController {

    private VideoContainerView view;
    /**
     * Backing list handed by reference to SmallVideoDetailViewAdapter; edits here show in the
     * pager after notifyDataSetChanged.
     */
    private List pageItems;
    /**
     * Raw videos held back by a position 4 update; onLoadStart discards them and selectPage
     * converts and prepends them.
     */
    private List pendingVideos;
    /**
     * Looked up from the registry by aggregation id; null when no bundle was given or nothing is
     * registered, and most page methods then return early.
     */
    private SmallVideoDataCallback aggregationLoader;
    private PagerAdapter pagerAdapter;
    /**
     * Last horizontal-screen entry seen with location code 2, copied onto later videos that carry
     * none.
     */
    private HorizontalScreenVideo horizontalScreenVideo;
    /**
     * Stays -1 until getVideoItems reads the seed video's sceneType; getPagerAdapter passes it to
     * the adapter.
     */
    private int currentSceneType;
    private String uploaderId;
    private String singleVideoReqId;
    private String singleVideoId;
    private int fromSource;
    private String aggregationCover;
    /**
     * pageMode, fullScreen and autoPlay are copied into each adapter by getPagerAdapter;
     * hostEntrance is stamped on videos of a position 0 update.
     */
    int pageMode;
    boolean fullScreen;
    boolean autoPlay;
    String hostEntrance = "";
    private List aggregationIds = new ArrayList();

    public UploaderAggregationPresenter(final VideoContainerView view, Bundle bundle) {
        pageItems = new ArrayList();
        pendingVideos = new ArrayList();
        currentSceneType = -1;
        this.view = view;
        if (null != bundle) {
            uploaderId = bundle.getString("uploader_id");
            aggregationCover = bundle.getString("aggregation_cover");
            final String aggregationId = bundle.getString("single_aggregation_id");
            final String aggregationName = bundle.getString("single_aggregation_name");
            final String currentNum = bundle.getString("single_current_num");
            // An absent or empty number means index 0; other text is parsed with -1 as the
            // default, so "5" gives 5.
            final int curNum = TextUtils.isEmpty(currentNum) ? 0 : NumberUtils2.parseIntOrDefault(currentNum, -1);
            String videoId = bundle.getString("single_video_id");
            singleVideoReqId = bundle.getString("single_video_req_id");
            singleVideoId = videoId;
            fromSource = bundle.getInt("from", 0);
            final AggregationInput input = new AggregationInput(aggregationId, aggregationName, curNum, 30, 2,0, 1);
            final AggregationDataManager dataProvider = new AggregationDataManager(input
                    , singleVideoId, curNum, fromSource, 2, "-1");
            SmallVideoDataRegistry.getInstance();
            // The lookup below uses this same id, so registration must come first.
            SmallVideoDataRegistry.register(aggregationId, dataProvider);
            // Every registered id is recorded, so cancelAggregationRequests also unregisters an
            // empty key.
            aggregationIds.add(aggregationId);
            SmallVideoDataRegistry.getInstance();
            aggregationLoader = SmallVideoDataRegistry.getCallback(input.mAggregationId);
            // With no callback under the id, aggregationLoader stays null and the presenter
            // supplies no pages.
            if (aggregationLoader != null) {
                aggregationLoader.removeAt(curNum);
                aggregationLoader.addListener(this);
            }
        }
    }

    /**
     * Only type 1 videos are turned into pages; every other type is skipped.
     */
    private static boolean isShortVideo(OnlineVideo video) {
        return video.getType() == 1;
    }

    @Override
    public List getVideoItems() {
        if (aggregationLoader == null) {
            return null;
        }
        // With no loaded videos yet, the page shows a refresh state, the loader is cleared and
        // pageItems is seeded with the shared FullPlayerInstance detail item.
        if (Utils.isEmpty(aggregationLoader.getVideos())) {
            view.showRefreshView();
            getHostActivity();
            aggregationLoader.clear();
            SmallVideoDetailPageItem detailItem = FullPlayerInstance.getInstance().detailItem;
            if (detailItem != null) {
                OnlineVideo video = detailItem.video;
                if (video != null) {
                    // The seed video is flagged for orientation switch and share, and its
                    // sceneType is kept for the adapter.
                    video.orientationChangeShare = true;
                    video.isSwitchOrientation = true;
                    currentSceneType = video.sceneType;
                }
            }
            // A null detail item is still added as a page.
            pageItems.add(detailItem);
            return pageItems;
        }
        return pageItems;
    }

    @Override
    public void setPageIndex(int page) {
        if (aggregationLoader == null) {
            return;
        }
        // Page 0 clears the loader; any other page reloads while more exist, otherwise the swipe
        // layout shows the no-more text.
        if (page == 0) {
            getHostActivity();
            aggregationLoader.clear();
        } else {
            if (aggregationLoader.hasMore()) {
                aggregationLoader.reload();
            } else {
                view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
            }
        }
    }

    @Override
    public void onListUpdated(List videos, int position, boolean hasMore) {
        // An empty update only refreshes the page state and leaves pageItems unchanged.
        if (Utils.isEmpty(videos)) {
            if (view != null) {
                view.onPageRefresh();
            }
            return;
        }
        // A video whose entry has location code 2 becomes the remembered entry, and a later video
        // with no entry receives it: for A(code 2) then B(none), B gets A's entry; an entry with
        // another code is neither stored nor replaced.
        for (Object object : videos) {
            OnlineVideo video = (OnlineVideo) object;
            HorizontalScreenVideo screenVideo = video.getHorizontalScreenVideo();
            if (screenVideo != null) {
                if (screenVideo.getLocationCode() == 2) {
                    horizontalScreenVideo = screenVideo;
                }
            } else if (horizontalScreenVideo != null) {
                video.setHorizontalScreenVideo(horizontalScreenVideo);
            }
        }
        if (view != null) {
            view.showContentView();
        }
        final int size = videos.size();
        // Position 2 appends, position 0 builds pages around the start video, position 4 stores
        // the batch in pendingVideos; other values change no list but still notify the adapter.
        switch (position) {
            case 2: {
                // The batch is taken to be at the end of the loader's list, so its first global
                // index is total minus batch size: 25 loaded with 5 new gives indexes 20 to 24.
                int start = aggregationLoader.getVideos().size() - size;
                final int length = size;
                for (int i = 0; i < length; i++) {
                    OnlineVideo video = (OnlineVideo) videos.get(i);
                    // Skipped non-short videos still use up an index i, so converted pages keep
                    // their global positions.
                    if (isShortVideo(video)) {
                        SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(video, (start + i), uploaderId, 3);
                        OnlineVideo onlineVideo = detailPageItem.video;
                        if (onlineVideo != null) {
                            Aggregation aggregation = onlineVideo.aggregationDetailDTO;
                            if (aggregation != null) {
                                // A new Cover with the aggregation cover URL replaces the item's
                                // cover, and the start video's request id is copied in.
                                aggregation.aggregationCover = new Cover();
                                detailPageItem.video.aggregationDetailDTO.aggregationCover.url = aggregationCover;
                                detailPageItem.video.ugcReqId = singleVideoReqId;
                            }
                        }
                        video.sceneType = 21;
                        pageItems.add(detailPageItem);
                    }
                }
                break;
            }
            // The adapter receives selectPage(-2) before the list changes and selectPage(-1) once
            // notifying is done.
            case 0: {
                ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                // Videos before the start video are inserted ahead of it, later ones are appended
                boolean beforeStartVideo = true;
                for (int i = 0; i < size; i++) {
                    OnlineVideo video = (OnlineVideo) videos.get(i);
                    if (isShortVideo(video)) {
                        SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(video, i, uploaderId, 3);
                        OnlineVideo onlineVideo = detailPageItem.video;
                        if (onlineVideo != null) {
                            Aggregation aggregation = onlineVideo.aggregationDetailDTO;
                            if (aggregation != null) {
                                aggregation.aggregationCover = new Cover();
                                detailPageItem.video.aggregationDetailDTO.aggregationCover.url = aggregationCover;
                                detailPageItem.video.ugcReqId = singleVideoReqId;
                            }
                        }
                        video.sceneType = 21;
                        video.hostEntrance = hostEntrance;
                        String videoId = detailPageItem.resolveVideoId();
                        // The video matching singleVideoId is never added; it only switches later
                        // videos to appending.
                        if (videoId.equals(singleVideoId)) {
                            beforeStartVideo = false;
                        } else if (beforeStartVideo) {
                            // Each earlier video goes just before the last item, which keeps
                            // arrival order: from [S], A then B gives [A, B, S]; an empty list
                            // inserts at 0.
                            int headIndex = Math.max(pageItems.size() - 1, 0);
                            pageItems.add(headIndex, detailPageItem);
                        } else {
                            pageItems.add(detailPageItem);
                        }
                    }
                }
                break;
            }
            case 4: {
                for (int i = 0; i < size; i++) {
                    ((OnlineVideo) videos.get(i)).ugcReqId = singleVideoReqId;
                }
                // The whole batch, non-short videos included, goes in front of pendingVideos in
                // its own order; selectPage filters it later.
                pendingVideos.addAll(0, videos);
                break;
            }
            default: {
                break;
            }
        }
        if (view != null) {
            view.setSwipeToLoadLayout(null);
        }
        long start = System.currentTimeMillis();
        // The start video's id is given to the adapter before notifying, and the position is reset
        // to null afterwards.
        if (position == 0) {
            ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(singleVideoId, -1);
        }
        pagerAdapter.notifyDataSetChanged();
        if (null != view && aggregationLoader != null) {
            // After a first load or an append the pager jumps, without animation, to the loader's
            // count.
            if (position == 0 || position == 2) {
                view.setViewPagerCurrentItem(aggregationLoader.getCount(), false);
            }
        }
        VideoLog.debugFormat("UploaderAndAggregationPresenter", "onDataChanged cost %s ms", (System.currentTimeMillis() - start));
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(null, -1);
        if (view != null) {
            view.onPageVisible();
        }
    }

    @Override
    public void onLoadStart() {
        // A batch that selectPage never consumed is discarded when a new load starts.
        if (Utils.isEmpty(pendingVideos)) {
            return;
        }
        pendingVideos.clear();
    }

    @Override
    public void onDataChanged() {
        if (Utils.isEmpty(pageItems)) {
            return;
        }
        int curItem = view.getViewPagerCurrentItem();
        // The pager index may predate the latest list change, so it is bounds-checked before the
        // current video's id is posted as an AggregationIdHolder.
        if (curItem >= 0 && curItem < pageItems.size()) {
            SmallVideoDetailPageItem detailPageItem = (SmallVideoDetailPageItem) pageItems.get(curItem);
            if (detailPageItem != null) {
                EventBus.getDefault().post(new AggregationIdHolder(detailPageItem.resolveVideoId()));
            }
        }
    }


    @Override
    public void onVideoDeleted(ShareBaseConfig config) {
        throw null;
    }

    @Override
    public void onPageSelectedAt(int position) {
        if (aggregationLoader != null) {
            // removeAt runs for any position, even one with no page; the posted flag is true when
            // the shown video differs from the start video.
            aggregationLoader.removeAt(position);
            if (Utils.isEmpty(pageItems)){
                return;
            }
            if (!(position < pageItems.size())){
                return;
            }
            SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(position);
            if (pageItem !=null){
                String videoId = pageItem.resolveVideoId();
                VideoLog.info("updateCurrentPosition", "startID:" + singleVideoId + "targetID:" + videoId);
                EventBus.getDefault().post(new FlagTextEvent(!singleVideoId.equals(videoId), videoId));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 shows a toast and the no-more text; position 2 shows the text only.
        switch (position) {
            case 0:
                ToastUtils.show(R.string.vv_base_not_more);
                view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                break;
            case 2:
                view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int currentItem) {
        if (aggregationLoader == null) {
            return;
        }
        // While the loader is empty the scrolled index is passed on as its selection; otherwise
        // the pull layout is reset.
        if (aggregationLoader.isEmpty()) {
            aggregationLoader.selectIndex(currentItem);
        } else {
            view.setSwipeToPullLayout(null);
        }
    }

    @Override
    public void onPageReleased(int position) {
        // Code 0 marks a failed refresh and also shows the error page, code 2 a failed load-more;
        // every code ends by resetting the pull layout.
        switch (position) {
            case 0:
                view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
                view.showErrorPageView(-1);
                break;
            case 2:
                view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
                break;
            default:
                break;
        }
        view.setSwipeToPullLayout(null);
    }

    @Override
    public int getCurrentPage() {
        // -1 signals that no loader exists.
        return aggregationLoader != null ? aggregationLoader.getCount() : -1;
    }

    @Override
    public List getVideoList() {
        return pageItems;
    }

    @Override
    public void selectPage(int offset, boolean smooth) {
        // Nothing is prepended unless a position 4 batch is waiting.
        if (Utils.isEmpty(pendingVideos)) {
            return;
        }
        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        int size = pendingVideos.size();
        int added = 0;
        // Walking backwards while inserting at index 0 keeps pending order: [P1, P2] over [S]
        // gives [P1, P2, S].
        for (int i = size - 1; i >= 0; i--) {
            OnlineVideo video = (OnlineVideo) pendingVideos.get(i);
            if (isShortVideo(video)) {
                // Items are built with index 0 because the loop below renumbers every page by its
                // final position.
                SmallVideoDetailPageItem detailPageItem = VideoPlayerConverter.toDetailPageItem(video, 0, uploaderId, 3);
                OnlineVideo onlineVideo = detailPageItem.video;
                if (onlineVideo != null) {
                    Aggregation aggregation = onlineVideo.aggregationDetailDTO;
                    if (aggregation != null) {
                        aggregation.aggregationCover = new Cover();
                        detailPageItem.video.aggregationDetailDTO.aggregationCover.url = aggregationCover;
                    }
                }
                video.sceneType = 21;
                pageItems.add(0, detailPageItem);
                added++;
            }
        }
        for (int i = 0; i < pageItems.size(); i++) {
            SmallVideoDetailPageItem detailPageItem = (SmallVideoDetailPageItem) pageItems.get(i);
            if (detailPageItem != null) {
                detailPageItem.index = i;
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // The pager moves past the items just prepended so the same video stays on screen. For
        // example, 3 prepended videos with offset 0 select item 3.
        view.setViewPagerCurrentItem(added + offset, smooth);
        ((ContainPageCallbacks) pagerAdapter).selectPage(-1);
        // Clearing afterwards stops the same batch from being prepended twice.
        pendingVideos.clear();
    }

    @Override
    public void bindPageItem(DetailedEvent event, int position) {
    }

    @Override
    public void refreshPage() {
        // The list and adapter are emptied and this presenter unsubscribes, but aggregationLoader
        // is kept, so later calls still reach it without receiving updates.
        if (pageItems != null) {
            pageItems.clear();
        }
        if (pagerAdapter != null) {
            ((ContainPageCallbacks) pagerAdapter).clearAll();
        }
        if (aggregationLoader != null) {
            aggregationLoader.removeListener(this);
        }
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        // Each call builds a new adapter over the same pageItems and replaces pagerAdapter;
        // autoPlayEnabled is set from autoPlay, then forced to false after preload and scene
        // setup.
        pagerAdapter = new SmallVideoDetailViewAdapter(getHostActivity(), pageItems, true
                , "other", "");
        ((SmallVideoDetailViewAdapter) pagerAdapter).fromType = pageMode;
        ((SmallVideoDetailViewAdapter) pagerAdapter).fullScreenEnabled = fullScreen;
        ((SmallVideoDetailViewAdapter) pagerAdapter).autoPlayEnabled = autoPlay;
        ((ContainPageCallbacks) pagerAdapter).preloadPage(4);
        ((ContainPageCallbacks) pagerAdapter).setSceneType(currentSceneType);
        ((SmallVideoDetailViewAdapter) pagerAdapter).autoPlayEnabled = false;
        return pagerAdapter;
    }

    /**
     * Null when view is neither an activity nor a fragment, or when the fragment is not attached.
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
     * The recorded ids are not cleared, so a second call unregisters them again.
     */
    public void cancelAggregationRequests() {
        if (!Utils.isEmpty(aggregationIds)) {
            for (String id : (List<String>) aggregationIds) {
                SmallVideoDataRegistry.getInstance();
                SmallVideoDataRegistry.unregister(id);
            }
        }
    }

    @Override
    public void onPageListLoaded(List list) {

    }
}
