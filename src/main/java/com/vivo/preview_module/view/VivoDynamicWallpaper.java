/*
 * Plays a muted, looping video from a Uri on this view's surface and hides the host FrameLayout
 * until playback has begun. attachTo adds the view full-size to the parent, hides the parent and
 * calls play. play sets up the player at once if the surface exists; otherwise it parks the setup,
 * and surfaceCreated runs it later. onPrepared starts playback and fires the ready callback, which
 * shows the parent 400 ms later. A setup failure or a playback error calls detach, which cancels
 * that pending show and removes the view. Touches are matched against registered Rects, and a tap
 * that stays within the touch slop runs that Rect's Runnable.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;

/**
 * Description: 视频壁纸View
 */
public class VivoDynamicWallpaper extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "VivoDynamicWallpaper";

    public interface ReadyCallback {
        void onPlaybackReady();
    }

    /**
     * Set by attachTo and cleared by detach, so null means the view is not attached and detach
     * does nothing.
     */
    private FrameLayout mParent;
    private ReadyCallback mCallback;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Holds at most one deferred play; a second play before the surface exists replaces the first.
     */
    private Runnable mPendingPlayRunnable;
    private boolean mSurfaceCreated;
    //Click action index instance collections, key how Rect, value is Runnable
    private HashMap<Rect, Runnable> mClickActionIndices = new HashMap<>();
    private int mTouchSlop;
    //Flag for touch effect
    private boolean mTouchEffective;

    //The flag of whether it is a Click event
    private boolean mIsClickEvent;
    //Initial x and y coordinates of touch down
    private int mInitialTouchX, mInitialTouchY;

    //The Rect of the clickable area the user is currently pressing
    private Rect mTouchedRegion;

    public VivoDynamicWallpaper(Context context) {
        this(context, null);
    }

    public VivoDynamicWallpaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoDynamicWallpaper(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VivoDynamicWallpaper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // Requests a translucent pixel format for the surface instead of the default opaque one.
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Judge whether the touch down position is within the clickable area
     *
     * @return Returns the Rect where the touch down location is located (null if not found)
     */
    private Rect isDownInClickableRegion(int x, int y) {
        // HashMap iteration order is not defined, so when registered Rects overlap, which one gets
        // the touch is not fixed.
        for (Rect rect : mClickActionIndices.keySet()) {
            if (rect.contains(x, y)) {
                return rect;
            }
        }
        return null;
    }

    /**
     * Trigger a click event
     */
    private void onClick() {
        // Null rects are never stored, so a down outside every region leaves mTouchedRegion null,
        // the lookup returns null and nothing runs.
        Runnable runnable = mClickActionIndices.get(mTouchedRegion);
        if (runnable != null) {
            runnable.run();
        }
    }

    private void play(final Uri uri) {
        final Runnable playRunnable = new Runnable() {
            @Override
            public void run() {
                // The player is kept between plays; reset below returns a used one to the idle
                // state so that setDataSource is accepted again.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }

                try {
                    mMediaPlayer.reset();
                    // The display is bound before prepareAsync so decoded frames go to this view's
                    // surface.
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.setOnPreparedListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setOnCompletionListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setOnErrorListener(VivoDynamicWallpaper.this);
                    mMediaPlayer.setDataSource(getContext(), uri);
                    mMediaPlayer.setVolume(0.0F, 0.0F);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "MediaPlay#setDataSource occurs an error.");
                    // Any failure during setup removes the view instead of leaving a hidden, empty
                    // parent; prepareAsync is then skipped.
                    detach();

                    return;
                }

                // Preparation runs in the background and reports back through onPrepared or
                // onError.
                mMediaPlayer.prepareAsync();
            }
        };

        // setDisplay needs a live surface, so until surfaceCreated arrives the setup waits in
        // mPendingPlayRunnable.
        if (mSurfaceCreated) {
            playRunnable.run();
        } else {
            mPendingPlayRunnable = playRunnable;
        }
    }

    /**
     * Add the clickable area and execute the task when clicking that area
     *
     * @param rect             clickable area
     * @param clickActionIndex task
     */
    public void addClickableRegionAndClickAction(Rect rect, Runnable clickActionIndex) {
        // Null rects are ignored; a null action is stored, and a tap inside that rect then does
        // nothing.
        if (rect == null) {
            return;
        }

        mClickActionIndices.put(rect, clickActionIndex);
    }

    /**
     * Attach the dynamic wallpaper View
     */
    public void attachTo(FrameLayout parent, final Uri uri) {
        mParent = parent;

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        parent.addView(this);
        // The parent stays hidden until the ready callback shows it, so it is never visible before
        // the video starts.
        parent.setVisibility(View.INVISIBLE);
        mCallback = new ReadyCallback() {
            @Override
            public void onPlaybackReady() {
                // The parent is shown 400 ms after playback starts; the post goes through mParent
                // so detach can cancel it with removeCallbacks.
                mParent.postDelayed(mPendingShowTask, 400);
            }
        };
        play(uri);
    }

    private Runnable mPendingShowTask = new Runnable() {
        @Override
        public void run() {
            // Checked because detach may have cleared mParent before the delayed task runs.
            if (mParent != null) {
                mParent.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Detach the dynamic wallpaper View
     */
    public void detach() {
        if (mParent != null) {
            mParent.removeCallbacks(mPendingShowTask);
            mParent.setVisibility(View.GONE);
            mParent.removeView(this);
            mParent = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils2.debug(TAG, "MediaPlayer.OnCompletionListener#onCompletion");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils2.debug(TAG, "MediaPlayer.OnErrorListener#onError >> what:" + what + " | extra:" + extra);
        detach();
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion, which here only logs.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils2.debug(TAG, "MediaPlayer.OnPreparedListener#onPrepared");
        // Starts the mMediaPlayer field, not the mp argument; both refer to the one player this
        // view configures.
        mMediaPlayer.start();
        if (mCallback != null) {
            mCallback.onPlaybackReady();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = x;
                mInitialTouchY = y;
                mIsClickEvent = true;
                // A gesture only counts when its down lands inside a registered region; otherwise
                // mTouchEffective stays false and moves are ignored.
                mTouchedRegion = isDownInClickableRegion(x, y);
                mTouchEffective = mTouchedRegion != null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchEffective) {
                    // With a slop of 24 px, a down at (100,100) and a move to (100,130) moves 30
                    // px on y, which is more than 24, so the gesture is no longer a click.
                    if (Math.abs(x - mInitialTouchX) > mTouchSlop || Math.abs(y - mInitialTouchY) > mTouchSlop) {
                        mIsClickEvent = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // mIsClickEvent is set on every down, even outside all regions; onClick then finds
                // no action for a null region and does nothing.
                if (mIsClickEvent) {
                    onClick();
                }
                break;
        }

        // Returning true for a down inside a region keeps the MOVE and UP events coming to this
        // view; otherwise the default SurfaceView handling decides.
        return mTouchEffective || super.onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        LogUtils2.debug(TAG, "SurfaceHolder.Callback#surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils2.debug(TAG, "SurfaceHolder.Callback#surfaceCreated");
        // Runs the play that was parked before the surface existed, then clears it so a later
        // surface re-creation does not replay it.
        mSurfaceCreated = true;
        if (mPendingPlayRunnable != null) {
            mPendingPlayRunnable.run();
            mPendingPlayRunnable = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils2.debug(TAG, "SurfaceHolder.Callback#surfaceDestroyed");
        // Clearing the flag makes any play issued after this wait for the next surfaceCreated.
        mSurfaceCreated = false;
        if (mMediaPlayer != null) {
            // Once released the player cannot be reused, so the field is cleared and a later play
            // creates a new one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
