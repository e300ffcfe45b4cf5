package com.vivo.playengine.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * The view the play engine renders into: a VivoPlayerView whose hook surface (the TextureView or
 * SurfaceView it made for the UnitedPlayer) is watched for drawn frames. It counts them and reports
 * the first frame, a stall (caton) and the first frame after a stall to the engine's FrameListener;
 * its rotation goes to the pages that turn the player towards landscape.
 */
public class UnitedPlayerView extends VivoPlayerView {
    private static final int FRAME_FIRST = 0;
    private static final int FRAME_CATON = 1;
    private static final int FRAME_FIRST_AFTER_CATON = 2;

    public interface FrameListener {
        boolean isCatonCheckEnable();

        /**
         * frameType: 0 first frame, 1 caton, 2 first frame after caton
         */
        void onKeyFrame(int frameType, FrameInfo info);
    }

    public interface IPlayerViewRotateListener {
        void rotate(float angle);
    }

    /**
     * Lays out a video shown in horizontal model: the scale that fills the screen with its located
     * area, its width to height ratio, and the real offset for a requested y offset.
     */
    public interface IHorizontalRotateListener {
        double getVideoScale();

        double getVideoWHScale();

        int getVideoTranslate(float position);
    }

    private View mHookSurfaceView;
    /**
     * The player's own listener on the hook TextureView; the frame watcher stands in its place and
     * hands every call on to it.
     */
    private TextureView.SurfaceTextureListener mPlayerTextureListener;
    private FrameListener mFrameListener;
    private CartonCheckTask mCartonCheckTask;
    private boolean mFirstFrameDrawn;
    private long mFrameCount;
    private boolean mForceIgnoreCaton;
    private IPlayerViewRotateListener mRotateListener;
    private IHorizontalRotateListener mHorizontalRotateListener;
    private boolean mHorizontalModel;

