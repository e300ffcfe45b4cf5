/*
 * Builds and feeds a vertical video pager that is opened with an Intent, for example from a push
 * or a deep link. The constructor copies the intent extras into fields and into a VideoListInput
 * request. It picks a preloaded list from SmallVideoFacade or SlideTabPreLoadManager, may take a
 * first video from the share cache, and then creates a PushRecommendLoader. The host view calls
 * getVideoItems and getPagerAdapter to build the first pages over the shared pageItems list. The
 * loader reports back through onDataLoaded, where loadType 0 merges a first page with preloaded
 * items and loadType 2 appends, and through onLoadError. setPageIndex, onPageScrolled and
 * bindPageItem drive reloads, load-more and page removal.
 */
package com.quadedor.vv.small.videocontainer.secondary.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.feedback.FeedbackManager;
import com.quadedor.vv.small.manager.VideoStateChecker;
import com.quadedor.vv.small.slidetab.SlideTabPreLoadManager;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.utils.RecommendCache;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.ImmersiveAdsManager;
import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.recommend.ShareCacheManager;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videoshare.ShareVideoCache;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PushRecommendVideoPresenter implements
        SwipeToLoadLayout.ScrollListener, VideoPageController, PushLoadListener {

    private static final String TAG = "PushRecommendVideoPresenter";
    private static final String TAG_VIDEO_SHARE = "video_share";
    private VideoContainerView view;
    public String videoId;
    /**
     * Videos available before any network load. The constructor hands this list to the loader, and
     * it is emptied in onDataLoaded after the first load has taken its place.
     */
    List preloadedVideos;
    private String lastVideoId;
    /**
     * The same list object is passed to the adapter in getPagerAdapter, so items added or cleared
     * here show in the pager after notifyDataSetChanged.
     */
    List pageItems = new ArrayList<>();
    /**
     * Reset to 1 in the constructor and copied into the request's refresh count.
     */
    private int pageIndex = 1;
    public VideoListInput listInput;
    public PushRecommendLoader loader;
    private boolean inFragment = false;
    PagerAdapter pagerAdapter;
    /**
     * Updated only by onPageSelectedAt; onLoadError compares it with the last index of pageItems.
     */
    private int currentIndex;

    private String channelId;
    private String videoSrc;
    private String channelName;
    /**
     * video detail from page source, default 0
     */
    int pageFrom;
    /**
     * A single video id shown as an id-only placeholder by getVideoItems; onDataLoaded sets it to
     * "" after the first load.
     */
    private String preloadVideoId;
    /**
     * True when the constructor found a non-empty preloaded list; it is never changed afterwards.
     */
    private boolean hasPreList;
    private boolean autoPopComment;
    private String deepLinkVideoId;
    /**
     * Taken from SmallVideoFacade.getFirstVideo; onDataLoaded drops any loaded video with the same
     * id.
     */
    private OnlineVideo cachedShareVideo;
    /**
     * Set once when preloadVideoId is non-empty. Unlike preloadVideoId it is never reset, so it
     * keeps onDataLoaded from choosing the first selection itself.
     */
    private boolean hasPreload;
    /**
     * Start position, returned by getCurrentPage and applied to the pager after a first load when
     * it is above 0.
     */
    private int deepLinkPos;
    /**
     * An ad video held by setAdCache until a trailing loading placeholder is replaced; adCachePos
     * -1 means nothing is held.
     */
    private OnlineVideo cachedAdVideo;
    private int adCachePos = -1;


    /**
     * -1 means no category extra was given, and applyVideoExtras then leaves the video's category
     * alone.
     */
    private int categoryId = -1;
    public String forbidUseNetMark;
    /**
     * Stays "other" unless the intent carries video_detail_host_entrance.
     */
    private String hostEntrance = "other";


    /**
     * With a null intent nothing runs, so listInput and loader stay null and later calls that
     * dereference them fail.
     */
    public PushRecommendVideoPresenter(VideoContainerView activity, Intent intent) {
        view = activity;
        if (intent != null) {
            String pushId = intent.getStringExtra("pushId");
            videoId = intent.getStringExtra("videoId");
            // Two extra keys are accepted for the opening id; the camel-case key wins when both
            // are present.
            if (StringUtils2.isEmpty(videoId)) {
                // open video by videoId
                videoId = intent.getStringExtra("video_id");
            }
            String deepLinkFrom = intent.getStringExtra("deepLinkFrom");
            String deepLinkUrl = Uri.decode(intent.getStringExtra("deepLinkUrl"));
            categoryId = intent.getIntExtra("key_categoryid", -1);
            forbidUseNetMark = intent.getStringExtra("forbid_use_net_mark");
            channelId = intent.getStringExtra("key_channel_id");
            String hostEntranceExtra = intent.getStringExtra("video_detail_host_entrance");
            if (hostEntranceExtra != null) {
                hostEntrance = hostEntranceExtra;
            }
            videoSrc = intent.getStringExtra("key_video_src");
            channelName = intent.getStringExtra("key_channel_name");
            String pageFromStr = intent.getStringExtra("video_detail_page_from");
            // For example "905" gives 905, "abc" gives -1, and no extra gives 0.
            pageFrom = TextUtils.isEmpty(pageFromStr) ? 0 : NumberUtils2.parseIntOrDefault(pageFromStr, -1);
            deepLinkVideoId = intent.getStringExtra("deep_link_video_id");
            preloadVideoId = intent.getStringExtra("preload_video_id");
            if (!StringUtils2.isEmpty(preloadVideoId)) {
                hasPreload = true;
            }
            // preloadedVideos has not been assigned yet at this point. If videoId is still empty,
            // it falls back to preloadVideoId and then to deepLinkVideoId.
            if (Utils.isEmpty(preloadedVideos)) {
                // 如果外面空，开始用 id 拉取对应的一条
                if (TextUtils.isEmpty(videoId)) {
                    if (!TextUtils.isEmpty(preloadVideoId)) {
                        videoId = preloadVideoId;
                    } else if (!TextUtils.isEmpty(deepLinkVideoId)) {
                        videoId = deepLinkVideoId;
                    }
                }
            }
            deepLinkPos = intent.getIntExtra("deep_link_video_pos", 0);
            inFragment = intent.getBooleanExtra("extra_is_in_fragment", false);
            autoPopComment = intent.getBooleanExtra("auto_pop_comment_from_message", false);
            // The slide-tab entrance uses preloaded data only while the network is connected,
            // trying the facade list first and then the slide-tab preload. Any other entrance
            // takes the facade list as it is, possibly the same list object.
            if (TextUtils.equals(hostEntrance, "magazine_slide_tab")) {
                if (NetworkUtils2.isNetworkConnected()) {
                    preloadedVideos = SmallVideoFacade.getInstance().videoList;
                    if (Utils.isEmpty(preloadedVideos)) {
                        preloadedVideos = SlideTabPreLoadManager.getInstance().getPreLoadedVideos();
                    }
                } else {
                    VideoLog.debug(TAG, "ENTRANCE_MAGAZINE_SLIDE_TAB not use pre data for network disConnected");
                }
            } else {
                preloadedVideos = SmallVideoFacade.getInstance().videoList;
            }
            cachedShareVideo = SmallVideoFacade.getInstance().getFirstVideo();
            hasPreList = !Utils.isEmpty(preloadedVideos);
            // The loading indicator is hidden right away when something can be shown without
            // waiting for the network.
            if (hasPreList || !StringUtils2.isEmpty(preloadVideoId)) {
                hideLoading();
            }
            createPushListInput();
            pageIndex = 1;
            // The request names the opening video only when VideoStateChecker reports no preloaded
            // content, so the server is not asked for a video that is already on screen.
            if (!VideoStateChecker.getInstance().hasContent(preloadedVideos, preloadVideoId)) {
                listInput.videoId = videoId;
            }
            listInput.isFollow = TextUtils.equals("uploader_feeds", deepLinkFrom);
            listInput.isFromPush = TextUtils.equals("push", deepLinkFrom);
            listInput.videoType = 2;
            listInput.supportDouYinPartner = VideoSourceConfig.getInstance().isAccessProtocolUpdated() ? 1 : 0;
            listInput.contentSource = VideoSourceConfig.getInstance().getVideoSource();
            listInput.pushId = pushId;
            listInput.deeplinkUrl = deepLinkUrl;
            listInput.strategyType = deepLinkFrom;
            listInput.recType = 1;
            // When the extra is absent or empty, the request uses the global
            // ReportFacade.sHostEntrance, while the hostEntrance field keeps "other".
            listInput.hostEntrance = TextUtils.isEmpty(hostEntranceExtra) ? ReportFacade.sHostEntrance : hostEntrance;
            listInput.serverHostEntrance = listInput.hostEntrance;
            // onDataLoaded later stamps each loaded video with the request's refresh count minus
            // one.
            listInput.setRefreshCount(pageIndex);
            listInput.pageFrom = String.valueOf(pageFrom);
            listInput.ugcReferral = FeedAdUtils.getPositionKey(pageFrom);

            // These page sources record a diversion of the opening video for algorithm reporting
            // and reset the slide counter. The same list gates load-more setup in onDataLoaded, so
            // keep both lists identical.
            if (pageFrom == 900 || pageFrom == 901 || pageFrom == 902 || pageFrom == 917
                    || pageFrom == 904 || pageFrom == 905 || pageFrom == 907 || pageFrom == 913
                    || pageFrom == 914 || pageFrom == 915) {
                Diversion diversion = new Diversion();
                List<String> mediaList = new ArrayList<>();
                mediaList.add(videoId);
                diversion.divMode = "IN_FLOW";
                diversion.items = mediaList;
                String categoryKey = intent.getStringExtra("auto_card_category_key");
                if (!TextUtils.isEmpty(categoryKey)) {
                    List<String> cate2List = new ArrayList<>();
                    cate2List.add(categoryKey);
                    diversion.cate2 = cate2List;
                }
                AlgDataManager.getInstance().setDiversion(diversion);
                AlgDataManager.getInstance().slideCount = 0;
            }
            lastVideoId = videoId;
            // Three early exits skip the share cache: a preloaded list already exists, the cache
            // is switched off, or there is no cache instance. Each exit creates the loader
            // directly.
            if (hasPreList) {
                VideoLog.info(TAG_VIDEO_SHARE, "shareCacheManager return for has pre list");
                ensureShareLoader();
                return;
            }
            if (!MagazineConfig.getInstance().isShareCacheEnabled()) {
                VideoLog.info(TAG_VIDEO_SHARE, "loadVideoFromSharedUseCache canProductCacheShareVideo not ok");
                ensureShareLoader();
                return;
            }
            final ShareVideoCache shareVideoCache = ShareVideoCache.getInstance("com.kaixinkan.ugc.video");
            if (shareVideoCache == null) {
                VideoLog.info(TAG_VIDEO_SHARE, "shareCacheManager empty");
                ensureShareLoader();
                return;
            }
            VideoLog.info(TAG_VIDEO_SHARE, "shareCacheManager begin");
            ShareCacheManager shareCacheManager = ShareCacheManager.getInstance();
            ShareCacheManager.ShareListener shareListener = new ShareCacheManager.ShareListener() {
                @Override
                public void onReset() {
                    ensureShareLoader();
                }

                @Override
                public void onError(ReportCacheConsumeBean bean, int errorCode,
                        String errorMessage) {
                    VideoLog.info(TAG, "shareCacheManager onFail, errorCode: " + errorCode + ", errorMessage :"
                            + errorMessage);
                    ensureShareLoader();
                    if (bean != null) {
                        bean.pageSource = pageFrom;
                    }
                }

                @Override
                public void onSuccess(ReportCacheConsumeBean bean, OnlineVideo video,
                        String reqId,
                        String source) {
                    if (video == null) {
                        VideoLog.info(TAG_VIDEO_SHARE, "shareCacheManager onDataBack video is null ");
                        return;
                    } else if (!"magazine_slide_tab".equals(ReportFacade.sHostEntrance)) {
                        // Videos from the share cache get this UI type except under the slide-tab
                        // host entrance.
                        video.mLoadUiType = 3;
                    }
                    // The cache result is used only if no network page has arrived yet. Before the
                    // adapter exists it becomes the preloaded list; after, it goes through
                    // onDataLoaded as a first load.
                    if (Utils.isEmpty(pageItems)) {
                        if (pagerAdapter == null) {
                            preloadedVideos = new ArrayList<>();
                            preloadedVideos.add(video);
                        } else {
                            List<OnlineVideo> videoList = new ArrayList<>();
                            videoList.add(video);
                            onDataLoaded(videoList, 0);
                        }
                        // The video is removed from the share cache only when it was actually
                        // used, so an unused result stays available.
                        shareVideoCache.removeRemoteExposedVideo(reqId, video.getVideoId(), source);
                    } else {
                        VideoLog.info(TAG, "shareCacheManager onDataBack for has net data back");
                    }
                    // The page source is written into the report bean on both success and error.
                    if (bean != null) {
                        bean.pageSource = pageFrom;
                    }
                }
            };
            // a video already cached is delivered at once, otherwise a cache request is started
            OnlineVideo cachedVideo = shareCacheManager.video;
            // The cached video is delivered before onReset creates the loader. Because
            // pagerAdapter is still null here, preloadedVideos becomes the one-video list, and the
            // loader is built with it. The manager is cleared afterwards.
            if (cachedVideo != null) {
                shareListener.onSuccess(shareCacheManager.reportBean, cachedVideo,
                        shareCacheManager.reqId, shareCacheManager.source);
                shareListener.onReset();
                shareCacheManager.clear();
                return;
            }
            // The listener is registered before the request starts so that an asynchronous result
            // reaches it.
            shareCacheManager.listener = shareListener;
            // On a miss the loader is created now, before the asynchronous cache request, so a
            // late success only updates the pager through onDataLoaded.
            shareListener.onReset();
            shareCacheManager.requestCache(false);
        }
    }

    /**
     * Runs advanceToItem from a posted delay in bindPageItem, using the page count captured before
     * the delay.
     */
    private void handleDelayed(int count, SmallVideoDetailPageItem newData, int position) {
        advanceToItem(count, newData, position);
    }

    /**
     * When count is 1, removing the page would leave the pager empty, so the host activity handles
     * back instead. Otherwise the page is removed, the adapter is refreshed and the view is told
     * which position is now selected.
     */
    private void advanceToItem(int count, SmallVideoDetailPageItem newData, int position) {
        if (count == 1) {
            Activity activity = getHostActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            return;
        }
        ((ContainPageCallbacks) pagerAdapter).removePage(newData);
        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
        pagerAdapter.notifyDataSetChanged();
        view.onSmallVideoSelectCallback(position, false, false);
    }


    /**
     * Builds the request only once. Ad fields depend on pageFrom, so pageFrom must already be
     * parsed when this runs.
     */
    private void createPushListInput() {
        if (listInput == null) {
            listInput = new VideoListInput();
            listInput.userAgent = UserAgentUtils.getUserAgent();
            FeedAdUtils.fillAdRequest(listInput, pageFrom);
        }
    }

    /**
     * Creates the loader only once. It receives whatever preloadedVideos and preloadVideoId hold
     * at that moment, which is why the cache-hit path assigns preloadedVideos before calling this.
     * getHostActivity may return null here.
     */
    void ensureShareLoader() {
        if (loader == null) {
            loader = new PushRecommendLoader(getHostActivity(), listInput, this,
                    preloadedVideos, preloadVideoId, pageFrom, forbidUseNetMark);
        }
    }

    /**
     * Ignores the call when the list is empty or before getPagerAdapter has created the adapter;
     * in both cases the videos are dropped, not queued.
     */
    @Override
    public void onDataLoaded(List videoItems, int loadType) {
        RecommendCache.splitRecommendList(videoItems);
        if (Utils.isEmpty(videoItems)) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }

        // Drops duplicates of the share-cache video, for example [A, B, C] with B cached becomes
        // [A, C]. The list can become empty here, and the loops below then add nothing.
        if (cachedShareVideo != null && !Utils.isEmpty(videoItems)) {
            Iterator<OnlineVideo>  iterator = videoItems.iterator();
            while (iterator.hasNext()) {
                OnlineVideo onlineVideo = iterator.next();
                if (onlineVideo != null) {
                    if (TextUtils.equals(onlineVideo.videoId, cachedShareVideo.videoId)) {
                        iterator.remove();
                    }
                }
            }
        }
        // Each video is stamped with the request's refresh count minus one, for example 3 gives 2.
        int refreshCount = listInput.refreshCount - 1;

        if (!Utils.isEmpty(videoItems)) {
            for (OnlineVideo onlineVideo : (List<OnlineVideo>) videoItems) {
                onlineVideo.setRefreshCnt(refreshCount);
            }
        }

        if (view == null) {
            return;
        }

        //set contentSource
        if (!Utils.isEmpty(videoItems)) {
            // Only the first video decides the global content source. hostSource "2" with "st00"
            // gives "201" and tags the extra host map; "V02" gives "202"; "V05" gives "203";
            // anything else, or an empty source, gives "".
            String contentSource = ((OnlineVideo) videoItems.get(0)).contentSource;
            String hostSource = ((OnlineVideo) videoItems.get(0)).hostSource;
            String source = "";
            if (!StringUtils2.isEmpty(contentSource)) {
                if (TextUtils.equals(hostSource, "2")
                        && TextUtils.equals(contentSource,
                        "st00")) {
                    source = "201";
                    if (!Utils.isEmpty(ReportFacade.sExtraInfoHostMap)) {
                        ReportFacade.sExtraInfoHostMap
                                .put("src", "content_source_2");
                    }
                } else if (TextUtils.equals(contentSource, "V02")) {
                    source = "202";
                } else if (TextUtils.equals(contentSource, "V05")) {
                    source = "203";
                }
            }
            ReportFacade.sContentSource = source;
        }
        UgcVideoShareCache.getInstance().cacheVideos(videoItems);

        for (OnlineVideo onlineVideo : (List<OnlineVideo>) videoItems) {
            onlineVideo.hostEntrance = hostEntrance;
            onlineVideo.refreshCount = listInput == null ? 0 : listInput.refreshCount - 1;
        }

        // pageHasCount offsets cardPosition past items already shown. pageAddCount grows if a
        // cached ad is inserted.
        int pageHasCount = 0;
        int pageAddCount = videoItems.size();
        switch (loadType) {
            case 0:
                if (VideoStateChecker.getInstance().invertFlag(hasPreList)) {
                    ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                }
                // With preloaded content, the first page is merged, not replaced. A leading item
                // of rank 1 is removed and the view switches to the first loaded video. Offsets
                // follow what was preloaded: three preloaded videos make new cardPositions start
                // at 3, and a preload id forces the start to 1.
                if (VideoStateChecker.getInstance().hasContent(preloadedVideos, preloadVideoId)) {
                    if (Utils.isEmpty(preloadedVideos)) {
                        if (TextUtils.isEmpty(preloadVideoId)) {
                            pageItems.clear();
                        }
                    } else {
                        if (!Utils.isEmpty(pageItems) && !Utils.isEmpty(videoItems)) {
                            if (((SmallVideoDetailPageItem) pageItems.get(0)).rank == 1) {
                                ((ContainPageCallbacks) pagerAdapter)
                                        .removePage((SmallVideoDetailPageItem) pageItems.get(0));
                                view.onVideoChanged((OnlineVideo) videoItems.get(0));
                            }
                        }
                        pageHasCount = preloadedVideos.size();
                        preloadedVideos.clear();
                    }
                    if (!StringUtils2.isEmpty(preloadVideoId)) {
                        preloadVideoId = "";
                        pageHasCount = 1;
                    }
                } else {
                    // Without preloaded content, the network page replaces whatever pageItems
                    // held.
                    pageItems.clear();
                }
                boolean isLastLoading = false;
                int adPosition = -1;
                if (!Utils.isEmpty(pageItems)) {
                    // 当视频加载中时，重新设置组合视频列表
                    SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(
                            pageItems.size() - 1);
                    // A trailing loading placeholder is swapped out. A held ad goes back at
                    // adCachePos - 1, clamped to the list size: adCachePos 4 with two videos
                    // inserts at index 2, the end. The ad is then released so it is inserted only
                    // once.
                    if (pageItem != null && pageItem.video != null && pageItem.video.isLoadingVideo) {
                        isLastLoading = true;
                        ((ContainPageCallbacks) pagerAdapter).removePage(pageItem);
                        if (cachedAdVideo != null && adCachePos != -1) {
                            videoItems.add(Math.min(adCachePos - 1, videoItems.size()), cachedAdVideo);
                            pageAddCount = videoItems.size();
                            cachedAdVideo = null;
                            adCachePos = -1;
                        }
                        ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                        ((SmallVideoDetailViewAdapter) pagerAdapter).updateVideoPosition(
                                pageItems.get(0) != null ? ((SmallVideoDetailPageItem) pageItems.get(
                                        0)).resolveVideoId() : null, -1);
                        // The adapter's position after the update becomes the position selected
                        // below.
                        adPosition = ((SmallVideoDetailViewAdapter) pagerAdapter).currentPosition;
                    }
                }
                // Null entries are skipped but still use up an index, so ranks and cardPositions
                // can have gaps.
                for (int i = 0; i < pageAddCount; i++) {
                    OnlineVideo video = (OnlineVideo) videoItems.get(i);
                    if (video != null) {
                        video.pageFrom = pageFrom;
                        video.cardPosition = i + pageHasCount;
                        applyVideoExtras(video, i);
                        // The comment auto-pop flag goes only to the opening video, and only when
                        // nothing precedes the loaded page.
                        boolean setFollow = TextUtils.equals(videoId, video.videoId)
                                && pageHasCount == 0;
                        int count = 0;
                        // When ads are enabled, the page count before this item is added is
                        // reported; otherwise 0 is reported.
                        if (ImmersiveAdsManager.isAdEnabled(pageFrom, hostEntrance)) {
                            count = pageItems.size();
                        }
                        SmallVideoDetailPageItem newData = VideoPlayerConverter.toDetailPageItem(
                                video, i + pageHasCount, null, 3);
                        if (setFollow) {
                            newData.isFollowed = autoPopComment;
                        }
                        newData.lastPosition = pageFrom;
                        newData.pageType = pageFrom;
                        newData.tag = hostEntrance;
                        pageItems.add(newData);
                        notifyCacheCount(count);
                    }
                }

                // The first selection is chosen here only when no preloaded list was shown, or a
                // placeholder was replaced, and no preload id was given. A positive ad position
                // reselects; otherwise deepLinkPos is used.
                if ((!hasPreList || isLastLoading) && !hasPreload) {
                    if (VideoStateChecker.getInstance().isRestrictedCode(pageFrom)
                            && !Utils.isEmpty(pageItems) && pageItems.get(0) != null) {
                        SmallVideoDetailPageItem itemOne = (SmallVideoDetailPageItem) pageItems.get(0);
                        if (itemOne != null && itemOne.video != null) {
                            if (TextUtils.equals(videoId, itemOne.video.videoId)) {
                                itemOne.video.isIVideoPartner();
                            }
                        }
                    }
                    if (adPosition > 0) {
                        pagerAdapter
                                .notifyDataSetChanged();
                        ((ContainPageCallbacks) pagerAdapter)
                                .selectPage(-1);
                    } else {
                        adPosition = deepLinkPos;
                    }
                    view.onSmallVideoSelectCallback(adPosition, true, false);
                    view.setSwipeToLoadLayout(null);
                }
                break;

            case 2:
                if (Utils.isEmpty(pageItems)) {
                    pageHasCount = 0;
                } else {
                    pageHasCount = pageItems.size();
                }
                // Appending: cardPosition continues after existing items, for example 10 items
                // give 10, 11 and so on, while the converter receives the batch index i.
                for (int i = 0; i < pageAddCount; i++) {
                    OnlineVideo video = (OnlineVideo) videoItems.get(i);
                    if (video != null) {
                        video.pageFrom = pageFrom;
                        video.cardPosition = i + pageHasCount;
                        applyVideoExtras(video, i);
                        int count = 0;
                        if (ImmersiveAdsManager.isAdEnabled(pageFrom, hostEntrance)) {
                            count = pageItems.size();
                        }
                        SmallVideoDetailPageItem newData = VideoPlayerConverter.toDetailPageItem(
                                video, i, null, 3);
                        // Unlike the first load, any appended video matching the opening id gets
                        // the auto-pop flag.
                        if (TextUtils.equals(videoId, video.videoId)) {
                            newData.isFollowed = autoPopComment;
                        }
                        newData.lastPosition = pageFrom;
                        newData.pageType = pageFrom;
                        newData.tag = hostEntrance;
                        pageItems.add(newData);
                        notifyCacheCount(count);
                    }
                }
                break;
            default:
                break;
        }

        view.onPageVisible();

        long startTime = System.currentTimeMillis();
        pagerAdapter.notifyDataSetChanged();
        long onDataChangedTime = System.currentTimeMillis() - startTime;
        VideoLog.debugFormat(TAG, "onDataChanged cost %sms", onDataChangedTime);
        ((ContainPageCallbacks) pagerAdapter)
                .selectPage(-1);

        // The deep-link position is applied only after a first load and only when it is above 0.
        if (loadType == 0 && deepLinkPos > 0) {
            view.setViewPagerCurrentItem(deepLinkPos, false);
        }

        SmallVideoFacade smallVideoFacade = SmallVideoFacade.getInstance();
        if (!Utils.isEmpty(smallVideoFacade.videoList)) {
            // Clears the shared facade list once it has been consumed. When the constructor took
            // preloadedVideos from this same list, preloadedVideos is emptied as well.
            smallVideoFacade.videoList.clear();
        }

        // Load-more is wired only for this set of page sources, which matches the one in the
        // constructor, and only when the view has a swipe layout.
        if ((pageFrom == 900
                || pageFrom == 901
                || pageFrom == 902
                || pageFrom == 917
                || pageFrom == 904
                || pageFrom == 905
                || pageFrom == 907
                || pageFrom == 913
                || pageFrom == 914
                || pageFrom == 915
        ) && view.getSwipeToPullLayout() != null) {
            // No load-more is set up while playback is locked after the free count or while the
            // unlock view is showing.
            if (UnlockManager.getInstance().isFreePlayCountEnough()) {
                if (UnlockManager.isLocked()) {
                    VideoLog.debug(TAG, "isFreePlayCountEnough && needUnlock");
                    return;
                }
            }
            if (UnlockManager.getInstance().unlockViewShowing) {
                VideoLog.debug(TAG, "isIsUnlockViewShowing return");
                return;
            }
            view.getSwipeToPullLayout().setOnScrollListener(this);
            view.getSwipeToPullLayout().setLoadMoreCompleteDelayDuration(600);
            SwipeToLoadLayout swipeToPullLayout = view.getSwipeToPullLayout();
            // finish a pending load-more and reset the footer after the delay
            if (swipeToPullLayout.isLoadMoreEnabled() && swipeToPullLayout.loadMoreFooterView != null) {
                swipeToPullLayout.loadingMore = false;
                if (SwipeToLoadLayout.Status.isLoadingMore(swipeToPullLayout.status)) {
                    if (!StringUtils2.isEmpty(null)) {
                        swipeToPullLayout.loadMoreCompleteListener.onComplete(null);
                    }
                    swipeToPullLayout.removeCallbacks(swipeToPullLayout.loadMoreCompleteRunnable);
                    swipeToPullLayout.showLoadMoreComplete();
                    // The runnable is stored on the layout so that a later completion can cancel
                    // it with removeCallbacks before posting a new one.
                    swipeToPullLayout.postDelayed(swipeToPullLayout.loadMoreCompleteRunnable =
                                    new SwipeToLoadLayout.LoadMoreCompleteRunnable(swipeToPullLayout),
                            swipeToPullLayout.loadMoreCompleteDelayDuration);
                }
            }
        }
    }

    @Override
    public void onLoadError(int loadType) {
        // loadType 1 only changes the footer text. loadType 2 also decides between the error page
        // and removing a trailing placeholder.
        if (loadType == 1) {
            //加载失败，上拉加载
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_fail));
        } else if (loadType == 2) {
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.pull_to_refresh_header_fail));
            // The error page shows when nothing is loaded or the user is on a loading last item.
            // With five items, currentIndex 4 and a loading last item, the error page shows; with
            // currentIndex 2, the placeholder is removed.
            if (Utils.isEmpty(pageItems) || (!Utils.isEmpty(pageItems) && currentIndex == pageItems.size() - 1 && isLastItemLoading())) {
                view.showErrorPageView(-1);
            } else if (!Utils.isEmpty(pageItems)) {
                SmallVideoDetailPageItem pageItem = (SmallVideoDetailPageItem) pageItems.get(
                        pageItems.size() - 1);
                if (pageItem != null && pageItem.video != null && pageItem.video.isLoadingVideo) {
                    ((ContainPageCallbacks) pagerAdapter).removePage(pageItem);
                    ((ContainPageCallbacks) pagerAdapter).selectPage(-2);
                    ((SmallVideoDetailViewAdapter) pagerAdapter).updateVideoPosition(
                            pageItems.get(0) != null ? ((SmallVideoDetailPageItem) pageItems.get(0)).resolveVideoId()
                                    : null, -1);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * position is the index within the current batch, so in an appended batch the first video also
     * gets the out-enter flag for page sources 606 and 607.
     */
    private void applyVideoExtras(OnlineVideo video, int position) {
        if (video == null) {
            return;
        }
        if (categoryId != -1) {
            video.setCategoryId(categoryId);
        }
        if ((pageFrom == 607 || pageFrom == 606) && position == 0) {
            video.setSmallVideoOutEnter(true);
        }
        video.hostEntrance = hostEntrance;
        video.src = videoSrc;
        video.pageFrom = pageFrom;
    }

    /**
     * Does nothing unless the view is a SecondaryVideoContainerFragment.
     */
    private void notifyCacheCount(int selectedPos) {
        if (!(view instanceof SecondaryVideoContainerFragment)) {
            return;
        }
        ((SecondaryVideoContainerFragment) view).selectPage(selectedPos);
    }


    /**
     * Returns false for an empty list, a null last item or a last item without a video.
     */
    private boolean isLastItemLoading() {
        if (Utils.isEmpty(pageItems)) {
            return false;
        }
        SmallVideoDetailPageItem lastItem = (SmallVideoDetailPageItem) pageItems.get(
                pageItems.size() - 1);
        if (lastItem == null || lastItem.video == null) {
            return false;
        }
        return lastItem.video.isLoadingVideo;
    }

    /**
     * Returns null when the view is neither an activity nor a fragment, and a fragment's
     * getActivity is null while it is detached.
     */
    private FragmentActivity getHostActivity() {
        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        } else {
            return null;
        }
    }

    @Override
    public void hideLoading() {
        if (view != null) {
            view.onPageHidden();
        }
    }

    @Override
    public void refreshPage() {
        if (pageItems != null) {
            pageItems.clear();
        }
        if (pagerAdapter != null) {
            ((ContainPageCallbacks)pagerAdapter).clearAll();
        }
    }

    @Override
    public void notifyEmpty() {
        if (view != null) {
            view.onPageRefresh();
        }
    }

    @Override
    public VideoListInput getVideoListInput() {
        return listInput;
    }

    @Override
    public void onDataChanged() {

    }

    /**
     * Builds the first page list in order: an id-only placeholder for preloadVideoId, then each
     * preloaded video with rank equal to its index. The refresh view shows when the result is
     * empty, and the content view shows when preloaded videos exist.
     */
    @Override
    public List getVideoItems() {
        if (!StringUtils2.isEmpty(preloadVideoId)) {
            SmallVideoDetailPageItem pageItem = new SmallVideoDetailPageItem();
            pageItem.videoId = preloadVideoId;
            pageItem.lastPosition = pageFrom;
            pageItem.pageType = pageFrom;
            pageItem.tag = hostEntrance;
            pageItem.cursor = videoSrc;
            pageItems.add(pageItem);
        }
        if (Utils.isEmpty(preloadedVideos)) {
            if (Utils.isEmpty(pageItems)) {
                if (view != null) {
                    view.showRefreshView();
                }
            }
            return pageItems;
        }
        if (view != null) {
            view.showContentView();
        }
        for (int i = 0; i < preloadedVideos.size(); i++) {
            OnlineVideo video = (OnlineVideo) preloadedVideos.get(i);
            video.pageFrom = pageFrom;
            video.channelId = channelId;
            video.channelName = channelName;
            applyVideoExtras(video, i);
            // The auto-pop flag goes to every preloaded video whose id matches the opening id.
            boolean setFollow = TextUtils.equals(videoId, video.videoId);
            SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(video, i, null,
                    3);
            pageItem.lastPosition = pageFrom;
            pageItem.pageType = pageFrom;
            if (setFollow) {
                pageItem.isFollowed = autoPopComment;
            }
            pageItem.tag = hostEntrance;
            pageItems.add(pageItem);
        }
        if (Utils.isEmpty(pageItems)) {
            if (view != null) {
                view.showRefreshView();
            }
        }
        return pageItems;
    }

    @Override
    public int getCurrentPage() {
        return deepLinkPos;
    }

    /**
     * Creates a new adapter over the shared pageItems list each time it is called and keeps it.
     * Until this runs, onDataLoaded ignores loaded data.
     */
    @Override
    public PagerAdapter getPagerAdapter() {
        SmallVideoDetailViewAdapter adapter = new SmallVideoDetailViewAdapter(getHostActivity(),
                pageItems, false, hostEntrance, videoSrc);
        pagerAdapter = adapter;
        ((ContainPageCallbacks) pagerAdapter).setScrollEnabled(inFragment);
        ((ContainPageCallbacks) pagerAdapter).scrollToPage(pageFrom);
        return pagerAdapter;
    }

    @Override
    public void notifyLoadMoreEmpty() {
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_not_more));
    }

    /**
     * pageIndex 0 reloads. Any other value schedules a load-more with fresh source settings unless
     * the last item is still loading. The loading text is set even when there is no loader.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        if (loader != null) {
            if (pageIndex == 0) {
                loader.reload();
                return;
            }
            if (isLastItemLoading()) {
                return;
            }
            loader.listInput.supportDouYinPartner = VideoSourceConfig.getInstance().isAccessProtocolUpdated() ? 1 : 0;
            loader.listInput.contentSource = VideoSourceConfig.getInstance().getVideoSource();
            loader.dataLoader.scheduleLoadMore(loader.activity, loader.listInput);
            // recType is written after scheduling: page source "910" gives 40 and every other
            // source gives 31.
            if ("910".equals(loader.listInput.pageFrom)) {
                loader.listInput.recType = 40;
            } else {
                loader.listInput.recType = 31;
            }
        }
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.vv_base_loading));
    }

    /**
     * Any scroll callback triggers a full reload and clears the pull layout.
     */
    @Override
    public void onPageScrolled(int position) {
        if (loader != null) {
            loader.reload();
        }
        view.setSwipeToPullLayout(null);
    }

    @Override
    public void onVideoDeleted(ShareBaseConfig shareContentInfo) {

    }

    @Override
    public void onPageSelectedAt(int position) {
        currentIndex = position;
    }

    @Override
    public void scrollToNext() {
        if (view != null) {
            view.scrollToNext();
        }
    }

    /**
     * rank must be a valid index into pageItems. The page is removed only when the event's key and
     * type match that item. The page count is taken before any delay, so a delayed removal uses
     * the count from event time.
     */
    @Override
    public void bindPageItem(DetailedEvent event, int rank) {
        String id = event.key;
        int type = event.pageIndex;
        VideoLog.info(TAG, "type = " + type + " , id = " + id + " , dbId : " + event.duration);
        int count = pagerAdapter.getCount();
        SmallVideoDetailPageItem newData = (SmallVideoDetailPageItem) pageItems.get(rank);
        if (TextUtils.isEmpty(id) || type != newData.getVideoType()) {
            return;
        }
        if (!id.equals(newData.resolveVideoId())) {
            return;
        }
        FeedbackManager.getInstance();
        OnlineVideo video = newData.video;
        if (video == null) {
            return;
        }
        // Ad pages are removed after a 500 ms delay on the main thread; other pages are removed at
        // once.
        if (video.isAdsType()) {
            ExecutorUtils.getMainHandler()
                    .postDelayed(() -> handleDelayed(count, newData, rank), 500L);
        } else {
            advanceToItem(count, newData, rank);
        }
    }

    /**
     * The ad is held until onDataLoaded replaces a trailing loading placeholder, and then it is
     * inserted at navAdPos - 1.
     */
    public void setAdCache(OnlineVideo navAdVideo, int navAdPos) {
        cachedAdVideo = navAdVideo;
        adCachePos = navAdPos;
        VideoLog.infoFormat(TAG, "set ad cache pos = %s", navAdPos);
    }
}
