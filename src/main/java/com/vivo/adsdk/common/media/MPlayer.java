/*
 * Plays a media path through Android's MediaPlayer into a SurfaceView and sizes that view to fit
 * or crop the video inside its parent. setMediaSource creates or resets the player and prepares it
 * asynchronously, and both onPrepared and surfaceCreated call play, which starts only once both
 * the isPrepared and isSurfaceCreated flags are true, so either event can arrive first. The last
 * reported video size is kept and reused to resize the view when the parent's layout changes, the
 * surface changes or the crop mode is switched. The first player error re-runs setMediaSource once
 * on the UI thread, and destroy releases the player.
 */
package com.vivo.adsdk.common.media;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * 使用SurfaceView来显示视频
 */
public class MPlayer
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = "MPlayer";
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private String mMediaSource;

    /**
     * 是否铺满平铺
     */
    private boolean mIsCenterCrop = false;
    /**
     * surface是否已经创建
     */
    private boolean isSurfaceCreated = false;
    private boolean isPrepared = false;
    /**
     * 是否静音
     */
    private boolean mIsSilent = false;
    /**
     * Set on the first error and never cleared in this class, so only the first error over the
     * object's lifetime triggers a retry.
     */
    private boolean mIsRetry = false;
    /**
     * -1 means no size has been reported yet; resizing is only attempted once a positive size has
     * been stored by onVideoSizeChanged.
     */
    private int currentVideoWidth = -1;
    private int currentVideoHeight = -1;

    /**
     * 视频播放回调
     */
    private IMPlayListener mPlayListener;

    public interface IMPlayListener {
        void onStart();

        void onComplete();

        void onError(String msg);
    }

    /**
     * The view must already have a ViewGroup parent, because the constructor registers a layout
     * listener on it; the parent's size later drives tryResetSurfaceSize.
     */
    public MPlayer(SurfaceView view) {
        mSurfaceView = view;
        mSurfaceView.getHolder().addCallback(this);
        ((ViewGroup)mSurfaceView.getParent()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real change of the parent's bounds refits the view, since the fit depends
                // on the parent's width and height.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    if (currentVideoWidth > 0 || currentVideoHeight > 0) {
                        tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
                    }
                }
            }
        });
    }

    /**
     * 创建播放器，如果已经存在则重置播放器
     */
    private void createPlayerIfNeed() {
        // The silent flag is applied here only when a new player is built; reset returns an
        // existing player to the idle state so setDataSource can be called again.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (mIsSilent) {
                mMediaPlayer.setVolume(0, 0);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } else {
            mMediaPlayer.reset();
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        try {
            if (mMediaPlayer != null) {
                this.mMediaPlayer.pause();
            }
        } catch (Exception e) {
            VADLog.d(TAG, "pause error", e);
        }
    }

    /**
     * 开始播放
     */
    private void play() {
        try {
            // 确保媒体准备完成&&surface创建完成
            if (!(isPrepared && isSurfaceCreated))
                return;

            if (mMediaPlayer != null) {
                // The display is attached on each start because the surface may have been
                // destroyed and recreated since the last call.
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());

                mMediaPlayer.start();
                if (mPlayListener != null) {
                    mPlayListener.onStart();
                }
            }
        } catch (Exception e) {
            VADLog.d(TAG, "play error", e);

            if (mPlayListener != null) {
                mPlayListener.onError("play error");
            }
        }
    }

    /**
     * 根据规则重新设置surfaceview大小
     *
     * @param sv       SurfaceView
     * @param videoW   媒体宽
     * @param videoH   媒体高
     */
    private void tryResetSurfaceSize(View sv, int videoW, int videoH) {
        // Example for center crop with video 1920x1080 in a 1080x1920 parent: the video ratio 1.78
        // exceeds 0.56, so height becomes 1920, width 3413, and the margins are -1166 on each
        // side, centering the overflow. In fit mode the same input gives width 1080, height 607
        // and top and bottom margins of 656. In fit mode a video smaller than the parent in both
        // dimensions leaves the layout params unchanged.
        try {
            View parentView = (ViewGroup) sv.getParent();
            int parentWidth = parentView.getWidth();
            int parentHeight = parentView.getHeight();

            // Before the parent is laid out its size is zero and no ratio can be computed, so the
            // layout is left as it is.
            if (parentWidth <= 0 || parentHeight <= 0) {
                return;
            }

            // The cast requires the view's layout params to be FrameLayout params; any exception
            // in the resize is logged rather than thrown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sv.getLayoutParams();
            if (mIsCenterCrop) {
                // 从中间开始根据最大边裁剪
                if (((float)videoW / videoH) < ((float)parentWidth / parentHeight)) {
                    layoutParams.width = parentWidth;
                    layoutParams.height = (int)((float)parentWidth / (((float)videoW / videoH)));
                    int marginV = parentHeight - layoutParams.height;
                    layoutParams.setMargins(0, (marginV / 2), 0, (marginV / 2));
                } else {
                    layoutParams.height = parentHeight;
                    layoutParams.width = (int)((float)parentHeight * (((float)videoW / videoH)));
                    int marginH = parentWidth - layoutParams.width;
                    layoutParams.setMargins((marginH / 2), 0, (marginH / 2), 0);
                }
            } else {
                // 适应模式，从中间开始根据最小边填充
                if (videoW > parentWidth || videoH > parentHeight) {
                    if (((float) videoW / videoH) > ((float) parentWidth / parentHeight)) {
                        layoutParams.width = parentWidth;
                        layoutParams.height = (int)((float)parentWidth / (((float)videoW / videoH)));
                        int marginV = parentHeight - layoutParams.height;
                        layoutParams.setMargins(0, (marginV / 2), 0, (marginV / 2));
                    } else {
                        layoutParams.height = parentHeight;
                        layoutParams.width = (int)((float)parentHeight * (((float)videoW / videoH)));
                        int marginH = parentWidth - layoutParams.width;
                        layoutParams.setMargins((marginH / 2), 0, (marginH / 2), 0);
                    }
                }
            }

            sv.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VADLog.d(TAG, "tryResetSurfaceSize error", e);
        }
    }

    /**
     * Removing the surface callback first keeps later surface events from calling play or pause,
     * and clearing the listener stops callbacks after release; nothing happens if no player
     * exists.
     */
    public void destroy() {
        if (mMediaPlayer != null) {
            VADLog.d(TAG, "realese MPlayer");
            try {
                mSurfaceView.getHolder().removeCallback(this);
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayListener = null;
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
        }
    }

    /**
     * Returns 0 when no player exists, for example before a source is set or after destroy.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VADLog.d(TAG, "onCompletion");
        if (mPlayListener != null) {
            mPlayListener.onComplete();
        }
    }

    /**
     * Returning true marks the error as handled; returning false lets MediaPlayer go on to call
     * onCompletion, so after the single retry the listener receives onComplete rather than
     * onError.
     */
    @Override
    public boolean onError(MediaPlayer arg0, int what, int ex) {
        VADLog.d(TAG, "onError:" + what + " " + ex);
        if (!mIsRetry) {
            mIsRetry = true;
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    setMediaSource(mMediaSource);
                }
            });

            VADLog.d(TAG, "retry play");
            return true;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VADLog.d(TAG, "onPrepared");
        isPrepared = true;
        play();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        VADLog.d(TAG, "onVideoSizeChanged");
        currentVideoWidth = width;
        currentVideoHeight = height;
        tryResetSurfaceSize(mSurfaceView, width, height);
    }

    public void setCenterCrop(boolean centerCrop) {
        mIsCenterCrop = centerCrop;
        if (mSurfaceView != null && (currentVideoWidth > 0) && (currentVideoHeight > 0)) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    /**
     * isPrepared is cleared so play waits for the new onPrepared. An empty path returns early only
     * when a listener is set; otherwise it goes on to setDataSource, and any exception there is
     * caught without a report.
     */
    public void setMediaSource(String mediaPath) {
        mMediaSource = mediaPath;
        VADLog.d(TAG, "the mediaSource is " + mMediaSource);
        if (TextUtils.isEmpty(mMediaSource)) {
            if (mPlayListener != null) {
                mPlayListener.onError("mediaSource is null");
                return;
            }
        }
        try {
            isPrepared = false;
            createPlayerIfNeed();
            mMediaPlayer.setDataSource(mMediaSource);
            mMediaPlayer.prepareAsync();
            VADLog.d(TAG, "prepareAsync meidia");
        } catch (Exception e) {
            if (mPlayListener != null) {
                mPlayListener.onError("set source error");
            }
        }
    }

    public void setPlayListener(IMPlayListener mPlayListener) {
        this.mPlayListener = mPlayListener;
    }

    /**
     * The stored flag also mutes players created later in createPlayerIfNeed.
     */
    public void setSilent(boolean isSilent) {
        mIsSilent = isSilent;
        // Passing false restores the full volume of an existing player.
        if (isSilent) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0, 0);
            }
        } else if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * A size change of the surface refits the view using the last stored video size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VADLog.d(TAG, "surfaceChanged:" + width + " " + height);
        // 重新设置surface大小
        if (currentVideoHeight > 0 && currentVideoWidth > 0) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        VADLog.d(TAG, "surfaceCreated");
        isSurfaceCreated = true;
        play();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VADLog.d(TAG, "surfaceDestroyed");
        isSurfaceCreated = false;
        pause();
    }
}
