/*
 * Decides where native ads are placed in a paged video list and when they are requested. The
 * constructor turns the ad config into zero-based offsets: the first insert position, a stride of
 * adInterval pages, and a preload distance that triggers the next request ahead of the next
 * insert. onPageSelected follows the user's position and, on a worker thread, calls requestAd once
 * the request point is reached. AdRequestCallback later stores the result in cacheVideo and calls
 * tryInsertCacheVideo, which also runs on every forward page change. The worker block and
 * tryInsertCacheVideo use the helper's monitor because both read and move needInsertPos and
 * needRequestPos.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

import java.util.List;
import java.util.UUID;

public final class NativeAdHelper
{
    private static final String TAG = "VvNativeAdHelper";
    /**
     * Template input that requestAd clones for each request; it is created lazily if nobody has
     * set it, and its refreshCount is maintained by reset and onVideoListLoaded.
     */
    public AdsInput adsInput;
    // 广告基础配置
    private UgcSdkConfigAdBean adConfig;
    // 首次插入广告的起始视频位置
    private int firstInsertOffset;
    // 广告间隔
    private int adInterval;
    // 当前视频位置
    private int currentPosition;
    // 上次处理的页面位置
    private int lastRequestPosition;
    // 广告信息缓存
    OnlineVideo cacheVideo;
    // 上次插入广告的位置
    public int lastInsertPosition;
    // 上次普通广告的位置，-1 表示无需检查
    public int lastNormalAdPos;
    // 需要插入广告的位置
    public int needInsertPos;
    // 需要请求广告的位置
    public int needRequestPos;
    // 首次滑动时，mNeedRequestPos的偏移量
    private int initialRequestOffset;
    // 请求广告次数统计
    private int requestCount;
    /**
     * Pages after an insert position at which the next request is sent; the constructor keeps it
     * in the range 0 to adInterval-1.
     */
    private int preloadStartPos;
    protected String searchQuery;
    /**
     * 906 is the scene that marks requests as coming from an uploader and that keeps the default
     * pageFrom.
     */
    final int adScene;
    final String hostEntrance;
    private int positionOffset = 0;

    private final UrlConfig adUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;

    /**
     * Example: firstPosition 4, adInterval 5 and adNumberBeforeReq 2 give firstInsertOffset 3, a
     * stride of 6 and preloadStartPos 4. The first ad is inserted at index 3, the next request
     * fires at page 7, and the next insert is at 9, which is two pages after that request.
     */
    public NativeAdHelper(String query, String hostEntrance, int adScene) {
        this.hostEntrance = hostEntrance;
        searchQuery = query;
        this.adScene = adScene;
        // A missing config falls back to a default bean, so the arithmetic below always has values
        // to work on.
        if (AdConfigUtils.getConfig() != null && AdConfigUtils.getConfig().nativeSmallVideoConfig != null) {
            adConfig = AdConfigUtils.getConfig().nativeSmallVideoConfig;
        } else {
            VideoLog.error("UgcSdkConfigUtils", "getUgcNativeAdConfig is null!");
            adConfig = new UgcSdkConfigAdBean();
        }
        VideoLog.info(TAG, "adConfig: " + adConfig.toString());
        firstInsertOffset = adConfig.firstPosition - 1;
        adInterval = adConfig.adInterval + 1;
        initialRequestOffset = 0;
        preloadStartPos = adInterval - adConfig.adNumberBeforeReq;
        // A negative result (adNumberBeforeReq larger than the stride) or one that reaches the
        // stride (a negative adNumberBeforeReq) means the request is sent right at the insert
        // position.
        if (preloadStartPos < 0 || preloadStartPos >= adInterval) {
            preloadStartPos = 0;
        }
        // A firstPosition of 1 or less puts the first ad one full stride in, instead of at index 0
        // or earlier.
        if (firstInsertOffset <= 0) {
            firstInsertOffset = adInterval;
        }
        // Reached only if the stride itself is zero or negative; it then sets the first request
        // point one page before the first insert.
        if (firstInsertOffset <= 0) {
            initialRequestOffset = firstInsertOffset - 1;
        }
        reset();
    }

    private static SmallVideoDetailPageItem getPageItem(List items, int pos) {
        if (Utils.isEmpty(items)) {
            return null;
        }
        if (pos >= 0 && pos < items.size()) {
            return (SmallVideoDetailPageItem)items.get(pos);
        }
        return null;
    }

    /**
     * Pushes the pending positions back by the number of other, non-native ads sitting between the
     * last native insert and the next one, so the native stride counts only content pages. It runs
     * only while lastNormalAdPos is not -1 and clears it afterwards, so each marked ad is counted
     * once. Example: lastInsertPosition 3, needInsertPos 9 and one other ad at index 5 move the
     * targets to 10 and to needRequestPos+1.
     */
    private void checkLastNormalAdPosition(List<SmallVideoDetailPageItem> items) {
        if (lastNormalAdPos == -1) {
            return;
        }
        if (needInsertPos - lastInsertPosition <= adInterval) {
            int normalCount = 0;
            for (int i = lastInsertPosition + 1; i <= needInsertPos; i++) {
                SmallVideoDetailPageItem item = getPageItem(items, i);
                if (item == null) {
                    // Counting stops at the first index that is outside the list.
                    break;
                }
                if (item.video != null && item.video.isAdsType() && !item.video.isUgcNativeAd) {
                    normalCount++;
                }
            }
            lastNormalAdPos = -1;
            needInsertPos += normalCount;
            needRequestPos += normalCount;
            VideoLog.info(TAG, "checkLastNormalAdPosition normalCount: " + normalCount + " mNeedInsertPos: " + needInsertPos + " mNeedRequestPos: " + needRequestPos);
        }
    }

    /**
     * Rewrites the index of every item after pos to match its place in the list. The item at pos
     * keeps the index it was built with. Calling this with -1 reindexes the whole list.
     */
    private static void updatePageItemPositions(List<SmallVideoDetailPageItem> items, int pos) {
        VideoLog.errorFormat(TAG, "updatePageItemPosition : %s",pos);
        if (Utils.isEmpty(items)) {
            return;
        }
        int sz = items.size();
        for (int i = pos + 1; i < sz; i++) {
            if (i >= 0) {
                items.get(i).index = i;
            }
        }
    }

    /**
     * True when the last item is a loading placeholder. The helper then declines to insert, so the
     * ad is not placed while the list is still growing.
     */
    private static boolean isLastItemLoading(List<SmallVideoDetailPageItem> items) {
        if (Utils.isEmpty(items)) {
            return false;
        }
        int pos = items.size() - 1;
        SmallVideoDetailPageItem item = items.get(pos);
        if (item == null) {
            return false;
        }
        return item.video != null && item.video.isLoadingVideo;
    }

    /**
     * Restores the initial targets with the current positionOffset added, and forgets the request
     * count, so the next forward page change sends a request at once.
     */
    public final void reset() {
        needInsertPos = firstInsertOffset + positionOffset;
        needRequestPos = initialRequestOffset + positionOffset;
        VideoLog.info(TAG, "reset mNeedInsertPos: " + needInsertPos + " mNeedRequestPos: " + needRequestPos);
        currentPosition = 0;
        lastRequestPosition = -1;
        lastInsertPosition = -1;
        lastNormalAdPos = -1;
        requestCount = 0;
        if (adsInput != null) {
            adsInput.refreshCount = 1;
        }
    }

    /**
     * Moves the whole ad schedule by offset, for example when pages already sit in front of the
     * list, and restarts it from those positions.
     */
    public final void setPositionOffset(int offset) {
        positionOffset = offset;
        reset();
    }

    /**
     * Runs on each page selection. Moving back to a page earlier than the furthest page handled is
     * ignored, apart from updating currentPosition.
     */
    public final void onPageSelected(int pos, final List<SmallVideoDetailPageItem> items, final PagerAdapter adapter, final int refreshCount) {
        if (!AdConfigManager.getInstance().isNativeAdSupported()) {
            return;
        }
        currentPosition = pos;
        if (lastRequestPosition > pos) {
            return;
        }
        lastRequestPosition = pos;
        // This runs on the calling thread before the request check, so an ad cached by an earlier
        // response can go in as soon as the user moves.
        tryInsertCacheVideo(items, adapter, refreshCount);
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (NativeAdHelper.this) {
                    checkLastNormalAdPosition(items);
                    int currentPos = currentPosition;
                    // The first request after a reset fires on any page, and it sets the next
                    // request point to preloadStartPos pages past the pending insert. Every later
                    // request moves that point forward one stride. A page that skips past
                    // needRequestPos without landing on it does not trigger a request.
                    if (currentPos == needRequestPos || requestCount == 0) {
                        if (requestCount == 0) {
                            needRequestPos = needInsertPos + preloadStartPos;
                        } else {
                            needRequestPos += adInterval;
                        }
                        requestAd(items, adapter, refreshCount);
                        requestCount++;
                    }
                }
            }
        });
    }

    /**
     * Needs a non-empty adPositionId; without it nothing is requested and nothing is reported.
     */
    private void requestAd(List<SmallVideoDetailPageItem> items, PagerAdapter adapter, int refreshCount) {
        if (adConfig == null || StringUtils2.isEmpty(adConfig.adPositionId)) {
            VideoLog.error(TAG, "requestAd mAdConfig adPositionId is null!");
            return;
        }
        if (adsInput == null) {
            adsInput = new AdsInput();
        }
        // Each request sends its own copy, and the search fields are written to that copy.
        Object cloned = adsInput.clone();
        AdsInput input;
        if (cloned instanceof AdsInput) {
            input = (AdsInput) cloned;
        } else {
            input = null;
        }
        if (input == null) {
            VideoLog.error(TAG, "loadSmallVideoAdsData input is null!");
            return;
        }
        // 搜索场景的参数写在本次请求的输入上
        if (!StringUtils2.isEmpty(searchQuery)) {
            input.query = searchQuery;
            input.extScene = "search_immersive_ad";
        }
        input.adScene = adScene;
        input.isFromUploader = adScene == 906 ? 1 : 0;
        // A fresh reqId for each request ties the request report to the response reports in
        // AdRequestCallback.
        input.reqId = UUID.randomUUID().toString();
        input.positionId = adConfig.adPositionId;
        input.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
        input.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        input.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        input.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        input.autoSlideUp = AutoScrollManager.getInstance().getAutoSwitchStatus(hostEntrance) ? 1 : 0;
        input.lockStatus = AdUtils.getUnlockStatus();
        input.biddingJson = null;
        AdReportUtils.reportNativeRequest(hostEntrance, input.reqId, input.positionId, true, false);
        String reqId = input.reqId;
        // The callback receives this clone and its reqId, so later edits to adsInput do not change
        // what that request reports.
        EasyNet.startRequest(adUrl, input, new AdRequestCallback(this, input, reqId, refreshCount, items, adapter));
    }

    /**
     * Copies the list's refresh count into both loadTime and refreshCount of the template, which
     * affects requests made after this call.
     */
    public final void onVideoListLoaded(VideoListInput videoListInput) {
        if (adsInput != null && videoListInput != null) {
            adsInput.loadTime = adsInput.refreshCount = videoListInput.refreshCount;
        }
    }

    /**
     * Inserts the cached ad at needInsertPos once: the cache must hold an unused video, the list
     * must already be at least needInsertPos long, and no insert may already have happened at the
     * current page.
     */
    public final synchronized void tryInsertCacheVideo(List<SmallVideoDetailPageItem> items, PagerAdapter adapter, int refreshCount) {
        if (cacheVideo == null) {
            VideoLog.info(TAG, "mCacheVideo is null!");
            return;
        }
        if (cacheVideo.isUsed) {
            VideoLog.info(TAG, "mCacheVideo is used!");
            return;
        }
        if (items.size() < needInsertPos) {
            VideoLog.info(TAG, "tryInsert Items.size to small!");
            return;
        }
        if (currentPosition == lastInsertPosition) {
            VideoLog.info(TAG, "mCurrentPosition == mLastInsertPosition!");
            return;
       }

        checkLastNormalAdPosition(items);

        // An insert point at or behind the user is moved to the next page. For example, current 5
        // and pending 3 give an insert at 6, and the request point becomes 6+preloadStartPos.
        if (needInsertPos <= currentPosition) {
            VideoLog.info(TAG, "mNeedInsertPos <= mCurrentPos: change insertPos:" + needInsertPos);
            needInsertPos = currentPosition + 1;
            needRequestPos = needInsertPos + preloadStartPos;
        }

        cacheVideo.refreshCount = refreshCount;
        SmallVideoDetailPageItem adItem = VideoPlayerConverter.toDetailPageItem(cacheVideo, needInsertPos, null, 3);

        // This check is needed because the shift above can push the position past the end of the
        // list.
        if (needInsertPos > items.size()) {
            return;
        }
        if (isLastItemLoading(items)) {
            return;
        }
        items.add(needInsertPos, adItem);

        // Tells the adapter which video the user is on, by play URL and id, so that this video
        // stays on screen after the list shifts.
        SmallVideoDetailPageItem smallVideoDetailPageItem = getPageItem(items, currentPosition);
        if (smallVideoDetailPageItem != null) {
            String videoId = smallVideoDetailPageItem.resolveVideoId();
            String playUrl = smallVideoDetailPageItem.playUrl;
            VideoLog.error(TAG, "setVideoIdNeedKeepPosition videoId = " + videoId + " , uniqueVideoId = " + playUrl);
            ((ContainPageCallbacks)adapter).replaceVideoId(playUrl, videoId);
        }
        // Items after the new ad move up by one and get their new indexes. The ad item was built
        // with needInsertPos as its index.
        updatePageItemPositions(items, needInsertPos);
        ((ContainPageCallbacks)adapter).selectPage(-2);
        adapter.notifyDataSetChanged();
        ((ContainPageCallbacks)adapter).updateVideoPosition(null, -1);
        ((ContainPageCallbacks)adapter).selectPage(-1);
        // Video ads are preloaded and the player prepared before the user reaches them; file ads
        // skip this.
        if (!AdsHelper.getInstance().hasFileAd(adItem.video)) {
            PlayerBean playerBean = VideoPlayerConverter.toAdVideoPlayerBean(adItem.video);
            PreloadUtils.preloadVideo(playerBean);
            PreloadUtils.prepareDetailPlayer(playerBean);
        }
        VideoLog.info(TAG, "native realInsertPos:" + needInsertPos);
        // The next insert is one stride after this one, and isUsed stops the same cached video
        // from being inserted again until a new response replaces it.
        lastInsertPosition = needInsertPos;
        needInsertPos = lastInsertPosition + adInterval;
        cacheVideo.isUsed = true;
    }

    /**
     * Shifts both pending targets one page earlier, with no lower bound and without taking the
     * monitor.
     */
    public final void onItemRemoved() {
        needRequestPos--;
        needInsertPos--;
    }
}
