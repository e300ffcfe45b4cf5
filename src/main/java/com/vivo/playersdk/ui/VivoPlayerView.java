/*
 * A player view built from an inflated layout: a video surface (TextureView or SurfaceView, chosen
 * at construction) inside an aspect-ratio frame, plus an overlay, a capture layout and an optional
 * PlayerControlView that takes the place of a placeholder. setPlayer registers a listener on a
 * UnitedPlayer, hands it the surface, initializes it and shows the controller. The listener
 * applies video size changes to the frame's aspect ratio on the UI thread, and clears any captured
 * frame when playback starts or opens. For an ExoPlayer on a texture view, beginSwitchScreen swaps
 * in a listener that keeps the SurfaceTexture alive across one destroy and puts it back when the
 * view becomes available again. onPause runs that switch, pauses, and then captures the current
 * frame.
 */
package com.vivo.playersdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.R;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.ResourceIdFinder;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;

public class VivoPlayerView extends FrameLayout {
    private final static String TAG = "VivoPlayerView";

    /**
     * The constructor picks SURFACE_VIEW or TEXTURE_VIEW from forceUseSurfaceView.
     */
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

    /**
     * Video Resize Mode type
     */
    public static final int VIEW_MODE_FIT = 0;
    /**
     * Resize modes passed straight to AspectRatioFrameLayout.setResizeMode; FIT is applied at
     * construction and by clearCustomViewMode.
     */
    public static final int VIEW_MODE_FIX_WIDTH = 1;
    public static final int VIEW_MODE_FIT_HEIGHT = 2;
    public static final int VIEW_MODE_FILL = 3;

    private UnitedPlayer mPlayer;
    private final View surfaceView;
    private final FrameLayout captureLayout;
    private final PlayerControlView controlView;
    private final AspectRatioFrameLayout contentFrame;
    private boolean useController;
    private int controllerShowTimeoutMs;
    private final FrameLayout overlayFrameLayout;
    private ResourceIdFinder mResourceHelper;
    /**
     * The texture view's listener as it was before beginSwitchScreen replaced it; handed back once
     * the texture is available again.
     */
    private TextureView.SurfaceTextureListener mOrigalExoSurfaceTextureListener;
    /**
     * SurfaceTexture kept over a destroy; while it is non-null, onSurfaceTextureDestroyed returns
     * false, so the view does not release it.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    /**
     * Armed by beginSwitchScreen and cleared by the next onSurfaceTextureDestroyed, so only that
     * one destroy saves its texture.
     */
    private boolean needSaveSurfaceTexture = false;
    /**
     * Set once a frame has been captured, so capturePlayer adds at most one image; cleared when
     * the player sends START or OPEN.
     */
    private boolean mScreenCaptured = false;
    private int userCustomViewMode = -1;      //-1 use both option and proportion, 0-3 just use option

    /**
     * Passing -1 leaves the decision on whether to rebind the same player to PlaySDKConfig.
     */
    public void setPlayer(UnitedPlayer player) {
        this.setPlayer(player, -1);
    }

    public VivoPlayerView(Context context) {
        this(context, null);
    }

    public VivoPlayerView(Context context, boolean forceUseSurfaceView) {
        this(context, null, forceUseSurfaceView);
    }

