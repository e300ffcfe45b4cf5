/*
 * Picks which fully visible grid item should play its dynamic cover once scrolling stops.
 * onScrollIdle clears the scrolled flag and, after a 200 ms delay, runs onDynamicPlay. That run
 * keeps the current item if it is still fully shown and playing. Otherwise it gathers candidates
 * from the visible range, lets the subclass choose one, stops the previous player and starts the
 * new one. Subclasses supply the range, the data test, the conversion, the choice and the enable
 * switch; if the public scrolled flag is true when the delayed run starts, or after candidates are
 * gathered, the run stops without playing.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.small.preload.PreloadUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public abstract class DynamicBizController {
    /**
     * Scratch list of candidates, cleared at the start and end of each onDynamicPlay run so no
     * entity from an earlier scan can be chosen again.
     */
    private List<UgcSdkDoubleColumnDynamicEntity> entities = new ArrayList<>();
    public boolean scrolled;
    private RecyclerView recyclerView;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;
    private String hostEntrance;
    /**
     * Entity last started; it stays set between runs so the next run can keep it playing or stop
     * it before another item starts.
     */
    public UgcSdkDoubleColumnDynamicEntity currentEntity;

    /**
     * @see GridDynamicBizController
     */
    public DynamicBizController(RecyclerView recyclerView, UploaderSmallVideoLoadMoreWrapper loadMoreWrapper, String hostEntrance) {
        this.recyclerView = recyclerView;
        this.loadMoreWrapper = loadMoreWrapper;
        this.hostEntrance = hostEntrance;
    }

    /**
     * 滚动停止后 触发 动态播放判断
     * 逻辑：
     * 1. 检查当前播放视图是否仍完全可见且在播放
     * 2. 计算可见范围并筛选有效视频
     * 3. 从候选列表中选择最优视频播放
     */
    public final void onScrollIdle() {
        scrolled = false;
        if (!isEnabled()) return;
        if (recyclerView == null) return;
        // If scrolled turns true within these 200 ms, onDynamicPlay returns without playing
        // anything.
        PostCallbackUtils.postWithDelay(reason -> onDynamicPlay(reason), 200);
    }


    private void onDynamicPlay(String dynamicPlay) {
        VideoLog.debug("UgcSdkDoubleColumnDynamicBizController", "onDynamicPlay:,>>>" + dynamicPlay);
        if (scrolled) {
            VideoLog.info("onDynamicPlay：,", "video is Scrolled");
            return;
        }
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager;
        if (entities != null) {
            entities.clear();
        }
        // 检查当前播放视频是否仍有效
        if (currentEntity != null) {
            PlayerItemView playerView = currentEntity.itemView;
            if (playerView != null) {
                // Returning here leaves a fully visible, still playing item alone; a partly hidden
                // or stopped one falls through to a new selection, which may pick the same item
                // again.
                if (NumberUtils2.isFloatEqual(ViewUtils2.getVisibleRatio(playerView.getUgcSdkPlayItemView()), 100f)
                        && currentEntity.itemView.isPlaying()) {
                    return;
                }
            }
        }
        // 获取当前可见 item 位置范围
        layoutManager = recyclerView.getLayoutManager();
        Pair<Integer, Integer> visibleRange = getVisiblePositionRange(layoutManager);
        if (visibleRange == null || visibleRange.getFirst() == null || visibleRange.getSecond() == null) {
            return;
        }
        // 遍历候选 item，筛选可播放项
        int startPos = visibleRange.getFirst();
        int endPos = visibleRange.getSecond();
        // Both ends are inclusive, so a range of 4 to 7 checks four positions.
        for (int pos = startPos; pos <= endPos; pos++) {
            View itemView = layoutManager.findViewByPosition(pos);
            float visibleRatio = ViewUtils2.getVisibleRatio(itemView);
            if (itemView == null) {
                continue;
            }
            // 只考虑完全可见的 item
            if (!NumberUtils2.isFloatEqual(visibleRatio, 100f)) {
                continue;
            }
            // Without the wrapper no position can be mapped to data, so the scan ends here instead
            // of skipping one item.
            if (loadMoreWrapper == null) break;
            Object data = loadMoreWrapper.getData(pos);
            if (!isVideoData(data)) continue;
            OnlineVideo video = toOnlineVideo(data);
            if (video == null) continue;
            if (!(itemView instanceof PlayerItemView)) {
                continue;
            }
            if (AdsHelper.isBiddingAd(video.getAd())) {
                continue;
            }
            // Items without a dynamic cover URL have nothing to play and are never candidates.
            if (StringUtils2.isEmpty(video.getDoubleColumnDynamicCoverUrl())) {
                continue;
            }
            UgcSdkDoubleColumnDynamicEntity entity = new UgcSdkDoubleColumnDynamicEntity();
            entity.onlineVideo = video;
            entity.itemView = (PlayerItemView) itemView;
            // Ad entities keep default cover and center values; only non-ad entities record the
            // cover view and its on-screen center for the selector to use.
            if (video.ad != null) {
                entity.isAd = true;
            } else {
                entity.coverView = entity.itemView.getVideoImgCover();
                entity.viewCenterX = ViewPositionUtils.getViewCenterX(entity.itemView.getVideoImgCover());
                entity.viewCenterY = ViewPositionUtils.getViewCenterY(entity.itemView.getVideoImgCover());
                entity.isAd = false;
            }
            entity.position = pos;
            entity.hostEntrance = hostEntrance;
            if (entities != null) {
                entities.add(entity);
            }
        }
        // 选择最优候选播放
        UgcSdkDoubleColumnDynamicEntity bestEntity = selectBestEntity(entities);
        if (bestEntity == null) {
            return;
        }
        // Checked again because the scan and selection run after the first check; a scroll in the
        // meantime cancels the start.
        if (scrolled) {
            VideoLog.info("handleStartPlay：,", "video is Scrolled");
            return;
        }
        // 开始播放
        OnlineVideo needPlayVideo = bestEntity.onlineVideo;
        if (needPlayVideo == null) return;
        if (bestEntity.itemView == null) return;
        PreloadUtils.preloadVideo(PlayerBeanConverter.toPlayerBean(needPlayVideo));
        // 检查播放 URL 有效性
        if (StringUtils2.isEmpty(needPlayVideo.getDoubleColumnDynamicCoverUrl())) {
            return;
        }
        if (currentEntity != null) {
            // Only a different position is stopped; when the best entity is at the current
            // position, startPlay is called on it again without a stop first.
            if (currentEntity.position != bestEntity.position) {
                PlayerItemView playerView = currentEntity.itemView;
                if (playerView != null && playerView.isPlaying()) {
                    currentEntity.itemView.stopPlay();
                }
            }
        }
        bestEntity.itemView.startPlay(bestEntity);
        currentEntity = bestEntity;
        if (entities != null) {
            entities.clear();
        }
    }

    /**
     * 从候选视频列表中选择最优的一个
     */
    protected abstract UgcSdkDoubleColumnDynamicEntity selectBestEntity(List<UgcSdkDoubleColumnDynamicEntity> entities);

    /**
     * 获取当前可见 item 的位置范围
     */
    protected abstract Pair<Integer, Integer> getVisiblePositionRange(RecyclerView.LayoutManager layoutManager);


    /**
     * 判断数据是否为视频类型
     */
    protected abstract boolean isVideoData(Object data);

    /**
     * 将数据转换为 OnlineVideo 对象
     */
    protected abstract OnlineVideo toOnlineVideo(Object data);

    /**
     * 判断当前逻辑是否可用
     */
    protected abstract boolean isEnabled();
}
