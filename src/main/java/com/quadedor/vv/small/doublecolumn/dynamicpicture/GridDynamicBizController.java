/*
 * Grid version of the dynamic-play controller. It works only with GridLayoutManager and
 * OnlineVideo items. It runs only on Wi-Fi when the magazine gray-test strategy sets
 * magazineUserVideoDynamic to 1, and it picks among the top-scored candidates with the helper's
 * findNearestToCenter.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class GridDynamicBizController extends DynamicBizController {


    public GridDynamicBizController(RecyclerView recyclerView, UploaderSmallVideoLoadMoreWrapper loadMoreWrapper, String hostEntrance) {
        super(recyclerView, loadMoreWrapper, hostEntrance);
    }

    /**
     * 从候选 item 中保留 videoDynamicScore 最高的项，再交给 helper 选出播放对象。
     * 跳过上传者当前正在播放的视频。
     */
    @Override
    protected UgcSdkDoubleColumnDynamicEntity selectBestEntity(List<UgcSdkDoubleColumnDynamicEntity> entities) {
        DoubleColumnDynamicHelper helper = DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        // 1. 空值检查：候选列表为空直接返回
        if (Utils.isEmpty(entities)) {
            return null;
        }
        // 2. 过滤列表：只保留 videoDynamicScore 最高的 item（分数相同则全部保留）
        List<UgcSdkDoubleColumnDynamicEntity> filteredList = new ArrayList<>();
        UgcSdkDoubleColumnDynamicEntity maxHighestEntity = null;
        // One pass keeps every entry tied at the highest videoDynamicScore: scores 5, 8, 8, 3
        // leave both 8s. The first eligible entry seeds the maximum, and a later higher score
        // clears the list.
        for (UgcSdkDoubleColumnDynamicEntity entity : entities) {
            if (entity == null) continue;
            OnlineVideo onlineVideo = entity.onlineVideo;
            if (onlineVideo == null) continue;
            // Videos flagged isUploaderCurrentPlay never become candidates, even with the top
            // score.
            if (onlineVideo.isUploaderCurrentPlay) continue;
            if (maxHighestEntity == null) {
                maxHighestEntity = entity;
                filteredList.add(entity);
                continue;
            }
            int currentScore = onlineVideo.videoDynamicScore;
            int maxScore = maxHighestEntity.onlineVideo.videoDynamicScore;
            if (currentScore > maxScore) {
                maxHighestEntity = entity;
                filteredList.clear();
                filteredList.add(entity);
            } else if (currentScore == maxScore) {
                filteredList.add(entity);
            }
        }
        // Empty when every entry was null, lacked a video or was the uploader's current play.
        if (Utils.isEmpty(filteredList)) {
            return null;
        }
        // The helper settles ties and single winners alike; if it returns null, the base
        // controller plays nothing.
        return helper.findNearestToCenter(filteredList);
    }

    /**
     * Any layout manager other than GridLayoutManager yields null, which makes onDynamicPlay
     * return before scanning.
     */
    @Override
    protected Pair getVisiblePositionRange(RecyclerView.LayoutManager layoutManager) {
        // 处理 GridLayoutManager 布局
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            // This range includes partly visible items; the base class then keeps only fully
            // visible ones. Either end can be RecyclerView.NO_POSITION when nothing is laid out.
            int first = glm.findFirstVisibleItemPosition();
            int last = glm.findLastVisibleItemPosition();
            return new Pair<>(first, last);
        }
        // 其他布局管理器不支持
        return null;
    }

    /**
     * 仅支持 OnlineVideo
     *
     * @param data 数据
     * @return data 是否为 OnlineVideo
     */
    @Override
    protected boolean isVideoData(Object data) {
        if (data instanceof OnlineVideo) return true;
        return false;
    }

    /**
     * 仅支持 OnlineVideo
     *
     * @param data 数据
     * @return OnlineVideo
     */
    @Override
    protected OnlineVideo toOnlineVideo(Object data) {
        if (data instanceof OnlineVideo) return (OnlineVideo) data;
        return null;
    }

    @Override
    protected boolean isEnabled() {
        // Any failed check, including a missing config or strategy, returns false, so onScrollIdle
        // posts nothing.
        if (!NetworkUtils2.isWifiConnected()) {
            return false;
        }
        UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
        if (config == null) {
            return false;
        }
        UgcSdkConfigOutput.MagazineGrayTestStrategy strategy = config.magazineGrayTestStrategy;
        if (strategy == null) {
            return false;
        }
        return strategy.magazineUserVideoDynamic == 1;
    }
}
