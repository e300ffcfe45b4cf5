/*
 * Hosts an ad card that slides between closed, folded and open states, where the folded strip
 * shows the advertiser's avatar, name and title and the open state shows a landing page in an
 * embedded web view. initData fills the card and its download button from an AdsItem, and showFold
 * and showLandingPage drive the inner AdSlidingLayout. The slide callbacks registered in
 * initSlidingListener swap and cross-fade the top and bottom content, dim the backdrop, narrow the
 * card margins and forward most events to the SlidingStateListener. The web view is built lazily
 * by startLoadDetail, which is throttled by isRepeatClick. Download status reports from the button
 * decide whether the card may be dragged back to fold.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.DownloadStatusListener;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.BitmapHttpUtil;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.ButtonStyleHelper;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.ad.view.slidingCard.SlidingWebView;
import com.torviria.core.utils.VViewUtils;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.web.WebViewHepler;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Receives download status from its own download button through DownloadStatusListener, registered
 * in initView, and uses it to gate folding.
 */
public class AdSmallVideoSlidingViewV2 extends AdSmallVideoSlidingView implements DownloadStatusListener {

    private static final String TAG = "VideoSlidingNewView";

    /**
     * Minimum gap in milliseconds between two accepted clicks or detail loads; a second call at
     * exactly 400 ms after the last accepted one is still rejected.
     */
    public static final long CLICK_INTERVAL = 400L;

    private Context mContext;
    private RoundCornerImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserDesc;
    private AdDownLoadButton mCommonDownLoadApkView;
    private ImageView mBottomUserIcon;
    private TextView mBottomUserName;
    private ImageView mDetailsClose;
    protected ImmersiveAdAdapter mImmersiveListener;
    private FrameLayout mWebViewLayout;
    private FrameLayout mWebContainer;
    private WebViewHepler mWebViewHepler;
    private View mTopContentView;
    private View mBottomContentView;
    private AdSlidingLayout mSlidingLayout;
    private RelativeLayout mAdsdkDetailContent;
    private View mSlideTipContainer;

    private RelativeLayout mSlideBottomLayout;
    private RelativeLayout mSlideOpenTopArea;

    private ImageView mNegativeIc;
    /**
     * Last status passed to onDownloadStatus; onFold reads it to decide whether the top view is
     * hidden.
     */
    private int mDownloadStatus;
    private View mTopView;
    private LottieAnimationView mSlideBottomSlidingIcon;
    /**
     * Cleared by download status 4 and set again by status 0; isFreeDragAllowed returns it, so
     * while false the layout may not be dragged freely.
     */
    private boolean mCanFoldUp = true;
    /**
     * Set once the bottom content first reaches full opacity during a fold-to-open drag, and reset
     * by every fold, open and close callback.
     */
    private boolean isReported;
    /**
     * Bottom content alpha from the previous fold-to-open tick, used to tell a rising alpha from a
     * falling one.
     */
    private float mLastAlpha;
    /**
     * JSON of the current ad, built in initData and passed to the web view helper when the landing
     * page is built.
     */
    private String mAdJson;
    /**
     * Animation duration in milliseconds used for every open, fold and close call.
     */
    private static final int DURATION_OPEN = 300;
    /**
     * Card side margin in pixels (16dp) at progress 0; updateSlideViewWidth scales it down toward
     * 0 at progress 1.
     */
    private int mCardMargin;
    /**
     * Top margin of the detail content in pixels (18dp) at progress 0, scaled the same way as the
     * side margin.
     */
    private int mCardTop;
    /**
     * Created lazily on the first fold when SlideTipController.shouldShow allows it, then reused
     * for later folds and dismissed on open.
     */
    private SlideTipController mAdSlideTipController;
    private AdSmallVideoSlidingView.SlidingStateListener mSlidingListener;
    private View mTopIc;

    public AdSmallVideoSlidingViewV2(@NonNull Context context) {
        // Each constructor defers to initView, so every instance inflates the same layout and
        // registers the same listeners.
        super(context);
        initView(context);
    }

    public AdSmallVideoSlidingViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdSmallVideoSlidingViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Open The Landing Page
     */
    @Override
    public void showLandingPage() {
        // Opens without animation; showIndividuationLadingPage is the path that asks for the
        // animated open.
        showLandingPage(false);
    }

