/*
 * Wraps a PlayerView and a DynamicPlayController in a FrameLayout and forwards player callbacks to
 * a VisibleAware listener. Construction builds a controller for the bean, adds the player view to
 * this layout, registers this view's hash-code string as a controller owner, binds the callback
 * and view, then passes any existing playback position to onPlayPositionUpdate. startPlayWithData
 * starts playback and, after the next layout, chooses the video scaling from the video's size and
 * this view's aspect. On detach the owner key and callback are dropped through
 * ThreadUtils.execute; reset releases the controller and rebuilds everything for a new bean.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerViewUtils;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.FirstFrameInfo;

import log.Logger;

/**
 *  播放控制View，屏蔽播放器内核控制和UI更新，暴露接口给外部
 */
public class UgcSdkDoubleColumnDynamicPlayControlView extends FrameLayout implements PlayerCallback, VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {
    private static final String TAG = "UgcSdkDoubleColumnDynamicPlayControlView";
    protected PlayerView mPlayerView;
    protected DynamicPlayController mPlayController;

    /**
     * Video size in pixels, read from the engine on the first frame while still zero; a zero on
     * either side means the size is unknown.
     */
    protected float mVideoWidth;
    protected float mVideoHeight;
    protected VisibleAware mListener;
    protected boolean mIsVisible;
    protected boolean mIsLoading;
    protected PlayerBean mPlayerBean;
    /**
     * Set after the deferred resize has run, so later resizePlayer calls do nothing; reset clears
     * it for the next bean.
     */
    protected boolean mIsPlayerViewResized = false;
    /**
     * True once removeOwner succeeded or the player reported release, so releasePlayResource does
     * not remove the owner again; reset clears it.
     */
    protected boolean mHasRemoved = false;

