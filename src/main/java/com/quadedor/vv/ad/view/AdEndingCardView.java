/*
 * Builds the end-of-video ad card and runs its countdown. Both constructors assign their fields
 * and then call initView, initNormalAdData and initCommonData in that order, because the later
 * steps read the views and the ad item that the earlier steps set. The avatar is loaded by a task
 * on ExecutorUtils, and the result is posted to the main-thread handler. mLoadIconSuccess records
 * whether that load worked, so setDarkMode redraws the placeholder avatar background only while no
 * bitmap is shown. The countdown is driven by CountDownTimer2 through mTimerListener and shares
 * mCountDown with start, pause, restart and cancel. The countdown's finish dismisses the card with
 * COUNT_FINISH, and the close button dismisses it with CLICK_CLOSE.
 */
package com.quadedor.vv.ad.view;

import com.vivo.base_library.views.RoundRadiusBorderImageView;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.ad.baselibrary.utils.CountDownTimer2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.CouponManager;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.ImageLoadTask;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.torviria.core.utils.VRoundedCornerDrawable;

@SuppressLint("ViewConstructor")
public class AdEndingCardView extends ImmersiveViewContainer {
    private static final String TAG = AdEndingCardView.class.getSimpleName();

    private AdsItem mAdsItem;
    /**
     * These four stay false or null when the three-argument constructor is used; they are passed
     * with mAdsItem to the UgcSdkUnifyAdUtils lookups for source name, title and avatar URL.
     */
    private boolean mIsThird;
    private String mAdName;
    private String mTitleStr;
    private String mIconUrl;

    private RoundRadiusBorderImageView mAdsUserIcon;//头像
    private ADTextView mAdsAuthor;//作者
    private TextImageView mAdsTittle;//标题
    private TextView mAdsReplay;//replay
    private AdDownLoadButton mAdDownLoadButton;
    private RelativeLayout mUserRelativeLayout;

    private TextView mCountDownTimeTv;//倒计时
    private View mDivider;
    private TextView mCloseTv;//关闭按钮
    private View mRootView;
    private View mOneLevelView;
    private CountDownTimer2 mCustomCountDownTimer;
    /**
     * -1 until a countdown starts. During ticking it is held at 1 or more, and
     * cancelEndCardCountDown sets it to 0, so a later restart keeps the countdown hidden.
     */
    private int mCountDown = -1;
    private ImmersiveAdAdapter mImmersiveListener;

    private boolean mDarkMode = false;
    private ImageLoadTask.LoadCallback mIconCallback;
    /**
     * Written by the runnables posted to the main handler and read in setDarkMode; false until a
     * bitmap has actually been set.
     */
    private volatile boolean mLoadIconSuccess = false;

    /**
     * Bound to the main looper so that, whichever thread invokes the image-load callbacks, the
     * avatar view is only touched on the main thread.
     */
    private Handler mUiHandler;

    /**
     * mAdsItem is assigned before initView because initView already passes it to
     * SixElementsHelper.
     */
    public AdEndingCardView(Context context, AdsItem adsItem, ImmersiveAdAdapter listener) {
        super(context);
        this.mAdsItem = adsItem;
        this.mImmersiveListener = listener;
        this.mUiHandler = new Handler(Looper.getMainLooper());
        initView();
        initNormalAdData();
        initCommonData();
    }

    /**
     * The override values are stored before the init calls because setUserIcon, setBottomAdName
     * and setTitleAndDesc read them.
     */
    public AdEndingCardView(Context context, final AdsItem adsItem, boolean isThird, String adName, String title, String iconUrl, ImmersiveAdAdapter listener) {
        super(context);

        this.mAdsItem = adsItem;
        this.mIsThird = isThird;
        this.mAdName = adName;
        this.mTitleStr = title;
        this.mIconUrl = iconUrl;
        this.mImmersiveListener = listener;
        this.mUiHandler = new Handler(Looper.getMainLooper());
        initView();
        initNormalAdData();
        initCommonData();
    }

    private void initCommonData() {
        setUserIcon();
        setBottomAdName();
        setTitleAndDesc();
    }

    /**
     * Wires the download button to the listener, styles it and binds it to the ad under the area
     * key "ad_view_area_ending_card", then attaches the replay and close click handlers.
     */
    private void initNormalAdData() {
        // 初始化数据
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setImmersiveListener(mImmersiveListener);
            updateBtnColor();
            updateBtnRadius();
            mAdDownLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
        }

