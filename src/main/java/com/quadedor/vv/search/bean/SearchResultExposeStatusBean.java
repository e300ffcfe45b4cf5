/*
 * Records where one search-list item stands on screen at the moment it is built: whether it is
 * visible and playing, whether its measured video area is taller than wide, and the top of that
 * area. The constructor uses HorizontalPlayRules to pick which child view to measure. canAutoPlay
 * later reads the item view's current top and compares it with a limit worked out from the screen
 * height. Without a layout manager, play rules or a laid-out item view, the fields keep their
 * defaults.
 */
package com.quadedor.vv.search.bean;

import android.graphics.Rect;
import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.player.playrules.HorizontalPlayRules;

/**
 * 搜索结果页面视频曝光状态数据结构.
 */

public final class SearchResultExposeStatusBean {
    public int position;
    public boolean isPlaying;
    private View itemView;
    /**
     * Starts true and stays true when no item view is found for the position.
     */
    public boolean isVisible = true;
    public boolean isTall = false;
    /**
     * Top of the measured child's visible rect in screen coordinates; stays 0 if no child was
     * measured.
     */
    public int viewTop;
    /**
     * Stays 0 when layoutManager or playRules is null, which makes canAutoPlay use its fixed
     * limit.
     */
    private int screenHeight;

    public SearchResultExposeStatusBean(CommonLinearLayoutManager layoutManager, HorizontalPlayRules playRules, int position) {
        this.position = position;
        if (layoutManager != null && playRules != null) {
            screenHeight = ScreenUtils.getScreenHeight();
            itemView = layoutManager.findViewByPosition(this.position);
            if (null != itemView) {
                Rect rect = new Rect();

                isVisible = itemView.getGlobalVisibleRect(rect);
                if (null != playRules.playPositions) {
                    isPlaying = playRules.playPositions.contains(this.position);
                }

                // Picks the child to measure: playable positions use R.id.videos; others use
                // fl_content, or the crop layout when that position is playing.
                View getView = null;
                if (playRules.isPlayableAt(this.position)) {
                    getView = itemView.findViewById(R.id.videos);
                } else {
                    getView = itemView.findViewById(R.id.fl_content);
                    if(playRules.isPlayingAt(this.position)) {
                        getView = itemView.findViewById(R.id.search_video_crop_layout);
                        // 如果获取裁切后的view失败，重设回原来的view
                        if (null == getView)
                        {
                            getView = itemView.findViewById(R.id.fl_content);
                        }
                    }
                }

                if (getView != null) {

                    isTall = (getView.getMeasuredHeight() > getView.getMeasuredWidth());
                    Rect rectTall = new Rect();
                    // Replaces the item-level visibility with the chosen child's, so an item whose
                    // video area is clipped off screen reports false.
                    isVisible = getView.getGlobalVisibleRect(rectTall);
                    viewTop = rectTall.top;

                }
            }
        }
    }

    /**
     * Reads the item view's current top, not viewTop. With no item view the rect stays all zero
     * and the result is true. Example: screenHeight 2400 gives a limit of 1200 when isTall,
     * otherwise 1560; screenHeight 0 uses 1200.
     */
    public final boolean canAutoPlay(boolean isTall) {
        Rect location = new Rect();
        if (null != this.itemView) {
            this.itemView.getGlobalVisibleRect(location);
        }

        if (this.screenHeight == 0) {
            VideoLog.debug("SearchHoritionAutoPlay", "can play default_postion");
            return location.top <= 1200;
        } else {
            int position = (int) ((float) this.screenHeight / 10.0F * (isTall ? 5.0F : 6.5F));
            VideoLog.debug("SearchHoritionAutoPlay", "can play position:" + position + ",result:" + (location.top <= position));
            return location.top <= position;
        }
    }

    @Override
    public final String toString() {
        return "SearchResultVideoExposeStatusBean{mPosition=" + position + ", mIsPlaying=" + isPlaying + ", mItemView=" + itemView + ", mIsVisible=" + isVisible + "}";
    }
}
