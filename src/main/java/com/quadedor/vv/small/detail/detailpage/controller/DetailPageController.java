/*
 * Contract for one small-video detail page: it takes the page item and its updates, like and
 * comment counts, touch input and playback commands, and it reports player position, duration and
 * state. Listener setters pair with clear methods, so a caller can attach and later detach
 * long-click speed and clear-screen handlers. Comment entry points cover a quick comment, a panel,
 * a list at a given number and an editor opened with a source tag, video id and aggregation id.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.player.MotionEventListener;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.listener.ProgressListener;

public abstract interface DetailPageController {

    public abstract void setPageItem(SmallVideoDetailPageItem item);

    public abstract void updateVideoBean(SmallVideoDetailPageItem item);

    /**
     * The count goes with a video id, so an implementation can tell whether the update belongs to
     * its own video.
     */
    public abstract void updateLikeCount(int count, String videoId);

    /** count is the video's new comment total: the page showing that video shows it. */
    public abstract void updateCommentCount(int count, String videoId);

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void startPlayback();

    public abstract void playCurrentVideo();

    public abstract void reloadDetail();

    public abstract void refreshDetail();

    public abstract void openQuickComment();

    public abstract void openCommentPanel();

    public abstract void clearLongClickSpeedListener();

    public abstract void share(DialogInterface.OnDismissListener onDismissListener);

    public abstract String getVideoId();

    public abstract void setMuted(boolean muted);

    public abstract void openCommentList(int num);

    /**
     * The three strings are passed through as given: the comment source tag, the video id and the
     * aggregation id.
     */
    public abstract void openCommentEditFrom(String commentFrom, String videoId, String aggregationId);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    /**
     * Playback speed of the player (1.0 when there is none).
     */
    public abstract float getProgressRatio();

    public abstract PlayerController.State getPlayerState();

    public abstract boolean isPlaying();

    public abstract void onDataChanged();

    public abstract void setViewPagerListener(SmallVideoDetailViewAdapter.PageDataProvider provider);

    /**
     * Pairs with clearLongClickSpeedListener, which detaches the handler set here.
     */
    public abstract void setLongClickSpeedListener(MotionEventListener footerView);

    public abstract void clearClearScreenListener();

    /**
     * Pairs with clearClearScreenListener.
     */
    public abstract void setClearScreenListener(GestureCallback gestureCallback);

    public abstract void setPlayAreaTranslateListener(ProgressListener progressListener);

    public abstract void resetState();

    public abstract void onPlayAreaTouch(int action, MotionEvent event);

    public abstract void setAdsUserIconClickListener(SmallCommentDetailPopupView.AdsUserIconProvider provider);

    /**
     * Called with the playable URL once it has been resolved for the page's video.
     */
    public abstract void onVideoUrlReady(String videoUrl);

    public abstract void setVolume(float volume);

    /** Plays or pauses the page's video, as a tap on the player does. */
    public abstract void togglePlayPause();

}
