/*
 * Plays videos in horizontal modules of the search list by joining the shared player logic with
 * the list data. Videos are looked up through a SearchDataSource built on the list adapter.
 * Per-module opening, closing and scroll listeners are delegated to a HorizontalAutoPlayRules2
 * created with this object, whose playerMap holds HorizontalAutoPlayRules instances.
 */
package com.quadedor.vv.search.player.playrules;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.helper.SearchDataSource;

import java.util.Collection;

/**
 * 横滑模块播放控制类
 */

public final class HorizontalPlayRules extends BasePlayRules {

    /** 1实例化搜索横滑相关帮助类 */
    public SearchDataSource helper;

    /** 记录列表中横滑模块位置刚开始为0可能是其他模块 */
    public int horizontalPosition;

    /**
     * Created in the constructor with this object; openVideoAt, closeVideoAt, resetAll,
     * clearPlayerVideo and releaseHelpers all go through it.
     */
    public HorizontalAutoPlayRules2 autoPlayRules;

    /** 2提供数据给HorizontalAutoPlayRules2查找视频时提供视频数据 */
    @Override
    public OnlineVideo getVideo(int itemPosition, int viewPosition) {
        // The module's main-list position and the item index inside the module are passed straight
        // to the data source.
        return helper.getOnlineVideo(itemPosition,viewPosition);
    }

    public HorizontalPlayRules(
            RecyclerView recyclerView, MultiItemTypeAdapter adapter, RequestHost imageLoader) {
        autoPlayRules = new HorizontalAutoPlayRules2(recyclerView, this);
        helper = new SearchDataSource(adapter);
        this.imageLoader = imageLoader;
    }

    /** 打开指定位置视频 */
    public void openVideoAt(int index) {
        autoPlayRules.openVideoAt(index, false, false);
    }

    public void closeVideoAt(int index, int extraOffset) {
        autoPlayRules.closeVideo(index, extraOffset);
    }

    /**
     * Passes the recorded spot to closeVideo, which pauses it; with nothing recorded both
     * positions are -1 and closeVideo returns early.
     */
    public void playCurrent() {
        int playPosition = getPlayPosition();
        int horizontalPlayRosition = getHorizontalPlayPosition();
        closeVideo(playPosition,horizontalPlayRosition,getVideo(playPosition,horizontalPlayRosition));
    }

    public boolean isPlayableAt(int position) {
        return helper.isExpandable(position);
    }

    public void resetAll() {
        // 添加滑动监听并同步横滑模块位置
        if (autoPlayRules != null) {
            autoPlayRules.addScrollListener();
            // The helper reads the module position live from this object through
            // getHorizontalPlayPosition, so nothing is copied here.
        }

        // playerMap values are cast to HorizontalAutoPlayRules; each adds its listener once per
        // instance.
        if (autoPlayRules != null && !Utils.isEmpty(autoPlayRules.playerMap)) {
            for (HorizontalAutoPlayRules horizontalAutoPlayRules :
                    (Collection<HorizontalAutoPlayRules>) autoPlayRules.playerMap.values()) {
                horizontalAutoPlayRules.addScrollListener();
            }
        }
    }

    public boolean isVideoViewType(int position) {
        return helper.adapter.getItemViewType(position) == 13;
    }

    /**
     * Releases whatever spot is currently recorded, using releaseVideo's matching rule.
     */
    public void refreshCurrent() {
        releaseVideo(getPlayPosition(), getHorizontalPlayPosition());
    }

    public boolean isPlayingAt(int position) {
        return helper.isHorizontalItem(position);
    }

    public com.quadedor.vv.search.bean.UgcSearchResultBean getUgcResult(int position) {
        return helper.getResultBean(position);
    }

    public void clearPlayerVideo() {
        if (autoPlayRules != null && !Utils.isEmpty(autoPlayRules.playerMap)) {
            // 只处理第一个横滑视频模块
            for (HorizontalAutoPlayRules horizontalAutoPlayVideosRules :
                    (Collection<HorizontalAutoPlayRules>) autoPlayRules.playerMap.values()) {
                // Only the first instance with type 19 has its rules' player position and index
                // reset to -1; the recorded lists are left alone.
                if (horizontalAutoPlayVideosRules.type == 19) {
                    horizontalAutoPlayVideosRules.rules.clearPlayerPositions();
                    return;
                }
            }
        }
    }

    /**
     * Empties the coordinator's player map, then clears the data source's cache.
     */
    public void releaseHelpers() {
        if (autoPlayRules != null) {
            autoPlayRules.clearPlayerMap();
        }

        if (helper != null) {
            helper.clearCache();
        }
    }
}
