/*
 * Plays the first material's video in a texture inside mVideoLayout, layered under a cover image,
 * a feedback mask and a mobile-data tip. The owner calls prepare and start. start builds and
 * prepares a player on demand; if the player is still preparing, it sets mStartWhenPrepared so
 * onPrepared starts it. Player callbacks through IVideoCallback move mStatus, switch the cover and
 * forward events to the MediaListener. The surface comes from the TextureView on its own schedule,
 * so whichever of prepare or onSurfaceTextureAvailable runs second attaches it.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

/**
 * The video body of the native express video templates: in mVideoLayout a texture the player
 * draws into (id native_express_video), the cover image shown until the video plays and again
 * when it ends, a dimming mask while the feedback window is open and a mobile-data tip. The
 * player's events go to the MediaListener that is set; templates add their own views to
 * mVideoLayout and react to the ending hooks.
 */
public class BaseNativeExpressVideoView extends RelativeLayout implements IVideoCallback {
    private static final String TAG = "BaseNativeExpressVideoView";
    /**
     * Milliseconds the traffic tip stays visible.
     */
    private static final int TRAFFIC_TIPS_TIME = 3000;

    protected ADModel adModel;
    protected boolean isMediaControl;
    protected int mediaType;
    protected boolean isNoImageMode;
    protected int mediaSceneType;
    protected boolean isDarkMode;
    protected PlayCondition playCondition;
    protected String invokeMethod;
    protected RelativeLayout mVideoLayout;
    protected MediaListener mediaListener;

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private BaseVideoPlayer mPlayer;
    private Surface mSurface;
    private ImageView mCoverView;
    private View mFeedbackMask;
    private TextView mTrafficTips;
    /**
     * Player state as tracked here: PREPARE while preparing, INIT once prepared, LOADING then
     * START while playing, then PAUSE, COMPLETION, ERROR or RELEASE. start() branches on it.
     */
    private int mStatus = VideoConstant.Status.INIT;
    /**
     * Set after the first onStart, so onVideoStart fires once per view.
     */
    private boolean mStarted;
    /**
     * A start asked for before the player was ready. onPrepared consumes it; pause and release
     * clear it.
     */
    private boolean mStartWhenPrepared;