        // mReplayListener is read at click time, so a listener assigned after construction still
        // works; with none set the click does nothing.
        mAdsReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReplayListener != null) {
                    mReplayListener.onClick(v);
                }
            }
        });

        mCloseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped and hidden before dismissal is reported. A Throwable
                // from the listener is logged and not thrown out of the click handler.
                cancelEndCardCountDown();
                if (mImmersiveListener != null) {
                    try {
                        mImmersiveListener.onDismiss(UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                    } catch (Throwable e) {
                        VideoLog.warn(TAG, "mCountDownRunnable run run onAdDismiss "
                                + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Inflates the layout into this view and looks up every child view. Only the info container is
     * null-checked; the other views are dereferenced directly, so the layout must contain them.
     * Each view is reset for night mode, then the root is shown and blurred.
     */
    private void initView() {
        inflate(getContext(), R.layout.kxk_ad_render_layout_ugc_ads_ending_card_view, this);

        mRootView = findViewById(R.id.ll_ads_ending_card_root_view);
        mOneLevelView = findViewById(R.id.rl_ads_ending_card_container);
        mAdsUserIcon = (RoundRadiusBorderImageView) findViewById(R.id.iv_ad_user_round_icon);

        mAdsAuthor = (ADTextView) findViewById(R.id.tv_thrid_ad_author);
        mAdsAuthor.setTypeface(FontTypeFaceUtils.getTypeface(60, 0));

        mAdsTittle = (TextImageView) findViewById(R.id.tv_thrid_ad_title);
        mAdsTittle.setTypeface(FontTypeFaceUtils.getTypeface(60, 0));

        mAdsReplay = (TextView) findViewById(R.id.tv_thrid_ad_replay);
        mAdsReplay.setTypeface(FontTypeFaceUtils.getTypeface(80, 0));

        mAdDownLoadButton = (AdDownLoadButton) findViewById(R.id.btn_thrid_ad_down);
        mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getTypeface(80, 0));
        mAdDownLoadButton.setTag(8);

        mUserRelativeLayout = (RelativeLayout) findViewById(R.id.rl_info_container);
        if (mUserRelativeLayout != null) {
            mUserRelativeLayout.setTag(7);
        }

        mCountDownTimeTv = (TextView) findViewById(R.id.tv_countdown_time);
        mCountDownTimeTv.setTypeface(FontTypeFaceUtils.getTypeface(55, 0));

        mDivider = findViewById(R.id.tv_divider);
        mCloseTv = (TextView) findViewById(R.id.tv_close_ad);
        mCloseTv.setTypeface(FontTypeFaceUtils.getTypeface(55, 0));

        NightModeUtils.resetViewNightMode(this);
        NightModeUtils.resetViewNightMode(mRootView);
        NightModeUtils.resetViewNightMode(mAdsUserIcon);
        NightModeUtils.resetViewNightMode(mAdsAuthor);
        NightModeUtils.resetViewNightMode(mAdsTittle);
        NightModeUtils.resetViewNightMode(mAdsReplay);
        NightModeUtils.resetViewNightMode(mAdDownLoadButton);
        NightModeUtils.resetViewNightMode(mUserRelativeLayout);
        NightModeUtils.resetViewNightMode(mCountDownTimeTv);
        NightModeUtils.resetViewNightMode(mCloseTv);

        mRootView.setVisibility(VISIBLE);
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, false);
        setBlur(mRootView);
    }

    /**
     * A null view is ignored; the blur radius is 32dp converted to pixels.
     */
    private void setBlur(View view) {
        if (view == null) {
            return;
        }
        BlurUtils.applyBlur(view, 4, BlurUtils.createBlurParams(ResourceUtils.dp2px(32.0f)),
                true, null);
    }

    private void setBottomAdName() {
        if (mAdsAuthor != null && mAdsItem != null) {
            String sourceName = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName);
            mAdsAuthor.setContentText(sourceName);
        }
    }

    /**
     * A title that is empty after trimming leaves the title view's existing text as it was. The
     * localized detail text is still appended in white, at the title's own size.
     */
    private void setTitleAndDesc() {
        if (mAdsTittle != null && mAdsItem != null) {
            String title = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr);
            if (!TextUtils.isEmpty(title.trim())) {
                mAdsTittle.setContentText(title);
            }
            mAdsTittle.setAppendText(ResourceUtils
                    .getString(R.string.kxk_ad_render_text_detail));
            mAdsTittle.setAppendTextColor("#FFFFFF");
            mAdsTittle.setAppendTextSize(mAdsTittle.getTextSize());
            mAdsTittle.setAppendTextTypeface(
                    FontTypeFaceUtils.getTypeface(55, 0)
            );
        }

    }

    /**
     * Resolves the avatar URL and submits the load task. The corner radius is set right away,
     * before the load finishes. On success the bitmap is shown and the flag is set; on failure the
     * flag is cleared and a rounded placeholder background is drawn instead.
     */
    private void setUserIcon() {
        if (mAdsItem == null) {
            return;
        }
        String url = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        mIconCallback = new ImageLoadTask.LoadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap, String cacheKey) {
                mUiHandler.post(
                        new SafeRunnable2(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadIconSuccess = true;
                                        if (mAdsUserIcon != null) {
                                            mAdsUserIcon.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                        ));
            }

            @Override
            public void onFail(String msg) {
                mUiHandler.post(
                        new SafeRunnable2(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadIconSuccess = false;
                                        if (mAdsUserIcon != null) {
                                            setAdUserIconCorner();
                                        }
                                    }
                                }
                        ));
            }
        };

        ExecutorUtils.submitTask(new ImageLoadTask(url, mIconCallback));

        if (mAdsUserIcon != null) {
            mAdsUserIcon.setRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
        }
    }

    @Override
    public void setDownloadButtonText() {

    }

    /**
     * Android calls this when this view or an ancestor changes visibility. On every change to
     * VISIBLE, the button's colors and radius are reapplied, and the coupon text replaces the
     * button content when CouponManager allows it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            updateBtnColor();
            updateBtnRadius();

            if (mAdDownLoadButton != null) {
                if (CouponManager.getInstance().canShowCoupon(mAdsItem, mImmersiveListener)) {
                    // 流量券卡片文案
                    mAdDownLoadButton.setContent(ResourceUtils.getString(R.string.kxk_ad_render_ending_card_get_coupon));
                }
            }
        }
    }

    /**
     * Picks the button colors by one of three branches. If NoOpConfig is supported, the primary
     * color is converted and used. Otherwise, if there is an ad item, the app info's
     * bottomButtonRgb is used when present, or else the resource defaults. If the config is
     * unsupported and mAdsItem is null, nothing is changed.
     */
    private void updateBtnColor() {
        if (mAdDownLoadButton == null) {
            return;
        }
        NoOpConfig fontAdaption = NoOpConfig.getInstance();
        int color3 = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);

        int converColorStart = fontAdaption.getConvertedValue(color3);
        if (fontAdaption.isSupported()) {
            // 按钮背景用主色调，文字用白色
            mAdDownLoadButton.setBackgroundColor(converColorStart);
            mAdDownLoadButton.setBackgroundSecondColor(converColorStart);
            // The third color keeps the RGB but scales alpha by 0.4; an opaque color with alpha
            // 255 becomes alpha 102.
            int colorEnd = ColorUtils2.withAlpha(converColorStart, (int) (android.graphics.Color.alpha(converColorStart) * 0.4f));
            mAdDownLoadButton.setBackgroundThirdAlphaColor(colorEnd);
            mAdDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mAdDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        } else if (mAdsItem != null) {
            if (mAdsItem.appInfo != null) {
                AdsItem.AppInfo info = mAdsItem.appInfo;
                String bottomButtonRgb = info.bottomButtonRgb;
                if (!TextUtils.isEmpty(bottomButtonRgb)) {
                    // The faded third color falls back to primary_03 if parsing fails. The first
                    // and second colors fall back to the download button color instead.
                    int color = ColorUtils2.parseColorOrDefault(bottomButtonRgb, color3);
                    mAdDownLoadButton.setBackgroundColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    mAdDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    int colorEnd = ColorUtils2.withAlpha(color, (int) (android.graphics.Color.alpha(color) * 0.4f));
                    mAdDownLoadButton.setBackgroundThirdAlphaColor(colorEnd);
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
    }

    private void updateBtnRadius() {
        NoOpConfig.getInstance();

        if (mAdDownLoadButton != null) {
            // 5 on Android P and later, 3 below, both scaled through DelegatingCornerProvider.
            int radius = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5 : 3;
            mAdDownLoadButton
                    .setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(radius));
        }
    }

    /**
     * Stores the mode for setAdUserIconCorner. While no avatar bitmap has loaded, it redraws the
     * placeholder background so its fill follows the new mode.
     */
    @Override
    public void setDarkMode(boolean darkMode) {
        super.setDarkMode(darkMode);
        SixElementsHelper.applyThemeColors(findViewById(R.id.six_elements_layout), true);
        mDarkMode = darkMode;
        if (!mLoadIconSuccess) {
            setAdUserIconCorner();
        }
    }

    /**
     * Builds an inset rounded drawable with corner 3, a fill chosen by mDarkMode and a 1dp stroke.
     * It is applied only when both the drawable and the icon view exist; this is also the failure
     * path of the avatar load.
     */
    public void setAdUserIconCorner() {
        DelegatingCornerProvider provider = DelegatingCornerProvider.getInstance();
        VRoundedCornerDrawable drawable
                = provider.createInsetCornerDrawable(getContext(), 3
                , ResourceUtils.getColor(mDarkMode ? R.color.kxk_ad_render_icon_color2 : R.color.kxk_ad_render_icon_color1)
                , ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color), ResourceUtils.dp2px(1.0f));

        if (drawable != null) {
            if (mAdsUserIcon != null) {
                mAdsUserIcon.setBackground(drawable);
            }
        }
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mAdDownLoadButton;
    }

    @Override
    public View getUserLayout() {
        return mUserRelativeLayout;
    }

    @Override
    public boolean isThirdAd() {
        return mIsThird;
    }

    /**
     * Setting mCountDown to 0 makes a later reStartEndCardCountDown call startEndCardCountDown(0),
     * which takes the hide branch, so a closed countdown stays gone.
     */
    @Override
    public void cancelEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        mCountDown = 0;
        mCountDownTimeTv.setVisibility(GONE);
        mDivider.setVisibility(GONE);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    /**
     * onTick shows the current value and then decrements it, never below 1. Starting at 2, one
     * tick shows 2 and leaves 1; the next shows 1, decrements to 0 and is clamped back to 1.
     * onFinish hides the views and dismisses only when a listener is set; without one the
     * finishing text stays visible.
     */
    CountDownTimer2.CountDownListener mTimerListener = new CountDownTimer2.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            mCountDownTimeTv.setText(ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_s, mCountDown));
            mCountDown--;
            if (mCountDown < 1) {
                mCountDown = 1;
            }
        }

        @Override
        public void onFinish() {
            String countDownStart = ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_works, mCountDown);
            mCountDownTimeTv.setText(countDownStart);
            if (mImmersiveListener != null) {
                try {
                    ViewUtils2.setViewVisibility(mCountDownTimeTv, GONE);
                    ViewUtils2.setViewVisibility(mDivider, GONE);
                    mImmersiveListener.onDismiss(UgcSdkUnifyAdUtils.DismissReason.COUNT_FINISH);
                } catch (Throwable e) {
                    VideoLog.warn(TAG, "mCountDownRunnable run run onAdDismiss "
                            + e.getMessage());
                }
            }
        }
    };

    /**
     * Only cancels the timer; mCountDown and the visible text are kept so reStartEndCardCountDown
     * resumes from the remaining seconds.
     */
    @Override
    public void pauseEndCardCountDown() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
    }

    /**
     * If no countdown was ever started, mCountDown is -1 and this just hides the countdown views.
     */
    @Override
    public void reStartEndCardCountDown() {
        startEndCardCountDown(mCountDown);
    }

    /**
     * A positive count shows the text immediately and starts a timer of count times 1000 ms
     * ticking every 1000 ms; 5 gives 5000 ms. Zero or negative hides the countdown and divider
     * without creating a timer.
     */
    @Override
    public void startEndCardCountDown(int countDown) {
        mCountDown = countDown;
        if (mCountDown > 0) {
            mCountDownTimeTv.setVisibility(VISIBLE);
            mDivider.setVisibility(VISIBLE);
            mCountDownTimeTv.setText(ResourceUtils.getFormattedString(R.string.kxk_ad_render_card_auto_play_next_s, mCountDown));
            //启动倒计时
            mCustomCountDownTimer = new CountDownTimer2(countDown * 1000l, 1000l, mTimerListener);
            mCustomCountDownTimer.start();
        } else {
            mCountDownTimeTv.setVisibility(GONE);
            mDivider.setVisibility(GONE);
        }
    }

    /**
     * Fades the root background between two black shades while fading the container's alpha from 0
     * to 1. Both run together, linear, with the set's 200 ms duration.
     */
    @Override
    public void startEndCardEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator bgEnterColorAnimator = ValueAnimator.ofArgb(ResourceUtils.getColor(R.color.kxk_ad_render_common_black), ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
        bgEnterColorAnimator.setDuration(200);
        bgEnterColorAnimator.setInterpolator(new LinearInterpolator());
        bgEnterColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                mRootView.setBackgroundColor(color);
            }
        });

        ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                mOneLevelView.setAlpha(alpha);
            }
        });

        alphaValueAnimator.setDuration(200);
        alphaValueAnimator.setInterpolator(new LinearInterpolator());

        animatorSet.setDuration(200);
        animatorSet.playTogether(bgEnterColorAnimator, alphaValueAnimator);
        animatorSet.start();
    }
}
