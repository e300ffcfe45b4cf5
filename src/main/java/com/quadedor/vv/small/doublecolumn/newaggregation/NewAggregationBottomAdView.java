/*
 * Binds one ad item, taken from an online video, into a card in a double-column feed. The card
 * shows a cover, a tag, a title, a source name, a download or open button, and app-info entries.
 * setData is the entry point. It stores the config key, host entrance and scene in fields that the
 * margin logic, the report helpers and the night-mode option choice read later. Bidding ads load
 * an immersive ad and fill their texts when it arrives, and dispatchTouchEvent raises an unlock
 * event on their touches. Other ads fill their texts at once, route every clickable area to one
 * shared listener, and bind the download button through buildDownLoaderApkView. setData looks
 * children up by id without null checks on the root views, so the layout must already be inflated.
 */
package com.quadedor.vv.small.doublecolumn.newaggregation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.cardview.widget.CardView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;

import app.immersive.ImmersiveAdLoader;

import com.quadedor.vv.ad.download.AdButtonColorChecker;
import com.quadedor.vv.ad.download.DownloadHelper;
import com.quadedor.vv.ad.download.listener.DownloadReportListener;
import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.download.listener.ViewLifecycleCallback;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.download.view.UgcSdkNotifyViewBinding;
import com.quadedor.vv.ad.feedback.AdFeedbackDialog;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.common.view.KxkCardView;
import com.quadedor.vv.baselibrary.common.view.KxkView;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.AdFeedbackUtil;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnAdReportHelper;
import com.quadedor.vv.small.videocontainer.ImmersiveAdsManager;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br> 包 名: com.quadedor.vv.small.doublecolumn.newaggregation.NewAggregationBottomAdView
 */
@Keep
public class NewAggregationBottomAdView extends KxkCardView {
    public static final String TAG = "NewAggregationBottomAdView";
    /**
     * Base corner radius for the top layout. setData scales it by 0.4 (10 * 0.4 = 4) before
     * ThemeShapeUtils adapts it and dpToPx converts it.
     */
    private static final int DEFAULT_RADIUS = 10;
    /**
     * Set by setData and then passed to the click reports, download args, dismiss wrappers and
     * unlock scene args. It stays null until the first setData call with a non-null video.
     */
    private String mHostEntrance;
    /**
     * Day and night cover options are built once per constructor. setData picks one of them on
     * each bind from NightModeUtils.isColumnNightMode(mConfigKey).
     */
    private DisplayOptions mCoverHorizontalOption;
    private DisplayOptions mCoverHorizontalOptionNight;
    /**
     * Read only by setRootViewMargin, where scene 4 removes the bottom margin. The feedback dialog
     * takes setData's adScene argument directly rather than this field.
     */
    private int mAdScene;
    /**
     * Key into UgcSdkDoubleColumnConfigManager for the session id, collection id, magazine page
     * source and original source. It also selects night mode.
     */
    private int mConfigKey;
    /**
     * Set from adsItem.biddingAd == 1 near the end of setData's checks and read by
     * dispatchTouchEvent. If setData returns early for a null video or a null ad, the value from
     * the previous bind remains.
     */
    private boolean mIsBiddingAd;

