/*
 * Actions the bottom comment bar reports to its host: hot-rank picks, touch-down, aggregation
 * entry clicks, and the two unlock-then-privacy outcomes, plus a comment-forbidden query checked
 * before unlocking.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomarea;

import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

public interface BottomAreaCallback {
    /**
     * 热榜单项点击
     */
    void onHotRankSelected(HotRankItemBean bean);


    /**
     * 是否禁止评论
     */
    boolean isCommentForbidden();

    /**
     * 按下事件
     */
    void onTouchDown();

    /**
     * 聚合入口点击
     */
    void onCommentBarClick();

    /**
     * 评论提示点击并通过隐私确认后回调
     */
    void onUnlockRequested();

    /**
     * 评论图标点击并通过隐私确认后回调
     */
    void onPrivacyAccepted();
}
