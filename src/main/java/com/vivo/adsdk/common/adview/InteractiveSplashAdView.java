/*
 * Builds a full-screen splash ad and runs it in two timed phases. The first phase shows a static
 * or animated image, or a silent video, along with a skip countdown, an ad tag, a logo, a WiFi
 * label and a guide bar. When that countdown reaches zero, gotoInteractive swaps in the
 * interactive material: either an animated webp through Fresco or a video played by the same
 * MPlayerTextTure. It then starts a second countdown that ends in a COUNT_FINISH dismissal. Touch
 * listeners on the observed view, the logo, the action button container and the second-phase panel
 * turn gestures into clicks or slides. Each of these reports through reportAdDismiss and
 * reportAdTouch to the ADViewEventListener. The fields mCountDown, mSecondCountDown, isSecond and
 * mHasJumpButton are shared between the countdown runnables and the lifecycle callbacks.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.e.ShakeDetector;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.media.MPlayer;
import com.vivo.adsdk.common.media.MPlayerTextTure;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Also registers as a global layout listener, so it can report the ad as shown once the first
 * layout pass gives the observed view a height.
 */
public class InteractiveSplashAdView extends BaseAdView implements MPlayer.IMPlayListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "SplashAdView";
    private ViewGroup mSkipLay;
    private SimpleDraweeView mWebpImg;
    private TextView mTvSkipCountDown;
    /**
     * Milliseconds before the end of a countdown or playback at which preNotifyHandler fires; it
     * is subtracted from each scheduled delay.
     */
    private long preNotifyTime = 0;
    private boolean hotLauncher = false;
    /**
     * First-phase seconds left, shown on the skip button; it stays -1 until showSkipBtn sets it.
     */
    private int mCountDown = -1;
    /**
     * Second-phase seconds left, set by gotoInteractive from the interactive material's duration.
     */
    private int mSecondCountDown = -1;
    /**
     * Display time in seconds; preNotify receives it multiplied by 1000.
     */
    private int mShowTime = 0;
    /**
     * Video path stored by setMediaSource and handed to the player only when the view is attached
     * to a window.
     */
    private String mediaSource = "";
    private boolean mIsAppAd = false;//是否为应用下载广告
    private boolean mIsSpareBackground = false;//垂直开屏是否有备用背景
    private boolean mIsVerticalPic = false;//图片内容是横屏还是竖屏
    private int distributionType;
    private String mGuideBarTag;
    private String mAdTag;
    private boolean isBottomClickable;
    // WiFi已加载默认边距
    private int mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, 34.7f);
    private int mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, 20);
    // AD标记默认边距
    private int mTagMarginTop = DensityUtils.dp2px(mContext, 39.3f);
    private int mTagMarginLeft = DensityUtils.dp2px(mContext, 20);
    private int mTagFullscreenMarginLeft = DensityUtils.dp2px(mContext, 24);
    private int mTagFullscreenMarginBottom = DensityUtils.dp2px(mContext, 14);
    // 跳过默认边距
    private int mSkipMarginBottom = DensityUtils.dp2px(mContext, 36);
    private int mSkipMarginRight = DensityUtils.dp2px(mContext, 20);
    private int mLogoMarginTop = DensityUtils.dp2px(mContext, 24);
    private int mLogoMarginLeft = DensityUtils.dp2px(mContext, 24);
    private TextView mWifiLoadedView;
    private ViewGroup view;
    private LinearLayout mSecondSplashView;
    /**
     * Fill colour and label for the second-phase panel, both read from the interactive material in
     * the constructor; an empty colour falls back to a translucent dark grey.
     */
    private String mSightColor;
    private String mSightButtonText;
    private ScreenButton mScreenButton;
    /**
     * Only created when the ad is media or the interactive material is not webp. It fills
     * materialsLay, and its visibility decides whether it shows.
     */
    private TextureView mSurfaceView;
    private TextView mSightTextView;
    /**
     * Built in the constructor only for webp interactive material, and attached to mWebpImg when
     * the second phase starts.
     */
    private DraweeController mController;
    private ActionButtonContainer mVivoActionView;
    private ViewGroup materialsLay;
    private FrameLayout mParentLayout;
    private TextView mTvTag;
    private TextView adTextView;
    private BaseRoundImageView performanceBigIcon;
    private BaseRoundImageView performanceBigImg;
    private TextView performanceName;
    private LinearLayout performanceStar;
    private TextView performanceTitle;
    private ImageView mLogoView;
    private TextView mTitleTextView;
    private GifView mAdImg;
    /**
     * Placement overrides that getItemOffsetByType looks up by numeric type; here type 1 is the
     * skip button, 2 the ad tag, 3 the WiFi label and 4 the logo.
     */
    private List<PositionConfig.ItemOffset> mItemOffsets;
    private ArrayList<ADMaterial> mADMaterials;
    /**
     * Only the values 50 and 51 make createLayout add the hidden mWebpImg, the only view that can
     * show a webp interactive material.
     */
    private int mFileTag;

    public InteractiveSplashAdView(Context context, final ADViewEventListener listener, boolean isActionButton, int expireTime,
                                   boolean isMedia, boolean hasJumpButton, boolean hasGuideBar,
                                   List<PositionConfig.ItemOffset> itemOffsets, ScreenButton screenButton, boolean isAppAd, boolean isSpareBackground,
                                   boolean isVerticalPic, int fileTag, ArrayList<ADMaterial> adMaterials, int distributionType, String guideBarTag, String adTag, boolean isDoubleShake) {
        // The flags must be stored before createLayout runs, because it reads mIsMedia,
        // mGuideBarTag, mAdTag, mFileTag and mADMaterials to decide which children to build.
        super(context, listener, expireTime);
        mIsDoubleShake = isDoubleShake;
        mItemOffsets = itemOffsets;
        mScreenButton = screenButton;
        mFileTag = fileTag;
        mADMaterials = adMaterials;
        this.distributionType = distributionType;
        this.mIsAppAd = isAppAd;
        this.mIsSpareBackground = isSpareBackground;
        this.mIsVerticalPic = isVerticalPic;
        this.mGuideBarTag = guideBarTag;
        this.mAdTag = adTag;
        this.mIsMedia = isMedia;
        this.isBottomClickable = isActionButton;
        this.mHasJumpButton = hasJumpButton;
        this.mHasGuideBar = hasGuideBar;
        view = (ViewGroup) createLayout();
        addView(view, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        // The player is made after createLayout, since mSurfaceView exists only once the layout is
        // built; it plays muted and center-cropped.
        if (mIsMedia) {
            mMPlayer = new MPlayerTextTure(mSurfaceView);
            mMPlayer.setPlayListener(this);
            mMPlayer.setCenterCrop(true);
            mMPlayer.setSilent(true);
        }
        // Installs the gesture listener on whatever getObservedView returns right now; later
        // changes to mHasJumpButton do not move it.
        addListener(screenButton);
        ADMaterial material = ADModel.getInteractiveMaterial(mADMaterials); //交互入口
        if (material != null) {
            mSightColor = material.getSightColor();
            mSightButtonText = material.getSightButtonText();
            if (TextUtils.equals(material.getFormat(), "webp")) {
                String picUrl = material.getPicUrl();
                String path = MaterialHelper.from().getPath(picUrl, false);
                Uri uri = Uri.parse("file://" + path);
                DraweeController mController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                this.mController = mController;
            } else if (!mIsMedia) {
                mMPlayer = new MPlayerTextTure(mSurfaceView);
                mMPlayer.setPlayListener(this);
                mMPlayer.setCenterCrop(true);
                mMPlayer.setSilent(true);
            }
        }
    }

    @Override
    public void setADImage(Bitmap bm) {
        // Marks the picture static before handing over the bitmap, so the GifView treats it as a
        // still image; the Drawable overload leaves this flag alone.
        mIsStaticPic = true;
        mAdImg.setIsStatic(mIsStaticPic);
        mAdImg.setImageBitmap(bm);

    }

    public void setADImage(Drawable resource) {
        mAdImg.setImageDrawable(resource);
    }


    @Override
    public void showSkipBtn(int count, boolean floatContain) {
        VADLog.i(TAG, "skip Buttion show succ, count down = " + count);
        // floatContain only controls whether the button can be seen; the countdown and the move to
        // the interactive phase run either way.
        if (floatContain) {
            mSkipLay.setVisibility(VISIBLE);
        } else {
            mSkipLay.setVisibility(GONE);
        }
        mCountDown = count;
        mTvSkipCountDown.setText(String.format(SKIP_TEXT, mCountDown));
        materialsLay.postDelayed(mCountDownRunnable, 1000);
        preNotifyHandler.sendEmptyMessageDelayed(1, mCountDown * 1000 - preNotifyTime);
    }

    @Override
    protected View createLayout() {
        RelativeLayout root = new RelativeLayout(mContext);
        root.setId(R.id.adsdk_root_lay);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        materialsLay = new RelativeLayout(mContext);
        root.addView(materialsLay, params);

        // Only an image ad gets the GifView; a video ad draws into the TextureView instead.
        if (!mIsMedia) {
            params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdImg = new CenterCropGifView(mContext);
            mAdImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            materialsLay.addView(mAdImg, params);
        }

        ADMaterial material = ADModel.getInteractiveMaterial(mADMaterials);
        if (mIsMedia || (material != null && !TextUtils.equals(material.getFormat(), "webp"))) {
            params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSurfaceView = new TextureView(mContext);
            if (!mIsMedia) {
                mSurfaceView.setVisibility(GONE);
            }
            materialsLay.addView(mSurfaceView, params);
        }

        if (mFileTag == 50 || mFileTag == 51) {
            params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebpImg = new SimpleDraweeView(mContext);
            mWebpImg.setVisibility(GONE);
            materialsLay.addView(mWebpImg, params);
        }

        // A guide tag shorter than four characters gets no bar at all. Errors while building it
        // are logged so the rest of the layout is still created.
        if (!TextUtils.isEmpty(mGuideBarTag) && mGuideBarTag.length() >= DEFAULT_GUIDE_TEXT_MIN_LENGTH) {
            params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mGuideBarLayout = new LinearLayout(mContext);
            mGuideBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            materialsLay.addView(mGuideBarLayout, params);
            try {
                createGuideBarLayout(mGuideBarTag);
            } catch (Exception e) {
                VADLog.e(TAG, "add guide bar tag error : ", e);
            }
        }

        if (mIsMedia) {
            boolean offsetApplied;
            FrameLayout rightFrameLayout = new FrameLayout(mContext);
            FrameLayout rightMarginFrameLayout = new FrameLayout(mContext);
            PositionConfig.ItemOffset itemOffset = getItemOffsetByType(3);
            offsetApplied = setOffset(itemOffset, root, rightFrameLayout, rightMarginFrameLayout);
            RelativeLayout.LayoutParams viewRightLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mWifiLoadedView = new TextView(mContext);
            // If setOffset did not place the label, it anchors top-right. A non-null offset here
            // can only have an orientation outside 1..4, and its x/y then become the right and top
            // margins.
            if (!offsetApplied) {
                viewRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (itemOffset != null) {
                    mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, itemOffset.getX());
                    mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, itemOffset.getY());
                }
                viewRightLayoutParams.rightMargin = mWifiLoadedMarginRight;
                viewRightLayoutParams.topMargin = mWifiLoadedMarginTop;
            }
            mWifiLoadedView.setShadowLayer(1, 1, 1, Color.parseColor("#1A1A1A"));
            mWifiLoadedView.setMaxLines(1);
            mWifiLoadedView.setTextColor(Color.parseColor("#FFDCDCDC"));
            mWifiLoadedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mWifiLoadedView.setText(WIFI_LOADED_TEXT);
            if (!offsetApplied) {
                root.addView(mWifiLoadedView, viewRightLayoutParams);
            } else {
                rightMarginFrameLayout.addView(mWifiLoadedView, viewRightLayoutParams);
            }
        }

        // AD标记设置
        if (!TextUtils.isEmpty(mAdTag)) {
            FrameLayout tagParentLayout = new FrameLayout(mContext);
            FrameLayout tagLayout = new FrameLayout(mContext);
            PositionConfig.ItemOffset offset = getItemOffsetByType(2);
            mTvTag = new TextView(mContext);
            mTvTag.setText(mAdTag);
            // With no configured offset, the tag sits at the bottom left. An offset whose
            // orientation setOffset rejects leaves tagParams without rules, so the tag falls back
            // to the top left with left/top padding taken from that offset.
            if (!setOffset(offset, root, tagParentLayout, tagLayout)) {
                RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                //优先使用配置参数
                if (offset != null) {
                    mTagMarginLeft = DensityUtils.dp2px(mContext, offset.getX());
                    mTagMarginTop = DensityUtils.dp2px(mContext, offset.getY());
                }
                // 全面屏设置距底部
                if (offset == null) {
                    tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tagLayout.setPadding(mTagFullscreenMarginLeft, 0, 0, mTagFullscreenMarginBottom);
                } else {
                    tagLayout.setPadding(mTagMarginLeft, mTagMarginTop, 0, 0);
                }
                root.addView(tagParentLayout, tagParams);
                tagParentLayout.addView(tagLayout, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            }
            mTvTag.setShadowLayer(1, 1, 1, Color.parseColor("#1A1A1A"));
            mTvTag.setMaxLines(1);
            mTvTag.setTextColor(Color.parseColor("#FFDCDCDC"));
            mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // The text view goes into tagLayout on both paths, because setOffset has already
            // attached tagLayout when it returned true.
            tagLayout.addView(mTvTag);
        }


        FrameLayout.LayoutParams skipParams;
        ViewGroup skipParentLayout = new FrameLayout(mContext);
        mSkipLay = new FrameLayout(mContext);
        PositionConfig.ItemOffset skip = getItemOffsetByType(1);
        // With no usable type-1 offset, the skip button anchors bottom-right, padded by the
        // default or configured right/bottom values.
        if (!setOffset(skip, root, skipParentLayout, mSkipLay)) {
            RelativeLayout.LayoutParams skipParentParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //全面屏设置距底部
            skipParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            skipParentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            root.addView(skipParentLayout, skipParentParams);

            //优先使用配置参数
            if (skip != null) {
                mSkipMarginRight = DensityUtils.dp2px(mContext, skip.getX());
                mSkipMarginBottom = DensityUtils.dp2px(mContext, skip.getY());
            }
            mSkipLay.setPadding(0, 0, mSkipMarginRight, mSkipMarginBottom);
            skipParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            skipParentLayout.addView(mSkipLay, skipParams);
        }

        // The skip button stays hidden until showSkipBtn decides to show it.
        mSkipLay.setVisibility(GONE);
        skipParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams((int) DensityUtils.dp2px(mContext, 56), (int) DensityUtils.dp2px(mContext, 28)));
        mTvSkipCountDown = new TextView(mContext);
        mTvSkipCountDown.setGravity(Gravity.CENTER);
        mTvSkipCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTvSkipCountDown.setIncludeFontPadding(false);
        Typeface fontFace = VivoFontHelper.getTypefaceForSize(70, 0, false, false);
        if (fontFace != null) {
            mTvSkipCountDown.setTypeface(fontFace);
        }
        // Skipping stops a running second-phase countdown first, so it cannot fire a COUNT_FINISH
        // dismissal later.
        mTvSkipCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VADLog.i(TAG, "skip button is clicked");
                removeCallbacks(mSecondCountDownRunnable);
                reportAdDismiss(VivoADConstants.DismissReason.SKIP_AD);
            }
        });
        mSkipLay.addView(mTvSkipCountDown, skipParams);
        setSkipColor();

        PositionConfig.ItemOffset itemOffset = getItemOffsetByType(4);
        // The logo is built only when there is no type-4 offset or its buttonShow is 0. It stays
        // blank until setFullScreenLogoView gives it an image.
        if (itemOffset == null || itemOffset.getButtonShow() == 0) {
            mLogoView = new ImageView(getContext());
            mLogoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A finger lifting on the logo counts as an ad click, reported with
                    // interaction code 105. The listener consumes every event so nothing under the
                    // logo gets it.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                        reportAdTouch(event.getX(), event.getY(), 105, 1, 0);
                    }
                    return true;
                }
            });

            ViewGroup logoParentLayout = new FrameLayout(getContext());
            FrameLayout logoLayout = new FrameLayout(getContext());
            if (!setOffset(itemOffset, root, logoParentLayout, logoLayout)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.addView(logoParentLayout, layoutParams);
                if (itemOffset != null) {
                    mLogoMarginLeft = DensityUtils.dp2px(mContext, itemOffset.getX());
                    mLogoMarginTop = DensityUtils.dp2px(mContext, itemOffset.getY());
                }
                logoLayout.setPadding(mLogoMarginLeft, mLogoMarginTop, 0, 0);
                logoParentLayout.addView(logoLayout, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            }
            logoLayout.addView(mLogoView);
        }
        return root;
    }

    @Override
    protected View getObservedView() {
        if (mHasJumpButton) {
            return materialsLay;
        } else if (mIsMedia) {
            return mSurfaceView;
        } else {
            return mAdImg;
        }
    }

    @Override
    protected View getVivoActionView() {
        return mVivoActionView;
    }

    /**
     * Switches to the interactive phase. It takes the gesture listener off the current observed
     * view, hides the action button and logo, and stops the first countdown. It then shows the
     * material that matches its format and starts a one-second second countdown. Setting
     * mHasJumpButton to true makes getObservedView return materialsLay from then on.
     */
    public void gotoInteractive() {
        isSecond = true;
        if (getObservedView() != null) {
            getObservedView().setOnTouchListener(null);
        }
        if (mVivoActionView != null) {
            mVivoActionView.setVisibility(GONE);
        }
        if (mLogoView != null) {
            mLogoView.setVisibility(GONE);
        }
        if (materialsLay != null) {
            materialsLay.removeCallbacks(mCountDownRunnable);
        }
        ADMaterial material = ADModel.getInteractiveMaterial(mADMaterials);
        if (material != null) {
            if (TextUtils.equals(material.getFormat(), "webp")) {
                // A webp second phase does not need the player, so a first-phase video player is
                // destroyed here.
                if (mMPlayer != null) {
                    mMPlayer.destroy();
                }
                if (mWebpImg != null && mTvSkipCountDown != null) {
                    mHasJumpButton = true;
                    mWebpImg.setVisibility(VISIBLE);
                    mWebpImg.setController(mController);
                    // Whole seconds, rounded down: for example, a duration of 5500 ms gives a
                    // 5-second countdown.
                    mSecondCountDown = material.getDurationMS() / 1000;
                    mTvSkipCountDown.setText(String.format(SKIP_TEXT, mSecondCountDown));
                    postDelayed(mSecondCountDownRunnable, 1000);
                }
            } else {
                if (mMPlayer != null) {
                    // The existing player is reused and pointed at the interactive video's cached
                    // file. The boolean passed to getPath is true only for a non-video ad whose
                    // distributionType is 3 or 4.
                    String path = MaterialDownload.getPath(material.getPicUrl(), isSplash(mIsMedia,
                            distributionType));
                    mMPlayer.setMediaSource(path);
                }
                if (mSecondSplashView != null) {
                    mHasJumpButton = true;
                    mSecondSplashView.setVisibility(VISIBLE);
                }
                if (mSurfaceView != null && mTvSkipCountDown != null && mMPlayer != null) {
                    mSurfaceView.setVisibility(VISIBLE);
                    mSecondCountDown = material.getDurationMS() / 1000;
                    // If the player reports a positive length, the countdown is capped at it. For
                    // example, material 8000 ms and video 6400 ms give min(8, 6) = 6; a length of
                    // 0 or less keeps the material's value.
                    int duration = (int) (mMPlayer.getDuration() / 1000);
                    mSecondCountDown = duration <= 0 ? mSecondCountDown : Math.min(mSecondCountDown, duration);
                    mTvSkipCountDown.setText(String.format(SKIP_TEXT, mSecondCountDown));
                    postDelayed(mSecondCountDownRunnable, 1000);
                }

            }
            // The listener hears onAdSkipped only when an interactive material exists; without
            // one, this method just stops the first countdown and hides the views.
            jumpToInteractive();
        }
    }

    private boolean isSplash(boolean isVideo, int distributionType) {
        // True only for a non-video ad whose distributionType is 3 or 4.
        return !isVideo && (distributionType == 3 || distributionType == 4);
    }

    private void jumpToInteractive() {
        if (mADViewEventListener != null) {
            mADViewEventListener.onAdSkipped();
        }
    }

    static final int PRE_N0TIFY = 1;

    /**
     * Runs on the main looper. Both showSkipBtn and onStart may post the same message, and
     * firstNotify makes sure preNotify is called only once for each instance.
     */
    private Handler preNotifyHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        private boolean firstNotify = true;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PRE_N0TIFY:
                    if (firstNotify) {
                        firstNotify = false;
                        preNotify(mShowTime * 1000, preNotifyTime);
                    }
                    return true;
            }
            return false;
        }
    });

    // orientation: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right
    private boolean setOffset(PositionConfig.ItemOffset offset, ViewGroup root, ViewGroup layout, View ll) {
        if (offset != null) {
            int orantation = offset.getO();
            RelativeLayout.LayoutParams ruleParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams ruleLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (orantation == 1) {
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (root.indexOfChild(layout) < 0) {
                    root.addView(layout, ruleParams);
                } else {
                    root.updateViewLayout(layout, ruleParams);
                }
                if (ll != null) {
                    ll.setPadding(DensityUtils.dp2px(mContext, offset.getX()), DensityUtils.dp2px(mContext, offset.getY()), 0, 0);
                    if (layout.indexOfChild(ll) < 0) {
                        layout.addView(ll, ruleLayoutParams);
                    } else {
                        layout.updateViewLayout(ll, ruleLayoutParams);
                    }
                }
                return true;
            } else if (orantation == 2) {
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (root.indexOfChild(layout) < 0) {
                    root.addView(layout, ruleParams);
                } else {
                    root.updateViewLayout(layout, ruleParams);
                }
                if (ll != null) {
                    int padRight = DensityUtils.dp2px(mContext, offset.getX());
                    ll.setPadding(0, DensityUtils.dp2px(mContext, offset.getY()), padRight, 0);
                    if (layout.indexOfChild(ll) < 0) {
                        layout.addView(ll, ruleLayoutParams);
                    } else {
                        layout.updateViewLayout(ll, ruleLayoutParams);
                    }
                }
                return true;
            } else if (orantation == 3) {
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (root.indexOfChild(layout) < 0) {
                    root.addView(layout, ruleParams);
                } else {
                    root.updateViewLayout(layout, ruleParams);
                }
                if (ll != null) {
                    ll.setPadding(DensityUtils.dp2px(mContext, offset.getX()), 0, 0, DensityUtils.dp2px(mContext, offset.getY()));
                    if (layout.indexOfChild(ll) < 0) {
                        layout.addView(ll, ruleLayoutParams);
                    } else {
                        layout.updateViewLayout(ll, ruleLayoutParams);
                    }
                }
                return true;
            } else if (orantation == 4) {
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (root.indexOfChild(layout) < 0) {
                    root.addView(layout, ruleParams);
                } else {
                    root.updateViewLayout(layout, ruleParams);
                }
                if (ll != null) {
                    ll.setPadding(0, 0, DensityUtils.dp2px(mContext, offset.getX()), DensityUtils.dp2px(mContext, offset.getY()));
                    if (layout.indexOfChild(ll) < 0) {
                        layout.addView(ll, ruleLayoutParams);
                    } else {
                        layout.updateViewLayout(ll, ruleLayoutParams);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCustomSplashBottomView(View ll) {
    }

    @Override
    public void hideOtherView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideOtherViewOnUiRunnable();
        } else {
            post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    hideOtherViewOnUiRunnable();
                }
            }));
        }
    }

    private void hideOtherViewOnUiRunnable() {
        if (mSkipLay != null) {
            mSkipLay.setVisibility(GONE);
        }
        if (mWifiLoadedView != null) {
            mWifiLoadedView.setVisibility(GONE);
        }
        if (mTvTag != null) {
            mTvTag.setVisibility(GONE);
        }
        if (mGuideBarLayout != null) {
            mGuideBarLayout.setVisibility(GONE);
        }
        if (mVivoActionView != null) {
            mVivoActionView.setVisibility(GONE);
        }
    }

    @Override
    public void setFullScreenLogoView(Bitmap bitmap, Drawable resource) {
        if (mLogoView != null) {
            if (bitmap != null) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageBitmap(bitmap);
            } else if (resource != null) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageDrawable(resource);
            }
        }
    }

    /**
     * Builds a 59.7 dp translucent black strip at the bottom: the single-line title, then an arrow
     * bitmap decoded from the embedded ARROW_LEFT string, 7 dp to its right. setLayoutParams
     * replaces the params the bar was added with. If decoding gives null, the arrow view is left
     * empty.
     */
    private View createGuideBarLayout(String text) {
        mGuideBarLayout.removeAllViews();
        mGuideBarLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dp2px(mContext, 59.7f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mGuideBarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mGuideBarLayout.setLayoutParams(params);
        TextView mTvTitle = new TextView(mContext);
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvTitle.setTextColor(Color.parseColor("#CCFFFFFF"));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setLayoutParams(layoutParams);
        mTvTitle.setMaxLines(1);
        mTvTitle.setText(text);
        mGuideBarLayout.addView(mTvTitle);

        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView mImgView = new ImageView(mContext);
        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mImgView.setLayoutParams(imgLayoutParams);
        imgLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 7);
        Bitmap img = BitmapUtil.stringToBitmap(ARROW_LEFT);
        if (null != img) {
            mImgView.setImageBitmap(img);
        }
        mGuideBarLayout.addView(mImgView);
        return mGuideBarLayout;
    }

    /**
     * Returns the first entry with the given type, or null if the list is null or has no match.
     */
    private PositionConfig.ItemOffset getItemOffsetByType(int itemType) {
        if (mItemOffsets != null) {
            Iterator<PositionConfig.ItemOffset> iterator = mItemOffsets.iterator();
            while (iterator.hasNext()) {
                PositionConfig.ItemOffset item = iterator.next();
                if (item.getType() == itemType) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void setGifBytes(byte[] bytes) {
    }

    @Override
    protected boolean isAllowMultiClick() {
        return false;
    }

    /**
     * Runs from onAttachedToWindow and on every onLayout. Any exception, including a bad sight
     * colour string in Color.parseColor or ViewGroup.addView refusing a cached child that already
     * has a parent, is logged at debug level and not thrown.
     */
    private void updateSplashActionView(ViewGroup verticalLayout) {
        try {
            setSplashActionView(verticalLayout);
            setSecondSplashView(verticalLayout);
        } catch (Exception e) {
            VADLog.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * The panel and its text views are created once and kept in fields. The panel sits 37 dp from
     * each side and 98 dp above the bottom, and starts hidden until gotoInteractive shows it.
     */
    private void setSecondSplashView(ViewGroup verticalLayout) {
        if (mSecondSplashView == null) {
            mSecondSplashView = new LinearLayout(getContext());
            mSecondSplashView.setId(R.id.adsdk_second_splash_view);
            mSecondSplashView.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(mSightColor) ? "#80222222" : mSightColor));
            drawable.setStroke(1, Color.parseColor("#4DFFFFFF"));
            drawable.setCornerRadius((int) DensityUtils.dp2px(getContext(), 37));
            mSecondSplashView.setBackground(drawable);
            mSecondSplashView.setGravity(Gravity.CENTER);
            mSecondSplashView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Lifting a finger on the panel stops the second countdown before the touch is
                    // handled, so the timer cannot also dismiss the ad.
                    if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                        removeCallbacks(mSecondCountDownRunnable);
                        final float randomClickX = motionEvent.getX();
                        final float randomClickY = motionEvent.getY();
                        touchHandler(randomClickX, randomClickY, 104, 1, 0, true);
                    }
                    return true;
                }
            });
        }
        if (mSightTextView == null) {
            mSightTextView = new TextView(getContext());
            mSightTextView.setText(mSightButtonText);
            mSightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            mSightTextView.setIncludeFontPadding(false);
            mSightTextView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(getContext());
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTitleTextView.setText("点击跳转至第三方页面");
            mTitleTextView.setIncludeFontPadding(false);
            mTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (mParentLayout == null) {
            mParentLayout = new FrameLayout(getContext());
        }
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentParams.leftMargin = (int) DensityUtils.dp2px(getContext(), 37);
        parentParams.rightMargin = (int) DensityUtils.dp2px(getContext(), 37);
        mParentLayout.setPadding(0, 0, 0, (int) DensityUtils.dp2px(getContext(), 98));
        verticalLayout.addView(mParentLayout, parentParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParentLayout.addView(mSecondSplashView, params);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleParams.topMargin = (int) DensityUtils.dp2px(getContext(), 8);
        titleParams.bottomMargin = (int) DensityUtils.dp2px(getContext(), 9);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailParams.topMargin = (int) DensityUtils.dp2px(getContext(), 12);
        mSecondSplashView.addView(mSightTextView, detailParams);
        mSecondSplashView.addView(mTitleTextView, titleParams);
        mSecondSplashView.setVisibility(GONE);
    }

    private void setSplashActionView(ViewGroup verticalLayout) {
        // The container is created once; after that, mScreenButton refers to the container's
        // screen button. That is the object reportAdDismiss and the gesture listener read for
        // slide and speed data.
        if (mVivoActionView == null) {
            final Context context = getContext();
            mVivoActionView = new ActionButtonContainer(context, mItemOffsets, mScreenButton, this, false, mIsDoubleShake);
            mVivoActionView.setId(R.id.adsdk_vivo_action_view);
            mScreenButton = mVivoActionView.getScreenButton();
        }
        mVivoActionView.attachToViews(verticalLayout, null, this);
        mVivoActionView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifting on the action button is always reported as a click with
                // interaction code 104, whatever the gesture was.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    final float randomClickX = event.getX();
                    final float randomClickY = event.getY();
                    reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                    reportAdTouch(randomClickX, randomClickY, 104, 1, 0);
                }
                return true;
            }
        });
    }

    /**
     * The pressed state comes first because ColorStateList uses the first spec that matches. The
     * empty spec matches every state and so acts as the default.
     */
    private ColorStateList createColorStateList(int pressedColor, int color) {
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        final int[] colors = new int[]{
                pressedColor,
                color
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Gray variant of the skip button styling: gray text with a transparent fill and a light
     * outline, fainter when pressed.
     */
    private void setSkipColorForLightBackground() {
        ColorStateList textColor = createColorStateList(0x808B8B8B, 0xE68B8B8B);
        mTvSkipCountDown.setTextColor(textColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        //pressed
        GradientDrawable main2 = new GradientDrawable();
        main2.setStroke(3, Color.parseColor("#80DFDFDF"));
        main2.setColor(Color.parseColor("#00000000"));
        main2.setCornerRadius((int) DensityUtils.dp2px(mContext, 14));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, main2);

        //normal
        GradientDrawable dis2 = new GradientDrawable();
        dis2.setStroke(3, Color.parseColor("#DFDFDF"));
        dis2.setColor(Color.parseColor("#00000000"));
        dis2.setCornerRadius((int) DensityUtils.dp2px(mContext, 14));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, dis2);
        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * White-on-dark styling: 90% white text with a 50% black fill, and 50% white text with a
     * lighter fill while pressed. The 14 dp corners give rounded ends on the 28 dp tall button.
     */
    private void setSkipColor() {
        ColorStateList textColor = createColorStateList(0x80FFFFFF, 0xE6FFFFFF);
        mTvSkipCountDown.setTextColor(textColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        //pressed
        GradientDrawable main2 = new GradientDrawable();
        main2.setStroke(3, Color.parseColor("#80FFFFFF"));
        main2.setColor(Color.parseColor("#4D000000"));
        main2.setCornerRadius((int) DensityUtils.dp2px(mContext, 14));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, main2);

        //normal
        GradientDrawable dis2 = new GradientDrawable();
        dis2.setStroke(3, Color.parseColor("#CCFFFFFF"));
        dis2.setColor(Color.parseColor("#80000000"));
        dis2.setCornerRadius((int) DensityUtils.dp2px(mContext, 14));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, dis2);
        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable);
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts down once a second. For example, starting at 3, the label reads 2, then 1,
            // and on the third tick the count hits 0 and gotoInteractive runs 100 ms later. It is
            // posted on materialsLay, so it must be removed from that view to stop it.
            mCountDown--;
            if (mCountDown > 0) {
                mTvSkipCountDown.setText(String.format(SKIP_TEXT, mCountDown));
                materialsLay.postDelayed(this, 1000);
            } else {
                materialsLay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoInteractive();
                    }
                }, 100);
            }
        }
    };
    private final Runnable mSecondCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Same one-second cadence as the first countdown, but posted on this view. Reaching 0
            // ends the ad with COUNT_FINISH 100 ms later.
            mSecondCountDown--;
            if (mSecondCountDown > 0) {
                mTvSkipCountDown.setText(String.format(SKIP_TEXT, mSecondCountDown));
                postDelayed(this, 1000);
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                    }
                }, 100);
            }
        }
    };


    /**
     * Set once by onGlobalLayout so the show report is sent at most once.
     */
    private volatile boolean mReportedShow = false;
    /**
     * Wall-clock time of playback start, used by reportAdDismiss to work out the viewing time.
     */
    private long mStartPlayTime;
    private MPlayerTextTure mMPlayer;
    private static final String SKIP_TEXT = "跳过 %d";
    /**
     * Becomes true when gotoInteractive starts the second phase; onComplete checks it before
     * cancelling the second countdown.
     */
    private boolean isSecond = false;
    private static final String WIFI_LOADED_TEXT = "WiFi已预加载";
    private static final int DEFAULT_GUIDE_TEXT_MIN_LENGTH = 4;
    private boolean mIsDoubleShake = true;

    private static final String ARROW_LEFT = "iVBORw0KGgoAAAANSUhEUgAAABkAAAAsBAMAAABicA5OAAAAHlBMVEUAAAD///////////////////////////////////8kfJuVAAAACnRSTlMAzL8obCGojYxg5vaddwAAADRJREFUKM9jCG9lQAKJQgZIPEVBZSTeREFkSRZBFEnHESkJ5SFUDn8paCpApBBcqQc1ZQEAWPsU++WH74kAAAAASUVORK5CYII=";

    @Override
    protected void onAttachedToWindow() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        updateSplashActionView(view);
        if (mIsMedia && mMPlayer != null) {
            mMPlayer.setMediaSource(mediaSource);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself after the first callback, so the height is read and the show reported
        // just once for each attachment.
        VADLog.i(TAG, "ad view show succ, ad view height : " + getObservedView().getHeight());
        mAdViewHeight = getObservedView().getHeight();
        if (!mReportedShow) {
            mReportedShow = true;
            reportAdShow(isUsingDefaultActionButton, 1, mIsMedia);
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void setMediaSource(String path) {
        mediaSource = path;
    }

    @Override
    protected void onDetachedFromWindow() {
        VADLog.w(TAG, "SplashADView detach,destroy Mplayer");
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (mMPlayer != null) {
            mMPlayer.destroy();
        }
        // mAdIsShowing becomes true in reportAdShow, so the first countdown is removed here only
        // if the show was reported.
        if (mAdIsShowing) {
            materialsLay.removeCallbacks(mCountDownRunnable);
            VADLog.w(TAG, "detach before skip, remove runnable");
        }
        removeCallbacks(mSecondCountDownRunnable);
        preNotifyHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSplashActionView(view);
    }

    @Override
    public void setHotLauncher(boolean hotLauncher) {
        this.hotLauncher = hotLauncher;
    }

    @Override
    public void onStart() {
        mStartPlayTime = System.currentTimeMillis();
        if (mIsMedia) {
            mWifiLoadedView.setVisibility(VISIBLE);
        }
        if (mMPlayer != null) {
            preNotifyHandler.sendEmptyMessageDelayed(PRE_N0TIFY, mMPlayer.getDuration() - preNotifyTime);
        }
        reportAdPlayerStart();
    }

    @Override
    public void setShowTime(int showTime) {
        mShowTime = showTime;
    }

    @Override
    public void setPreNotifyTime(long advanceTime) {
        preNotifyTime = advanceTime;
    }

    @Override
    public void setCoverDrawable(final String videoPath) {
        VADLog.i(TAG, "setCoverDrawable");
        try {
            // The frame is extracted on a background executor, and only setting the background
            // goes back to the UI thread. Failures are ignored, so the container just keeps its
            // current background.
            if (mIsMedia && null != materialsLay) {
                ThreadUtils.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() {
                        MediaMetadataRetriever media = null;
                        try {
                            media = new MediaMetadataRetriever();
                            media.setDataSource(videoPath);
                            // MediaMetadataRetriever takes the time in microseconds, so this asks
                            // for the sync frame closest to the very start of the video.
                            Bitmap coverBitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            final Drawable drawable = new BitmapDrawable(getResources(), coverBitmap);
                            ThreadUtils.uiExecute(new Runnable() {
                                @Override
                                public void run() {
                                    materialsLay.setBackgroundDrawable(drawable);
                                }
                            });

                        } catch (Exception e) {
                        } finally {
                            // The retriever is released on every path, including after an
                            // exception.
                            if (null != media) {
                                try {
                                    media.release();
                                } catch (Exception e) {
                                }
                            }
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setCoverDrawable error : ", e);
        }

        VADLog.i(TAG, "setCoverDrawable end");
    }

    @Override
    public void reportAdDismiss(VivoADConstants.DismissReason reason) {
        // Playback end is reported for video ads with their position and the milliseconds since
        // onStart, except for MEDIA_ERROR, where playback may never have started.
        if (mIsMedia && reason != VivoADConstants.DismissReason.MEDIA_ERROR) {
            long costTime = System.currentTimeMillis() - mStartPlayTime;
            int currentPosition = 0;
            if (mMPlayer != null) {
                currentPosition = mMPlayer.getCurrentPosition();
            }
            reportAdPlayerEnd(currentPosition, (int) costTime);
        }
        if (mIsMedia && mMPlayer != null) {
            mMPlayer.destroy();
        }
        if (mADViewEventListener != null) {
            // Defaults sent when no action button or shake detector exists: type -1, empty speed
            // and slide fields, and "0" for the numeric ones.
            int actionType = -1;
            String acSpeed = "";
            String sacSpeed = "0";
            String XalgorithmTime = "0";
            String maxRotation = "0";
            String maxRotationX = "0";
            String slideDistance = "";
            String slideX = "";
            String slideY = "";
            if (mVivoActionView != null) {
                actionType = mVivoActionView.getActionType();
                ShakeDetector detector = mVivoActionView.getShakeListener();
                slideDistance = String.valueOf(getRealSlideDistance());
                if (detector != null) {
                    if (mScreenButton != null) {
                        if (mScreenButton.isScreenButtonConfigUsable()) {
                            acSpeed = "" + mScreenButton.getAcSpeed();
                        }
                        slideX = String.valueOf(mScreenButton.getSlideX());
                        slideY = String.valueOf(mScreenButton.getSlideY());
                    }
                    // Keeps up to three decimals, rounding half up; for example, 12.34567 becomes
                    // "12.346" and 3.0 becomes "3".
                    DecimalFormat df = new DecimalFormat("0.###");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    sacSpeed = df.format(detector.getMaxSpeed());
                    // The peak speed and the two rotation extremes are sent only for screen button
                    // type 7; otherwise they stay "0".
                    if (mScreenButton != null && mScreenButton.getType() == 7) {
                        XalgorithmTime = String.valueOf(detector.getPeakSpeed());
                        maxRotation = String.valueOf(detector.getMaxAngleDelta());
                        maxRotationX = String.valueOf(detector.getMaxBackDelta());
                    }
                    // Sensors are unregistered as the ad is dismissed, after their last readings
                    // are taken.
                    detector.unregisterSensors();

                }
            }
            mADViewEventListener.onAdInfoReport(actionType, acSpeed, sacSpeed, slideDistance,
                    slideX, slideY, getTracyXY(), XalgorithmTime, maxRotation,
                    maxRotationX);
        }
        VADLog.d(TAG, "SplashView reportAdDismiss");
        super.reportAdDismiss(reason);
    }

    @Override
    protected void reportAdShow(boolean isDefaultButton, int showType, boolean isMedia) {
        // Sets the flag that onDetachedFromWindow checks before removing the first countdown.
        mAdIsShowing = true;
        if (mADViewEventListener != null) {
            mADViewEventListener.onAdShow(isDefaultButton, getActualActionButtonType(), isScreenButtonLoadSuccess(), showType, this, isMedia);
        }
    }

    @Override
    protected void reportAdTouch(float downX, float downY, int interation, int touchSource, int role) {
        if (mADViewEventListener != null) {
            mADViewEventListener.onAdTouch(downX, downY, interation, onlyActionButtonClickable, touchSource, role);
        }
    }

    @Override
    public void onComplete() {
        removeCallbacks(mCountDownRunnable);
        if (isSecond) {
            removeCallbacks(mSecondCountDownRunnable);
        }
        reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
    }

    @Override
    public void onError(String info) {
        VADLog.e(TAG, "play media error " + info);
        removeCallbacks(mCountDownRunnable);
        if (mSecondSplashView != null && mSecondSplashView.getVisibility() == VISIBLE) {
            mSecondSplashView.setVisibility(GONE);
            removeCallbacks(mSecondCountDownRunnable);
        }
        reportAdDismiss(VivoADConstants.DismissReason.MEDIA_ERROR);
    }

    @Override
    public void setADViewEventListener(ADViewEventListener listener) {
        super.setADViewEventListener(listener);
    }

    @Override
    public void setPerformanceADImage(Bitmap bigImgICon, Bitmap logoIcon, String name,
                                      Bitmap star, String title, String theme, Bitmap img) {
    }

    @Override
    public void setPAGFile(Object pag) {
    }

    @Override
    protected void addListener(final ScreenButton screenButton) {
        if (getObservedView() != null) {
            getObservedView().setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    if (!isUsingDefaultActionButton) {
                        if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                            X1 = motionEvent.getRawX();
                            Y1 = motionEvent.getRawY();
                            // Every new press starts a fresh path, so the trace only holds points
                            // from the current gesture.
                            mCoordinateArray.clear();
                            mCoordinateArray.add(new Pair<Float, Float>(X1, Y1));
                            return true;
                        }
                        if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                            float x1 = motionEvent.getRawX();
                            float y1 = motionEvent.getRawY();
                            mCoordinateArray.add(new Pair<Float, Float>(x1, y1));
                            return true;
                        }
                        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                            X2 = motionEvent.getRawX();
                            Y2 = motionEvent.getRawY();
                            mCoordinateArray.add(new Pair<Float, Float>(X2, Y2));
                            // Raw screen pixels. For example, a press at (100,100) and release at
                            // (130,140) travel 50 px, which is above 24 and so counts as a slide
                            // for the listed types.
                            final float offset = 24;
                            // slide interaction types
                            if (Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2 - Y1, 2)) > offset && (actionButtonType == 2
                                    || actionButtonType == 3 || actionButtonType == 5 || actionButtonType == 6)) {
                                if (isSlideDistanceReached(screenButton, modulus)) {
                                    reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                    reportAdTouch(X2, Y2, 102, 2, 0);
                                }
                                // A slide that does not reach the required distance is still
                                // consumed, and nothing is reported.
                                return true;
                            }
                            final float clickWidth;
                            final ViewConfiguration configuration = ViewConfiguration.get(getContext());
                            int touchSlop = configuration.getScaledTouchSlop();
                            if (touchSlop > 0) {
                                clickWidth = 1.0f * touchSlop;
                            } else {
                                clickWidth = offset;
                            }
                            // For example, a press at (100,100) and release at (103,104) travel 5
                            // px, which is under a slop of 8, so it is a click. Movements between
                            // the click and slide thresholds report nothing.
                            if (Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2 - Y1, 2)) < clickWidth) {
                                // When only the action button may be clicked, a tap outside its
                                // area returns false, so the event is not consumed.
                                if (onlyActionButtonClickable && !isTouchXYInClickArea(mVivoActionView, mScreenButton, X2, Y2)) {
                                    return false;
                                }
                                reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                                reportAdTouch(X2, Y2, 104, 1, 0);
                            }
                            return true;
                        }
                        return true;
                    } else {
                        // With the default button, any release counts as a click, unless only the
                        // action button is clickable.
                        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                            if (onlyActionButtonClickable) {
                                return false;
                            }
                            reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                            reportAdTouch(motionEvent.getX(), motionEvent.getY(), 102, 1, 0);
                        }
                        return true;
                    }
                }
            });
        }
    }
}