    /**
     * In each constructor, the placeholder and the error drawable are the same no-radius
     * placeholder, with the memory cache on and center-crop scaling.
     */
    public NewAggregationBottomAdView(Context context) {
        super(context);
        mCoverHorizontalOption = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // The night variant differs only in using the night placeholder drawable for both the
        // placeholder and the error image.
        mCoverHorizontalOptionNight = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * Builds the same two option sets as the one-argument constructor. Android uses this
     * constructor when the view is inflated from XML.
     */
    public NewAggregationBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverHorizontalOption = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        mCoverHorizontalOptionNight = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * Builds the same two option sets again, for inflation with a default style attribute.
     */
    public NewAggregationBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCoverHorizontalOption = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        mCoverHorizontalOptionNight = new DisplayOptions.Builder()
                .setPlaceholderResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .setErrorResId(R.drawable.kxk_sdk_small_double_column_place_holder_no_radius_night)
                .useMemoryCache(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * 大数据上报
     */
    private void adItemClickBigDataReport(String positionId, String ugcReqId, String hostSource, boolean isPreloadCard) {
        // Every value except the arguments comes from the config manager keyed by mConfigKey, so
        // setData must have stored the key before any click can report. Both callers pass the
        // video id as positionId.
        String adTabId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(mConfigKey);
        // Reports with position 0 and content type "4", the same type string setData uses for the
        // feedback and image-load reports.
        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(positionId, 0,
                "4",
                mHostEntrance, 0, ugcReqId, "",
                UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mConfigKey),
                hostSource, null, null, null, adTabId,
                null, UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(mConfigKey),
                isPreloadCard, null, null, null,
                UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(mConfigKey));
    }

    /**
     * 构建下载Apk view
     */
    private void buildDownLoaderApkView(UgcSdkCommonDownLoadApkView downloadApkView,
                                        UgcSdkCommonDownLoadApkView downloadApkViewUrlType,
                                        OnlineVideo onlineVideo, AdsItem ad, String adData,
                                        String positionId, String ugcReqId, String hostSource, boolean isPreloadCard) {
        // A lifecycle owner for the download binding can only come from a FragmentActivity. For
        // any other context the method returns before either button is touched, so both keep their
        // previous visibility, text and listeners.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // Display-style ads show the stateful download button bound to download progress. All
        // other ads show the url-type button, which carries its own text and click handling.
        if (UgcSdkUnifyAdUtils.isDisplayStyleAd(ad)) {
            downloadApkView.setVisibility(VISIBLE);
            downloadApkViewUrlType.setVisibility(GONE);
            // Applies the ad's bottom button colour only when AdButtonColorChecker accepts it.
            // Otherwise null is passed.
            if (AdButtonColorChecker.hasValidBottomButtonColor(ad)) {
                downloadApkView.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
            } else {
                downloadApkView.setDownLoadViewTextAndBgColor(null);
            }
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // Uses the lifecycle owner found by ReceiverUtils and falls back to the activity
            // itself, so the builder never receives a null owner.
            LifecycleOwner fragment = ReceiverUtils.getLifecycleOwner(fragmentActivity);
            LifecycleOwner lifecycleOwner = fragment != null ? fragment : fragmentActivity;
            UgcSdkNotifyViewBinding.NotifyBindingBuilder builder = new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
            builder.lifecycleOwner = lifecycleOwner;
            builder.view = downloadApkView;
            builder.adsDownloadInfo = DownloadHelper.newDownloadArgs(ad, 2, mHostEntrance, true);
            // Each download event is reported with the ad and with extension params built from the
            // video.
            builder.downloadListener = new DownloadReportListener(context, ad,
                    UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
            builder.config = DownloadHelper.buildDownloadInfo(ad, mHostEntrance);
            // Each button state change dispatches 304 for the ad. The ad click is reported only
            // when the new state is the detail state. Unlike the url-type button, this path never
            // sends adItemClickBigDataReport.
            builder.buttonStateListener = new UgcSdkNotifyViewBinding.ButtonStateListener() {
                @Override
                public void onButtonStateChanged(boolean isDetailState) {
                    AdClickDispatcher.getInstance().dispatch(304, ad);
                    if (isDetailState) {
                        UgcSdkDoubleColumnAdReportHelper.dealAdClick(getContext(), adData,
                                new DownloadUnlockDismissWrapper(adData, mHostEntrance, 1, positionId),
                                UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
                    }
                }
            };
            // The video id, passed in as positionId, serves as the binding's source tag.
            builder.sourceTag = positionId;
            UgcSdkNotifyViewBinding binding = builder.build();

            // The listener is set first so that notifyAttached, called next, reaches this bind's
            // ViewLifecycleCallback.
            downloadApkView.setAttachToWindowListener(new ViewLifecycleCallback(binding));
            downloadApkView.notifyAttached();
        } else {
            downloadApkView.setVisibility(GONE);
            downloadApkViewUrlType.setVisibility(VISIBLE);
            // The text comes from getButtonTextOrDefault, which is called up to three times. The
            // content description is set and the click action removed only when that text is
            // non-empty. With empty text, the description from an earlier bind stays in place.
            downloadApkViewUrlType.setContent(DownloadHelper.getButtonTextOrDefault(ad));
            if (!StringUtils2.isEmpty(DownloadHelper.getButtonTextOrDefault(ad))) {
                AccessibilityUtils.setContentDescription(downloadApkViewUrlType, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn, DownloadHelper.getButtonTextOrDefault(ad)));
                AccessibilityUtils.removeClickAction(downloadApkViewUrlType, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
            // A click on the url-type button runs three steps in order: dispatch 304, the
            // dealAdClick report with a dismiss wrapper keyed by the video id, and then the
            // big-data click report.
            downloadApkViewUrlType.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AdClickDispatcher.getInstance().dispatch(304, ad);
                    UgcSdkDoubleColumnAdReportHelper.dealAdClick(getContext(), adData,
                            new DownloadUnlockDismissWrapper(adData, mHostEntrance, 1, positionId),
                            UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));

                    //新点击上报
                    adItemClickBigDataReport(positionId, ugcReqId, hostSource, isPreloadCard);
                }
            });
        }
    }

