/*
 * A transparent SurfaceView that plays a muted, looping video from a Uri inside a parent
 * FrameLayout and runs actions when registered rectangles are tapped. attachTo adds the view to
 * the parent, hides the parent and calls play, which sets up the MediaPlayer at once if the
 * surface exists or stores the setup until surfaceCreated. When the player is prepared, onPrepared
 * starts it and the Callback posts a task that shows the parent 400 ms later. A setup failure or a
 * player error calls detach, which hides the parent and removes the view from it. When the surface
 * is destroyed, the player is released and playback of the same Uri is queued again.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;

public class VivoDynamicWallpaper extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "VivoDynamicWallpaper";

    private SurfaceHolder           mSurfaceHolder;
    private FrameLayout             mParent;
    private MediaPlayer             mMediaPlayer;
    /**
     * Maps each clickable rectangle to its action; Rect compares by its edges, so adding an equal
     * rectangle replaces the earlier action.
     */
    private HashMap<Rect, Runnable> mClickActionIndices = new HashMap<>();
    private Callback                mCallback;
    /**
     * Region hit by the latest ACTION_DOWN, or null; ACTION_UP reads it to choose the action.
     */
    private Rect                    mTouchedRegion;
    /**
     * True from surfaceCreated until surfaceDestroyed; play checks it to decide whether to run the
     * setup now or queue it.
     */
    private boolean                 mSurfaceCreated;
    /**
     * Kept so surfaceDestroyed can queue the same video again.
     */
    private Uri                     mPlayingUri;

    /**
     * Distance in pixels that a finger may move from the DOWN point before the gesture no longer
     * counts as a click.
     */
    private int                     mTouchSlop;
    private int                     mInitialTouchX;
    private int                     mInitialTouchY;
    /**
     * True when the DOWN landed in a clickable region; the view then consumes the rest of that
     * gesture.
     */
    private boolean                 mTouchEffective;
    private boolean                 mIsClickEvent;

    public VivoDynamicWallpaper(@NonNull Context context) {
        this(context, null);
    }

    public VivoDynamicWallpaper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoDynamicWallpaper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VivoDynamicWallpaper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSurfaceHolder = getHolder();
        // Registering this view as the holder callback lets the surface lifecycle start and
        // rebuild playback.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    public void attachTo(@NonNull FrameLayout parent, @NonNull Uri uri) {
        mParent = parent;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.addView(this);
        parent.setVisibility(INVISIBLE); // 播放时隐藏父容器，等待视频开始播放后再显示

        // The callback exists only after attachTo, so only an attached view reveals its parent,
        // and only once the player has started.
        mCallback = new Callback() {
            @Override
            public void onPlayStarted() {
                mParent.postDelayed(mPendingShowTask, 400);
            }
        };
        play(uri);
    }

    private Runnable mPendingShowTask = new Runnable() {
        @Override
        public void run() {
            if (mParent != null) {
                mParent.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * The pending show task is removed before hiding, so a delayed run cannot make the parent
     * visible again; with no parent this does nothing, so repeated calls are harmless.
     */
    public void detach() {
        if (mParent != null) {
            mParent.removeCallbacks(mPendingShowTask);
            mParent.setVisibility(GONE);
            mParent.removeView(this);
            mParent = null;
        }
    }

    /**
     * Holds the setup until surfaceCreated; a second play before then replaces it, so only the
     * latest Uri is played.
     */
    private Runnable mPendingPlayRunnable;

    private void play(@NonNull final Uri uri) {
        mPlayingUri = uri;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    // reset returns a reused player to its idle state so a new display and data
                    // source can be set.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setOnPreparedListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setOnCompletionListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setOnErrorListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setDataSource(getContext(), uri);
                    mMediaPlayer.setVolume(0, 0);
                } catch (Exception e) {
                    MSLog.e(TAG, "MediaPlay#setDataSource occurs an error.");
                    detach();
                    return;
                }
                // prepareAsync returns at once; onPrepared starts playback later.
                mMediaPlayer.prepareAsync();
            }
        };
        if (mSurfaceCreated) { // surface已创建，直接开始播放
            task.run();
        } else { // 等待surface创建结束后自动开始播放
            mPendingPlayRunnable = task;
        }
    }

    /**
     * 添加可点击区域和对应的点击ActionRunnable
     * 仅当此区域响应点击事件时才会处理点击事件
     */
    public void addClickableRegionAndClickAction(@Nullable Rect region, @NonNull Runnable action) {
        // A null region is ignored, so a null key never enters the map.
        if (region == null) return;
        mClickActionIndices.put(region, action);
    }

    /**
     * 检测DOWN区域是否处于可点击区域内，返回null表示不处于可点击区域
     */
    private Rect isDownInClickableRegion(int x, int y) {
        // Returns the first region that contains the point in HashMap order, which is unspecified
        // when regions overlap; Rect.contains counts left and top edges but not right and bottom,
        // so Rect(0,0,100,100) contains (0,0) but not (100,50).
        Iterator<Rect> iterator = mClickActionIndices.keySet().iterator();
        while (iterator.hasNext()) {
            Rect clickableRegion = iterator.next();
            if (clickableRegion.contains(x, y)) {
                return clickableRegion;
            }
        }
        return null;
    }

    /**
     * 调用ClickAction
     */
    private void onClick() {
        // A DOWN outside every region leaves mTouchedRegion null, and since no null key is stored
        // the lookup finds no action.
        Runnable action = mClickActionIndices.get(mTouchedRegion);
        if (action != null) {
            action.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean resultForOriginal = false; // Original result for 'super.onTouchEvent(event)'
        final int action = event.getActionMasked();
        int curX = (int) event.getX();
        int curY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = curX;
                mInitialTouchY = curY;
                mIsClickEvent = true;
                mTouchedRegion = isDownInClickableRegion(curX, curY);
                mTouchEffective = mTouchedRegion != null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: slop 24, DOWN at (100,100), MOVE to (125,100) gives 25 > 24, so UP runs
                // no action; the check applies only to gestures that began in a region.
                if (mTouchEffective && (Math.abs(curX - mInitialTouchX) > mTouchSlop || Math.abs(curY - mInitialTouchY) > mTouchSlop)) {
                    mIsClickEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsClickEvent) {
                    onClick();
                }
                break;
        }
        // A gesture that began in a region returns true without calling super, so this view keeps
        // receiving its MOVE and UP events.
        return mTouchEffective || (resultForOriginal = super.onTouchEvent(event));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MSLog.d(TAG, "SurfaceHolder.Callback#surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MSLog.d(TAG, "SurfaceHolder.Callback#surfaceCreated");
        mSurfaceCreated = true;
        // The queued setup runs once and is then cleared, so a later surfaceCreated does not
        // repeat it.
        if (mPendingPlayRunnable != null) {
            mPendingPlayRunnable.run();
            mPendingPlayRunnable = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MSLog.d(TAG, "SurfaceHolder.Callback#surfaceDestroyed");
        // Cleared first so the play call below only queues its setup.
        mSurfaceCreated = false;
        // The player is released when the surface goes away, since it draws into that surface,
        // and playback is queued again for the next surfaceCreated.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            play(mPlayingUri);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MSLog.d(TAG, "MediaPlayer.OnCompletionListener#onCompletion");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MSLog.d(TAG, "MediaPlayer.OnErrorListener#onError >> what:" + what + " | extra:" + extra);
        // Returning false means MediaPlayer goes on to call onCompletion as well.
        detach();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MSLog.d(TAG, "MediaPlayer.OnPreparedListener#onPrepared");
        mMediaPlayer.start();
        if (mCallback != null) {
            mCallback.onPlayStarted();
        }
    }

    /**
     * Fired when the player has started; attachTo installs the only implementation here.
     */
    public interface Callback {
        void onPlayStarted();
    }
}
