/*
 * Hosts the play engine's player view inside a FrameLayout and exposes it to the engine as a view
 * provider. initWithPlayerType inflates the player layout and caches the engine view and watermark
 * image. Until then, or for an unhandled type, every setter does nothing and every getter returns
 * a default. The transform getters and setters act on the whole engine view when isScalePlayerView
 * holds and otherwise act only on a hooked TextureView surface, so this FrameLayout's own scale,
 * pivot and translation are never changed through them. captureCurrentFrame copies the TextureView
 * frame and stamps a watermark on it.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.ui.VivoPlayerView;

@Keep
public class PlayerView extends FrameLayout implements IPlayViewProvider {
    private UnitedPlayerView mUnitedPlayerView;
    private ImageView mWaterMarkImage;

    /**
     * Written by initWithPlayerType and pushed into the shared SDK config by initUnitedPlayer.
     */
    boolean mIsSurfaceView = false;

    public boolean mIsNeedChangePlayerMatrix;

    private PlayerType mPlayerType;

    /**
     * Stays null until a size type is stored; while null, isScalePlayerView depends only on the
     * screen check.
     */
    private VideoSizeType mVideoSizeType = null;

    /**
     * Set by bindPlayModel and read only by fakeFirstFrame.
     */
    private PlayerBean mPlayerBean;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The surface flag is set before initUnitedPlayer because that method copies it into the SDK
     * config. MEDIA_PLAYER uses surface mode and the three other listed types use texture mode;
     * any other type inflates nothing and leaves mUnitedPlayerView null.
     */
    public void initWithPlayerType(PlayerType playerType) {
        mPlayerType = playerType;
        switch (playerType) {
            case MEDIA_PLAYER:
                mIsSurfaceView = true;
                //初始化SDK统一播放器,surface形式
                initUnitedPlayer();
                break;
            case SINGLE_UNITED_PLAYER:
            case UNITED_PLAYER:
            case IJK_PLAYER:
                mIsSurfaceView = false;
                //初始化SDK统一播放器,textureview形式
                initUnitedPlayer();
                break;
            default:
                break;
        }
    }

    /**
     * 自定义视频填充样式
     */
    public void setVideoDimension(VideoSizeType videoSizeType) {
        // Before init the call returns early and the type is not stored either; setVideoSizeType
        // stores it unconditionally.
        if (mUnitedPlayerView == null) {
            return;
        }

        mVideoSizeType = videoSizeType;

        // 设置播放画面填充
        // 针对不同播放画面显示，调用对应的效果
        setVideoDimension(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Maps each handled size type to a custom view mode of the engine; every other type,
        // including the default, gets mode 0.
        switch (videoSizeType) {
            case FIT_XY:
                mUnitedPlayerView.setCustomViewMode(3);
                break;
            case FIX_WIDTH:
                mUnitedPlayerView.setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                mUnitedPlayerView.setCustomViewMode(2);
                break;
            default:
                mUnitedPlayerView.setCustomViewMode(0);
                break;
        }
    }

    /**
     * Gives the engine view a fixed, centered size and forces mode 0. For example, (1080, 608)
     * centers a 1080x608 player in this view. mVideoSizeType is left as it was, so transform
     * routing does not change.
     */
    public void setVideoDimension(int videoWidth, int videoHeight) {
        if (mUnitedPlayerView == null) {
            return;
        }
        mUnitedPlayerView.setCustomViewMode(0);
        // The child gets its own FrameLayout params; this view's own layout params are left untouched.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        layoutParams.gravity = Gravity.CENTER;
        mUnitedPlayerView.setLayoutParams(layoutParams);
    }

    /**
     * Copies the TextureView's current frame and stamps a watermark on the copy. Any exception is
     * logged and the method returns null.
     */
    private Bitmap getCapture(TextureView textureView) {
        try {
            Bitmap bmp = textureView.getBitmap();
            // The watermark is drawn only when the watermark image exists and has been laid out
            // with a nonzero width; otherwise the raw frame is returned as is.
            if (bmp != null && mWaterMarkImage != null && mWaterMarkImage.getWidth() != 0) {
                int bmpWidth = bmp.getWidth();
                int bmpHeight = bmp.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (!bmp.isRecycled()) {
                    canvas.drawBitmap(bmp, 0, 0, null);
                }
                int resourceId;
                // A frame height equal to the screen width selects the landscape mark. For
                // example, with a screen width of 1080, a 2340x1080 frame gets the horizontal mark
                // and a 1080x1920 frame gets the portrait one.
                if (bmpHeight == ResourceUtils.getScreenWidth()) {
                    resourceId = R.drawable.horizontal_water_mark;
                } else {
                    resourceId = R.drawable.portrait_watermark;
                }

                Bitmap bmpMask = BitmapFactory.decodeResource(mUnitedPlayerView.getResources(), resourceId);

                // The mark is placed 20dp in from the right edge and 16dp down from the top. For
                // example, at 3x density, a 2340px frame with a 300px mark puts it at left 1980
                // and top 48.
                int viewLeft = bmpWidth - bmpMask.getWidth() - ResourceUtils.dpToPx(20.0F);
                int viewTop = ResourceUtils.dpToPx(16.0F);
                if (!bmpMask.isRecycled()) {
                    canvas.drawBitmap(bmpMask, viewLeft, viewTop, null);
                }
                // 保存当前状态
                canvas.save();
                // 恢复状态
                canvas.restore();

                // The source frame is recycled once it has been copied, so the caller gets only
                // the new composed bitmap.
                bmp.recycle();
                return bitmap;
            }
            return bmp;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * The config is set first, and removeAllViews clears an earlier layout so that a repeated init
     * does not stack a second copy.
     */
    private void initUnitedPlayer() {
        PlaySDKConfig.getInstance().setForceUseSurfaceView(mIsSurfaceView);
        removeAllViews();
        inflate(getContext(), R.layout.vv_player_united_player_layout, this);
        mUnitedPlayerView = findViewById(R.id.player_united_player_view);
        mWaterMarkImage = findViewById(R.id.play_watermark_img);
        setFocusable(true);
    }

    public void bindPlayModel(PlayerBean mPlayerBean) {
        this.mPlayerBean = mPlayerBean;
    }

    /**
     * Returns null before init, when there is no hooked surface, or when that surface is not a
     * TextureView.
     */
    public Bitmap captureCurrentFrame() {
        Bitmap bitmap = null;
        if (mUnitedPlayerView != null) {
            View player = mUnitedPlayerView.getHookSurfaceView();
            if (player == null) {
                return bitmap;
            }
            if (player instanceof TextureView) {
                bitmap = getCapture((TextureView) player);
            }
        }
        return bitmap;
    }

    @Override
    public PlayContext ctx() {
        // The play context is looked up by a fixed module name on each call.
        return PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
    }

    @Override
    public boolean fakeFirstFrame() {
        // False until a bean is bound; after that, true for an image set or an image ad.
        if (mPlayerBean == null) {
            return false;
        }
        return mPlayerBean.isImageSet || mPlayerBean.isImageAd;
    }

    /**
     * Overrides View.getMatrix, so callers get the engine view's or surface's matrix rather than
     * this FrameLayout's. It returns null when neither applies.
     */
    @Override
    public Matrix getMatrix() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getMatrix();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return null;
                if (player instanceof TextureView)
                    return player.getMatrix();
            }
        }
        return null;
    }

    /**
     * 获取播放View的pivot宽度X
     */
    @Override
    public float getPivotX() {
        // Same routing as the other transform getters: the engine view in scale mode, otherwise
        // only a TextureView surface, and 0 in every other case.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getPivotX();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 0;
                if (player instanceof TextureView)
                    return player.getPivotX();
            }
        }
        return 0;
    }

    /**
     * 获取播放View的pivot高度Y
     */
    @Override
    public float getPivotY() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getPivotY();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 0;
                if (player instanceof TextureView)
                    return player.getPivotY();
            }
        }
        return 0;
    }

    @Override
    public VivoPlayerView getPlayView() {
        // Hands the engine the same engine view that getUnitedPlayerView returns, or null before
        // init.
        return getUnitedPlayerView();
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    /**
     * 获取播放View的scaleX
     */
    @Override
    public float getScaleX() {
        // Defaults to 1.0, the neutral scale, when there is nothing to read.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getScaleX();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 1.0f;
                if (player instanceof TextureView)
                    return player.getScaleX();
            }
        }
        return 1.0f;
    }

    /**
     * 获取播放View的scaleY
     */
    @Override
    public float getScaleY() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getScaleY();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 1.0f;
                if (player instanceof TextureView)
                    return player.getScaleY();
            }
        }
        return 1.0f;
    }

    /**
     * 获取播放View的transX
     */
    public float getTransX() {
        // Not an override, so View's own getTranslationX still reports this FrameLayout's
        // translation.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getTranslationX();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 0;
                if (player instanceof TextureView)
                    return player.getTranslationX();
            }
        }
        return 0;
    }

    /**
     * 获取播放View的transY
     */
    public float getTransY() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getTranslationY();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 0;
                if (player instanceof TextureView)
                    return player.getTranslationY();
            }
        }
        return 0;
    }

    public UnitedPlayerView getUnitedPlayerView() {
        return mUnitedPlayerView;
    }

    public VideoSizeType getVideoSizeType() {
        return mVideoSizeType;
    }

    /**
     * 获取播放View的宽度
     */
    public float getViewWidth() {
        // Unlike the other getters, this one reads the width of a hooked surface of any type, not
        // only a TextureView.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                return mUnitedPlayerView.getWidth();
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return 0;
                return player.getWidth();
            }
        }
        return 0;
    }

    public ImageView getWaterMarkImage() {
        return mWaterMarkImage;
    }

    /**
     * Decides the routing of every transform call: FIX_WIDTH or a screen that needs player scaling
     * targets the whole engine view. For example, FIT_XY on a screen that does not need scaling
     * targets the surface.
     */
    public boolean isScalePlayerView() {
        return mVideoSizeType == VideoSizeType.FIX_WIDTH || ScreenUtils.isScalePlayerRequired();
    }

    /**
     * 重置底层surface的缩放中心
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void resetPivotBySurface() {
        // View.resetPivot needs API 28, hence the annotation. This method always targets the
        // surface, whatever isScalePlayerView returns.
        if (mUnitedPlayerView != null) {
            View player = mUnitedPlayerView.getHookSurfaceView();
            if (player == null) {
                return;
            }
            if (player instanceof TextureView) {
                player.resetPivot();
            }
        }
    }

    /**
     * 设置播放View的pivotX，缩放中心
     */
    @Override
    public void setPivotX(float pivotX) {
        // Overrides View's setter without calling super, so this FrameLayout's own pivot never
        // changes.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setPivotX(pivotX);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setPivotX(pivotX);
            }
        }
    }

    /**
     * 设置播放View的pivotY
     */
    @Override
    public void setPivotY(float pivotY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setPivotY(pivotY);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setPivotY(pivotY);
            }
        }
    }

    /**
     * 设置播放View的scaleX
     */
    @Override
    public void setScaleX(float scaleX) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setScaleX(scaleX);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setScaleX(scaleX);
            }
        }
    }

    /**
     * 直接设置底层surface的scaleX
     */
    public void setScaleXBySurfaceView(float scaleX) {
        // Bypasses isScalePlayerView and writes to the surface directly. In scale mode, combined
        // with setScaleX, the engine view and its surface both carry a scale, and the two multiply
        // on screen: 1.5 and 2 give 3x.
        if (mUnitedPlayerView != null) {
            View player = mUnitedPlayerView.getHookSurfaceView();
            if (player == null)
                return;
            if (player instanceof TextureView) {
                player.setScaleX(scaleX);
            }
        }
    }

    /**
     * 设置播放View的scaleY
     */
    @Override
    public void setScaleY(float scaleY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setScaleY(scaleY);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setScaleY(scaleY);
            }
        }
    }

    /**
     * 直接设置底层surface的scaleY
     */
    public void setScaleYBySurfaceView(float scaleY) {
        if (mUnitedPlayerView != null) {
            View player = mUnitedPlayerView.getHookSurfaceView();
            if (player == null)
                return;
            if (player instanceof TextureView) {
                player.setScaleY(scaleY);
            }
        }
    }

    public void setTransX(float transX) {
        // Same routing as the other setters; the FrameLayout's own translation is left untouched.
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setTranslationX(transX);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setTranslationX(transX);
            }
        }
    }

    public void setTransY(float transY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView())
                mUnitedPlayerView.setTranslationY(transY);
            else {
                View player = mUnitedPlayerView.getHookSurfaceView();
                if (player == null)
                    return;
                if (player instanceof TextureView)
                    player.setTranslationY(transY);
            }
        }
    }

    /**
     * 直接设置底层surface的transY
     */
    public void setTransYBySurfaceView(float transY) {
        // Writes straight to a TextureView surface, whichever routing mode is active.
        if (mUnitedPlayerView != null) {
            View player = mUnitedPlayerView.getHookSurfaceView();
            if (player == null)
                return;
            if (player instanceof TextureView) {
                player.setTranslationY(transY);
            }
        }
    }

    public void setVideoAspectRate(float rate) {
        if (mUnitedPlayerView == null) {
            return;
        }
        // Does nothing before init; otherwise forwards the rate to the engine view.
        mUnitedPlayerView.setVideoAspectRate(rate);
    }

    /**
     * Stores the type without touching layout or view mode, unlike setVideoDimension, and it
     * immediately changes the routing of later transform calls.
     */
    public void setVideoSizeType(VideoSizeType videoSizeType) {
        this.mVideoSizeType = videoSizeType;
    }
}