    public BaseNativeExpressVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImageMode,
                                      int mediaSceneType, boolean isDarkMode, PlayCondition playCondition, String invokeMethod) {
        super(context);
        this.adModel = adModel;
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = isDarkMode;
        this.playCondition = playCondition;
        this.invokeMethod = invokeMethod;
        initView(context);
    }

    private void initView(Context context) {
        mVideoLayout = new RelativeLayout(context);
        mVideoLayout.setBackgroundColor(Color.BLACK);
        int height = getVideoHeight(context);
        addView(mVideoLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextureView textureView = new TextureView(context);
        textureView.setId(R.id.native_express_video);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Attached now only if a player exists; otherwise prepare attaches it later.
                mSurface = new Surface(surfaceTexture);
                if (mPlayer != null) {
                    mPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detached before release so the player is not left holding a released surface.
                if (mPlayer != null) {
                    mPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Children added later draw on top: texture, then cover, mask and tip. The cover therefore
        // hides the video until onInfo hides the cover.
        mVideoLayout.addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoLayout.addView(mCoverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadCover();

        mFeedbackMask = new View(context);
        // Hidden until showFeedback; closeFeedback hides it again.
        mFeedbackMask.setBackgroundColor(Color.parseColor("#66000000"));
        mFeedbackMask.setVisibility(GONE);
        mVideoLayout.addView(mFeedbackMask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTrafficTips = new TextView(context);
        mTrafficTips.setText(R.string.vivo_ad_video_traffic_tips);
        mTrafficTips.setTextColor(Color.WHITE);
        mTrafficTips.setBackgroundColor(Color.parseColor("#99000000"));
        mTrafficTips.setGravity(Gravity.CENTER);
        mTrafficTips.setVisibility(GONE);
        LayoutParams tipsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(CENTER_IN_PARENT);
        mVideoLayout.addView(mTrafficTips, tipsParams);
    }

    private int getVideoHeight(Context context) {
        ADMaterial material = getMaterial();
        if (material == null) {
            // Without a material, the layout wraps its content instead of taking a computed
            // height.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return DataProcessUtil.getVideoHeight(context, mediaType, material);
    }

    private ADMaterial getMaterial() {
        if (adModel == null || adModel.getMaterials() == null || adModel.getMaterials().isEmpty()) {
            return null;
        }
        return adModel.getMaterials().get(0);
    }

    /**
     * The cover comes from the local material cache; in no-image mode none is loaded.
     */
    private void loadCover() {
        // Also skipped without a model. changeNoImageMode retries when the mode turns off and no
        // cover is set.
        if (isNoImageMode || adModel == null) {
            return;
        }
        LoadBitmapCallable callable = new LoadBitmapCallable(DataProcessUtil.getPreImageUrl(adModel), new LoadBitmapCallable.LoadBitmapCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap, String path) {
                // The load runs on an executor, so the bitmap is set on the main looper. A failed
                // load only logs and leaves the cover empty.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCoverView.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFail(String url) {
                VOpenLog.w(TAG, "cover not loaded " + url);
            }
        });
        callable.setOnlyLocalLoad(true);
        callable.setNativeExpress(true);
        ThreadUtils.submitOnExecutor(callable);
    }

    /**
     * The video's address: its material's url.
     */
    public String getPicUrl() {
        ADMaterial material = getMaterial();
        return material == null ? null : material.getPicUrl();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setPlayCondition(PlayCondition playCondition) {
        this.playCondition = playCondition;
    }

    public void prepare() {
        if (mPlayer != null) {
            return;
        }
        // Only one player at a time, because a second prepare returns early above. The surface may
        // not exist yet; onSurfaceTextureAvailable covers that case.
        mPlayer = new UnionVideoPlayer(getContext(), VideoConstant.PlayerType.ANDROID);
        mPlayer.setVideoCallback(this);
        mPlayer.setVideoPath(getPicUrl());
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        // Set before prepare() so a start arriving in the meantime waits for onPrepared.
        mStatus = VideoConstant.Status.PREPARE;
        mPlayer.prepare();
    }

    /**
     * Plays when the play condition allows it, preparing first if needed.
     */
    public void start() {
        // A refusing play condition stops everything, ending hooks included; a null condition
        // allows play.
        if (playCondition != null && !playCondition.allowPlay()) {
            return;
        }
        // Runs even when the start is then deferred, so the ending views hide at once.
        startForEnding();
        // After release or an onRelease callback, the old player is dropped and a fresh one is
        // prepared, to be started from onPrepared.
        if (mPlayer == null || mStatus == VideoConstant.Status.RELEASE) {
            mPlayer = null;
            mStartWhenPrepared = true;
            prepare();
            return;
        }
        // Still preparing: the request is remembered instead of starting an unprepared player.
        if (mStatus == VideoConstant.Status.PREPARE) {
            mStartWhenPrepared = true;
            return;
        }
        // After completion the player is started with 0 rather than resumed. From INIT, LOADING,
        // START, PAUSE or ERROR, plain start() is used.
        if (mStatus == VideoConstant.Status.COMPLETION) {
            mPlayer.start(0);
        } else {
            mPlayer.start();
        }
    }

    public void pause() {
        // Drops a pending start, so a pause during preparing keeps the video from starting once
        // ready.
        mStartWhenPrepared = false;
        // The player is not asked to pause while it is still preparing.
        if (mPlayer != null && mStatus != VideoConstant.Status.PREPARE) {
            mPlayer.pause();
        }
    }

    public void release() {
        mStartWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // RELEASE makes the next start build a new player, and the cover is shown again over the
        // last frame.
        mStatus = VideoConstant.Status.RELEASE;
        mCoverView.setVisibility(VISIBLE);
    }

    public int getCurrentPosition() {
        return mPlayer == null ? 0 : (int) mPlayer.getCurrentPosition();
    }

    public void showFeedback() {
        mFeedbackMask.setVisibility(VISIBLE);
    }

    public void closeFeedback() {
        mFeedbackMask.setVisibility(GONE);
    }

    public void showNetworkTrafficTips() {
        mTrafficTips.setVisibility(VISIBLE);
        // Each call posts its own hide, so after several calls the tip hides 3000 ms after the
        // first one.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTrafficTips.setVisibility(GONE);
            }
        }, TRAFFIC_TIPS_TIME);
    }

    public void changeDarkMode(boolean isDarkMode) {
        // Only stored; nothing here redraws, and subclasses read the field.
        this.isDarkMode = isDarkMode;
    }

    public void changeNoImageMode(boolean isNoImageMode) {
        this.isNoImageMode = isNoImageMode;
        // Leaving no-image mode loads the cover only if none is set; entering the mode keeps the
        // cover shown.
        if (!isNoImageMode && mCoverView.getDrawable() == null) {
            loadCover();
        }
    }

    /**
     * Null here; templates with a label, description or ending card override these getters.
     */
    public LabelView getLabelView() {
        return null;
    }

    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public View getEndingCardView() {
        return null;
    }

    public TextView getEndingCardDownloadView() {
        return null;
    }

    /**
     * Empty here; templates with animations override these.
     */
    public void startAnimation() {
    }

    public void cancelAnimation() {
    }

    public boolean playAnimation() {
        return false;
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }

    /** Called when the video has played to its end, before the ending card shows. */
    protected void resetForCompletion() {
    }

    /** Hides what the ending showed. */
    protected void resetEnding() {
        // Delegates to resetForEnding, the hook subclasses override.
        resetForEnding();
    }

    protected void resetForEnding() {
    }

    protected void showEndingCard() {
    }

    /** Called as the video starts again, so the ending views hide. */
    protected void startForEnding() {
    }

    @Override
    public void onPrepared() {
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
        // INIT, not START, so start() then takes its plain start() branch.
        mStatus = VideoConstant.Status.INIT;
        // Runs a request made while preparing, clearing it first so it runs only once.
        if (mStartWhenPrepared) {
            mStartWhenPrepared = false;
            mPlayer.start();
        }
    }

    @Override
    public void onInfo(int videoWidth, int videoHeight) {
        // The cover is hidden once the player reports the video size.
        mCoverView.setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        // LOADING lasts until onLoadEnd sets START; start() in either state calls plain start().
        mStatus = VideoConstant.Status.LOADING;
    }

    @Override
    public void onLoadEnd() {
        mStatus = VideoConstant.Status.START;
    }

    @Override
    public void onError(int what, int extra) {
        mStatus = VideoConstant.Status.ERROR;
        // The cover returns in place of the failed video. The AdError code is what, and its
        // message carries both values.
        mCoverView.setVisibility(VISIBLE);
        if (mediaListener != null) {
            mediaListener.onVideoError(new AdError(what, "video error " + what + ", " + extra));
        }
    }

    @Override
    public void onCompletion() {
        // Order: status, cover, resetForCompletion, ending card, then the listener, so the
        // listener runs with the ending already shown.
        mStatus = VideoConstant.Status.COMPLETION;
        mCoverView.setVisibility(VISIBLE);
        resetForCompletion();
        showEndingCard();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onStart() {
        mStatus = VideoConstant.Status.START;
        if (mediaListener != null) {
            // onVideoStart fires only on the first start; onVideoPlay fires on every start,
            // resumes included. mStarted is set even with no listener, so a listener set later
            // never gets onVideoStart.
            if (!mStarted) {
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        }
        mStarted = true;
    }

    @Override
    public void onPause() {
        // From PAUSE, start() resumes with plain start().
        mStatus = VideoConstant.Status.PAUSE;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    public void onRelease() {
        // The next start() sees RELEASE and replaces the player.
        mStatus = VideoConstant.Status.RELEASE;
    }
}
