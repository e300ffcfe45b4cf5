/*
 * Shows a small-video ad as a sliding card: a folded top card with avatar, source name, title and
 * download button, which can open into a bottom area that hosts a web-view landing page. initView
 * inflates the layout, finds the child views and wires click, download and sliding listeners.
 * initData fills the content and loads the avatar on a background executor. showFold and
 * showLandingPage then drive the sliding layout, whose SlideListener callbacks swap and cross-fade
 * the top and bottom content, toggle URL overriding on the web helper and forward each change to
 * the external SlidingStateListener. initData must run before a landing page loads, since
 * startLoadDetail reads mAdsItem.linkUrl and mAdJson.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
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
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.web.WebViewHepler;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.ic.multiwebview.CommonWebView;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 小视频样式的广告UI
 */
public class AdSmallVideoSlidingOldView extends AdSmallVideoSlidingView implements DownloadStatusListener {

    /**
     * Minimum gap in milliseconds between two accepted isRepeatClick calls.
     */
    public static final long CLICK_INTERVAL = 400;
    /**
     * Animation duration handed to the sliding layout's fold, open and close calls.
     */
    private static final int DURATION_OPEN = 300;
    private static final String TAG = "AdSmallVideoSlidingView";
    private AdSlidingLayout mSlidingLayout;
    private RelativeLayout mSlideOpenTopArea;
    private View mTopContentView;
    private View mTopView;
    private View mBottomContentView;
    private ImageView mNegativeIc;
    private FrameLayout mWebViewLayout;
    private TextView mUserName;
    private TextView mUserDesc;
    private View mTopIc;

    private RoundCornerImageView mUserIcon;
    private TextView mBottomUserName;
    private ImageView mBottomUserIcon;
    private AdDownLoadButton mCommonDownLoadApkView;

    /**
     * JSON of the ad item, set in initData only when the item is non-null; startLoadDetail builds
     * the web helper's ad model and dismiss wrapper from it.
     */
    private String mAdJson;
    /**
     * Landing-page web helper, created in startLoadDetail and cleared in onDestroy; the sliding
     * callbacks switch its URL overriding on and off.
     */
    private WebViewHepler mWebViewHepler;
    private AdSmallVideoSlidingView.SlidingStateListener mSlidingListener;
    protected ImmersiveAdAdapter mImmersiveListener;

    /**
     * Bottom-content alpha from the previous onSlidingFoldOpen call, used to tell whether the
     * alpha is rising.
     */
    private float mLastAlpha;
    /**
     * Set once the bottom content becomes fully opaque while fading in; most sliding callbacks
     * clear it again.
     */
    private boolean isReported;
    /**
     * Last status received in onDownloadStatus; onFold checks it for the value 4.
     */
    private int mDownloadStatus;
    /**
     * Cleared by download status 4 and set again by status 0; isFreeDragAllowed returns it,
     * combined with the external listener's answer when one is set.
     */
    private boolean mCanFoldUp = true;

    private Context mContext;
    /**
     * Tip-bubble controller, created lazily on the first onFold where
     * SlideTipController.shouldShow agrees, then reused on later folds.
     */
    private SlideTipController mAdSlideTipController;

