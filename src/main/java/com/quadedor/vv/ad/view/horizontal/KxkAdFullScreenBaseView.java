/*
 * Builds a full-screen ad card from an AdImageRequest. The constructor copies request values into
 * fields, then initView inflates the subclass layout, fills text, icon and download button, and
 * wires click handlers that report to AdClickDispatcher and the ImmersiveAdAdapter. Subclasses
 * supply the layout id, the child views and the countdown length. The countdown is driven by
 * onAdViewCountDown (0 start, 1 pause, any other value cancel) and by window focus: losing focus
 * saves mCountDown into mPauseCountDown and cancels the timer, and regaining it restarts from that
 * saved value. When the timer finishes, the listener is asked to dismiss with COUNT_FINISH.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.ad.baselibrary.utils.CountDownTimer2;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.ImageLoadTask;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.ButtonStyleHelper;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.NoOpConfig;

/**
 * 全屏广告卡片基类
 */
public abstract class KxkAdFullScreenBaseView extends ImmersiveViewContainer {
    protected static final String TAG = "KxkAdFullScreenBaseView";
    /**
     * Milliseconds subtracted from the timer length in startEndCardCountDown, offsetting the extra
     * second added there.
     */
    public static final long CUNT_DOWN_DELAY_TIME = 1 * 1000;

    protected AdsItem mAdsItem;
    // 适配三方广告的广告标识符
    protected boolean mIsThird;
    /**
     * Load source; the value 1 makes isShowCountdown return true without further checks.
     */
    private int mAdFrom;
    protected long mAdDuration;
    protected String mTitle;
    protected String mAdName;
    protected String mAvatarUrl;
    protected RequestOptions mImageLoaderOptions = new RequestOptions().centerCrop().placeholder(
            R.drawable.kxk_ad_render_bind_load_fail_bg).error(R.drawable.kxk_ad_render_bind_load_fail_bg);

    /**
     * Number shown in the countdown view; each timer tick lowers it by one.
     */
    protected int mCountDown = -1;
    /**
     * Countdown saved when window focus is lost and used to resume; -1 means nothing to resume,
     * because startEndCardCountDown ignores values below 1.
     */
    protected int mPauseCountDown = -1;
    protected ImmersiveAdAdapter mImmersiveAdListener;

    protected AdDownLoadButton mAdDownLoadButton;
    private ImageView mAdIcon;
    private CountDownTimer2 mCustomCountDownTimer;
    /**
     * True between a start request (type 0) and a cancel; while false, window focus changes
     * neither pause nor resume the timer.
     */
    private boolean mIsShowing;
    private TextView mCountDownTextView;
    private View mCountDownSplitView;
    private TextView mVideoTitle;
    private TextView mAppTitle;