    /**
     * Used for XML inflation; whether to force a SurfaceView comes from the global config.
     */
    public VivoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, PlaySDKConfig.getInstance().isForceUseSurfaceView());
    }

    public VivoPlayerView(Context context, AttributeSet attrs, boolean forceUseSurfaceView) {
        super(context, attrs);
        mResourceHelper = new ResourceIdFinder(context);

        // The layout name comes from the player_view_layout attribute and falls back to
        // "simple_player_view" when it is absent or empty; the TypedArray is recycled even if
        // reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VivoPlayerView, 0, 0);
        String layout = "simple_player_view";
        try {
            String layoutStr = a.getString(R.styleable.VivoPlayerView_player_view_layout);
            if (!TextUtils.isEmpty(layoutStr)) {
                layout = layoutStr;
            }
        } finally {
            a.recycle();
        }

        // The layout and the child ids below are resolved by name through ResourceIdFinder, so a
        // custom layout may lack any of them, which is why each lookup result is null-checked.
        int layoutResId = mResourceHelper.getLayoutResId(layout);
        int surfaceType = forceUseSurfaceView ? SURFACE_TYPE_SURFACE_VIEW : SURFACE_TYPE_TEXTURE_VIEW;

        LayoutInflater.from(context).inflate(layoutResId, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        contentFrame = findViewById(mResourceHelper.getIdResId("player_content_frame"));
        if (contentFrame != null) {
            setResizeModeRaw(contentFrame, VIEW_MODE_FIT);
        }

        // The surface goes in at index 0 so the content frame's other children draw above the
        // video.
        if (contentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (surfaceType == SURFACE_TYPE_TEXTURE_VIEW) {
                surfaceView = new ScreenChangeTextureView(context);
            } else {
                surfaceView = new SurfaceView(context);
            }

            surfaceView.setLayoutParams(params);
            contentFrame.addView(surfaceView, 0);
        } else {
            surfaceView = null;
        }
        overlayFrameLayout = findViewById(mResourceHelper.getIdResId("player_overlay"));

        captureLayout = findViewById(mResourceHelper.getIdResId("capture_layout"));

        // The placeholder is swapped for a PlayerControlView at the same index and with the same
        // layout params, keeping the position the layout gave it.
        View controller = findViewById(mResourceHelper.getIdResId("player_controller_placeholder"));
        if (controller != null) {
            controlView = new PlayerControlView(context);
            controlView.setLayoutParams(controller.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controller.getParent());
            int controllerIndex = parent.indexOfChild(controller);
            parent.removeView(controller);
            parent.addView(controlView, controllerIndex);
        } else {
            controlView = null;
        }
        // Controls auto-hide after 3000 ms by default; with no controller the timeout is 0 and the
        // controller is off.
        this.controllerShowTimeoutMs = controlView != null ? 3000 : 0;
        useController = controlView != null;

        hideController();
    }

    public void setPlayer(UnitedPlayer player, int reuseMode) {
        // Parsed as ((config reuse off AND reuseMode -1) OR reuseMode 0) AND same player. Example:
        // the same player with reuseMode 0 returns here; with reuseMode 1 it is rebound; with -1
        // it is rebound only when the config allows reuse.
        if ((!PlaySDKConfig.getInstance().shouldReusePlayer() && reuseMode == -1 || reuseMode == 0)
                && mPlayer == player) {
            return;
        }

        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(mPlayerViewListener);
        }
        mPlayer = player;
        if (mPlayer != null) {
            // The player is reset and its view listener list cleared before this view's listener
            // is added.
            mPlayer.getPlayerImpl().resetBeforeInit();
            mPlayer.clearPlayerViewListener();
            mPlayer.addPlayerViewListener(mPlayerViewListener);
        }
        if (useController) {
            controlView.setPlayer(mPlayer);
        }

        if (mPlayer != null) {
            // The surface is handed over before initPlayer; with no surface neither call is made.
            if (surfaceView instanceof TextureView) {
                mPlayer.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                mPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
            }

            mPlayer.getPlayerImpl().initPlayer();
            maybeShowController(false);
        } else {
            hideController();
        }
    }


    /**
     * True only when a saved texture exists, is not yet released, and is not the object the view
     * has just received, so the same texture is never set back onto the view.
     */
    private boolean canSetSavedSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (mSavedSurfaceTexture == null) return false;

        if (mSavedSurfaceTexture.isReleased()) return false;

        if (mSavedSurfaceTexture == surfaceTexture) return false;

        return true;
    }

    /**
     * View changes made from these callbacks are posted with WorkerThreadHandler.runOnUiThread.
     */
    private final IPlayerViewListener mPlayerViewListener = new IPlayerViewListener() {
        @Override
        public void onReleased() {
            // Dropping the reference makes later calls such as pause or onPause do nothing until a
            // player is set again.
            mPlayer = null;
        }

        @Override
        public void onError(int err, String msg) {

        }

        @Override
        public void onStateChanged(Constants.PlayerState state) {

        }

        @Override
        public void onCmd(Constants.PlayCMD cmd) {
            // A START or OPEN removes the captured frame image and allows the next capture; the
            // flag resets at once while the view removal is posted.
            if (captureLayout != null && (cmd == Constants.PlayCMD.START || cmd == Constants.PlayCMD.OPEN)) {
                WorkerThreadHandler.runOnUiThread(() -> {
                    captureLayout.removeAllViews();
                });
                mScreenCaptured = false;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            WorkerThreadHandler.runOnUiThread(() -> {
                if (contentFrame != null) {
                    // Undoes hideVideoSurface once a video size is known.
                    surfaceView.setVisibility(View.VISIBLE);

                    // Display ratio is width times pixel aspect over height: 1920x1080 at 1.0
                    // gives about 1.778, and 1440x1080 at 1.333 gives about the same; a height of
                    // 0 falls back to 1.
                    float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                    contentFrame.setAspectRatio(aspectRatio);

                    // A user mode of -1 leaves the frame's current resize mode in place.
                    if (userCustomViewMode >= 0) {
                        contentFrame.setResizeMode(userCustomViewMode);
                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onTrackChanged(int type) {
        }

        @Override
        public void onBufferingSpeedUpdate(long bufferingSpeed) {

        }
    };

    private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrame, int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Acts only after a destroy saved a texture: it puts the saved texture back into the
            // view when allowed, then restores the earlier listener, so this listener handles a
            // single destroy and available cycle.
            if (mSavedSurfaceTexture != null && surfaceView instanceof TextureView) {
                LogEx.i(TAG, "onSurfaceTextureAvailable, resume SurfaceTexture textureview = " + surfaceView + " mSavedSurfaceTexture = " + mSavedSurfaceTexture);
                //the new surfacetexture may be different from saved surfacetexture
                //so need check mSavedSurfaceTexture is not released and is not same object
                if (canSetSavedSurfaceTexture(surface)) {
                    ((TextureView) surfaceView).setSurfaceTexture(mSavedSurfaceTexture);
                }
                ((TextureView) surfaceView).setSurfaceTextureListener(mOrigalExoSurfaceTextureListener);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Only the first destroy after beginSwitchScreen stores its texture.
            if (needSaveSurfaceTexture) {
                LogEx.i(TAG, "onSurfaceTextureDestroyed, save SurfaceTexture = " + surface);
                mSavedSurfaceTexture = surface;
                needSaveSurfaceTexture = false;
            }
            // Returning false tells TextureView not to release the SurfaceTexture, keeping the
            // saved one usable; with nothing saved it returns true and the view releases it.
            return mSavedSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public void beginSwitchScreen() {
        LogEx.i(TAG, "call beginSwitchScreen");
        // Only ExoPlayer on a ScreenChangeTextureView takes part in the surface save; other cases
        // return without change.
        if (mPlayer != null && mPlayer.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {

            if (surfaceView instanceof ScreenChangeTextureView) {
                //if null we wouldn't execute
                if (!((ScreenChangeTextureView) surfaceView).isAvailable()) {
                    LogEx.i(TAG, "the surfacetexture is null, so refuse to execute in beginSwitchScreen");
                    return;
                }
                // The save is armed only once the view has a texture, so the next destroy has
                // something to keep.
                needSaveSurfaceTexture = true;
                TextureView.SurfaceTextureListener currentListener = ((ScreenChangeTextureView) surfaceView).getSurfaceTextureListener();
                // Calling this twice would otherwise record this view's own listener as the
                // original, and it would never be handed back.
                if (currentListener != surfaceTextureListener) {
                    mOrigalExoSurfaceTextureListener = currentListener;
                }

                ((ScreenChangeTextureView) surfaceView).setSurfaceTextureListener(surfaceTextureListener);
                ((ScreenChangeTextureView) surfaceView).setNeedChangeScreen(true);
            }
        }

    }

    /**
     * Captures only on Android Q, with a texture view and a capture layout, a bound player past
     * position 0, and no frame already captured. getBitmap copies the current frame into an
     * ImageView centered at the bitmap's pixel size; a null bitmap still adds an empty ImageView
     * and marks the capture done.
     */
    public void capturePlayer() {
        if (!(surfaceView instanceof ScreenChangeTextureView)) return;
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) return;
        if (captureLayout == null) {
            return;
        }

        UnitedPlayer player = mPlayer;
        if (player == null || player.getCurrentPosition() <= 0 || mScreenCaptured) {
            return;
        }

        Bitmap bitmap = ((ScreenChangeTextureView) surfaceView).getBitmap();
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);

        if (bitmap != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            params.gravity = Gravity.CENTER;
            captureLayout.addView(image, params);
        } else {
            captureLayout.addView(image);
        }
        mScreenCaptured = true;
        LogEx.i(TAG, "do capture");
    }

    /**
     * Forwarded only while the controller is in use.
     */
    public void changeControlViewLayout(Context mainActivity, int landscapeLayoutId) {
        if (useController && controlView != null) {
            controlView.changeViewLayout(mainActivity, landscapeLayoutId);
        }
    }

    /**
     * Back to -1, so later size changes no longer reapply a user mode, and the frame returns to
     * FIT.
     */
    public void clearCustomViewMode() {
        userCustomViewMode = -1;
        if (contentFrame != null) {
            contentFrame.setResizeMode(VIEW_MODE_FIT);
        }
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public UnitedPlayer getPlayer() {
        return mPlayer;
    }

    public boolean getUseController() {
        return useController;
    }

    public void hideController() {
        if (controlView != null) {
            controlView.hide();
        }
    }

    /**
     * Made visible again by the next onVideoSizeChanged.
     */
    public void hideVideoSurface() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Controls stay up with no timeout when the player is idle, completed or not set to play when
     * ready; otherwise they get controllerShowTimeoutMs. They are shown when forced, when they
     * must stay up, or when already shown with no timeout, so the new timeout starts. Example:
     * playing with the controller hidden and not forced sets a 3000 ms timeout but shows nothing.
     */
    public void maybeShowController(boolean isForced) {
        if (!useController || mPlayer == null) {
            return;
        }
        Constants.PlayerState playbackState = mPlayer.getCurrentPlayState();
        boolean showIndefinitely = playbackState == Constants.PlayerState.IDLE
                || playbackState == Constants.PlayerState.PLAYBACK_COMPLETED
                || !mPlayer.getPlayWhenReady();
        boolean wasShowingIndefinitely = controlView.isVisible() && controlView.getShowTimeoutMs() <= 0;
        controlView.setShowTimeoutMs(showIndefinitely ? 0 : controllerShowTimeoutMs);
        if (isForced || showIndefinitely || wasShowingIndefinitely) {
            controlView.show();
        }
    }

    /**
     * The save listener is installed before pausing, and the frame is captured last, from the
     * paused view.
     */
    public void onPause() {
        if (mPlayer != null) {
            beginSwitchScreen();
            mPlayer.pause();
            capturePlayer();
        }
    }

    /**
     * Only ACTION_DOWN is handled and consumed, toggling the controller; every other event, or no
     * controller or player, returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!useController || mPlayer == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controlView.isVisible()) {
            controlView.hide();
        } else {
            maybeShowController(true);
        }
        return true;
    }

    public void pause() {
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    /**
     * Overrides the ratio until the next video size change sets it again.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (contentFrame != null) {
            contentFrame.setAspectRatio(widthHeightRatio);
        }
    }

    public void setControllerListener(PlayerControlView.ControllerListener listener) {
        if (controlView != null) {
            controlView.setControllerListener(listener);
        }
    }


    /**
     * Takes effect on the next maybeShowController call.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * Stored so each video size change reapplies this mode.
     */
    public void setCustomViewMode(int vivoPlayerViewMode) {
        userCustomViewMode = vivoPlayerViewMode;
        if (contentFrame != null) {
            contentFrame.setResizeMode(vivoPlayerViewMode);
        }
    }

    public void setUseController(boolean useController) {
        // Does nothing when the value is unchanged, or when enabling without a controller view.
        if (this.useController == useController || (useController && controlView == null)) {
            return;
        }
        this.useController = useController;
        if (useController) {
            controlView.setPlayer(mPlayer);
        } else {
            if (controlView != null) {
                controlView.hide();
                controlView.setPlayer(null);
            }
        }
    }

    /**
     * Same effect as setAspectRatio.
     */
    public void setVideoAspectRate(float setDefaltScaleRate) {
        if (contentFrame != null) {
            contentFrame.setAspectRatio(setDefaltScaleRate);
        }
    }

    public void showController() {
        if (useController) {
            maybeShowController(true);
        }
    }

    /**
     * Removes this view's listener and detaches the controller from the player.
     */
    public void unbindPlayer() {
        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(mPlayerViewListener);
        }

        if (controlView != null) {
            controlView.hide();
            controlView.setPlayer(null);
            mPlayer = null;
        }
    }
}