    /**
     * Each constructor calls initView right after super, so the child-view fields are set before
     * any other method uses them.
     */
    public AdSmallVideoSlidingOldView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdSmallVideoSlidingOldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdSmallVideoSlidingOldView(@NonNull Context context,
                                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts 233dp to pixels; showFold passes the result to the sliding layout as the folded
     * card height.
     */
    private int getFoldHeight() {
        return ResourceUtils.dpToPx(233f);
    }

    /**
     * Taps on the tip layout, the top area and the top view reach the external listener only while
     * the sliding layout reports state 4; in every other state, or with no listener, the tap does
     * nothing.
     */
    private void handleTopClick() {
        if (mSlidingLayout != null && mSlidingListener != null && mSlidingLayout.getCurrentState() == 4){
            mSlidingListener.onTopAreaClick();
        }
    }

    /**
     * Hands the immersive listener, button style and label text to the download button, then shows
     * it; nothing happens when the ad item is null.
     */
    private void initCommonDownLoadApkView(AdsItem adsItem, String downLoadButtonText) {
        if (adsItem != null && mCommonDownLoadApkView != null && mCommonDownLoadApkView != null) {
            mCommonDownLoadApkView.setImmersiveListener(mImmersiveListener);
            ButtonStyleHelper.applyStyle(mCommonDownLoadApkView.getDownloadProgressButton(), adsItem);
            mCommonDownLoadApkView.setData(adsItem, downLoadButtonText);
            mCommonDownLoadApkView.setVisibility(VISIBLE);
        }
    }

    /**
     * Installs two callbacks on the sliding layout: a ChildScrollListener that answers its touch
     * queries, and a SlideListener that reacts to each transition.
     */
    private void initSlidingListener() {
        mSlidingLayout.setChildScrollListener(new AdSlidingLayout.ChildScrollListener() {

            @Override
            public boolean canChildPullDown() {
                // A pull-down by the child is allowed only in state 4, or when the layout field is
                // null.
                return mSlidingLayout == null
                        || mSlidingLayout.getCurrentState() == 4;
            }

            @Override
            public boolean isWebViewContentTop() {

                return true;
            }

            @Override
            public boolean isTouchBottomView(final int x, final int y) {
                return false;
            }

            @Override
            public boolean isWebViewContentBottom() {
                return false;
            }
        });
        mSlidingLayout.setSlideListener(new AdSlidingLayout.SlideListener() {
            @Override
            public void onFold() {
                isReported = false;
                // The bubble callback simulates a tap on the top content, so tapping the bubble
                // behaves like tapping the card.
                if (mAdSlideTipController == null && SlideTipController.shouldShow(AdSmallVideoSlidingOldView.this)) {
                    mAdSlideTipController = new SlideTipController(AdSmallVideoSlidingOldView.this);
                    mAdSlideTipController.setCallback(this::performTopContentClick);
                }
                if (mAdSlideTipController != null) {
                    // 当显示气泡的时候，说明弹窗太小，不展示箭头，如果没显示，继续走原有动画展示逻辑
                    mSlidingLayout.setTopArrowAnimHeight(0);
                    mAdSlideTipController.show();
                } else {
                    // Without a bubble, the arrow animation gets a height of 40dp.
                    mSlidingLayout.setTopArrowAnimHeight(ResourceUtils.dpToPx(40f));
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                // Status 4 hides the top view on every fold, while onDownloadStatus hides it only
                // if the layout is in state 2 at that moment.
                if (mDownloadStatus == 4){
                    if (mTopView != null) {
                        mTopView.setVisibility(GONE);
                    }
                }
                Log.d(TAG,"onFold");
                if (mSlidingListener != null) {
                    mSlidingListener.onFold();
                }
                onSlidingFold();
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
                // A progress of 1 or more leaves the bottom content fully opaque.
                if (progress >= 1f){
                    mBottomContentView.setAlpha(1f);
                }
                if (mWebViewHepler != null) {
                    // URL overriding stays on only while the current state is 4, so a drag that
                    // leaves that state turns it off.
                    mWebViewHepler.setShouldOverrideUrlLoading(getCurrentState() == 4);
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
            public void onFoldProgress(float progress, int toState) {
                Log.d(TAG, "onFoldProgress: progress:" + progress + ", state:" + toState);
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldProgress(progress, toState);
                }
                // Only target state 3 drives the top and bottom cross-fade; progress toward any
                // other state is just forwarded.
                if (toState == 3) {
                    onSlidingFoldOpen(progress);
                    if (mWebViewHepler != null) {
                        mWebViewHepler.setShouldOverrideUrlLoading(false);
                    }
                }

            }

            @Override
            public boolean isFreeDragAllowed() {
                // Asking whether a free drag is allowed also turns URL overriding off, as a side
                // effect of the query.
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                if (mSlidingListener != null) {
                    return mSlidingListener.isFreeDragAllowed() && mCanFoldUp;
                }
                return mCanFoldUp;
            }

            @Override
            public void onDragFromFold() {
                String json = JsonUtils2.toJson(mAdsItem);
                HashMap<String, String> trackerExtInfo = null;
                if (mImmersiveParams != null) {
                    trackerExtInfo = mImmersiveParams.getTrackingExtParams();
                }
                UgcSdkUnifyReportHelper.reportAdClick(mContext, json, null, trackerExtInfo);

                if (mImmersiveListener != null) {
                    mImmersiveListener.onEnd();
                }
                AdClickDispatcher.getInstance().dispatch(13, mAdsItem);
            }

            @Override
            public void onOpened() {
                isReported = false;

                // Once the card is open, the tip bubble is dismissed, URL overriding is turned on
                // and the personalized landing-page flag is set; onClosed clears the flag again.
                if (mAdSlideTipController != null) {
                    mAdSlideTipController.dismiss();
                }
                Log.d(TAG, "onOpened");
                if (mSlidingListener != null) {
                    mSlidingListener.onOpened();
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(true);
                }
                mBottomContentView.setAlpha(1f);
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(true);
                onSlidingOpen();
            }

            @Override
            public void onClosed(int state) {
                Log.d(TAG, "onClosed");
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onClosed(state);
                }
                if (mWebViewHepler != null) {
                    mWebViewHepler.setShouldOverrideUrlLoading(false);
                }
                VivoADSDK.getInstance().setPersonalizedLandingPageStatus(false);
                // Closing resets the layout style to 0 and then applies the folded visibility.
                onSlidingClose();
            }

            @Override
            public void onFoldToOpen() {
                isReported = false;
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldToOpen();
                }

                // Starts loading the landing page as soon as the fold begins to open; the debounce
                // inside startLoadDetail drops a second call within 400 ms.
                startLoadDetail();
            }


            @Override
            public void onFoldFromOpen() {
                if (mSlidingListener != null) {
                    mSlidingListener.onFoldFromOpen();
                }
            }

            // Sets pending type 14 on the dispatcher before simulating a tap on the top content
            // view; this is the tip bubble's callback.
            private void performTopContentClick() {
                if (mTopContentView != null) {
                    AdClickDispatcher.getInstance().setPendingType(14);
                    mTopContentView.performClick();
                }
            }
        });
    }

    /**
     * Inflates the layout into this view and disables night mode on it, finds the children, tags
     * the top content and download button with 13, sets corner radii and wires the click
     * listeners.
     */
    private void initView(Context context) {
        View innerView = LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_small_video_sliding_view, this);
        NightModeUtils.disableNightMode(innerView);
        mContext = context;
        mSlidingLayout = findViewById(R.id.adsdk_small_video_sliding);
        View topTipLayout = findViewById(R.id.kxk_ads_slide_tip_layout);
        mTopContentView = findViewById(R.id.top_content_view);
        if (mTopContentView != null) {
            mTopContentView.setTag(13);
        }

        mUserIcon = findViewById(R.id.slide_top_user_icon);
        mUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUserIcon.setRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
        mUserName = findViewById(R.id.slide_top_user_name);
        mUserDesc = findViewById(R.id.slide_top_user_desc);
        mCommonDownLoadApkView = findViewById(R.id.common_downloader_apk_view);
        mCommonDownLoadApkView.setTag(13);

        // The button corner radius is 4 scaled units on API 28 and above, and 3 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mCommonDownLoadApkView.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(4));
        } else {
            mCommonDownLoadApkView.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
        }