    /**
     * Main-thread handler: the icon load callbacks arrive from the executor task and post their
     * view changes here.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    private ImageLoadTask.LoadCallback mIconCallback;

    /**
     * Shared by every timer created in startEndCardCountDown, so a restarted timer keeps updating
     * the same counter and views.
     */
    private CountDownTimer2.CountDownListener mTimerListener = new CountDownTimer2.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Decrements, then floors at 1, so the shown value never drops below 1.
            mCountDown--;
            if (mCountDown < 1) {
                mCountDown = 1;
            }
            mCountDownTextView.setText(String.valueOf(mCountDown));
        }

        @Override
        public void onFinish() {
            // Hides the countdown and its divider before asking the listener to dismiss this card
            // type.
            ViewUtils2.setViewVisibility(mCountDownTextView, View.GONE);
            ViewUtils2.setViewVisibility(mCountDownSplitView, View.GONE);
            if (mImmersiveAdListener != null) {
                mImmersiveAdListener.onDismissWithType(getDismissType(), UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
            }
        }
    };

    /**
     * request.adsItem must be non-null, since it is marked full-screen here. Every field is
     * assigned before initView, because initView and isShowCountdown read mAdFrom, mAdsItem and
     * the listener. getAdCountdownTime and the abstract view getters run from this constructor,
     * before any subclass constructor body, so overrides must not depend on subclass fields.
     */
    public KxkAdFullScreenBaseView(AdImageRequest request) {
        super(request.context);
        this.mAdName = request.placementId;
        this.mTitle = request.imageUrl;
        this.mAvatarUrl = request.cacheKey;
        this.mImmersiveAdListener = request.listener;
        this.mIsThird = request.isPreload;
        this.mAdsItem = request.adsItem;
        this.mAdsItem.isFullScreen = true;
        this.mAdFrom = request.loadType;
        this.mAdDuration = request.startTime;
        this.mCountDown = getAdCountdownTime();
        initView();
    }

    /**
     * Seconds the countdown starts from; read in the constructor and again on each start request.
     */
    protected abstract int getAdCountdownTime();

    protected String getAdsTitleString() {
        return "ad_view_area_normal_card";
    }

    /**
     * getDownloadButton must return a button, since it is dereferenced at once. The tag differs
     * for ending cards, and style, night mode, radius and colors are applied after setData.
     */
    protected void initAdDownloadButton() {
        mAdDownLoadButton = getDownloadButton();
        ButtonStyleHelper.applyStyle(mAdDownLoadButton.getDownloadProgressButton(), mAdsItem);
        mAdDownLoadButton.setImmersiveListener(mImmersiveAdListener);
        mAdDownLoadButton.setData(mAdsItem, getAdsTitleString());
        mAdDownLoadButton.setTypeface(
                FontTypeFaceUtils.getTypeface(80, 0));
        mAdDownLoadButton.setTag(isEndingCard() ? 104 :
                102);
        NightModeUtils.resetNightMode(mAdDownLoadButton);
        updateBtnRadius();
        updateBtnColor();
    }

    /**
     * Inflates getLayoutId into this container first, so each subclass getter that uses
     * findViewById can find its view. A getter that returns null leaves that part without text or
     * listener.
     */
    protected void initView() {
        // 创建一个子视图布局
        inflate(getContext(), getLayoutId(), this);
        mCountDownTextView = findViewById(R.id.count_down);
        mCountDownSplitView = findViewById(R.id.count_down_split);
        // Countdown visibility is decided here once, and again on each start request in
        // onAdViewCountDown.
        if (!isShowCountdown()) {
            ViewUtils2.setViewVisibility(mCountDownTextView, View.GONE);
            ViewUtils2.setViewVisibility(mCountDownSplitView, View.GONE);
        } else {
            ViewUtils2.setViewVisibility(mCountDownTextView, View.VISIBLE);
            ViewUtils2.setViewVisibility(mCountDownSplitView, View.VISIBLE);
            mCountDownTextView.setText(String.valueOf(mCountDown));
        }
        TextView hotView = findViewById(R.id.full_ad_hot_hint);
        FontTypeFaceUtils.applyWeight(hotView, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        mVideoTitle = getVideoTitle();
        FontTypeFaceUtils.applyWeight(mVideoTitle, FontTypeFaceUtils.FontWeight.MEDIUM_500);

        // 作者
        mAppTitle = getAppTitle();
        FontTypeFaceUtils.applyWeight(mAppTitle, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        String appTitle = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
        if (mAppTitle != null) {
            mAppTitle.setText(appTitle);
            // Records a pending click type, then performClick sends the tap through this
            // container's own click handling.
            mAppTitle.setOnClickListener(v -> {
                AdClickDispatcher.getInstance().setPendingType(109);
                performClick();
            });
        }

        // 视频标题
        String videoTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle);
        if (mVideoTitle != null) {
            mVideoTitle.setText(videoTitle);
            mVideoTitle.setOnClickListener(v -> {
                AdClickDispatcher.getInstance().setPendingType(110);
                performClick();
            });
        }
        TextView adFlagView = getAdFlagView();
        if (adFlagView != null) {
            NightModeUtils.resetNightMode(adFlagView);
            adFlagView.setVisibility(View.VISIBLE);
            adFlagView.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem));
        }
        View backView = getBackView();
        if (backView != null) {
            // Reports the back click and calls the listener's onShow; it does not dismiss the
            // card.
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickDispatcher.getInstance().dispatch(105, mAdsItem);
                    if (mImmersiveAdListener != null) {
                        mImmersiveAdListener.onShow();
                    }
                }
            });
        }
        View endingView = getEndingView();
        if (endingView != null) {
            // Reports the click, then dismisses this card type with CLICK_CLOSE.
            endingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickDispatcher.getInstance().dispatch(106, mAdsItem);
                    // 点击关闭广告
                    if (mImmersiveAdListener != null) {
                        mImmersiveAdListener.onDismissWithType(getDismissType(), UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                    }
                }
            });
        }
        View dislikeView = getDislikeView();
        if (dislikeView != null) {
            // Reports the dislike click and passes the item to the listener's onAdBound.
            dislikeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdClickDispatcher.getInstance().dispatch(107, mAdsItem);
                    if (mImmersiveAdListener != null) {
                        mImmersiveAdListener.onAdBound(mAdsItem);
                    }
                }
            });
        }

        mAdIcon = getIcon();
        if (mAdIcon != null) {
            mAdIcon.setOnClickListener(v -> {
                AdClickDispatcher.getInstance().setPendingType(108);
                performClick();
            });
        }
        // Starts the asynchronous avatar load; the icon is filled later from the callback.
        setUserIcon();

        initAdDownloadButton();

        // Tag on the whole card, chosen by isEndingCard like the button tag.
        setTag(isEndingCard() ? 103 :
                101);
    }

    public abstract View getEndingView();

    public abstract ImageView getIcon();

    public abstract TextView getVideoTitle();

    public abstract TextView getAppTitle();

    public abstract ImageView getBackView() ;

    public abstract View getDislikeView();

    public abstract AdDownLoadButton getDownloadButton();

    public abstract UgcSdkUnifyAdUtils.DismissType getDismissType();

    public abstract View getCardView();

    public abstract int getLayoutId();

    public abstract TextView getAdFlagView();

    /**
     * Radius 5 on Android P and later, otherwise 3, converted by
     * DelegatingCornerProvider.scaleDimension before use.
     */
    protected void updateBtnRadius() {
        NoOpConfig.getInstance();
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setButtonRadius(DelegatingCornerProvider.getInstance()
                    .scaleDimension(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3));
        }
    }

    /**
     * When NoOpConfig is supported, the button takes one primary color for both backgrounds and a
     * 40% alpha copy of it for the third. Otherwise, with an ad item, a non-empty bottomButtonRgb
     * is parsed with resource colors as fallback, and an empty value or missing appInfo uses
     * resource colors. With no ad item and no support, nothing changes. Text colors are white in
     * each branch that sets colors.
     */
    protected void updateBtnColor() {
        if (mAdDownLoadButton == null) {
            return;
        }

        NoOpConfig config = NoOpConfig.getInstance();
        // 开启时直接使用单色，否则按广告配置取色
        int colorPrimary03 = config.getConvertedValue(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        if (!config.isSupported()) {
            if (mAdsItem != null) {
                if (mAdsItem.appInfo != null) {
                    String bottomButtonRgba = mAdsItem.appInfo.bottomButtonRgb;
                    if (!TextUtils.isEmpty(bottomButtonRgba)) {
                        // Example: a parsed color with alpha 255 gives (int)(255 × 0.4) = 102 as
                        // the alpha of the third color.
                        int color = ColorUtils2.parseColorOrDefault(bottomButtonRgba, ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                        mAdDownLoadButton.setBackgroundColor(ColorUtils2.parseColorOrDefault(bottomButtonRgba, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                        mAdDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(bottomButtonRgba, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                        // 指定Alpha值(范围：0~1)，0.4的Alpha值
                        mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(color, (int) (android.graphics.Color.alpha(color) * 0.4f)));
                    } else {
                        mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                        mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));

                        mAdDownLoadButton.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                    }
                } else {
                    mAdDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    mAdDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));

                    mAdDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                }
                mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            }
        } else {
            mAdDownLoadButton.setBackgroundColor(colorPrimary03);
            mAdDownLoadButton.setBackgroundSecondColor(colorPrimary03);
            mAdDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(colorPrimary03, (int) (android.graphics.Color.alpha(colorPrimary03) * 0.4f)));
            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }

    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    /**
     * Returns early with no ad item, leaving the icon as laid out. The load runs through
     * ExecutorUtils, and both callbacks post to mUiHandler wrapped in SafeRunnable2 before
     * touching mAdIcon.
     */
    private void setUserIcon() {
        if (mAdsItem == null) {
            return;
        }
        String avatar = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mAvatarUrl);
        mIconCallback = new ImageLoadTask.LoadCallback() {
                    @Override
                    public void onFail(String error) {
                        mUiHandler.post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdIcon != null) {
                                    // On failure the icon gets a placeholder background with 16 dp
                                    // rounded corners, a fill color and a 1 dp stroke from
                                    // resources.
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setCornerRadius(ResourceUtils.dpToPx(16.0f));
                                    drawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
                                    drawable.setStroke(ResourceUtils.dpToPx(1.0f),
                                            ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
                                    mAdIcon.setBackground(drawable);
                                }
                            }
                        }));
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, String path) {
                        mUiHandler.post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdIcon != null) {
                                    mAdIcon.setImageBitmap(bitmap);
                                }
                            }
                        }));
                    }
                };
        ExecutorUtils.submitTask(new ImageLoadTask(avatar, mIconCallback));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Type 2 reaches the cancel branch, which stops the timer and clears mIsShowing.
        this.onAdViewCountDown(2);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Radius and colors are read again each time the view becomes visible, picking up the
        // current NoOpConfig and resource values.
        if (visibility == View.VISIBLE) {
            updateBtnRadius();
            updateBtnColor();
        }
    }

    /**
     * Source 1 always shows the countdown. Otherwise the listener must be set: when it intercepts
     * back, static image, animated material and ending cards show it, and when it does not, no
     * countdown is shown.
     */
    public boolean isShowCountdown() {
        if (mAdFrom == 1) {
            VideoLog.debug(TAG, "isShowCountdown KXK_AD_FROM_FULL_SCREEN_POSTERIOR");
            return true;
        }
        if (mImmersiveAdListener.isBackIntercepted()) {
            if (UgcSdkUnifyAdUtils.isStaticImageAd(mAdsItem) ||
                    UgcSdkUnifyAdUtils.isAnimatedMaterialAd(mAdsItem) || isEndingCard()) {
                VideoLog.debug(TAG, "isShowCountdown this = " + this);
                return true;
            }
            return false;
        } else {
            VideoLog.debug(TAG, "isShowCountdown isAutoScrollOpen off");
            return false;
        }
    }

    @Override
    public void startEndCardCountDown(int countDown) {
        if (countDown < 1) {
            VideoLog.debug(TAG, "startEndCardCountDown return countDown < 1");
            return ;
        }
        countDown = countDown + 1;
        VideoLog.debug(TAG, "startEndCardCountDown countDown = " + countDown);
        mCountDown = countDown;
        if (countDown > 0) {
            if (mCustomCountDownTimer != null) {
                mCustomCountDownTimer.cancel();
            }
            long time = countDown * 1000L;
            mCustomCountDownTimer = new CountDownTimer2(time - CUNT_DOWN_DELAY_TIME, 1000L, mTimerListener);
            mCustomCountDownTimer.start();
        }
    }

    @Override
    public void cancelEndCardCountDown() {
        mIsShowing = false;
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        mCountDown = 0;
    }

    @Override
    public void pauseEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    /**
     * Defaults to false; the result picks the card and button tags and lets isShowCountdown accept
     * the card when back is intercepted.
     */
    public boolean isEndingCard() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        VideoLog.debug(TAG, "onWindowFocusChanged hasWindowFocus = " + hasWindowFocus + " , mCountDown = " + mCountDown
                + " , mPauseCountDown = " + mPauseCountDown + " , mIsShowing = " + mIsShowing);
        if (!mIsShowing) {
            return;
        }
        if (hasWindowFocus) {
            if (isShowCountdown()) {
                startEndCardCountDown(mPauseCountDown);
            }
        } else {
            mPauseCountDown = mCountDown;
            pauseEndCardCountDown();
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisible) {
        mPauseCountDown = -1;
    }

    @Override
    public void onAdViewCountDown(int type) {
        VideoLog.debug(TAG, "onAdViewCountDown type = " + type + " , mCountDown = " + mCountDown);
        if (type == 0) {// 开始定时
            mIsShowing = true;
            if (isShowCountdown()) {
                ViewUtils2.setViewVisibility(mCountDownTextView, View.VISIBLE);
                ViewUtils2.setViewVisibility(mCountDownSplitView, View.VISIBLE);
                mCountDown = getAdCountdownTime();
                startEndCardCountDown(mCountDown);
            } else {
                ViewUtils2.setViewVisibility(mCountDownTextView, View.GONE);
                ViewUtils2.setViewVisibility(mCountDownSplitView, View.GONE);
            }
        } else if (type == 1) {// 暂停定时
            pauseEndCardCountDown();
        } else {// 取消定时
            cancelEndCardCountDown();
        }
    }
}