    @Override
    public void showLandingPage(boolean isShowAnim) {
        // Starts the web page load first so content is loading while the card opens; this call may
        // return early if a load ran within the last 400 ms.
        startLoadDetail();
        // Opens only from state 0 or 2; in any other state only the load above runs and the views
        // are left as they are.
        if (mSlidingLayout.getCurrentState() == 0 || mSlidingLayout.getCurrentState() == 2) {
            // Posted so the parent's measured height is read after the pending layout pass; the
            // parent must be a View.
            mSlidingLayout.post(() -> {
                mSlidingLayout.setParentHeight(((View) getParent()).getMeasuredHeight());
                mSlidingLayout.open(DURATION_OPEN, isShowAnim);
                setVisibility(VISIBLE);
            });
            // Hidden right away, before the posted open runs, so the folded strip does not show
            // over the opening card.
            mTopContentView.setVisibility(GONE);
        }
    }

    /**
     * 关闭到闭合状态
     */
    private void closeToCloseState() {
        // Acts only in state 4 and only while a sliding listener is set; without one the close
        // button does nothing.
        if (mSlidingLayout != null && mSlidingListener != null && mSlidingLayout.getCurrentState() == 4) {
            mSlidingLayout.closeToClose(DURATION_OPEN);
        }
    }

    private int getFoldHeight() {
        // Folded strip height of 233dp converted to pixels; showFold passes it to the sliding
        // layout.
        return ResourceUtils.dp2px(233f);
    }

    private void handleTopClick() {
        // Shared by the slide tip container and the top area of the open view; the click is
        // reported to the listener only in state 4.
        if (mSlidingLayout != null && mSlidingListener != null && mSlidingLayout.getCurrentState() == 4) {
            mSlidingListener.onTopAreaClick();
        }
    }

    private void initCommonDownLoadApkView(AdsItem adsItem, String slotId) {
        if (adsItem != null && mCommonDownLoadApkView != null && mCommonDownLoadApkView != null) {
            // Listener and style are applied before setData so the button is configured when its
            // data arrives.
            mCommonDownLoadApkView.setImmersiveListener(mImmersiveListener);
            ButtonStyleHelper.applyStyle(mCommonDownLoadApkView.getDownloadProgressButton(), adsItem);
            mCommonDownLoadApkView.setData(adsItem, slotId);
            mCommonDownLoadApkView.setVisibility(View.VISIBLE);
        }
    }