    /**
     * 设置根节点的 margin
     */
    private void setRootViewMargin(View rootView) {
        // A view without layout params, or with params that are not
        // GridLayoutManager.LayoutParams, is left unchanged.
        if (null == rootView) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (null == layoutParams) {
            return;
        }
        // Example: in scene 4 the margins are 3dp on the left and right and 0 at the top and
        // bottom. In any other scene the bottom margin becomes 16dp. The top margin is always 0.
        boolean isListenModule = (mAdScene == 4);
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams differenceTypeLayoutParams = (GridLayoutManager.LayoutParams) layoutParams;
            differenceTypeLayoutParams.setMargins(ResourceUtils.dpToPx(3), 0, ResourceUtils.dpToPx(3), isListenModule ? 0 : ResourceUtils.dpToPx(16));
        }
    }

    /**
     * Gives the card, the source text and the title formatted spoken descriptions and removes
     * their click action. The card and the source depend on sourceName, and the title depends on
     * adTitle. An empty value leaves that view's earlier description untouched.
     */
    private void talkBackAdaptive(View rootView, String sourceName, TextView tvSource, TextView tvTitle, String adTitle) {
        if (null == rootView || null == tvSource || null == tvTitle) {
            return;
        }
        if (!StringUtils2.isEmpty(sourceName)) {
            AccessibilityUtils.setContentDescription(rootView,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_open_ad_page, sourceName));
            AccessibilityUtils.removeClickAction(rootView,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        if( !StringUtils2.isEmpty(sourceName)) {
            AccessibilityUtils.setContentDescription(tvSource,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page, sourceName));
            AccessibilityUtils.removeClickAction(tvSource,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        if (!StringUtils2.isEmpty(adTitle)) {
            AccessibilityUtils.setContentDescription(tvTitle,
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, adTitle));
            AccessibilityUtils.removeClickAction(tvTitle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For a bidding ad while UnlockManager reports not locked, an ACTION_UP raises unlock
        // event 1001 with callbacks that only log. In every case the event still goes to super, so
        // normal touch and click handling goes on.
        if (mIsBiddingAd && !UnlockManager.isLocked()) {
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                    @Override
                    public void onPullUnlockPage() {
                        VideoLog.error("UgcSdkDoubleColumnAdItemView", "onPullUnlockPage");
                    }

                    @Override
                    public void onUnlockSuccess(Bundle resultArgs) {
                        VideoLog.error("UgcSdkDoubleColumnAdItemView", "onUnlockSuccess");
                    }

                    @Override
                    public void onUnlockFailed() {
                        VideoLog.error("UgcSdkDoubleColumnAdItemView", "onUnlockFailed");
                    }
                }, new Bundle(), null);
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置数据
     */
    public void setData(final OnlineVideo onlineVideo, final int configKey, final String hostEntrance, final int adScene, final int position) {
        // A null video returns before any field changes. A null ad returns after the config key,
        // host entrance and scene are stored, but before mIsBiddingAd is updated.
        if (null == onlineVideo) {
            return;
        }
        this.mConfigKey = configKey;
        this.mHostEntrance = hostEntrance;
        this.mAdScene = adScene;
        final AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return;
        }
        // The JSON form of the ad is shared by the click reports, the dismiss wrappers and the
        // immersive ad params.
        final String adData = JsonUtils2.toJson(adsItem);
        // These two card lookups are not null-checked, so the layout must contain both ids. The
        // later six-element text views are checked individually.
        CardView layoutRoot = findViewById(R.id.kxk_na_bottom_ad_top_layout);
        CardView contentRoot = findViewById(R.id.kxk_na_bottom_ad_root_view);
        setRootViewMargin(contentRoot);
        // Each clickable view carries a distinct tag value, which AdClickDispatcher.dispatchByTag
        // receives together with the clicked view. Both download buttons share 304, the same value
        // the download clicks pass to dispatch directly.
        contentRoot.setTag(301);
        layoutRoot.setTag(302);

        ImageView img = findViewById(R.id.kxk_sdk_double_ad_cover);
        TextView adTag = findViewById(R.id.kxk_sdk_double_ad_tag);

        UgcCommonTextView title = findViewById(R.id.kxk_sdk_double_ad_title_bottom);
        title.setTag(303);
        FontManager.applyFontWeightEnum(title, FontManager.FontWeight.MEDIUM_500);
        UgcCommonTextView name = findViewById(R.id.kxk_sdk_double_ad_name);
        name.setTag(305);
        UgcCommonTextView tvDeveloper = findViewById(R.id.kxk_sdk_double_ad_developer);
        KxkView vDeveloper = findViewById(R.id.kxk_sdk_double_ad_developer_divider);
        FontManager.applyFontWeightEnum(tvDeveloper, FontManager.FontWeight.REGULAR_400);

        UgcCommonTextView tvVersion = findViewById(R.id.kxk_sdk_double_ad_version);
        KxkView vVersion = findViewById(R.id.kxk_sdk_double_ad_version_divider);
        FontManager.applyFontWeightEnum(tvVersion, FontManager.FontWeight.REGULAR_400);

        UgcCommonTextView tvFunction = findViewById(R.id.kxk_sdk_double_ad_func);
        KxkView vFunction = findViewById(R.id.kxk_sdk_double_ad_func_divider);
        FontManager.applyFontWeightEnum(tvFunction, FontManager.FontWeight.REGULAR_400);

        UgcCommonTextView tvPermission = findViewById(R.id.kxk_sdk_double_ad_permission);
        KxkView vPermission = findViewById(R.id.kxk_sdk_double_ad_permission_divider);
        FontManager.applyFontWeightEnum(tvPermission, FontManager.FontWeight.REGULAR_400);

        UgcCommonTextView tvPrivacy = findViewById(R.id.kxk_sdk_double_ad_privacy);
        FontManager.applyFontWeightEnum(tvPrivacy, FontManager.FontWeight.REGULAR_400);

        UgcSdkCommonDownLoadApkView downloadApkView = findViewById(R.id.kxk_sdk_double_ad_custom_download_btn);
        downloadApkView.setTag(304);
        UgcSdkCommonDownLoadApkView mDownloadApkViewUrlType = findViewById(R.id.kxk_sdk_double_ad_custom_download_btn_url);
        mDownloadApkViewUrlType.setTag(304);
        // Chosen per bind, so a change in night mode takes effect at the next setData call.
        DisplayOptions options = NightModeUtils.isColumnNightMode(mConfigKey) ? mCoverHorizontalOptionNight : mCoverHorizontalOption;
        adTag.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(adsItem));
        layoutRoot.setRadius(ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(DEFAULT_RADIUS * 0.4f)));
        // Clicking the ad tag opens the feedback bubble and sends a feedback-expose report, a
        // facade report and a 306 dispatch.
        adTag.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 反馈-上报
                final String contentId = onlineVideo.videoId;
                String contentType = "4";
                final String positionId = mHostEntrance;
                UgcSdkDoubleColumnReportHelper.onReportFeedBackExpose(contentId, contentType,
                        mHostEntrance, onlineVideo.traceId,
                        UgcSdkDoubleColumnConfigManager.getInstance()
                                .getDoubleColumnSessionId(mConfigKey), positionId);

                // The bubble anchors at the horizontal center of the tag and at its top edge.
                // Example: a tag at x=100 with width 40 gives x=120, with y unchanged.
                int[] itemViewPosition = new int[2];
                view.getLocationOnScreen(itemViewPosition);
                itemViewPosition[0] = itemViewPosition[0] + view.getWidth() / 2;
                // The dialog receives the anchor y, the adapter position passed to setData, the
                // session id and the adScene argument.
                AdFeedbackDialog dialog = AdFeedbackDialog.create(getContext(),
                        AdFeedbackUtil.buildAdFeedbackInfo(onlineVideo),
                        itemViewPosition[1], position,
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mConfigKey),
                        adScene, -1);
                BubbleHelper.showBubble(getContext(), dialog, R.layout.kxk_sdk_ad_double_column_more_dialog,
                        itemViewPosition[0], itemViewPosition[1]);


                // The content id is stored as a string, and the content type "4" matches the other
                // reports in this class.
                Map<String, Object> reportParamMap = new HashMap<>();
                reportParamMap.put("content_id", String.valueOf(contentId));
                reportParamMap.put("content_type_magazine", "4");
                SmallVideoFacade.getInstance().report(1, reportParamMap);
                AdClickDispatcher.getInstance().dispatch(306, adsItem);
            }
        });
        //点击事件
        BaseClickListener clickListener = new BaseClickListener() {

            @Override
            public void onSingleClick(View v) {
                AdClickDispatcher.getInstance().dispatchByTag(v, adsItem);
                //点击上报
                UgcSdkDoubleColumnAdReportHelper.dealAdClick(getContext(), adData,
                        new DownloadUnlockDismissWrapper(adData, mHostEntrance, 1, onlineVideo.videoId),
                        UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
                //新点击上报
                adItemClickBigDataReport(onlineVideo.videoId, onlineVideo.ugcReqId, onlineVideo.hostSource, onlineVideo.isLargeCardPreLoad);

            }
        };
        mIsBiddingAd = (1 == adsItem.biddingAd);
        // Bidding ads attach the shared listener to the card at once and attach it again in
        // onADLoaded, so the card is clickable before the ad loads.
        if (mIsBiddingAd) {
            contentRoot.setOnClickListener(clickListener);
            ImmersiveParams params = new ImmersiveParams();
            params.setAdData(adData);
            params.setImmersiveScences(10000);
            // The params carry the ad JSON, a dismiss wrapper, and tracking params built from the
            // video in the same way as the click reports.
            params.setActionDismiss(new DownloadUnlockDismissWrapper(adData));
            params.setTrackingExtParams(UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
            // Of the loader callbacks, only onADLoaded and onClickAd do any work. A missing ad, a
            // show event and the download tips dialog events are ignored.
            ImmersiveAdLoader loader = new ImmersiveAdLoader(getContext(), params, new ImmersiveListenerV2() {
                @Override
                public void onNoAd(String s) {

                }

                @Override
                public void onADLoaded(IImmersiveAdResponseV2 listAdVivoRespons) {
                    // name, title and the top layout are registered as head views, and both
                    // download buttons as bottom views, with the card as the container.
                    List<View> head = new ArrayList<>();
                    List<View> bottom = new ArrayList<>();
                    head.add(name);
                    head.add(title);
                    head.add(layoutRoot);
                    bottom.add(downloadApkView);
                    bottom.add(mDownloadApkViewUrlType);
                    if (listAdVivoRespons != null) {
                        listAdVivoRespons.registerView(contentRoot, head, bottom, null);
                        // The source name falls back from the app name to the source and then to
                        // "". Example: a null app name with source "X" gives "X"; if both are null
                        // it gives "".
                        String appName = listAdVivoRespons.getAppName();
                        if (appName == null) {
                            String source1 = listAdVivoRespons.getSource();
                            if (source1 == null) {
                                source1 = "";
                            }
                            appName = source1;
                        }
                        String adTitle = listAdVivoRespons.getTitle();
                        // Passing true makes the source and title helpers consider the loaded
                        // response values along with the ad item.
                        String sourceName = UgcSdkUnifyAdUtils.getSourceName(adsItem, true, appName);
                        String finalAdTitle = UgcSdkUnifyAdUtils.getAdTitle(adsItem, true, adTitle);
                        name.setText(sourceName);
                        title.setText(finalAdTitle);
                        talkBackAdaptive(contentRoot, sourceName, name, title, finalAdTitle);
                        contentRoot.setOnClickListener(clickListener);
                    }
                }

                @Override
                public void onClickBtnPre(int preDate) {

                }

                @Override
                public void onClickAd(View view, boolean b, long preData) {
                    AdClickDispatcher.getInstance().dispatchByTag(view, adsItem);
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onShow(IImmersiveAdResponseV2 listAdVivoRespons) {

                }
            });
            // These lines run right after the load is requested and do not wait for onADLoaded.
            // The url-type button shows the open-detail text and the stateful button stays hidden.
            loader.loadAd(false);
            mDownloadApkViewUrlType.setVisibility(View.VISIBLE);
            downloadApkView.setVisibility(View.GONE);
            mDownloadApkViewUrlType.setContent(ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail));

        } else {
            // Passing false and "" builds the texts from the ad item alone.
            String sourceName = UgcSdkUnifyAdUtils.getSourceName(adsItem, false, "");
            String finalAdTitle = UgcSdkUnifyAdUtils.getAdTitle(adsItem, false, "");
            title.setText(finalAdTitle);
            name.setText(sourceName);
            // The card, name, title and top layout each wrap the shared listener.
            // super.onSingleClick runs first, so the shared listener sees the view that was
            // actually clicked, with that view's tag.
            contentRoot.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    clickListener.onSingleClick(v);
                }
            });
            name.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    clickListener.onSingleClick(v);
                }
            });
            title.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    clickListener.onSingleClick(v);
                }
            });
            layoutRoot.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    clickListener.onSingleClick(v);
                }
            });
            // The spoken description uses the display name from ImmersiveAdsManager rather than
            // the source name shown on screen.
            talkBackAdaptive(contentRoot, ImmersiveAdsManager.getInstance().getAdDisplayName(adsItem), name, title, finalAdTitle);
            // onlineVideo.ad is the same object as adsItem, which was checked non-null above.
            buildDownLoaderApkView(downloadApkView, mDownloadApkViewUrlType, onlineVideo, onlineVideo.ad, adData, onlineVideo.videoId, onlineVideo.ugcReqId, onlineVideo.hostSource, onlineVideo.isLargeCardPreLoad);
        }

        // The report bean is registered under the cover URL before the image load starts, with
        // content type "4".
        String coverImageUrl = UgcSdkUnifyAdUtils.getCoverImageUrl(adsItem);
        ImageLoadReportBean reportBean = new ImageLoadReportBean(coverImageUrl, onlineVideo.videoId,
                "4", null, null, null, null,
                "1");
        ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(coverImageUrl, reportBean);
        ImageLoader.getInstance().displayWithListener(getContext(), coverImageUrl, img, options, null);


        // Developer and version need non-empty strings. Function, permission and privacy need only
        // non-null values, so an empty description still shows its entry. Hiding an entry does not
        // clear a click listener from an earlier bind.
        AdsItem.AppInfo appInfo = adsItem.appInfo;
        // Each block is skipped when its view is missing from the layout. Each divider is shown or
        // hidden together with its entry.
        if (tvDeveloper != null) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.developer)) {
                tvDeveloper.setOnClickListener(v -> SixElementsHelper.showAppInfo(getContext(), adsItem, false));
                ViewUtils2.setViewVisibility(tvDeveloper, VISIBLE);
                ViewUtils2.setViewVisibility(vDeveloper, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(tvDeveloper, GONE);
                ViewUtils2.setViewVisibility(vDeveloper, GONE);
            }
        }

        if (tvVersion != null) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.versionName)) {
                tvVersion.setOnClickListener(v -> SixElementsHelper.showAppInfo(getContext(), adsItem, false));
                ViewUtils2.setViewVisibility(tvVersion, VISIBLE);
                ViewUtils2.setViewVisibility(vVersion, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(tvVersion, GONE);
                ViewUtils2.setViewVisibility(vVersion, GONE);
            }
        }

        if (tvFunction != null) {
            if (appInfo != null && appInfo.description != null) {
                tvFunction.setOnClickListener(v -> SixElementsHelper.showAppInfo(getContext(), adsItem, false));
                ViewUtils2.setViewVisibility(tvFunction, VISIBLE);
                ViewUtils2.setViewVisibility(vFunction, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(tvFunction, GONE);
                ViewUtils2.setViewVisibility(vFunction, GONE);
            }
        }

        if (tvPermission != null) {
            if (appInfo != null && appInfo.permission != null) {

                // Permissions open their own sheet, while developer, version and function all open
                // the app info sheet.
                tvPermission.setOnClickListener(v -> SixElementsHelper.showPermissions(getContext(), adsItem, false));
                ViewUtils2.setViewVisibility(tvPermission, VISIBLE);
                ViewUtils2.setViewVisibility(vPermission, VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(tvPermission, GONE);
                ViewUtils2.setViewVisibility(vPermission, GONE);
            }
        }


        // Privacy has no divider. Its click goes through unlock event 1001, and the privacy page
        // opens only from the unlock result callback, with unlock scene args built from the host
        // entrance and the video id.
        if (tvPrivacy != null) {
            if (appInfo != null && appInfo.privacyPolicyUrl != null) {
                ViewUtils2.setViewVisibility(tvPrivacy, VISIBLE);
                tvPrivacy.setOnClickListener(v -> BaseVideoManager.getInstance().unlockEvent(1001,
                        bundle -> SixElementsHelper.showPrivacy(getContext(), adsItem, false), UnlockSceneDispatcher.getInstance().putUnlockSceneArgs(new Bundle(), 1,
                                mHostEntrance, true), onlineVideo.videoId));
            } else {
                ViewUtils2.setViewVisibility(tvPrivacy, GONE);
            }
        }
    }
}
