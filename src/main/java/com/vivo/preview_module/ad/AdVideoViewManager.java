/*
 * Drives one AdPlayerView for an ad wallpaper. addPlayerView attaches the view to a container and
 * shows a cover image; playVideo only sets the source, and playback begins in the onPrepared
 * callback. The cover is hidden 100 ms after rendering starts and shown again whenever the player
 * view is removed, which happens on error and on a reported completion. onCompletion restarts the
 * video while remainingPlayCount is above one and reports each loop to the PlaybackListener. The
 * update methods copy position, counts and completion into a BaseWallpaperInfo.
 */
package com.vivo.preview_module.ad;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ad.player.AdMediaPlayer;

import com.vivo.base_library.ad.video.AdPlayerView;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;

/**
 * 播放广告视频的逻辑处理管理器.
 */
public class AdVideoViewManager implements AdPlayerView.PlayerListener {
    private static final String TAG = "AdVideoViewManager";
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this manager.
     */
    private final Handler handler = new Handler();
    /**
     * One shared Runnable instance lets postRenderCheck and stopRenderCheck cancel a pending
     * cover-hide before posting again or releasing.
     */
    private final Runnable renderCheckRunnable = this::onRenderStarted;
    private final AdPlayerView playerView;
    private ViewGroup container;
    private ImageView coverImage;
    /**
     * 当前壁纸的剩余播放次数.
     */
    private int remainingPlayCount;
    private PlaybackListener listener;

    public AdVideoViewManager(Context context) {
        playerView = new AdPlayerView(context);
        playerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void stopRenderCheck() {
        handler.removeCallbacks(renderCheckRunnable);
    }

    private void onRenderStarted() {
        LogUtils2.info(TAG, "Rendering started.");
        setCoverVisible(false);
    }

    /**
     * Null-safe because addPlayerView may receive no cover, and the cover is unknown until
     * addPlayerView runs.
     */
    private void setCoverVisible(boolean visible) {
        if (coverImage != null) {
            coverImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removing first keeps at most one pending check, so repeated rendering-start callbacks push
     * the hide back to 100 ms after the latest one.
     */
    private void postRenderCheck() {
        handler.removeCallbacks(renderCheckRunnable);
        handler.postDelayed(renderCheckRunnable, 100);
    }

    public void addPlayerView(ViewGroup container, ImageView coverImage) {
        // With a null container nothing is stored or added, and the player gets no listener.
        if (container == null) {
            LogUtils2.warn(TAG, "addPlayerView: player container is null.");
            return;
        }
        this.container = container;
        container.setVisibility(View.VISIBLE);
        this.coverImage = coverImage;
        setCoverVisible(true);
        container.addView(playerView);
        // Each call installs a fresh AdMediaPlayer and registers this manager for its callbacks.
        playerView.setPlayer(new AdMediaPlayer());
        playerView.setOnPlayerListener(this);
        LogUtils2.info(TAG, "addPlayerView: added.");
    }

    public void pauseVideo() {
        LogUtils2.info(TAG, "pause video.");
        playerView.pause();
    }

    public void playVideo(String url) {
        LogUtils2.info(TAG, "Play video: " + url);
        // Only sets the source; playback starts once onPrepared is called.
        playerView.setDataSource(url);
    }

    public void releaseVideo() {
        LogUtils2.info(TAG, "release video.");
        // Cancels a pending cover-hide, so a cover shown by removePlayerView is not hidden after
        // release.
        stopRenderCheck();
        playerView.release();
    }

    public void removePlayerView() {
        setCoverVisible(true);
        releaseVideo();
        // The null check means a second call only shows the cover and releases again.
        if (container != null) {
            container.removeView(playerView);
            container = null;
            LogUtils2.info(TAG, "removePlayerView: removed.");
        }
    }

    public void resumeVideo() {
        LogUtils2.info(TAG, "resume video.");
        playerView.start();
    }

    /**
     * Stores the number of plays still allowed; onCompletion counts it down.
     */
    public void setRemainingPlayCount(int playedTimes) {
        remainingPlayCount = playedTimes;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 更新播放进度.
     */
    public void updatePlayTimes(BaseWallpaperInfo info) {
        if (info == null) {
            LogUtils2.warn(TAG, "updatePlayTimes: wallpaperInfo is null.");
            return;
        }
        // Position is recorded only for an ad video that has not finished.
        if (info.isAdVideo() && !info.isPlayComplete()) {
            info.setCurrentPlayTimes(playerView.getPosition());
        }
        LogUtils2.info(TAG, "updatePlayTimes: currentPlayTimes=" + info.getCurrentPlayTimes());
    }

    /**
     * 更新播放剩余次数.
     *
     * @param playCountLeft 剩余播放次数
     * @param playComplete  是否播放完成
     */
    public void updatePlayComplete(BaseWallpaperInfo info,
            int playCountLeft,
            boolean playComplete,
            int playTimes) {
        if (info == null) {
            LogUtils2.warn(TAG, "updatePlayComplete: wallpaperInfo is null.");
            return;
        }
        // On completion the view is released and detached, and the cover stays visible.
        if (playComplete) {
            info.setPlayComplete(true);
            setCoverVisible(true);
            removePlayerView();
        }
        // Counts are updated in both cases: playTimes is added to the stored total and the current
        // position is reset to 0.
        info.setPlayCountLeft(playCountLeft);
        info.setPlayTimes(info.getPlayTimes() + playTimes);
        info.setCurrentPlayTimes(0);
        LogUtils2.info(TAG, "updatePlayComplete: playCountLeft=" + playCountLeft
                + ", playComplete=" + playComplete + ", playTimes=" + info.getPlayTimes());
    }

    @Override
    public void onCompletion() {
        LogUtils2.info(TAG, "Play completion.");
        // Example: with a count of 3 the video plays, restarts at 2, restarts at 1, and the next
        // completion reports 0 with playComplete true, giving three plays in all.
        if (remainingPlayCount > 1) {
            remainingPlayCount--;
            playerView.start();
            if (listener != null) {
                listener.onStarted();
                // The video duration is passed as the played time of the loop that just ended.
                listener.onPageAdvanced(remainingPlayCount, false, playerView.getDuration());
            }
        } else {
            if (listener != null) {
                listener.onPageAdvanced(0, true, playerView.getDuration());
            }
        }
    }

    @Override
    public void onError() {
        LogUtils2.error(TAG, "Play error: ");
        // Removal shows the cover again and releases the player.
        removePlayerView();
    }

    @Override
    public void onPrepared() {
        LogUtils2.info(TAG, "Play Prepared.");
        playerView.start();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onRenderingStart() {
        LogUtils2.info(TAG, "Rendering start.");
        // The cover is hidden only when the delayed check runs, not in this callback.
        postRenderCheck();
    }

    /**
     * 更新播放次数.
     */
    public void updatePlayCount(BaseWallpaperInfo info) {
        if (info == null) {
            LogUtils2.warn(TAG, "updatePlayCount: wallpaperInfo is null.");
            return;
        }
        // Adds one to the stored count on each call, independent of the player state.
        info.setPlayCount(info.getPlayCount() + 1);
        LogUtils2.info(TAG, "updatePlayCount: playCount=" + info.getPlayCount());
    }

    public interface PlaybackListener {

        void onPageAdvanced(int remainingPlayCount, boolean playComplete, int playedTimes);
        void onStarted();

    }

}