    private void initSlidingListener() {
        mSlidingLayout.setChildScrollListener(new AdSlidingLayout.ChildScrollListener() {
            @Override
            public boolean isWebViewContentTop() {
                // Reports true when the sliding web view is scrolled to its top or hidden, which
                // lets the layout take over a downward drag; with no helper or a different web
                // view type it reports false.
                boolean result = false;
                if (mWebViewHepler != null && mWebViewHepler.getCommonWebView() instanceof SlidingWebView) {
                    SlidingWebView slidingWebView = (SlidingWebView) mWebViewHepler.getCommonWebView();
                    if (slidingWebView.isWebViewContentTop() || slidingWebView.getVisibility() == View.GONE) {
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public boolean canChildPullDown() {
                // A missing layout counts as allowing the pull; otherwise only state 4 allows it.
                return mSlidingLayout == null || mSlidingLayout.getCurrentState() == 4;
            }

            @Override
            public boolean isTouchBottomView(int x, int y) {
                // x and y are compared against screen coordinates of the bottom text layout.
                return isTouchBottomLayout(x, y);
            }

            @Override
            public boolean isWebViewContentBottom() {
                // Returns false unless the helper holds a SlidingWebView, so a non-sliding web
                // view never counts as scrolled to its bottom.
                if (mWebViewHepler != null && mWebViewHepler.getCommonWebView() instanceof SlidingWebView) {
                    SlidingWebView slidingWebView = (SlidingWebView) mWebViewHepler.getCommonWebView();
                    return slidingWebView.isWebViewContentBottom();
                }
                return false;
            }
        });
        mSlidingLayout.setSlideListener(new AdSlidingLayout.SlideListener() {

            private void performTopContentClick() {
                if (mTopContentView != null) {
                    // The pending type is set before the synthetic click so the dispatcher can
                    // tell this click apart from a direct tap on the top content.
                    AdClickDispatcher.getInstance().setPendingType(14);
                    mTopContentView.performClick();
                }
            }

            @Override
            public void onStateChanged(int state) {
                if (mSlidingListener != null) {
                    mSlidingListener.onStateChanged(state);
                }
            }

            @Override
            public void onFold() {
                // Each fold resets the reported flag so the next fold-to-open drag can set it
                // again.
                isReported = false;
                // The tip controller is built at most once per view; later folds reuse it without
                // asking shouldShow again.
                if (mAdSlideTipController == null && SlideTipController.shouldShow(AdSmallVideoSlidingViewV2.this)) {
                    mAdSlideTipController = new SlideTipController(AdSmallVideoSlidingViewV2.this);
                    mAdSlideTipController.setCallback(this::performTopContentClick);
                }
                if (mAdSlideTipController != null) {
                    // With a tip shown the layout's top arrow animation is turned off (height 0);
                    // otherwise it animates over 40dp.
                    mSlidingLayout.setTopArrowAnimHeight(0);
                    mAdSlideTipController.show();
                } else {
                    mSlidingLayout.setTopArrowAnimHeight(ResourceUtils.dp2px(40f));
                }
                if (mWebViewHepler != null) {
                    // URL interception in the web view is turned off here; only onOpened and
                    // open-state progress turn it on.
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlideBottomSlidingIcon != null && mSlideBottomSlidingIcon.isAnimating()) {
                    // Paused rather than cancelled, unlike onClosed, because the card may be
                    // opened again from fold.
                    mSlideBottomSlidingIcon.pauseAnimation();
                }
                // With download status 4 the top view stays hidden on fold; onDownloadStatus
                // applies the same rule while already folded.
                if (mDownloadStatus == 4 && (mTopView != null)) {
                    mTopView.setVisibility(GONE);
                }
                Log.d(TAG, "onFold");
                if (mSlidingListener != null) {
                    mSlidingListener.onFold();
                }
                // The listener is told first, then the folded visuals are restored: bottom content
                // hidden, top content fully visible.
                onSlidingFold();
                if (mSlideTipContainer != null) {
                    mSlideTipContainer.setClickable(true);
                }
                // Folded, the slide tip container takes clicks and the root view does not;
                // onOpened reverses both.
                AdSmallVideoSlidingViewV2.this.setClickable(false);
            }

            @Override
            public void onStartOpening() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onStartOpening();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            @Override
            public void onProgress(float progress) {
                Log.d(TAG, "onProgress: progress:" + progress);
                if (mSlidingListener != null) {
                    mSlidingListener.onProgress(progress);
                }
                // Forces the bottom content fully opaque at the end of the progress, where the
                // fade could stop short of 1.
                if (progress >= 1) {
                    mBottomContentView.setAlpha(1f);
                }

                if (mWebViewHepler != null) {
                    // Interception is on only if progress arrives while the layout is already in
                    // state 4.
                    mWebViewHepler.setShouldOverrideUrlLoading(getCurrentState() == 4);
                }
            }

            @Override
            public void onDragFromFold() {
                // A drag out of fold counts as an ad click: it is reported with the ad JSON and
                // the immersive tracking parameters, if any, then dispatched with type 13.
                String json = JsonUtils2.toJson(mAdsItem);
                HashMap clickTrackParams = null;
                if (mImmersiveParams != null) {
                    clickTrackParams = mImmersiveParams.getTrackingExtParams();
                }
                UgcSdkUnifyReportHelper.reportAdClick(mContext, json, null, clickTrackParams);
                if (mImmersiveListener != null) {
                    // The immersive listener is ended before the click is dispatched.
                    mImmersiveListener.onEnd();
                }
                AdClickDispatcher.getInstance().dispatch(13, mAdsItem);
            }

            @Override
            public void onClosed(int type) {
                Log.d(TAG, "onClosed");
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onClosed(type);
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlideBottomSlidingIcon != null && mSlideBottomSlidingIcon.isAnimating()) {
                    // Cancelled rather than paused, since closing leaves the card hidden.
                    mSlideBottomSlidingIcon.cancelAnimation();
                }

                // Tells the ad SDK the personalised landing page is no longer showing; onOpened
                // sets it back to true.
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(false);
                // Resets the layout style to 0 and then restores the folded visuals, so a later
                // showFold starts from the folded look.
                onSlidingClose();
                AdSmallVideoSlidingViewV2.this.setClickable(false);
            }

            @Override
            public void onFoldFromOpen() {
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldFromOpen();
                }
            }

            @Override
            public void onStartFolding() {
                isReported = false;
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
            }

            @Override
            public void onFoldProgress(float progress, int state) {
                Log.d(TAG, "onFoldProgress: progress:" + progress + ", state:" + state);
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldProgress(progress, state);
                }
                // Only state 3 progress drives the top and bottom cross-fade and the backdrop;
                // other states are just forwarded.
                if (state == 3) {
                    onSlidingFoldOpen(progress);
                    if (mWebViewHepler != null) {
                        mWebViewHepler.setShouldOverrideUrlLoading(false);
                    }
                }
            }

            @Override
            public boolean isFreeDragAllowed() {
                // Each drag check also turns off URL interception, so a drag started while open
                // stops the web view intercepting links.
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlidingListener != null) {
                    // A listener can veto free dragging, but it cannot allow it while a download
                    // status of 4 has cleared mCanFoldUp.
                    return mSlidingListener.isFreeDragAllowed() && mCanFoldUp;
                }
                return mCanFoldUp;
            }

            @Override
            public void onOpened() {
                isReported = false;
                if (mAdSlideTipController != null) {
                    // The slide tip is only dismissed, not released, so the same controller shows
                    // again on the next fold.
                    mAdSlideTipController.dismiss();
                }
                Log.d(TAG, "onOpened");
                if (mSlidingListener != null) {
                    mSlidingListener.onOpened();
                }
                if (mWebViewHepler != null) {
                    // Open is where URL interception is enabled, so links in the landing page are
                    // handled while the page is fully showing.
                    mWebViewHepler.setShouldOverrideUrlLoading(true);
                }
                if (mSlideBottomSlidingIcon != null && !mSlideBottomSlidingIcon.isAnimating()) {
                    mSlideBottomSlidingIcon.playAnimation();
                }
                // Resets alpha in case the fold-to-open fade left the bottom content partly
                // transparent.
                mBottomContentView.setAlpha(1f);

                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(true);
                // Swaps to the open visuals: top content gone, bottom content shown, full dim and
                // full margins.
                onSlidingOpen();
                if (mSlideTipContainer != null) {
                    mSlideTipContainer.setClickable(false);
                }
                AdSmallVideoSlidingViewV2.this.setClickable(true);
            }

            @Override
            public void onFoldToOpen() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldToOpen();
                }
                // Loads the landing page when the user drags up from fold, subject to the same 400
                // ms throttle as showLandingPage.
                startLoadDetail();
            }
        });
    }

    private void initView(Context context) {
        // Inflates the layout into this view and disables night mode on the inflated tree, so the
        // card keeps its day colours.
        NightModeUtils.disableNightMode(LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_small_video_sliding_new_view, this));
        mContext = context;
        mSlidingLayout = findViewById(R.id.adsdk_small_video_sliding);
        mAdsdkDetailContent = findViewById(R.id.adsdk_detail_content);
        mSlideTipContainer = findViewById(R.id.kxk_ads_slide_tip_layout);
        mTopContentView = findViewById(R.id.top_content_view);
        if (mTopContentView != null) {
            // Tag 13 is set on both the top content and the download button; the click handling
            // that reads it is not in this class.
            mTopContentView.setTag(13);
        }
        mUserIcon = findViewById(R.id.slide_top_user_icon);
        mUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUserIcon.setRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));

        mUserName = findViewById(R.id.slide_top_user_name);
        mUserDesc = findViewById(R.id.slide_top_user_desc);
        mDetailsClose = findViewById(R.id.slide_bottom_small_video_detail_close);

        mCommonDownLoadApkView = findViewById(R.id.common_downloader_apk_view);
        mCommonDownLoadApkView.setTag(13);
        // Corner radius of 4 on Android P and later and 3 before it, scaled through
        // DelegatingCornerProvider.
        mCommonDownLoadApkView.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 4 : 3));

        mTopView = findViewById(R.id.adsdk_small_video_top_anim_container);
        mBottomContentView = findViewById(R.id.ads_small_slide_bottom_layout);

        mTopIc = findViewById(R.id.adsdk_small_video_top_view);
        mBottomUserIcon = findViewById(R.id.slide_bottom_user_icon);
        mBottomUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBottomUserName = findViewById(R.id.slide_bottom_user_name);
        mNegativeIc = findViewById(R.id.adsdk_small_video_detail_card_dislike);
        mWebViewLayout = findViewById(R.id.ads_small_slide_bottom_content_layout);
        mWebContainer = findViewById(R.id.ads_small_slide_bottom_container);
        mSlideBottomSlidingIcon = findViewById(R.id.slide_bottom_sliding_icon);
        mSlideBottomLayout = findViewById(R.id.slide_bottom_text_layout);
        // Zero top margin so the web view content starts at the top of its container.
        VViewUtils.setMarginTop(mWebViewLayout, 0);
        // Rounds the web container corners at 30dp.
        VViewUtils.setViewRadius(mWebContainer, DensityUtils2.dp2px(mContext, 30f));
        mSlideOpenTopArea = findViewById(R.id.slide_open_view_top_area);
        // The top area of the open view starts hidden; nothing in this class makes it visible
        // again.
        mSlideOpenTopArea.setVisibility(GONE);
        NightModeUtils.disableNightMode(mTopIc);
        // Both card margins are cached once here, in pixels, for updateSlideViewWidth.
        mCardMargin = DensityUtils2.dp2px(mContext, 16f);
        mCardTop = DensityUtils2.dp2px(mContext, 18f);

        mDetailsClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToCloseState();
            }
        });
        mSlideTipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopClick();
            }
        });

        mSlideOpenTopArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopClick();
            }
        });
        mNegativeIc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlidingListener != null) {
                    mSlidingListener.onSlidingClosed();
                }
            }
        });
        // Registers this view for download status updates, which drive mCanFoldUp and the top
        // view.
        mCommonDownLoadApkView.setAdImmersiveDownloadListener(this);
        // The slide-up hint animation loops indefinitely from its start; onOpened plays it, onFold
        // pauses it and onClosed cancels it.
        mSlideBottomSlidingIcon.setAnimation("kxk_ads_slide_up_tip.json");
        mSlideBottomSlidingIcon.setRepeatCount(LottieDrawable.INFINITE);
        mSlideBottomSlidingIcon.setRepeatMode(LottieDrawable.RESTART);
        // Runs after every view lookup, since the callbacks read mSlidingLayout, the content views
        // and the lottie icon.
        initSlidingListener();
        AccessibilityUtils.setContentDescription(mDetailsClose, ResourceUtils.getString(R.string.kxk_ad_render_button_talk_back));
        // Removes the default click action from the accessibility node of the close button,
        // leaving only the content description set just above.
        AccessibilityUtils.removeClickAction(mDetailsClose, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    private boolean isTouchBottomLayout(int x, int y) {
        // Without the bottom text layout no touch counts as landing on it.
        if (mSlideBottomLayout == null) {
            return false;
        }
        return isViewContains(mSlideBottomLayout, x, y);
    }

    private boolean isViewContains(View view, int rawX, int rawY) {
        int[] location = new int[2];
        // Uses screen coordinates, matching the raw touch coordinates passed to isTouchBottomView.
        view.getLocationOnScreen(location);
        final int left = location[0];
        final int top = location[1];
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Both edges are inclusive: a view at screen (100, 200) sized 50 by 40 contains x 100 to
        // 150 and y 200 to 240, so x = 150 still counts as inside.
        return !(rawX < left || rawX > left + width || rawY < top || rawY > top + height);
    }

    private void onSlidingClose() {
        if (mSlidingLayout != null) {
            // Style 0 is applied on close; showFold sets style 1 when the card is folded again.
            mSlidingLayout.resetStyle(0);
        }
        onSlidingFold();
    }

    private void onSlidingFold() {
        if (mBottomContentView != null) {
            // Alpha is reset to 1 along with hiding, so the next fold-to-open fade starts from a
            // known value.
            mBottomContentView.setVisibility(GONE);
            mBottomContentView.setAlpha(1);
        }
        if (mTopContentView != null) {
            mTopContentView.setVisibility(VISIBLE);
            mTopContentView.setAlpha(1f);
        }
    }

    /**
     * @param progress fold-to-open progress
     */
    private void onSlidingFoldOpen(float progress) {
        float alpha;
        if (mTopContentView != null) {
            // Top alpha stays 0 for progress up to 0.75 and then rises linearly: progress 0.875
            // gives 4 * 0.875 - 3 = 0.5 and progress 1 gives 1, while negative progress is treated
            // as fully visible.
            alpha = 4 * progress - 3;
            if (progress < 0) {
                alpha = 1f;
            } else if (progress < 0.75f) {
                alpha = 0f;
            }
            // The top content is made visible only once its alpha is above 0, so it is not drawn
            // during the first three quarters.
            if (alpha > 0 && mTopContentView.getVisibility() != VISIBLE) {
                mTopContentView.setVisibility(VISIBLE);
            }
            VideoLog.debug(TAG, "onSlidingFoldOpen  progress：" + progress + " alpha：" + alpha);
            mTopContentView.setAlpha(alpha);
            // The top view fades together with the top content; reset sets it back to 1.
            mTopView.setAlpha(alpha);
            // The bottom content is shown as soon as the top is not fully opaque, so the two
            // always cross-fade to a total of 1.
            if (alpha < 1f && mBottomContentView.getVisibility() != VISIBLE) {
                mBottomContentView.setVisibility(VISIBLE);
            }
            float botAlpha = 1f - alpha;
            mBottomContentView.setAlpha(botAlpha);
            // Marks the bottom as reported the first time it reaches full opacity while rising; a
            // tick that stays at 1 does not count again.
            if (botAlpha >= 1f && botAlpha > mLastAlpha && !isReported) {
                isReported = true;
            }
            mLastAlpha = botAlpha;
        }
        // Progress 0 gives full dim and full margins, progress 1 gives no dim and no margins.
        updateBackgroundProgress(progress);
    }

    private void onSlidingOpen() {
        if (mTopContentView != null) {
            mTopContentView.setVisibility(GONE);
        }
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(VISIBLE);
        }
        // Progress 0 here gives full dim and full side margins, the values the fold-to-open drag
        // reaches at the open end.
        updateBackgroundProgress(0f);
    }

    @Override
    protected boolean isRepeatClick() {
        long nowTime = System.currentTimeMillis();
        // A call is fast when 400 ms or less have passed since the last accepted one; only
        // accepted calls move mLastClickTime, so calls at 0, 300 and 600 ms are accepted, rejected
        // and accepted.
        boolean isFast = (nowTime - mLastClickTime) > CLICK_INTERVAL ? false : true;
        if (!isFast) {
            mLastClickTime = nowTime;
        }
        return isFast;
    }

    private void startLoadDetail() {
        // Shares the click throttle, so a showLandingPage followed within 400 ms by onFoldToOpen
        // loads only once.
        if (isRepeatClick()) {
            return;
        }
        // The web view helper needs an Activity; with any other context nothing is loaded.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // Rebuilds when no helper exists or no preloaded web view is registered for the link;
        // mAdsItem must already be set by initData, since its link is read here.
        if (mWebViewHepler == null || WebViewPreloadHelper.getInstance().getPreloadWebView(mAdsItem.linkUrl) == null) {
            if (mWebViewHepler != null) {
                // The old helper is cleared and the layout emptied before a new web view is added,
                // so only one page is attached at a time.
                mWebViewHepler.clear();
            }
            mWebViewLayout.removeAllViews();
            SlidingWebView commonWebView = new SlidingWebView(mContext);

            mWebViewHepler = new WebViewHepler((Activity) mContext, commonWebView, ImmersiveJumpUtil.toADModel(mAdJson),
                    null, mWebViewLayout, null, null, System.currentTimeMillis(), false);
            if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
                // The dismiss action is attached only when the ad feature is enabled; otherwise
                // the helper runs without it.
                mWebViewHepler.setActionDismiss(AdRenderExportInstance.getInstance().getUgcSdkActionDismissWrapper(mAdJson));
            }
            mWebViewLayout.addView(mWebViewHepler.getWebViewContainer());
            // Scaled slightly wider than its layout.
            mWebViewLayout.setScaleX(1.01f);
            mWebViewHepler.loadUrl(mAdsItem.linkUrl);
            // Resumes the new helper right away, as the page is about to be shown.
            onResume();
        }
    }

    private void updateBackgroundProgress(float progress) {
        // Backdrop alpha is (1 - progress) * 154: progress 0 gives 154, progress 0.5 gives 77,
        // progress 1 gives a clear backdrop.
        setBackgroundColor(Color.argb((int) ((1 - progress) * 154), 0, 0, 0));
        updateSlideViewWidth(progress);
    }

    private void updateSlideViewWidth(float progress) {
        if (mSlidingLayout != null && mSlidingLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // Shrinks the card's side margins as progress rises. With a 16dp margin, progress 0.5
            // leaves 8dp per side and progress 1 leaves none.
            int curSideMargin = (int) (mCardMargin * (1f - progress));
            int lastMargin = ((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).leftMargin;
            // Skips the side update so that repeated progress ticks with the same rounded margin do
            // not trigger a layout pass.
            if (lastMargin != curSideMargin) {
                ((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).leftMargin = curSideMargin;
                ((ViewGroup.MarginLayoutParams) mSlidingLayout.getLayoutParams()).rightMargin = curSideMargin;
                mSlidingLayout.requestLayout();
            }
        }
        if (mAdsdkDetailContent != null) {
            // Same scaling for the top margin: with 18dp, progress 0.5 leaves 9dp and progress 1
            // leaves none.
            int curTopMargin = (int) (mCardTop * (1f - progress));
            int lastMargin = ((ViewGroup.MarginLayoutParams) mAdsdkDetailContent.getLayoutParams()).topMargin;
            // An unchanged top margin returns early without a layout request.
            if (lastMargin == curTopMargin) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) mAdsdkDetailContent.getLayoutParams()).topMargin = curTopMargin;
            mAdsdkDetailContent.requestLayout();
        }
    }

    @Override
    public void dismissLandingPage() {
        // Closes only from state 4; in any other state the call does nothing.
        if (mSlidingLayout != null && mSlidingLayout.getCurrentState() == 4) {
            mSlidingLayout.close(DURATION_OPEN);
        }
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mCommonDownLoadApkView;
    }

    @Override
    public int getCurrentState() {
        // Reports state 0 when the layout is missing, so callers treat the card as closed.
        if (mSlidingLayout == null) {
            return 0;
        }
        return mSlidingLayout.getCurrentState();
    }

    @Override
    public View getSlideDownLoadView() {
        return mCommonDownLoadApkView;
    }

    @Override
    public View getSlidingTopContentView() {
        return mTopContentView;
    }

    @Override
    public void initData(AdsItem adsItem, boolean subscribed, String subscribedText, String fansText, String title, ImmersiveParams immersiveParams, String slotId) {
        // The ad and parameters are stored even when null, so later reads see the null; with a
        // null ad the views are left unchanged.
        mAdsItem = adsItem;
        mImmersiveParams = immersiveParams;
        if (mAdsItem == null) {
            return;
        }
        mAdJson = JsonUtils2.toJson(mAdsItem);
        String r = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem, UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem), fansText);
        // The avatar bitmap is fetched off the main thread and posted back to this view; a failed
        // load leaves both icons unchanged.
        ExecutorUtils.submitTask(new Callable() {
            @Override
            public Object call() {
                Bitmap bitmap = BitmapHttpUtil.loadBitmap(r);
                if (bitmap != null) {
                    post(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread because the post may run after the views
                            // are gone.
                            if (mUserIcon == null || mBottomUserIcon == null) {
                                return;
                            }
                            // The same bitmap fills the top and bottom avatars.
                            mUserIcon.setImageBitmap(bitmap);
                            mBottomUserIcon.setImageBitmap(bitmap);
                        }
                    }));
                }
                return null;
            }
        });
        // The same source name is shown in both the top strip and the open view.
        String s = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, subscribed, subscribedText);
        mUserName.setText(s);
        mBottomUserName.setText(s);

        String s1 = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, subscribed, title);
        mUserDesc.setText(s1);

        initCommonDownLoadApkView(mAdsItem, slotId);
        // Day mode when platform mode five is active or night mode is off; the six-elements block
        // is styled dark only otherwise.
        boolean isDayMode = PlatformMode.isModeFive() || !NightModeUtils.isNightModeOn();
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, !isDayMode);
    }

    @Override
    public boolean isMoving() {
        return mSlidingLayout != null && mSlidingLayout.isMoving();
    }

    @Override
    public boolean isOpenOrFoldState() {
        boolean result = false;
        if (mSlidingLayout != null) {
            final int state = mSlidingLayout.getCurrentState();
            // True only for states 2 and 4.
            result = state == 2 || state == 4;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (mWebViewHepler != null) {
            // The helper is dropped after clearing, so a later startLoadDetail builds a fresh web
            // view.
            mWebViewHepler.clear();
            mWebViewHepler = null;
        }
    }

    @Override
    public void onDownloadStatus(int status) {
        mDownloadStatus = status;
        // The status goes to the slide tip controller, when one exists, before it is applied here.
        if (mAdSlideTipController != null) {
            mAdSlideTipController.onStateChanged(status);
        }
        if (mDownloadStatus == 4) {
            // With status 4 the top view is hidden only while in state 2; onFold applies the same
            // rule on the next fold.
            if (mTopView != null && mSlidingLayout.getCurrentState() == 2) {
                mTopView.setVisibility(GONE);
            }
            // Blocks free dragging through isFreeDragAllowed until a status of 0 arrives.
            mCanFoldUp = false;
        } else {
            // Only status 0 restores the top view and folding; any status other than 0 or 4 leaves
            // both as they were.
            if (mDownloadStatus == 0) {
                if (mTopView != null) {
                    mTopView.setVisibility(View.VISIBLE);
                }
                mCanFoldUp = true;
            }
        }
    }

    @Override
    public void onPause() {
        if (mWebViewHepler != null) {
            // Pause and resume are forwarded only when a helper exists; before the first load both
            // do nothing.
            mWebViewHepler.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebViewHepler != null) {
            mWebViewHepler.onResume();
        }
    }

    @Override
    public void reset(int versionCode) {
        // Nothing is reset in state 0. Otherwise the style is reset and the backdrop and margins
        // are set to their progress 1 values (clear, no margins).
        if (getCurrentState() == 0) {
            return;
        }
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(versionCode);
        }
        updateBackgroundProgress(1);
        if (mTopView != null) {
            // Restores the top view, which the fold-to-open fade may have left partly transparent.
            mTopView.setAlpha(1);
        }
    }

    @Override
    public void setImmersiveListener(ImmersiveAdAdapter listener) {
        mImmersiveListener = listener;
    }

    @Override
    public void setSlidingListener(AdSmallVideoSlidingView.SlidingStateListener slidingStateListener) {
        mSlidingListener = slidingStateListener;
    }

    @Override
    protected void showDetail() {
        // Opening the detail goes through showLandingPage without animation.
        showLandingPage();
    }

    @Override
    public void showFold() {
        // Made visible before the null check, so the view shows even when it cannot fold.
        setVisibility(VISIBLE);
        if (mSlidingLayout == null) {
            return;
        }
        // Style, fold height and parent height are applied every call, before the state check, so
        // the layout has them for the fold animation.
        mSlidingLayout.setStyle(1);
        mSlidingLayout.setFoldHeight(getFoldHeight());
        mSlidingLayout.setParentHeight(((View) getParent()).getMeasuredHeight());
        // Folds only from state 0; in other states the call just refreshes the layout values.
        if (mSlidingLayout.getCurrentState() == 0) {
            mTopContentView.setVisibility(VISIBLE);
            mSlidingLayout.fold(DURATION_OPEN);
        }
    }

    @Override
    public void showIndividuationLadingPage() {
        // Runs the base behaviour first, then opens with animation, which also starts the landing
        // page load.
        super.showIndividuationLadingPage();
        showLandingPage(true);
    }
}