        mTopView = findViewById(R.id.adsdk_small_video_top_anim_container);
        mBottomContentView = findViewById(R.id.ads_small_slide_bottom_layout);
        mTopIc = findViewById(R.id.adsdk_small_video_top_view);
        mBottomUserIcon = findViewById(R.id.slide_bottom_user_icon);
        mBottomUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mBottomUserName = findViewById(R.id.slide_bottom_user_name);
        mNegativeIc = findViewById(R.id.adsdk_small_video_detail_card_dislike);
        mWebViewLayout = findViewById(R.id.ads_small_slide_bottom_content_layout);

        mSlideOpenTopArea = findViewById(R.id.slide_open_view_top_area);

        NightModeUtils.disableNightMode(mTopIc);

        // The tip layout, top area and top view all share handleTopClick and its state-4 check;
        // the dislike icon instead forwards onSlidingClosed.
        topTipLayout.setOnClickListener(new OnClickListener() {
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
        mTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTopClick();
            }
        });
        // Registers this view for download updates, so onDownloadStatus drives mCanFoldUp and the
        // top view's visibility.
        mCommonDownLoadApkView.setAdImmersiveDownloadListener(this);
        initSlidingListener();
    }

    private void onSlidingClose() {
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(0);
        }
        onSlidingFold();
    }

    /**
     * Folded look: the bottom content is hidden with its alpha reset to 1, and the top content is
     * shown fully opaque.
     */
    private void onSlidingFold() {
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(GONE);
            mBottomContentView.setAlpha(1.f);
        }
        if (mTopContentView != null) {
            mTopContentView.setVisibility(VISIBLE);
            mTopContentView.setAlpha(1f);
        }
    }

    /**
     * Maps progress to the top alpha as 4p-3 from 0.75 upward, 0 for 0 to 0.75 and 1 below 0; the
     * bottom gets 1 minus that. For example, p=0.875 gives 0.5 each, p=0.5 gives top 0 and bottom
     * 1, and p=1 gives top 1 and bottom 0.
     */
    private void onSlidingFoldOpen(float progress) {
        if (mTopContentView != null) {
            float alpha = progress * 4 - 3;
            if (progress < 0f) {
                alpha = 1f;
            } else if (progress < 0.75f) {
                alpha = 0f;
            }
            // The top content is made visible here once its alpha is positive, but this method
            // never hides it.
            if (alpha > 0f && mTopContentView.getVisibility() != VISIBLE) {
                mTopContentView.setVisibility(VISIBLE);
            }
            VideoLog.debug(TAG, "onSlidingFoldOpen  progress：" + progress + " alpha：" + alpha);
            mTopContentView.setAlpha(alpha);
            // The bottom content becomes visible as soon as the top is not fully opaque.
            if (alpha < 1f && mBottomContentView.getVisibility() != VISIBLE) {
                mBottomContentView.setVisibility(VISIBLE);
            }
            alpha = 1f - alpha;
            mBottomContentView.setAlpha(alpha);
            // Sets the flag once, the first time the bottom reaches full opacity while its alpha
            // is rising; a transition callback clears it again.
            if (alpha >= 1f && alpha > mLastAlpha) {
                if (!isReported) {
                    isReported = true;

                }
            }
            mLastAlpha = alpha;
        }
    }

    private void onSlidingOpen() {
        if (mTopContentView != null) {
            mTopContentView.setVisibility(GONE);
        }
        if (mBottomContentView != null) {
            mBottomContentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Debounced, and only runs with an Activity context. If a helper exists and a preloaded web
     * view exists for the link, the current page is kept; otherwise any old helper is cleared and
     * a new web view is built, attached, loaded and resumed.
     */
    private void startLoadDetail() {
        if (isRepeatClick()) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        if (mWebViewHepler != null) {
            if (WebViewPreloadHelper.getInstance().getPreloadWebView(mAdsItem.linkUrl) != null) {
                return;
            }
            mWebViewHepler.clear();
        }
        mWebViewLayout.removeAllViews();
        mWebViewHepler = new WebViewHepler((Activity) mContext,
                new CommonWebView(mContext), ImmersiveJumpUtil.toADModel(mAdJson),
                null, mWebViewLayout, null, null,
                System.currentTimeMillis(), false);
        // 需要监听，回传关闭
        if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
            // The dismiss wrapper is set only when the ad feature is enabled.
            mWebViewHepler.setActionDismiss(AdRenderExportInstance.getInstance().getUgcSdkActionDismissWrapper(mAdJson));
        }
        mWebViewLayout.addView(mWebViewHepler.getWebViewContainer());
        mWebViewHepler.loadUrl(mAdsItem.linkUrl);

        // Resumes the new web helper right away, so the page starts in the resumed state.
        onResume();
    }

    @Override
    public void dismissLandingPage() {
        // Closes only from state 4; every other state is left as it is.
        if (mSlidingLayout.getCurrentState() == 4) {
            mSlidingLayout.close(DURATION_OPEN);
        }
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mCommonDownLoadApkView;
    }

    @Override
    public int getCurrentState() {
        // With no sliding layout, this reports state 0, which reset treats as nothing to do.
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
    public void initData(AdsItem adsItem, boolean useMaterial, String interactionContent, String sourceContent,
                         String bodyContent, ImmersiveParams params, String actionContent) {
        // The item and params are stored even when the item is null, and the method then returns
        // before any view is filled.
        mAdsItem = adsItem;
        mImmersiveParams = params;
        if (adsItem == null) {
            return;
        }
        mAdJson = JsonUtils2.toJson(mAdsItem);

        final String avatarUrl = UgcSdkUnifyAdUtils.getAdAvatarUrl(mAdsItem,
                UgcSdkUnifyAdUtils.isBiddingAd(mAdsItem), sourceContent);
        // The avatar is fetched on an executor thread, and the bitmap is applied on the UI thread
        // through post; a null bitmap leaves both icons unchanged.
        ExecutorUtils.submitTask(new Callable() {
            @Override
            public Object call() {
                final Bitmap bitmap = BitmapHttpUtil.loadBitmap(avatarUrl);
                if (bitmap != null) {
                    post(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            if (mUserIcon != null && mBottomUserIcon != null) {
                                mUserIcon.setImageBitmap(bitmap);
                                mBottomUserIcon.setImageBitmap(bitmap);
                            }
                        }
                    }));

                }
                return null;
            }
        });

        final String adSource = UgcSdkUnifyAdUtils.getSourceName(mAdsItem, useMaterial, interactionContent);
        mUserName.setText(adSource);
        mBottomUserName.setText(adSource);

        final String adTitle = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, useMaterial, bodyContent);
        mUserDesc.setText(adTitle);
        initCommonDownLoadApkView(mAdsItem, actionContent);
        // The six-elements night flag is true only when the platform is not in mode five and night
        // mode is on; in mode five the flag is always false.
        boolean modeFiveOrUnNight = PlatformMode.isModeFive() || !NightModeUtils.isNightModeOn();
        SixElementsHelper.populateSixElements(getContext(),  findViewById(R.id.six_elements_layout), mAdsItem, !modeFiveOrUnNight);
    }

    @Override
    public boolean isMoving() {
        return mSlidingLayout != null && mSlidingLayout.isMoving();
    }

    @Override
    public boolean isOpenOrFoldState() {
        if (mSlidingLayout != null) {
            int state = mSlidingLayout.getCurrentState();
            // True only for states 2 or 4, and false when there is no layout.
            return state == 2
                    || state == 4;
        }
        return false;
    }

    @Override
    protected boolean isRepeatClick() {
        // A call is rejected within 400 ms of the last accepted one, and a rejected call does not
        // move the timestamp. For example, with the last at 1000, a call at 1300 is rejected and
        // one at 1500 is accepted, which sets it to 1500.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > CLICK_INTERVAL) {
            mLastClickTime = currentTime;
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the helper and nulls it, so later onPause and onResume do nothing and the next
        // startLoadDetail builds a new one.
        if (mWebViewHepler != null) {
            mWebViewHepler.clear();
            mWebViewHepler = null;
        }
    }

    @Override
    public void onDownloadStatus(int status) {
        // Any status is stored and passed to the tip controller; only 4 and 0 change the top view
        // and mCanFoldUp.
        mDownloadStatus = status;
        if (mAdSlideTipController != null){
            mAdSlideTipController.onStateChanged(status);
        }
        if (status == 4) {
            if (mTopView != null){
                // With status 4, the top view is hidden only if the layout is in state 2 now;
                // otherwise onFold hides it later.
                if (mSlidingLayout.getCurrentState() == 2){
                    mTopView.setVisibility(GONE);
                }
            }
            mCanFoldUp = false;
        } else if (status == 0) {
            if (mTopView != null){
                mTopView.setVisibility(VISIBLE);
            }
            mCanFoldUp = true;
        }
    }

    @Override
    public void onPause() {
        if (mWebViewHepler != null){
            mWebViewHepler.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebViewHepler != null){
            mWebViewHepler.onResume();
        }
    }

    @Override
    public void reset(int style) {
        // The style is reset only when the layout is not in state 0.
        if (getCurrentState() == 0) {
            return;
        }
        if (mSlidingLayout != null) {
            mSlidingLayout.resetStyle(style);
        }
    }

    @Override
    public void setImmersiveListener(ImmersiveAdAdapter listener) {
        mImmersiveListener = listener;
    }

    @Override
    public void setSlidingListener(AdSmallVideoSlidingView.SlidingStateListener listener) {
        mSlidingListener = listener;
    }

    @Override
    protected void showDetail() {
        showLandingPage();
    }

    @Override
    public void showFold() {
        // This needs an attached parent, whose measured height becomes the layout's parent height;
        // it folds only from state 0, after setting style 1 and the fold height.
        setVisibility(VISIBLE);
        mSlidingLayout.setStyle(1);
        mSlidingLayout.setFoldHeight(getFoldHeight());
        mSlidingLayout.setParentHeight(((View)getParent()).getMeasuredHeight());
        int currentState = mSlidingLayout.getCurrentState();
        if (currentState == 0) {
            mTopContentView.setVisibility(VISIBLE);
            mSlidingLayout.fold(DURATION_OPEN);
        }
    }

    @Override
    public void showIndividuationLadingPage() {
        // Runs the parent behaviour first, then opens the landing page directly.
        super.showIndividuationLadingPage();
        showLandingPage(true);
    }

    @Override
    public void showLandingPage() {
        showLandingPage(false);
    }

    @Override
    public void showLandingPage(boolean direct) {
        // Loading starts first, and the opening runs only from states 0 or 2. The open is posted,
        // so the parent height is read when it runs; the top content is hidden at once.
        startLoadDetail();
        int currentState = mSlidingLayout.getCurrentState();
        if (currentState == 0 || currentState == 2) {
            mSlidingLayout.post(() -> {
                mSlidingLayout.setParentHeight(((View)getParent()).getMeasuredHeight());
                mSlidingLayout.open(DURATION_OPEN, direct);
                setVisibility(VISIBLE);
            });
            mTopContentView.setVisibility(GONE);
        }
    }
}
