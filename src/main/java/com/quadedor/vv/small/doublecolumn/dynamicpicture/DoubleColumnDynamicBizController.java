/*
 * Picks one on-screen card in a staggered two-column RecyclerView to auto-play its dynamic
 * preview. postPlay clears isScrolled and, if the helper allows auto-play for playMode, schedules
 * onDynamicPlay after a 200 ms delay. onDynamicPlay rebuilds entities from every fully visible
 * card that has a dynamic key, and handleStartPlay picks one, preloads its player bean, stops the
 * card that was playing before and starts the new one. The started entry stays in entity, so later
 * visibility changes and page switches can stop or resume it. A true isScrolled aborts a pick,
 * both before collecting and again before starting.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.doublecolumn.UgcSdkBaseDoubleColumnItemView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.preload.PreloadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

public final class DoubleColumnDynamicBizController {
    protected RecyclerView recyclerView;
    protected UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    /**
     * Candidate list for one pass. It is cleared at the start of onDynamicPlay and again after a
     * successful start, so it never carries entries over from an earlier pass.
     */
    protected List entities;
    /**
     * Entry most recently started. Its position is compared with a new pick to decide whether the
     * old card must be stopped first.
     */
    protected UgcSdkDoubleColumnDynamicEntity entity;
    protected UgcSdkDoubleColumnJsSdkListener jsSdkListener;
    private String hostEntrance;
    protected int playMode;
    public boolean isScrolled;
    /**
     * Copied onto the item view just before each startPlay.
     */
    public boolean pageBackground;

    public DoubleColumnDynamicBizController(RecyclerView recyclerView, UploaderSmallVideoLoadMoreWrapper loadMoreWrapper, String hostEntrance, int playMode) {
        entities = new ArrayList();
        this.recyclerView = recyclerView;
        this.loadMoreWrapper = loadMoreWrapper;
        this.hostEntrance = hostEntrance;
        this.playMode = playMode;
    }

    /**
     * The key is the helper's dynamic cover URL. An empty key makes a card ineligible, both while
     * collecting and again before starting.
     */
    private static String getVideoKey(OnlineVideo item) {
        DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        return DoubleColumnDynamicHelper.getDynamicCoverUrl(item);
    }

    /**
     * The argument is only logged. The pick is driven entirely by the current layout and adapter
     * data.
     */
    private void onDynamicPlay(String dynamicEntity) {
        int startPosition;
        int endPosition;

        VideoLog.debug("UgcSdkDoubleColumnDynamicBizController", "onDynamicPlay:,>>>" + dynamicEntity);
        if (isScrolled) {
            VideoLog.info("onDynamicPlay：,", "video is Scrolled");
            return;
        }

        if (jsSdkListener != null && jsSdkListener.isJsSdkExposure()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // Cleared before rebuilding, so a card that has scrolled away can't be picked from a stale
        // list.
        if (entities != null) {
            entities.clear();
        }
        // The visible ratio is compared against 100 for fully shown and 0 for fully hidden. A
        // fully visible card that is still playing ends the pass early, so the current playback is
        // kept rather than re-picked.
        if (entity != null && entity.itemView != null) {
            float visibleRatio = ViewPositionUtils.getVisibleRatio(entity.itemView.getExposureView());
            if (NumberUtils2.isFloatEqual(visibleRatio, 100.0f) && entity.itemView.isPlaying()) {
                return;
            }

            // A partly visible current card is left alone here. Only a card that is completely
            // off-screen is stopped at this point.
            if (NumberUtils2.isFloatEqual(visibleRatio, 0.0f)) {
                entity.itemView.onVisibilityChanged(false);
                // 不在可视范围内的，暂停播放并恢复封面
                entity.itemView.stopPlay();
            }
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        Pair<Integer, Integer> positionPair = null;
        // Only a StaggeredGridLayoutManager yields a range. Any other layout leaves positionPair
        // null, and the method returns below.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisiblePositions = manager.findFirstVisibleItemPositions(null);
            int[] lastVisiblePositions = manager.findLastVisibleItemPositions(null);
            if (firstVisiblePositions != null && lastVisiblePositions != null
                    && firstVisiblePositions.length != 0 && lastVisiblePositions.length != 0) {
                // The per-span arrays are sorted so that the smallest first position and the
                // largest last position bound both columns. For example, firsts [5,4] and lasts
                // [9,10] give the range 4..10.
                Arrays.sort(firstVisiblePositions);
                Arrays.sort(lastVisiblePositions);
                startPosition = firstVisiblePositions[0];
                endPosition = lastVisiblePositions[lastVisiblePositions.length - 1];
                positionPair = new Pair<>(startPosition, endPosition);
            }
        }

        if (positionPair == null || positionPair.getFirst() == null || positionPair.getSecond() == null) {
            return;
        }

        startPosition = positionPair.getFirst();
        endPosition = positionPair.getSecond();

        // The range includes partly visible cards. Only those at a 100 ratio are taken below.
        for (int i = startPosition; i <= endPosition; i++) {
            UgcSdkBaseDoubleColumnItemView childItemView = null;
            View childView = layoutManager.findViewByPosition(i);
            View exposureView = childView;

            if (childView instanceof UgcSdkBaseDoubleColumnItemView) {
                childItemView = (UgcSdkBaseDoubleColumnItemView) childView;
                exposureView = childItemView.getExposureView();
            }

            // Falls back to the whole child when the exposure view is missing, has zero height or
            // is not visible, so the ratio is still measured on something real.
            if (exposureView == null || exposureView.getHeight() <= 0 || !ViewUtils2.isVisible(exposureView)) {
                exposureView = childView;
            }

            float ratio = ViewPositionUtils.getVisibleRatio(exposureView);

            if (childView != null && NumberUtils2.isFloatEqual(ratio, 100.0f)) {
                OnlineVideo item = null;
                UgcSdkDoubleColumnInfo info = null;
                if (loadMoreWrapper != null) {
                    // The wrapper's data is looked up by the same adapter position i that was used
                    // to find the view.
                    Object obj = loadMoreWrapper.getData(i);
                    if (obj instanceof UgcSdkDoubleColumnInfo) {
                        info = (UgcSdkDoubleColumnInfo) obj;
                    }
                    if (info != null) {
                        item = info.onlineVideo;
                    }
                }
                if (item == null) {
                    continue;
                }

                // Only PlayerItemView children can be started later, so any other card type is
                // skipped even when fully visible.
                if (!(childView instanceof PlayerItemView)) {
                    continue;
                }

                if (StringUtils2.isEmpty(getVideoKey(item))) {
                    continue;
                }

                UgcSdkDoubleColumnDynamicEntity dynamicEntity2 = new UgcSdkDoubleColumnDynamicEntity();
                dynamicEntity2.onlineVideo = item;
                dynamicEntity2.itemView = (PlayerItemView) childView;
                // Non-ad items record their cover view and the card's on-screen centre. Ad items
                // instead copy the coupon-load flag from their info.
                if (item.ad == null) {
                    dynamicEntity2.coverView = dynamicEntity2.itemView.getVideoImgCover();
                    dynamicEntity2.viewCenterX = ViewPositionUtils.getViewCenterX(childView);
                    dynamicEntity2.viewCenterY = ViewPositionUtils.getViewCenterY(childView);
                    dynamicEntity2.isAd = false;
                } else {
                    dynamicEntity2.isAd = true;
                    dynamicEntity2.isCouponLoadSucceed = info.isCouponLoadSucceed;
                }
                dynamicEntity2.position = i;
                dynamicEntity2.hostEntrance = hostEntrance;
                if (entities != null) {
                    entities.add(dynamicEntity2);
                }
            }
        }

        // This runs even when no card qualified. An empty list leaves the candidate null, and the
        // pass ends with a log line.
        handleStartPlay();
    }

    private static PlayerBean createPlayerBean(OnlineVideo video) {
        return PlayerBeanConverter.toAdPlayerBean(video);
    }

    private void handleStartPlay() {
        DoubleColumnDynamicHelper holder = DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        int dynamicPlaySwitch = MagazineConfig.getInstance().getDynamicPlaySwitch();
        int dynamicPlayStrategy = MagazineConfig.getInstance().getDynamicPlayStrategy();
        UgcSdkDoubleColumnDynamicEntity candidate = null;
        // With both config values non-zero, the helper picks from the whole list. Otherwise only
        // ad entries are considered, and the first one whose helper model does not report play
        // completion wins.
        if (dynamicPlaySwitch != 0 && dynamicPlayStrategy != 0) {
            candidate = holder.pickEntityToPlay(entities, playMode);
        } else if (!Utils.isEmpty(entities)) {
            // otherwise take the first ad item that has not finished playing
            Iterator iterator = entities.iterator();
            while (iterator.hasNext()) {
                UgcSdkDoubleColumnDynamicEntity next = (UgcSdkDoubleColumnDynamicEntity) iterator.next();
                if (next == null || next.onlineVideo == null || next.onlineVideo.ad == null || next.itemView == null) {
                    continue;
                }

                UgcSdkDoubleColumnDynamicEntityHelperModel helperModel = next.itemView.getUgcSdkDoubleColumnDynamicEntityHelperModel();
                if (helperModel != null && helperModel.isPlayCompleted) {
                    continue;
                }
                candidate = next;
                break;
            }
        }

        UgcSdkDoubleColumnDynamicEntity dynamicEntity = null;
        // The candidate still needs the helper's approval for this playMode. Otherwise
        // dynamicEntity stays null.
        if (DoubleColumnDynamicHelper.shouldAutoPlayEntity(candidate, playMode)) {
            dynamicEntity = candidate;
        }

        if (dynamicEntity == null) {
            VideoLog.debug("UgcSdkDoubleColumnDynamicBizController", "handleStartPlay：,dynamicEntity is null");
        } else if (isScrolled) {
            VideoLog.debug("UgcSdkDoubleColumnDynamicBizController", "handleStartPlay：,video is Scrolled");
        } else {
            OnlineVideo video = dynamicEntity.onlineVideo;
            if (video == null) {
                return;
            }

            if (dynamicEntity.itemView == null) {
                return;
            }

            // Preloading happens before the key check below, so a video without a dynamic key is
            // still preloaded. Ad-type videos reuse a bean cached on the video, which is built on
            // first use through the same converter.
            PreloadUtils.preload(video.isAdsType() ? video.createPlayerBeanIfEmpty(() -> {
                return createPlayerBean(video);
            }) : PlayerBeanConverter.toAdPlayerBean(video));
            if (StringUtils2.isEmpty(getVideoKey(video))) {
                return;
            }

            // A different card that was playing before is stopped first. A pick at the same
            // position is started again without a stop.
            if (entity != null && entity.position != dynamicEntity.position && entity.itemView != null) {
                entity.itemView.stopPlay();
                entity.itemView.onVisibilityChanged(true);
            }

            // The listener and background flag are set before startPlay, so the item view has them
            // when playback begins.
            dynamicEntity.itemView.setUgcSdkDoubleColumnJsSdkListener(jsSdkListener);
            dynamicEntity.itemView.setPageBackground(pageBackground);
            dynamicEntity.itemView.startPlay(dynamicEntity);
            entity = dynamicEntity;
            if (entities != null) {
                entities.clear();
            }
        }

    }

    /**
     * Resets isScrolled before scheduling, so the delayed pick is not rejected by an earlier
     * scroll flag. A pick is abandoned only if the flag is set true again within the 200 ms.
     */
    public final void postPlay() {
        isScrolled = false;
        DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        if (!DoubleColumnDynamicHelper.isAutoPlayAllowed(playMode)) {
            return;
        } else if (recyclerView == null) {
            return;
        } else {
            PostCallbackUtils.postWithDelay(result -> onDynamicPlay(result), 200);
        }
    }

    public final void setJsSdkListener(UgcSdkDoubleColumnJsSdkListener listener) {
        jsSdkListener = listener;
    }

    /**
     * Acts only when becoming visible. A current card whose auto-play is disabled is stopped, so
     * it does not resume by itself.
     */
    public final void onVisibilityChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            return;
        } else {
            if (entity != null && entity.itemView != null && !entity.itemView.isAutoPlayEnabled()) {
                entity.itemView.stopPlay();
                entity.itemView.onVisibilityChanged(true);
            }
        }
    }

    public final UgcSdkDoubleColumnDynamicEntity getCurrentEntity() {
        return entity;
    }

    /**
     * Does nothing without a current entry. Becoming visible schedules a fresh pick, and becoming
     * hidden passes the current position to onPageSelected.
     */
    public final void onPageSwitch(boolean isVisibleToUser) {
        if (!(entity == null) && !(entity.itemView == null)) {
            if (isVisibleToUser) {
                postPlay();
            } else {
                int currentPosition = entity == null ? -1 : entity.position;
                entity.itemView.onPageSelected(currentPosition);
            }
        }
    }
}