    private final TextureView.SurfaceTextureListener mFrameWatcher = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mPlayerTextureListener != null) {
                mPlayerTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (mPlayerTextureListener != null) {
                mPlayerTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return mPlayerTextureListener == null || mPlayerTextureListener.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (mPlayerTextureListener != null) {
                mPlayerTextureListener.onSurfaceTextureUpdated(surface);
            }
            onFrameDrawn();
        }
    };

    private final CartonCheckTask.CartonCheckCallback mCartonCallback = new CartonCheckTask.CartonCheckCallback() {
        /**
         * A stall counts only while the engine's listener allows the check and it is not forced
         * off; only a counted stall reports the first frame after it.
         */
        @Override
        public boolean onCartonHappen(CartonCheckTask task) {
            FrameListener listener = mFrameListener;
            if (mForceIgnoreCaton || listener == null || !listener.isCatonCheckEnable()) {
                return false;
            }
            listener.onKeyFrame(FRAME_CATON, new CatonFrameInfo(task.getCartonHappenTime()));
            return true;
        }

        @Override
        public void onFirstFrameAfterCarton(CartonCheckTask task) {
            long now = System.currentTimeMillis();
            notifyKeyFrame(FRAME_FIRST_AFTER_CATON, new FirstFrameAfterCatonInfo(now, now - task.getCartonHappenTime()));
        }
    };

    public UnitedPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame watcher is put in front of the listener the player has just set on the hook
     * TextureView.
     */
    @Override
    public void setPlayer(UnitedPlayer player, int reuseMode) {
        super.setPlayer(player, reuseMode);
        if (player == null) {
            unwatchFrames();
            return;
        }
        View surface = getHookSurfaceView();
        if (surface instanceof TextureView) {
            TextureView textureView = (TextureView) surface;
            TextureView.SurfaceTextureListener current = textureView.getSurfaceTextureListener();
            if (current != mFrameWatcher) {
                mPlayerTextureListener = current;
                textureView.setSurfaceTextureListener(mFrameWatcher);
            }
        }
    }

    @Override
    public void unbindPlayer() {
        unwatchFrames();
        super.unbindPlayer();
    }

    private void unwatchFrames() {
        View surface = getHookSurfaceView();
        if (surface instanceof TextureView
                && ((TextureView) surface).getSurfaceTextureListener() == mFrameWatcher) {
            ((TextureView) surface).setSurfaceTextureListener(mPlayerTextureListener);
        }
        mPlayerTextureListener = null;
    }

    /**
     * The surface the player draws into: the first TextureView or SurfaceView among the children.
     */
    public View getHookSurfaceView() {
        if (mHookSurfaceView == null) {
            mHookSurfaceView = findSurface(this);
        }
        return mHookSurfaceView;
    }

    private static View findSurface(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextureView || child instanceof SurfaceView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View surface = findSurface((ViewGroup) child);
                if (surface != null) {
                    return surface;
                }
            }
        }
        return null;
    }

    private void onFrameDrawn() {
        mFrameCount++;
        if (!mFirstFrameDrawn) {
            mFirstFrameDrawn = true;
            notifyKeyFrame(FRAME_FIRST, new FirstFrameInfo(System.currentTimeMillis(), false));
        }
        // Each frame re-arms the stall check, which starts with the first frame unless it was
        // started with the play.
        if (mCartonCheckTask != null) {
            mCartonCheckTask.onFrameUpdate();
        }
    }

    private void notifyKeyFrame(int frameType, FrameInfo info) {
        FrameListener listener = mFrameListener;
        if (listener != null) {
            listener.onKeyFrame(frameType, info);
        }
    }

    /**
     * A stall is a gap of catonTime ms without a drawn frame; checkWhenStart starts the check with
     * the play, before the first frame. A time of zero or less checks nothing.
     */
    public void addCartonCheckTask(long catonTime, boolean checkWhenStart) {
        stopCartonCheck();
        if (catonTime <= 0) {
            return;
        }
        mCartonCheckTask = new CartonCheckTask.Builder()
                .cartonCheckTime(catonTime)
                .checkWhenStart(checkWhenStart)
                .callback(mCartonCallback)
                .build();
        if (checkWhenStart) {
            mCartonCheckTask.startCartonCheck();
        }
    }

    private void stopCartonCheck() {
        if (mCartonCheckTask != null) {
            mCartonCheckTask.stopCartonCheck();
            mCartonCheckTask = null;
        }
    }

    /**
     * A null listener also stops the stall check. With needFakeFirstFrame, a first frame drawn
     * before the listener came is handed to it at once.
     */
    public void setFrameListener(FrameListener listener, boolean needFakeFirstFrame) {
        mFrameListener = listener;
        if (listener == null) {
            stopCartonCheck();
            return;
        }
        if (needFakeFirstFrame && mFirstFrameDrawn) {
            listener.onKeyFrame(FRAME_FIRST, new FirstFrameInfo(System.currentTimeMillis(), false));
        }
    }

    /**
     * Frames drawn since the first frame state was last reset.
     */
    public long getFrameCount() {
        return mFrameCount;
    }

    /**
     * A new play: the next drawn frame is its first frame, and the frame count and stall check
     * start over.
     */
    public void resetFirstFrameInternal() {
        mFirstFrameDrawn = false;
        mFrameCount = 0;
        stopCartonCheck();
    }

    public void resetFirstFrame() {
        resetFirstFrameInternal();
    }

    public void setForceIgnoreCaton(boolean forceIgnoreCaton) {
        mForceIgnoreCaton = forceIgnoreCaton;
    }

    public void setVideoDimension(VideoSizeType videoSizeType) {
        if (videoSizeType == VideoSizeType.FIT_HEIGHT) {
            setCustomViewMode(VIEW_MODE_FIT_HEIGHT);
        } else if (videoSizeType == VideoSizeType.FIX_WIDTH) {
            setCustomViewMode(VIEW_MODE_FIX_WIDTH);
        } else if (videoSizeType == VideoSizeType.FIT_XY) {
            setCustomViewMode(VIEW_MODE_FILL);
        } else {
            setCustomViewMode(VIEW_MODE_FIT);
        }
    }

    public void setOnPlayerViewRotateListener(IPlayerViewRotateListener listener) {
        mRotateListener = listener;
    }

    public void removePlayerViewRotateListener() {
        mRotateListener = null;
    }

    public void setHorizontalRotateListener(IHorizontalRotateListener listener) {
        mHorizontalRotateListener = listener;
    }

    /**
     * In horizontal model the video takes the located area's width to height ratio and the scale
     * that fills the screen with that area; leaving it puts scale and offset back.
     */
    public void setHorizontalModel(boolean horizontalModel) {
        mHorizontalModel = horizontalModel;
        IHorizontalRotateListener listener = mHorizontalRotateListener;
        if (horizontalModel && listener != null) {
            setVideoAspectRate((float) listener.getVideoWHScale());
            float scale = (float) listener.getVideoScale();
            setScaleX(scale);
            setScaleY(scale);
        } else if (!horizontalModel) {
            setScaleX(1.0f);
            setScaleY(1.0f);
            setTranslationY(0);
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        if (mRotateListener != null) {
            mRotateListener.rotate(rotation);
        }
    }

    /**
     * In horizontal model a requested y offset moves the video by the distance its located area
     * needs.
     */
    @Override
    public void setTranslationY(float translationY) {
        IHorizontalRotateListener listener = mHorizontalRotateListener;
        if (mHorizontalModel && listener != null) {
            super.setTranslationY(listener.getVideoTranslate(translationY));
        } else {
            super.setTranslationY(translationY);
        }
    }
}