    public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context) {
        this(context, null, null);
    }

    public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context, PlayerBean bean) {
        this(context, null, bean);
    }

    @Override
    public void onPaused(PlayerController.State state) {
    }

    @Override
    public void onPaused() {
        printLog("onPaused");
        if (mListener != null) {
            mListener.onPaused();
        }
    }

    public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean bean) {
        super(context, attrs);

        initPlayerView(bean);

        updateUiAfterInit();
    }

    /**
     * Returns this view's height over width, e.g. a 1080x2340 view gives about 2.1667; before
     * layout, when either side is 0, it returns the given default.
     */
    private float getStandardVideoRatio(float defaultRatio) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        Logger.i(TAG, "viewWidth :" + viewWidth + ",viewHeight:" + viewHeight);
        if (viewWidth == 0 || viewHeight == 0)  {
            return defaultRatio;
        } else {
            return viewHeight * 1.0f / viewWidth;
        }

    }

    /**
     * Must run after the controller is built and the player view inflated, since it uses both; a
     * missing controller throws instead of failing later.
     */
    private void initController() {
        if (mPlayController == null) {
            throw new IllegalArgumentException("invalid play controller");
        }
        mPlayController.setPlayerCallback(this);
        if (mPlayerView != null) {
            // bind player view.
            mPlayController.bindPlayerView(mPlayerView);
        }
    }

    /**
     * Uses r = height / width. Wider than tall gives FIX_WIDTH; 1 < r < 1.7777778 gives FIX_WIDTH;
     * 1.7777778 <= r <= view ratio gives FIT_HEIGHT; anything else, including a square video with
     * r = 1, gives FIX_WIDTH. Example: in a 1080x2340 view, a 720x1280 video (r = 1.7778) fits
     * height, while a 720x1800 video (r = 2.5) fixes width. Before layout the view ratio defaults
     * to 1.7777778, so only r equal to it fits height. Called only with both sides non-zero.
     */
    private void initPlayerVideoDimension() {
        if (mPlayerView == null) {
            return;
        }
        // 横屏视频，固定宽度
        if (mVideoWidth > mVideoHeight) {
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        } else {
            // 视频宽高比
            float realVideoRatio = mVideoHeight / mVideoWidth;
            // 标准视频宽高比
            float standardVideoRatio = getStandardVideoRatio(1.7777778f);
            if (realVideoRatio < 1.7777778f && realVideoRatio > 1.0f) {
                // 竖屏，宽高比在 1:1 ～ 9:16 之间，固定宽度
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            } else if (realVideoRatio <= standardVideoRatio && realVideoRatio >= 1.7777778f) {
                // 宽高比在 9:16 与视图宽高比之间，适配高度
                mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            } else {
                // 超长竖屏，固定宽度
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
            }
        }

    }

    /**
     * Order matters: the controller must exist before inflatePlayerView so this view is registered
     * as its owner, and initController needs both the controller and the view.
     */
    private void initPlayerView(PlayerBean bean) {
        mPlayerBean = bean;
        // retrieve controller first
        retrievePlayerControllerFromPool(bean);
        inflatePlayerView();
        // init controller
        initController();
    }

    /**
     * mHasRemoved is set only when removeOwner returns true, so a failed removal can be attempted
     * again on a later call.
     */
    private void releasePlayResource() {
        if (mHasRemoved) {
            return;
        }

        if (mPlayController != null) {
            if (mPlayController.removeOwner(String.valueOf(hashCode()))) {
                mHasRemoved = true;
            }
        }
    }

    /**
     * The size is read only for a VivoVideoEngineAsync engine; for any other engine it stays as it
     * was, and resetPlayerView falls back to FIT_HEIGHT while it is zero.
     */
    private void resetVideoSize() {
        if (mPlayController == null) {
            return;
        }
        IRealPlayer realPlayer = mPlayController.getPlayer();
        if (realPlayer instanceof VivoVideoEngineAsync) {
            VivoVideoEngineAsync videoEngineAsync = (VivoVideoEngineAsync) realPlayer;
            mVideoWidth = videoEngineAsync.mPlayerImpl.getVideoWidth();
            mVideoHeight = videoEngineAsync.mPlayerImpl.getVideoHeight();
        }
    }

    /**
     * Builds a new DynamicPlayController from the bean on every call, including each reset.
     */
    private void retrievePlayerControllerFromPool(PlayerBean bean) {
        mPlayController = new DynamicPlayController(bean);
    }

    public DynamicPlayController controller() {
        return mPlayController;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    protected void inflatePlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(getContext());
        }
        // A player view that already sits in another parent is replaced by a new one instead of
        // being moved; the view is then added here if it is not already a child of this layout.
        if ((mPlayerView.getParent() != null) && (mPlayerView.getParent() != this)) {
            // 复用时，该View复用在另一个View中，需要新建
            mPlayerView = new PlayerView(getContext());
        }
        if (null == mPlayerView.getParent() || mPlayerView.getParent() != this) {
            // 复用时，该View复用在另一个View中，此View在重新添加到其新的父容器上
            PlayerViewUtils.addToParent(this, mPlayerView);
        }
        if (null != mPlayController) {
            // The owner key is the same hash-code string used by pause and releasePlayResource, so
            // all three refer to this view.
            mPlayController.addOwner(String.valueOf(hashCode()));
        }
    }

    public boolean isPlaying() {
        return mPlayController == null ? false : mPlayController.isPlaying();
    }

    @Override
    public String module() {
        // ugc
        return "com.kaixinkan.ugc.video";
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCompleted() {
        if (mListener != null) {
            mListener.onCompleted();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放播放资源并解绑回调
        ThreadUtils.execute(tag -> {
            releasePlayResource();
            if (null != mPlayController) {
                mPlayController.setPlayerCallback(null);
            }
        });
    }

    @Override
    public void onError(PlayerError error) {
        // Null errors are ignored; otherwise the listener hears of the error before a
        // still-playing controller is paused under this view's owner key.
        if (error == null) {
            return;
        }
        if (mListener != null) {
            mListener.onError(error);
        }
        if (mPlayController != null && mPlayController.isPlaying()) {
            Logger.e(TAG, "pause when error");
            pause();
        }
    }

    @Override
    public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
        // Runs only while the size is unknown: the size is read from the engine and the scaling
        // mode is chosen again with it.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            resetVideoSize();
            resetPlayerView();
        }
    }

    @Override
    public boolean onPlayPositionUpdate(int time) {
        if (mListener != null) {
            mListener.onPlayPositionUpdate(time);
        }
        // Returns true only when there is no controller.
        return mPlayController == null;
    }

    @Override
    @CallSuper
    public void onPrepared() {
        printLog("onPrepared");
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onPreparing() {
        printLog("onPreparing");
        if (mListener != null) {
            mListener.onPreparing();
        }
    }

    @Override
    public void onReleased() {
        printLog("onReleased");
        if (mListener != null) {
            mListener.onReleased();
        }
        // Marks ownership as gone so a later detach skips removeOwner.
        if (!mHasRemoved) {
            mHasRemoved = true;
        }
    }

    @Override
    public void onStarted() {
        printLog("onStarted");
        if (mListener != null) {
            mListener.onStarted();
        }
    }

    @Override
    public void onStopped() {
        printLog("onStopped");
        if (mListener != null) {
            mListener.onStopped();
        }
    }

    public void pause() {
        if (mPlayController != null) {
            mPlayController.pause(false, String.valueOf(hashCode()));
        }
    }

    protected void printLog(String msg) {
        Logger.i(TAG, msg + "; playerBean:" + mPlayerBean);
    }

    /**
     * Releases the current controller, then builds a new one and re-adds and binds the player view
     * for the new bean; both flags are cleared afterwards so the next play resizes again and
     * detach removes the new owner.
     */
    public void reset(PlayerBean bean) {
        if (mPlayController != null) {
            mPlayController.release();
        }
        initPlayerView(bean);
        mIsPlayerViewResized = false;
        mHasRemoved = false;
    }

    public void resetPlayerView() {
        if (mPlayerView == null) {
            return;
        }
        // 按照视频原始宽高比
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            initPlayerVideoDimension();
        } else {
            // 按照视频高度缩放，宽度居中裁切
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }

    }

    /**
     * resize player.
     */
    public void resizePlayer() {
        if (mPlayerView == null || mIsPlayerViewResized) {
            return;
        }
        // Deferred to the next global layout so getWidth and getHeight are real when the view
        // ratio is computed; the listener removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 视图绘制完成接口，用来获取视图大小
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        resetPlayerView();
                        mIsPlayerViewResized = true;
                    }
                });
    }

    public void setPlayerControllerListener(VisibleAware listener) {
        mListener = listener;
    }

    public void startPlayWithData(PlayerBean bean, boolean isFirst) {
        // The bean is stored even when there is no controller.
        mPlayerBean = bean;

        if (mPlayController == null) {
            return;
        }
        // Passes true when isNewData reports the bean as new or when isFirst is set.
        mPlayController.play(mPlayController.isNewData(bean) || isFirst);
        resizePlayer();
    }

    protected void updateUiAfterInit() {
        if (mPlayController == null) {
            return;
        }
        // Only when the controller already has playback is its current position passed to
        // onPlayPositionUpdate, which forwards it to the listener if one is set.
        if (mPlayController.hasPlayback()) {
            onPlayPositionUpdate(mPlayController.getCurrentPosition());
        }
    }

}
