/*
 * Binds one advertising card in a two-column search result list. It reads the AdsItem carried by a
 * UgcSearchResultBean's OnlineVideo, fills the card's titles, name, avatar, cover, score, download
 * count and app-detail row, and wires taps, long presses and download buttons. convert takes one
 * of two paths. Ads with biddingAd equal to 1 are loaded through ImmersiveAdLoader and filled in
 * the onADLoaded callback, where the response registers the clickable views and may swap in a
 * coupon view; every other ad is filled at once from its own fields and gets its own tap listeners
 * and download binding. Display options, the top-part height and font sizes are prepared once in
 * the constructor and reused on every bind, with the day or night options chosen per bind.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.ad.coupon.KxkDoubleColumnBaseAdCouponView;
import com.quadedor.vv.ad.download.AdButtonColorChecker;
import com.quadedor.vv.ad.download.DownloadHelper;
import com.quadedor.vv.ad.download.listener.DownloadReportListener;
import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.download.listener.ViewLifecycleCallback;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.download.view.UgcSdkNotifyViewBinding;
import com.quadedor.vv.ad.feedback.AdFeedbackDialog;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.AdFeedbackUtil;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.ad.SearchAdListener;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdItemView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;
import com.quadedor.vv.small.doublecolumn.coupon.CouponManager;
import com.quadedor.vv.small.videocontainer.ImmersiveAdsManager;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import app.immersive.ImmersiveAdLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchDoubleAdDelegate implements FooterDelegate {
    /**
     * Host context for resources, dialogs, image loads and lifecycle lookups; the download
     * bindings below are only built when it is a FragmentActivity.
     */
    Context context;
    /**
     * Package-private and set to null by the constructor; when set, the long-press handler asks it
     * for the title bar so it can reject presses on a cover that sits mostly under that bar.
     */
    UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface columnInterface;
    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_double_ad_item_type_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isNativeAdItem((UgcSearchResultBean)item);
    }
    /**
     * Default height of the top part in dp for non-landscape ads; the constructor replaces it with
     * the config's adItemHeight when that is non-zero, and convert converts it with dpToPx.
     * Landscape ads ignore it and use 232 dp.
     */
    private int adItemHeight = 266;
    /**
     * Text size given to the top title at the end of convert; replaced by a non-zero adTopFont
     * from the config.
     */
    private int topFontSize = 14;
    /**
     * Text size given to the score, download count and slogan at the end of convert; replaced by a
     * non-zero adBottomFont from the config.
     */
    private int bottomFontSize = 12;
    /**
     * Set to true by the first successful cover load on any card this delegate binds and never
     * reset here, so it is shared across rows rather than kept per item.
     */
    boolean imageLoaded;
    /**
     * Image host passed to ImageLoader.load when fetching the advertiser avatar.
     */
    RequestHost imageLoadContext;
    /**
     * Set to 0 by the constructor and passed to AdFeedbackDialog.create both as the key for the
     * session id lookup and as its last argument; it is not the adapter position, which convert
     * receives as pos.
     */
    int position;
    /**
     * Six prebuilt option sets, a day and a night variant each for rounded, fit-center and
     * center-crop display; convert picks the day or night set on every bind from NightModeUtils.
     */
    private DisplayOptions roundedNightOptions;
    private DisplayOptions roundedOptions;
    private DisplayOptions fitCenterNightOptions;
    private DisplayOptions fitCenterOptions;
    private DisplayOptions centerCropNightOptions;
    private DisplayOptions centerCropOptions;
    /**
     * Read once at construction; its values are copied into the three size fields, so later
     * changes to the config do not affect an existing delegate.
     */
    private UgcSdkConfigAdBean adConfig;
    /**
     * Package-private callback, null after construction; every use checks for null. The long-press
     * path calls onAdCleared before building the feedback dialog and onAdChanged when the dialog
     * asks to be dismissed, and its hashCode is handed to the item view as the page hash code.
     */
    SearchAdListener adListener;
    /**
     * Builds all six display options up front so each bind reuses them, then loads the size
     * overrides. Each option set uses the same day or night placeholder drawable for both the
     * placeholder and the error image, so a failed load looks like one still in progress.
     */
    public SearchDoubleAdDelegate(Context c, RequestHost imageLoadContext) {

        DisplayOptions.Builder fitCenterBuilder = new DisplayOptions.Builder();
        fitCenterBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        fitCenterBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        fitCenterBuilder.useMemoryCache = true;
        fitCenterBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
        fitCenterOptions = fitCenterBuilder.build();

        DisplayOptions.Builder fitCenterNightBuilder = new DisplayOptions.Builder();
        fitCenterNightBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        fitCenterNightBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        fitCenterNightBuilder.useMemoryCache = true;
        fitCenterNightBuilder.scaleType = ImageView.ScaleType.FIT_CENTER;
        fitCenterNightOptions = fitCenterNightBuilder.build();

        // The rounded variants set no scale type but enable the disk cache and a height of 85; the
        // fit-center and center-crop variants use only the memory cache.
        DisplayOptions.Builder roundedBuilder = new DisplayOptions.Builder();
        roundedBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        roundedBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        roundedBuilder.useMemoryCache = true;
        roundedBuilder.useDiskCache = true;
        roundedBuilder.height = 85;
        roundedOptions = roundedBuilder.build();

        DisplayOptions.Builder roundedNightBuilder = new DisplayOptions.Builder();
        roundedNightBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        roundedNightBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        roundedNightBuilder.useMemoryCache = true;
        roundedNightBuilder.useDiskCache = true;
        roundedNightBuilder.height = 85;
        roundedNightOptions = roundedNightBuilder.build();

        DisplayOptions.Builder cropCenterBuilder = new DisplayOptions.Builder();
        cropCenterBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        cropCenterBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder;
        cropCenterBuilder.useMemoryCache = true;
        cropCenterBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        centerCropOptions = cropCenterBuilder.build();

        DisplayOptions.Builder cropCenterNightBuilder = new DisplayOptions.Builder();
        cropCenterNightBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        cropCenterNightBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        cropCenterNightBuilder.useMemoryCache = true;
        cropCenterNightBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        centerCropNightOptions = cropCenterNightBuilder.build();

        // The listener and the column interface start as null; the code in convert tests them
        // before each use.
        this.imageLoadContext = imageLoadContext;
        this.context = c;
        this.position = 0;
        this.columnInterface = null;
        this.adListener = null;
        // A zero value from the config means keep the default: for example adItemHeight 0 with
        // adTopFont 16 leaves the height at 266 and sets the top font to 16. A null config keeps
        // all three defaults.
        this.adConfig = AdConfigUtils.getCtlOptimizeAdConfig();
        if (adConfig != null) {
            int tmpItemHeight = adConfig.adItemHeight;
            int tmpTopFont = adConfig.adTopFont;
            int tmpBottomFont = adConfig.adBottomFont;
            if (tmpItemHeight != 0) {
                adItemHeight = tmpItemHeight;
            }
            if (tmpTopFont != 0) {
                topFontSize = tmpTopFont;
            }
            if (tmpBottomFont != 0) {
                bottomFontSize = tmpBottomFont;
            }
        }
    }

    /**
     * Gives TalkBack descriptions to the card root, the advertiser name and both title views, and
     * removes the click action each of them would otherwise announce. Returns without changes if
     * any of the four views is null. The root and the name are labelled only for a non-empty
     * adName and the two titles only for a non-empty title, so an empty value leaves whatever
     * description the view already has.
     */
    static void setAccessibilityLabels(View adView, String adName, TextView adSponsor, TextView adTitleTop,
                                       TextView adTitleBottom, String title) {
        if (adView == null || adSponsor == null || adTitleTop == null || adTitleBottom == null) {
            return;
        }

        if (!StringUtils2.isEmpty(adName)) {
            String adSourceContent = ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_open_ad_page, adName);
            AccessibilityUtils.setContentDescription(adView, adSourceContent);
            AccessibilityUtils.removeClickAction(adView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        if (!StringUtils2.isEmpty(adName)) {
            String adSponsorContent
                    = ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page, adName);
            AccessibilityUtils.setContentDescription(adSponsor, adSponsorContent);
            AccessibilityUtils.removeClickAction(adSponsor, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        // Both title views get the same formatted string, since convert puts the same title text
        // into each of them.
        if (!StringUtils2.isEmpty(title)) {
            String adTitleTopContent
                    = ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, title);
            AccessibilityUtils.setContentDescription(adTitleTop, adTitleTopContent);
            AccessibilityUtils.removeClickAction(adTitleTop, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }

        if (!StringUtils2.isEmpty(title)) {
            String adTitleBottomContent
                    = ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, title);
            AccessibilityUtils.setContentDescription(adTitleBottom, adTitleBottomContent);
            AccessibilityUtils.removeClickAction(adTitleBottom, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * Called once requestUnlock's unlock callback fires; the Bundle it receives is not read, and
     * the page shown depends only on the ad.
     */
    private void openDetailPage(final AdsItem adItem, Bundle args) {
        SixElementsHelper.showAppInfo(context, adItem, false);
    }

    /**
     * Opens the permission list of the advertised app from the six-element row; the clicked view
     * is not read.
     */
    private void openPermissionPage(final AdsItem adItem, View v) {
        SixElementsHelper.showPermissions(context, adItem, false);
    }


    /**
     * Decides which of the title, slogan, score and download-count views show, after convert has
     * filled their text. Returns early if the ad or any view is null. Only ads that are both
     * display-style and landscape show the top title and the name here; every other ad hides the
     * top title, the slogan and both number views.
     */
    public static void updateAdVisibility(AdsItem ad,
                                          TextView topTitleText, TextView text, TextView adNameText,
                                          TextView promoteSlogan, TextView num, TextView reserveNum,
                                          LinearLayout downloadBtnLL, String downloadCountString,
                                          String showFontAdTitle) {
        if (ad == null) {
            return;
        }
        if (topTitleText == null || text == null || adNameText == null || promoteSlogan == null
                || num == null || reserveNum == null || downloadBtnLL == null) {
            return;
        }
        // A non-empty title shows the text view and gives the download button row a 2 dp top
        // margin; an empty title hides the view and uses 10 dp instead, so the row moves up into
        // the freed space.
        if (StringUtils2.isEmpty(showFontAdTitle)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
        }
        // The margin only changes when the button row sits in a RelativeLayout; under any other
        // parent it keeps the margins from its layout.
        ViewGroup.LayoutParams layoutParams = downloadBtnLL.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layoutParams;
            if (StringUtils2.isEmpty(showFontAdTitle)) {
                int marginTopPx = ResourceUtils.dpToPx(10);
                param.setMargins(0, marginTopPx, 0, 0);
            } else {
                int marginTopPx = ResourceUtils.dpToPx(2);
                param.setMargins(0, marginTopPx, 0, 0);
            }
        }

        if (UgcSdkUnifyAdUtils.isDisplayStyleAd(ad) && AdUtils.isLandscapeAd(ad)) {
            topTitleText.setVisibility(View.VISIBLE);
            adNameText.setVisibility(View.VISIBLE);
            AdsItem.AppInfo appInfo = ad.appInfo;
            // A slogan takes the place of both numbers. Without one, the view passed as reserveNum
            // shows and the download count appears only at 2000 or more, staying INVISIBLE below
            // that so it still holds its space. For example "1500" leaves it invisible, "25000"
            // shows it, and text that fails to parse falls back to -1 and stays invisible.
            if (appInfo != null && !StringUtils2.isEmpty(appInfo.promoteSlogan)) {
                promoteSlogan.setVisibility(View.VISIBLE);
                reserveNum.setVisibility(View.GONE);
                num.setVisibility(View.GONE);
            } else {
                promoteSlogan.setVisibility(View.GONE);
                reserveNum.setVisibility(View.VISIBLE);
                long downloadCount = NumberUtils2.parseLongOrDefault(downloadCountString, -1);
                if (downloadCount >= 2000) {
                    num.setVisibility(View.VISIBLE);
                } else {
                    num.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            topTitleText.setVisibility(View.GONE);
            reserveNum.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            promoteSlogan.setVisibility(View.GONE);
        }
    }

    @Override
    public final void convert(AdapterViewHolder viewHolder, Object obj, int pos) {
        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) obj;
        final OnlineVideo onlineVideo = searchResultBean.onlineVideo;

        if (onlineVideo == null) {
            return;
        }

        final AdsItem ad = onlineVideo.ad;
        if (ad == null) {
            return;
        }

        // Serialized once per bind and captured by every click and download closure below, so each
        // click reports the ad as it was when the row was bound.
        final String adJson = JsonUtils2.toJson(ad);

        CardView mDoubleAdTopLayout = (CardView) viewHolder.getView(R.id.kxk_sdk_double_ad_top_layout);
        // Numeric tags mark which region a view is; the tap handlers pass the clicked view to
        // AdClickDispatcher.dispatchByTag. The top card, item root and real root share one tag,
        // the name and avatar container share another, and the top part container, bottom title
        // and download buttons each get their own value.
        mDoubleAdTopLayout.setTag(201);

        final ViewGroup adRootLayout = (ViewGroup) viewHolder.getView(R.id.kxk_sdk_double_column_ad_root);
        adRootLayout.setTag(201);
        // Only an UgcSdkDoubleColumnAdItemView root gets the third-party flag, the video and
        // coupon wiring and the touch listener below; any other root type skips those steps.
        boolean notAdapterAd = !(adRootLayout instanceof UgcSdkDoubleColumnAdItemView);
        if (!notAdapterAd) {
            ((UgcSdkDoubleColumnAdItemView)adRootLayout).setIsThird(ad.biddingAd == 1);
        }

        final ViewGroup realRootLayout = (ViewGroup) viewHolder.getView(R.id.real_root);
        realRootLayout.setTag(201);

        ViewGroup videoContainer = (ViewGroup) viewHolder.getView(R.id.kxk_sdk_double_column_ad_video_container);
        CardView mAdTopLayout = (CardView) viewHolder.getView(R.id.kxk_sdk_double_ad_top_layout);
        ImageView mAdCover = (ImageView) viewHolder.getView(R.id.kxk_sdk_double_ad_Cover);
        ImageView mAdCoverBg = (ImageView) viewHolder.getView(R.id.kxk_sdk_double_ad_Cover_bg);
        UgcCommonTextView mTitle = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_title_top);
        UgcCommonTextView mScore = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_score);
        UgcCommonTextView mDownloadNum = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_download_num);
        TextView adTag = (TextView) viewHolder.getView(R.id.kxk_sdk_double_ad_tag);
        TextView mReserveNum = (TextView) viewHolder.getView(R.id.kxk_sdk_double_ad_title_bottom);
        mReserveNum.setTag(203);
        TextView adNameText = (TextView) viewHolder.getView(R.id.kxk_sdk_double_ad_name);
        adNameText.setTag(204);
        ImageView adHeaderImage = (ImageView) viewHolder.getView(R.id.kxk_sdk_double_ad_head_img);
        ViewGroup headImageViewLayout = (ViewGroup) viewHolder.getView(R.id.kxk_sdk_double_ad_head_img_container);
        if (headImageViewLayout != null) {
            headImageViewLayout.setTag(204);
        }

        UgcCommonTextView promoteSlogan = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_promoteSlogan);

        ViewGroup sixElementLayout = (ViewGroup) viewHolder.getView(R.id.kxk_sdk_six_element_layout);
        ViewGroup sixElementLayoutBottom = (ViewGroup) viewHolder.getView(R.id.kxk_sdk_six_element_layout_bottom);
        UgcCommonTextView sixElementDeveloper =
                (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_developer);
        FontManager.applyFontWeightEnum(sixElementDeveloper, FontManager.FontWeight.REGULAR_400);
        View developerDivider = viewHolder.getView(R.id.kxk_sdk_double_ad_developer_devider);
        UgcCommonTextView sixElementVersion = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_version);
        FontManager.applyFontWeightEnum(sixElementVersion, FontManager.FontWeight.REGULAR_400);
        View versionDivider = viewHolder.getView(R.id.kxk_sdk_double_ad_version_devider);
        UgcCommonTextView sixElementFunc = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_func);
        FontManager.applyFontWeightEnum(sixElementFunc, FontManager.FontWeight.REGULAR_400);
        View funcDivider = viewHolder.getView(R.id.kxk_sdk_double_ad_func_devider);
        UgcCommonTextView sixElementPermission = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_permission);
        FontManager.applyFontWeightEnum(sixElementPermission, FontManager.FontWeight.REGULAR_400);
        View permissionDivider = viewHolder.getView(R.id.kxk_sdk_double_ad_permission_devider);
        UgcCommonTextView sixElementPrivacy = (UgcCommonTextView) viewHolder.getView(R.id.kxk_sdk_double_ad_privacy);
        FontManager.applyFontWeightEnum(sixElementPrivacy, FontManager.FontWeight.REGULAR_400);
        LinearLayout downloadBtnLL = (LinearLayout) viewHolder.getView(R.id.kxk_sdk_download_btn_layout);
        KxkDoubleColumnBaseAdCouponView horizontalAdCouponView
                = viewHolder.getView(R.id.kxk_sdk_double_ad_ad_coupon_horizontal_view);
        KxkDoubleColumnBaseAdCouponView verticalAdCouponView
                = viewHolder.getView(R.id.kxk_sdk_double_ad_ad_coupon_vertical_view);
        View topPartLayout = viewHolder.getView(R.id.kxk_sdk_double_ad_top_part_layout);
        final View topPartContainer = viewHolder.getView(R.id.kxk_sdk_double_ad_top_part_container);
        topPartContainer.setTag(202);
        // Landscape ads use the horizontal coupon view and all others the vertical one; the
        // onADLoaded callback later decides whether it is shown.
        final KxkDoubleColumnBaseAdCouponView adCouponView =
                AdUtils.isLandscapeAd(ad) ? horizontalAdCouponView : verticalAdCouponView;

        // Reset on every bind so a reused row does not keep a coupon from a previous ad: the top
        // part shows and both coupon views hide until a loaded bidding ad swaps them.
        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
        ViewUtils2.setViewVisibility(horizontalAdCouponView, View.GONE);
        ViewUtils2.setViewVisibility(verticalAdCouponView, View.GONE);

        UgcSdkCommonDownLoadApkView customDownloadBtn =
                (UgcSdkCommonDownLoadApkView) viewHolder.getView(R.id.kxk_sdk_double_ad_custom_download_btn);
        if (customDownloadBtn != null) {
            customDownloadBtn.setTag(205);
        }
        UgcSdkCommonDownLoadApkView customDownloadBtnV2
                = (UgcSdkCommonDownLoadApkView) viewHolder.getView(R.id.kxk_sdk_double_ad_custom_download_btn_V2);
        UgcSdkCommonDownLoadApkView customDownloadBtnUrlStyle
                = (UgcSdkCommonDownLoadApkView) viewHolder.getView(R.id.kxk_sdk_double_ad_custom_download_btn_url);
        if (customDownloadBtnUrlStyle != null) {
            customDownloadBtnUrlStyle.setTag(205);
        }

        // Only the V2 button gets flow button text from DownloadHelper; the other two buttons only
        // receive the download tag here.
        if (customDownloadBtnV2 != null) {
            customDownloadBtnV2.setTag(205);
            String buttonText = DownloadHelper.getFlowButtonText(ad);
            customDownloadBtnV2.setFlowButtonText(buttonText);
        }
        UgcSdkDoubleColumnAdItemView ugcSdkDoubleColumnBaseView = null;
        // Hands the item view its video container, cover, cover background, coupon view and top
        // part, plus the listener's hashCode when a listener exists; resetVideoView is called only
        // after all of them are set.
        if (!notAdapterAd) {
            ugcSdkDoubleColumnBaseView = (UgcSdkDoubleColumnAdItemView)adRootLayout;
            NightModeUtils.resetViewNightMode(videoContainer);
            ugcSdkDoubleColumnBaseView.setVideoContainer(videoContainer);
            ugcSdkDoubleColumnBaseView.setVideoImgCover(mAdCover);
            ugcSdkDoubleColumnBaseView.setAdCoverBg(mAdCoverBg);
            ugcSdkDoubleColumnBaseView.setAdCouponView(adCouponView);
            ugcSdkDoubleColumnBaseView.setAdTopPartLayout(topPartLayout);
            if (adListener != null) {
                ugcSdkDoubleColumnBaseView.setPageHashCode(adListener.hashCode());
            }
            ugcSdkDoubleColumnBaseView.resetVideoView();
        }

        // Caps the advertiser name width in ems, shrinking as the font size level grows. Under UI
        // version one or two the caps are one em tighter: level 5 gives 5 ems there and 6
        // otherwise, level 6 gives 4 or 5, and every level above 6 gives 3 in both.
        int fontLevel = FontScaleUtils.getFontSizeLevel(context);
        if (MagazineConfig.getInstance().isDoubleAdUiVersionOne()
                || MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
            if (fontLevel <= 4) {
                adNameText.setMaxEms(6);
            } else if (fontLevel == 5) {
                adNameText.setMaxEms(5);
            } else if (fontLevel == 6) {
                adNameText.setMaxEms(4);
            } else {
                adNameText.setMaxEms(3);
            }
        } else {
            if (fontLevel <= 4) {
                adNameText.setMaxEms(7);
            } else if (fontLevel == 5) {
                adNameText.setMaxEms(6);
            } else if (fontLevel == 6) {
                adNameText.setMaxEms(5);
            } else {
                adNameText.setMaxEms(3);
            }
        }

        DisplayOptions fitCenterNightDisplayOptions;
        DisplayOptions fitCenterDisplayOptions;
        DisplayOptions centerCropDisplayOptions;

        // The local named fitCenterNightDisplayOptions receives the rounded options, day or night,
        // and is only used for the landscape cover background; fitCenterDisplayOptions and
        // centerCropDisplayOptions hold the day or night variant their names describe.
        if (NightModeUtils.isNightModeEnabled()) {
            fitCenterNightDisplayOptions = roundedNightOptions;
            fitCenterDisplayOptions = fitCenterNightOptions;
            centerCropDisplayOptions = centerCropNightOptions;
        } else {
            fitCenterNightDisplayOptions = roundedOptions;
            fitCenterDisplayOptions = fitCenterOptions;
            centerCropDisplayOptions = centerCropOptions;
        }

        FontManager.applyFontWeight(mTitle, 60, 1.0f);
        FontManager.applyFontWeight(adNameText, 60, 1.0f);

        // Landscape covers fit inside the view so the whole image shows, and other covers are
        // cropped to fill it; the display options picked for the cover load below use the same
        // scale type.
        if (mAdCover != null) {
            if (AdUtils.isLandscapeAd(ad)) {
                mAdCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mAdCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        String appDownloadCount;
        AdsItem.AppInfo appInfo = ad.appInfo;
        // Score and download count text come from appInfo; the count text is only written when it
        // reaches 2000.
        if (appInfo != null) {
            appDownloadCount = appInfo.downloadCount;

            String adScoreFormat =
                    ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_app_score,
                            NumberUtils2.formatOneDecimal(appInfo.score));
            mScore.setText(adScoreFormat);

            long downloadCount = NumberUtils2.parseLongOrDefault(appDownloadCount, -1);
            if (downloadCount >= 2000) {
                String downloadCountFormat =
                        ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_download_num,
                                UgcSdkUnifyAdUtils.formatPlayCount(
                                        NumberUtils2.parseLongOrDefault(appDownloadCount, -1)));
                mDownloadNum.setText(downloadCountFormat);
            }

            if (!StringUtils2.isEmpty(appInfo.promoteSlogan)) {
                promoteSlogan.setText(appInfo.promoteSlogan);
            }
        } else {
            // Parses to 0, under the 2000 threshold, so updateAdVisibility keeps the download
            // count from showing for an ad without appInfo.
            appDownloadCount = "0";
        }
        adTag.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(ad));

        // Long-press handler used by both branches: it opens the ad feedback bubble at the touch
        // point, but only when the cover is visible enough and not mostly under the title bar.
        ViewUtils2.LongPressListener longPressListener = new ViewUtils2.LongPressListener() {
            @Override
            public final void onLongPressWithView(final MotionEvent motionEvent, View clickedTag) {
                if (motionEvent == null) {
                    return;
                }
                float currentY = motionEvent.getRawY();
                VideoLog.info("UgcSdkDoubleColumnAdItem", "clickViewWithLong" + currentY);
                // A visible ratio below 40 ignores the long press, so a cover mostly scrolled off
                // screen does not open feedback.
                final float longClickRatio = ViewUtils2.getVisibleRatio(mAdCover);
                VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick longClickRatio " + longClickRatio);
                if (longClickRatio < 40f) {
                    VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick return, longClickRatio " + longClickRatio);
                    return;
                }

                // The title bar check only applies when the column interface supplies a bar and
                // the bar's on-screen rectangle intersects the cover's.
                if (columnInterface != null) {
                    View titleBarLayout = columnInterface.getTitleBarLayout();
                    if (titleBarLayout != null && mAdCover != null) {
                        Rect titleRect = new Rect();
                        Rect locationRect = new Rect();
                        titleBarLayout.getGlobalVisibleRect(titleRect);
                        mAdCover.getGlobalVisibleRect(locationRect);
                        if (Rect.intersects(titleRect, locationRect)) {
                            // 计算重合的百分比
                            float overlapPercentage = (float) Math.abs(locationRect.bottom - titleRect.bottom);
                            // 计算重合百分比
                            overlapPercentage = overlapPercentage / mAdCover.getHeight() * 100;
                            // The press only proceeds when that share exceeds 40. For example a
                            // cover 400 px tall whose bottom is 300 px below the bar's bottom
                            // gives 75 and proceeds, while a gap of 100 px gives 25 and is
                            // ignored.
                            if (!(overlapPercentage > 40.0f)) {
                                VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick isInterestLongClickValid ");
                                return;
                            }
                        }
                    }
                }
                // The row position passed into convert, captured at bind time; it goes to the
                // dialog as the ad index.
                int mAdIndex = pos;

                // The listener hears onAdCleared before the dialog is built, and onAdChanged only
                // later if the dialog asks to be dismissed.
                if (adListener != null) {
                    adListener.onAdCleared();
                }
                AdFeedbackDialog.DismissCallback dismissCallback = new AdFeedbackDialog.DismissCallback() {
                    @Override
                    public final void onDismissRequested() {
                        if (adListener != null) {
                            adListener.onAdChanged();
                        }
                    }
                };
                // The dialog is built from the OnlineVideo, the touch Y, the ad index, the session
                // id looked up by the position field, and fixed values; BubbleHelper then anchors
                // it at the raw touch point.
                AdFeedbackDialog dialog = AdFeedbackDialog.create(context,
                        AdFeedbackUtil.buildAdFeedbackInfo(onlineVideo), (int) currentY,
                        mAdIndex, UgcSdkDoubleColumnConfigManager.getInstance()
                                .getDoubleColumnSessionId(position), 0, position);
                dialog.dismissCallback = dismissCallback;
                BubbleHelper.showBubble(context, dialog, R.layout.kxk_sdk_ad_double_column_more_dialog ,
                        (int) motionEvent.getRawX(), (int) currentY);
            }
        };

        // Shared tap handler: passes the tapped view to dispatchByTag, then hands the serialized
        // ad to dealAdClick with a dismiss wrapper carrying the host entrance, the value 2 and the
        // video id.
        BaseClickListener adClickListener = new BaseClickListener() {
            @Override
            public final void onSingleClick(final View view) {
                AdClickDispatcher.getInstance().dispatchByTag(view, ad);
                ImmersiveAdUtils.dealAdClick(
                    context,
                    adJson,
                    new DownloadUnlockDismissWrapper(
                        adJson,
                        ReportFacade.sHostEntrance,
                        2,
                        onlineVideo.videoId
                    )
                );
            }
        };
        // Reset before any load starts, so the bean reports a coupon only after this bind's
        // onADLoaded has actually bound one.
        searchResultBean.isCouponLoadSucceed = false;
        // 用数组包装，以便在匿名内部类中赋值
        final ImmersiveAdAdapter[] mImmersiveAdAdapter = {null};
        // Bidding branch: the root gets the tap handler at once, while the text, avatar,
        // accessibility labels and registered views wait for onADLoaded.
        if (ad.biddingAd == 1) {
            adRootLayout.setOnClickListener(adClickListener);
            // The loader receives the serialized ad, a fixed scene value and a dismiss wrapper
            // built from the ad alone.
            ImmersiveParams immersiveParams = new ImmersiveParams();
            immersiveParams.setAdData(adJson);
            immersiveParams.setImmersiveScences(10000);
            immersiveParams.setActionDismiss(new DownloadUnlockDismissWrapper(adJson));
            // Only onADLoaded and onClickAd do work; the show, no-ad, tip-dialog and pre-click
            // events are ignored, so with no ad returned the views keep what they held before this
            // load.
            ImmersiveListenerV2 immersiveListener = new ImmersiveListenerV2() {
                @Override
                public final void onShow(IImmersiveAdResponseV2 adResponse) {
                }

                @Override
                public final void onDownloadTipsDialogShow() {
                }

                @Override
                public final void onDownloadTipsDialogDismiss() {
                }

                @Override
                public final void onADLoaded(final IImmersiveAdResponseV2 adResponse) {
                    // Wraps the response so coupon code can reach it through ImmersiveAdAdapter,
                    // storing it in the one-element array created before the load.
                    mImmersiveAdAdapter[0] = new ImmersiveAdAdapter() {
                        @Override
                        public final IImmersiveAdResponseV2 getResponse() {
                            return adResponse;
                        }
                    };

                    KxkDoubleColumnBaseAdCouponView adCoupons = adCouponView;
                    // A coupon replaces the top part only when CouponManager accepts the ad and
                    // the video container is not visible; then the two views cross-fade over 50
                    // ms, the coupon is bound, the bean is flagged and the coupon ad is loaded. If
                    // the chosen coupon view is null nothing changes. Otherwise the coupon stays
                    // hidden and the top part visible.
                    if (CouponManager.getInstance().tryShowAd(ad, mImmersiveAdAdapter[0])
                            && !ViewUtils2.isVisible(videoContainer)){
                        if (adCoupons != null) {
                            ViewUtils2.fadeInWithDuration(adCoupons, 50L);
                            ViewUtils2.fadeOutWithDuration(topPartLayout, 50L);
                            adCoupons.bindCoupon(mImmersiveAdAdapter[0]);
                            if (searchResultBean != null) {
                                searchResultBean.isCouponLoadSucceed = true;
                            }
                            CouponManager.getInstance().loadAd(ad);
                        }
                    } else {
                        ViewUtils2.setViewVisibility(adCouponView, View.GONE);
                        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
                    }

                    // Views handed to registerView: the name, avatar container, bottom title, top
                    // part container, top card and real root as click views, and whichever
                    // download buttons exist as creative views.
                    List<View> clickViews = new ArrayList<>();
                    List<View> creativeViews = new ArrayList<>();
                    clickViews.add(adNameText);
                    clickViews.add(headImageViewLayout);
                    clickViews.add(mReserveNum);
                    clickViews.add(topPartContainer);
                    clickViews.add(mDoubleAdTopLayout);
                    clickViews.add(realRootLayout);
                    if (customDownloadBtn != null) {
                        creativeViews.add(customDownloadBtn);
                    }
                    if (customDownloadBtnV2 != null) {
                        creativeViews.add(customDownloadBtnV2);
                    }
                    if (customDownloadBtnUrlStyle != null) {
                        creativeViews.add(customDownloadBtnUrlStyle);
                    }

                    if (!notAdapterAd) {
                        // 设置长按事件，绑定长按事件到第三方广告
                        ((UgcSdkDoubleColumnAdItemView)adRootLayout).setTouchListener(longPressListener, adRootLayout);
                    }
                    // A null response leaves the text, avatar and registration unset; the coupon
                    // and touch-listener steps above have already run.
                    if (adResponse != null) {

                        ImageLoader.getInstance().load(context, imageLoadContext,
                                UgcSdkUnifyAdUtils.getAdAvatarUrl(ad, true, adResponse.getAvatarUrl()),
                                adHeaderImage);
                        adResponse.registerView(realRootLayout, clickViews, creativeViews, null);
                        // The advertiser name falls back from the app name to the source and then
                        // to an empty string; name and title are then passed through getSourceName
                        // and getAdTitle with the ad and the flag true.
                        String adName = adResponse.getAppName();
                        if (adName == null) {
                            adName = (adResponse.getSource() == null) ? "" : adResponse.getSource();
                        }
                        String adTitle = adResponse.getTitle();
                        adName = UgcSdkUnifyAdUtils.getSourceName(ad, true, adName);
                        adTitle = UgcSdkUnifyAdUtils.getAdTitle(ad, true, adTitle);
                        adNameText.setText(adName);
                        mTitle.setText(adTitle);
                        mReserveNum.setText(adTitle);

                        // Labels use the name and title after those helpers, so TalkBack reads the
                        // same text the card shows.
                        setAccessibilityLabels(adRootLayout, adName, adNameText, mTitle, mReserveNum, adTitle);

                        String showFontAdTitle = adTitle;
                        // Argument order matters: mReserveNum is passed as text, mDownloadNum as
                        // num and mScore as reserveNum, so the score is the view hidden when a
                        // slogan exists.
                        updateAdVisibility(ad, mTitle, mReserveNum, adNameText, promoteSlogan, mDownloadNum,
                                mScore, downloadBtnLL, appDownloadCount, showFontAdTitle);

                        // Set again after registerView, so the root's click listener is this tap
                        // handler once registration is done.
                        adRootLayout.setOnClickListener(adClickListener);
                    }
                }

                @Override
                public final void onNoAd(String reason) {
                }

                @Override
                public final void onClickAd(View adView, boolean fromVideo, long duration) {
                    // Clicks the SDK reports go through the same tag dispatch, using the view the
                    // SDK passes in.
                    AdClickDispatcher.getInstance().dispatchByTag(adView, ad);
                }

                @Override
                public final void onClickBtnPre(int actionType) {
                }
            };
            // The button setup below runs once loadAd returns, whether or not onADLoaded has been
            // called yet.
            new ImmersiveAdLoader(context, immersiveParams, immersiveListener).loadAd(false);

            // For bidding ads the V2 button is marked as unable to download; without a V2 button
            // the URL-style button shows the open-detail text and the plain download button hides.
            if (customDownloadBtnV2 != null) {
                customDownloadBtnV2.setCanNotDownLoad(true);
            } else {
                ViewUtils2.setViewVisibility(customDownloadBtnUrlStyle, View.VISIBLE);
                ViewUtils2.setViewVisibility(customDownloadBtn, View.GONE);
                if (customDownloadBtnUrlStyle != null) {
                    String openBrowser = ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail);
                    customDownloadBtnUrlStyle.setContent(openBrowser);
                }
            }
        } else {
            // Native branch: all text comes from the ad itself, passing false and empty strings
            // where the bidding path passes response values.
            String avatarUrl = UgcSdkUnifyAdUtils.getAdAvatarUrl(ad, false, "");
            ImageLoader.getInstance().load(context, imageLoadContext, avatarUrl, adHeaderImage);
            String adName = UgcSdkUnifyAdUtils.getSourceName(ad, false, "");
            String adTitle = UgcSdkUnifyAdUtils.getAdTitle(ad, false, "");
            mTitle.setText(adTitle);
            mReserveNum.setText(adTitle);
            adNameText.setText(adName);
            // The accessibility label for the root and name uses the display name from
            // ImmersiveAdsManager rather than the adName shown on screen.
            final String adDisplayName = ImmersiveAdsManager.getInstance().getAdDisplayName(ad);
            setAccessibilityLabels(adRootLayout, adDisplayName, adNameText, mTitle, mReserveNum, adTitle);

            String showFontAdTitle = adTitle;
            updateAdVisibility(ad, mTitle, mReserveNum, adNameText, promoteSlogan, mDownloadNum,
                    mScore, downloadBtnLL, appDownloadCount, showFontAdTitle);
            // The four inner regions use the with-down variant with true, while the root uses
            // setSimpleTapListener; all five share the same tap and long-press handlers.
            ViewUtils2.setSimpleTapListenerWithDown(context, mReserveNum, adClickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, adNameText, adClickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, headImageViewLayout, adClickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, topPartContainer, adClickListener, longPressListener, true);

            ViewUtils2.setSimpleTapListener(context, adRootLayout, adClickListener, longPressListener);

            // Two button layouts: when the V2 button exists it takes both the download and URL
            // styles itself; otherwise the plain download button and the URL-style button are
            // toggled. Both need a FragmentActivity context, and with any other context the
            // buttons are left as they were.
            if (customDownloadBtnV2 != null) {
                AdsItem adItem = onlineVideo.ad;
                String videoId = onlineVideo.videoId;
                if (context != null && context instanceof FragmentActivity) {
                    // Display-style ads get a download binding on the button; all others turn it
                    // into a URL-style button that opens the ad through dealAdClick.
                    if (UgcSdkUnifyAdUtils.isDisplayStyleAd(adItem)) {
                        customDownloadBtnV2.setCanNotDownLoad(false);
                        customDownloadBtnV2.setVisibility(View.VISIBLE);
                        // The ad's bottomButtonRgb colours the button only when
                        // AdButtonColorChecker accepts it and UI version one is off; otherwise
                        // null is passed.
                        if (AdButtonColorChecker.hasValidBottomButtonColor(adItem)
                                && !MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
                            String color = adItem.appInfo.bottomButtonRgb;
                            customDownloadBtnV2.setDownLoadViewTextAndBgColor(color);
                        } else {
                            customDownloadBtnV2.setDownLoadViewTextAndBgColor(null);
                        }
                        // Prefers the lifecycle owner ReceiverUtils finds for the activity and
                        // falls back to the activity itself, so the binding always has an owner.
                        LifecycleOwner lifecycleOwner = ReceiverUtils.getLifecycleOwner((FragmentActivity) context);
                        if (lifecycleOwner == null) {
                            lifecycleOwner = (FragmentActivity) context;
                        }
                        // The binding gathers what the button needs for this ad: the download
                        // args, a report listener, the download config, the install-hint flag set
                        // under UI version one, a state listener and the video id as source tag.
                        UgcSdkNotifyViewBinding.NotifyBindingBuilder builder
                                = new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
                        builder.lifecycleOwner = lifecycleOwner;
                        builder.view = customDownloadBtnV2;
                        builder.adsDownloadInfo = DownloadHelper.newDownloadArgs(adItem, 0,
                                ReportFacade.sHostEntrance, true);
                        builder.downloadListener = new DownloadReportListener(context, adItem);
                        builder.config = DownloadHelper.buildDownloadInfo(adItem, ReportFacade.sHostEntrance);
                        builder.noInstallHint = MagazineConfig.getInstance().isDoubleAdUiVersionOne();
                        // Each button state change dispatches 205, the same value the download
                        // buttons carry as tag, and a change with pauseState true also opens the
                        // ad through dealAdClick with the value 2.
                        builder.buttonStateListener = new UgcSdkNotifyViewBinding.ButtonStateListener() {
                            @Override
                            public final void onButtonStateChanged(boolean pauseState) {
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance()
                                            .dispatch(205, adItem);
                                    if (pauseState) {
                                        ImmersiveAdUtils.dealAdClick(
                                            context,
                                            adJson,
                                            new DownloadUnlockDismissWrapper(
                                                adJson,
                                                ReportFacade.sHostEntrance,
                                                2,
                                                onlineVideo.videoId
                                            )
                                        );
                                    }
                                }
                            }
                        };
                        builder.sourceTag = videoId;
                        UgcSdkNotifyViewBinding binding = builder.build();
                        // The built binding is wrapped in ViewLifecycleCallback and installed as
                        // the button's attach-to-window listener.
                        customDownloadBtnV2.setAttachToWindowListener(new ViewLifecycleCallback(binding));
                    } else {
                        // Non-display ads: the V2 button is switched to non-download mode and
                        // shows the ad's button text or its default, and a tap passes the value 1
                        // to dealAdClick, where root taps pass 2.
                        customDownloadBtnV2.setVisibility(View.VISIBLE);
                        customDownloadBtnV2.setCanNotDownLoad(true);
                        customDownloadBtnV2.setContent(DownloadHelper.getButtonTextOrDefault(adItem));
                        if (!StringUtils2.isEmpty(DownloadHelper.getButtonTextOrDefault(adItem))) {
                            AccessibilityUtils.setContentDescription(customDownloadBtnV2, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn, DownloadHelper.getButtonTextOrDefault(adItem)));
                            AccessibilityUtils.removeClickAction(customDownloadBtnV2, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                        customDownloadBtnV2.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                AdClickDispatcher.getInstance()
                                                        .dispatch(205, adItem);
                                ImmersiveAdUtils.dealAdClick(
                                    context,
                                    adJson,
                                    new DownloadUnlockDismissWrapper(
                                        adJson,
                                        ReportFacade.sHostEntrance,
                                        1,
                                        videoId
                                    )
                                );
                            }
                        });
                    }
                }
            } else {
                AdsItem adItem = onlineVideo.ad;
                String videoId = onlineVideo.videoId;
                // Unlike the V2 path, this path also requires both buttons to exist, and shows
                // exactly one of them per ad.
                if (context != null && customDownloadBtn != null
                        && customDownloadBtnUrlStyle != null && context instanceof FragmentActivity) {
                    if (UgcSdkUnifyAdUtils.isDisplayStyleAd(adItem)) {
                        customDownloadBtn.setVisibility(View.VISIBLE);
                        customDownloadBtnUrlStyle.setVisibility(View.GONE);
                        if (AdButtonColorChecker.hasValidBottomButtonColor(adItem)
                                && !MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
                            String color = adItem.appInfo.bottomButtonRgb;
                            customDownloadBtn.setDownLoadViewTextAndBgColor(color);
                        } else {
                            customDownloadBtn.setDownLoadViewTextAndBgColor(null);
                        }
                        LifecycleOwner lifecycleOwner = ReceiverUtils.getLifecycleOwner((FragmentActivity) context);
                        if (lifecycleOwner == null) {
                            lifecycleOwner = (FragmentActivity) context;
                        }
                        UgcSdkNotifyViewBinding.NotifyBindingBuilder builder
                                = new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
                        builder.lifecycleOwner = lifecycleOwner;
                        builder.view = customDownloadBtn;
                        builder.adsDownloadInfo = DownloadHelper.newDownloadArgs(adItem, 0,
                                ReportFacade.sHostEntrance, true);
                        builder.downloadListener = new DownloadReportListener(context, adItem);
                        builder.config = DownloadHelper.buildDownloadInfo(adItem, ReportFacade.sHostEntrance);
                        builder.noInstallHint = MagazineConfig.getInstance().isDoubleAdUiVersionOne();
                        builder.buttonStateListener = new UgcSdkNotifyViewBinding.ButtonStateListener() {
                            @Override
                            public final void onButtonStateChanged(boolean pauseState) {
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance()
                                            .dispatch(205, adItem);
                                    if (pauseState) {
                                        ImmersiveAdUtils.dealAdClick(
                                            context,
                                            adJson,
                                            new DownloadUnlockDismissWrapper(
                                                adJson,
                                                ReportFacade.sHostEntrance,
                                                2,
                                                onlineVideo.videoId
                                            )
                                        );
                                    }
                                }
                            }
                        };
                        builder.sourceTag = videoId;
                        UgcSdkNotifyViewBinding binding = builder.build();
                        customDownloadBtn.setAttachToWindowListener(new ViewLifecycleCallback(binding));
                    } else {
                        customDownloadBtn.setVisibility(View.GONE);
                        customDownloadBtnUrlStyle.setVisibility(View.VISIBLE);
                        customDownloadBtnUrlStyle.setContent(DownloadHelper.getButtonTextOrDefault(adItem));
                        if (!StringUtils2.isEmpty(DownloadHelper.getButtonTextOrDefault(adItem))) {
                            AccessibilityUtils.setContentDescription(customDownloadBtnUrlStyle, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn, DownloadHelper.getButtonTextOrDefault(adItem)));
                            AccessibilityUtils.removeClickAction(customDownloadBtnUrlStyle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                        customDownloadBtnUrlStyle.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                AdClickDispatcher.getInstance()
                                        .dispatch(205, adItem);
                                ImmersiveAdUtils.dealAdClick(
                                    context,
                                    adJson,
                                    new DownloadUnlockDismissWrapper(
                                        adJson,
                                        ReportFacade.sHostEntrance,
                                        1,
                                        videoId
                                    )
                                );
                            }
                        });
                    }
                }
            }
        }

        // The same cover URL feeds the background and the foreground; only landscape ads load the
        // background view.
        final String url = UgcSdkUnifyAdUtils.getCoverImageUrl(ad);
        if (AdUtils.isLandscapeAd(ad)) {
            // The landscape background uses the rounded options chosen above and is loaded with no
            // listener argument.
            ImageLoader.getInstance().displayWithCallback(
                    context,
                    url,
                    mAdCoverBg,
                    fitCenterNightDisplayOptions
            );

            ImageLoader.getInstance().displayWithListener(
                    context,
                    url,
                    mAdCover,
                    fitCenterDisplayOptions,
                    new ImageLoadListener() {
                        @Override
                        public void onLoadStart() {
                        }
                        @Override
                        public void onLoadSuccess(final ImageView view, Drawable drawable) {
                            // Only sets the shared flag; the view and drawable are not used.
                            if (!imageLoaded) {
                                imageLoaded = true;
                            }
                        }
                        @Override
                        public void onLoadFailed() {
                        }
                    }
            );

        } else {
            ImageLoader.getInstance().displayWithListener(
                    context,
                    url,
                    mAdCover,
                    centerCropDisplayOptions,
                    new ImageLoadListener() {
                        @Override
                        public void onLoadStart() {
                        }
                        @Override
                        public void onLoadSuccess(final ImageView view, Drawable drawable) {
                            if (!imageLoaded) {
                                imageLoaded = true;
                            }
                        }
                        @Override
                        public void onLoadFailed() {
                        }
                    }
            );
        }
        final String id = onlineVideo.videoId;
        // The six-element row holds developer, version, description, permission and privacy labels
        // separated by dividers, each label clickable.
        if (!ad.isDownloadStyleAd()) {
            // 非下载类广告，隐藏六要素布局
            ViewUtils2.setViewVisibility(sixElementLayout, View.GONE);
        } else {
            // Under UI version one or two the row's night mode is reset and all five labels get
            // regular weight again, repeating the weights set during view lookup.
            if (MagazineConfig.getInstance().isDoubleAdUiVersionOne() || MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
                NightModeUtils.resetViewNightMode(sixElementLayout);
                FontManager.applyFontWeightEnum(sixElementDeveloper, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(sixElementVersion, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(sixElementFunc, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(sixElementPermission, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(sixElementPrivacy, FontManager.FontWeight.REGULAR_400);
            }

            // Font size levels above 2 set a size of 8 on all five labels; at level 2 or below the
            // size from the layout applies.
            if (FontScaleUtils.getFontSizeLevel(context) > 2) {
                int fontSize = 8;
                sixElementDeveloper.setTextSize(fontSize);
                sixElementVersion.setTextSize(fontSize);
                sixElementFunc.setTextSize(fontSize);
                sixElementPermission.setTextSize(fontSize);
                sixElementPrivacy.setTextSize(fontSize);
            }

            // Each present item among developer, version, description and permissions sets it to
            // 1, 2, 3 or 4 in that order, so it ends as the index of the last one present; privacy
            // never sets it.
            int mileStoneIndex = 0; // 最后一个不为空的里程碑
            AdsItem.AppInfo item = ad.appInfo;
            if (sixElementDeveloper != null) {
                // Developer and version count as missing when empty; description, permissions and
                // privacy only when null, so an empty description string still shows its label.
                boolean isDeveloperEmpty = (item == null || TextUtils.isEmpty(item.developer));
                if (!isDeveloperEmpty) {
                    mileStoneIndex = 1;
                    sixElementDeveloper.setText(item.developer);
                    ViewUtils2.setViewVisibility(sixElementDeveloper, View.VISIBLE);
                    ViewUtils2.setViewVisibility(developerDivider, View.VISIBLE);
                    sixElementDeveloper.setOnClickListener((v) -> openDeveloperPage(ad, v));
                } else {
                    ViewUtils2.setViewVisibility(sixElementDeveloper, View.GONE);
                    ViewUtils2.setViewVisibility(developerDivider, View.GONE);
                }
            }
            if (sixElementVersion != null) {
                boolean isVersionEmpty = (item == null || TextUtils.isEmpty(item.versionName));
                if (!isVersionEmpty) {
                    mileStoneIndex = 2;
                    if (item.versionName.length() > 7) {
                        sixElementVersion.setText(ResourceUtils.getString(R.string.ad_five_item_version));
                    } else {
                        sixElementVersion.setText(item.versionName);
                    }
                    ViewUtils2.setViewVisibility(sixElementVersion, View.VISIBLE);
                    ViewUtils2.setViewVisibility(versionDivider, View.VISIBLE);
                    sixElementVersion.setOnClickListener((v) -> openVersionPage(ad, v));
                } else {
                    ViewUtils2.setViewVisibility(sixElementVersion, View.GONE);
                    ViewUtils2.setViewVisibility(versionDivider, View.GONE);
                }
            }
            if (sixElementFunc != null) {
                boolean isFuncEmpty = false;
                if (item == null || item.description == null) {
                    isFuncEmpty = true;
                }
                if (!isFuncEmpty) {
                    mileStoneIndex = 3;
                    // The description label keeps the text from its layout; only its click handler
                    // and visibility are set here.
                    sixElementFunc.setOnClickListener((v) -> openDescriptionPage(ad, v));
                    ViewUtils2.setViewVisibility(sixElementFunc, View.VISIBLE);
                    ViewUtils2.setViewVisibility(funcDivider, View.VISIBLE);
                } else {
                    ViewUtils2.setViewVisibility(sixElementFunc, View.GONE);
                    ViewUtils2.setViewVisibility(funcDivider, View.GONE);
                }
            }
            if (sixElementPermission != null) {
                boolean isPermissionEmpty = false;
                if (item == null || item.permission == null) {
                    isPermissionEmpty = true;
                }
                if (!isPermissionEmpty) {
                    mileStoneIndex = 4;
                    ViewUtils2.setViewVisibility(sixElementPermission, View.VISIBLE);
                    ViewUtils2.setViewVisibility(permissionDivider, View.VISIBLE);
                    sixElementPermission.setOnClickListener((v) -> openPermissionPage(ad, v));
                } else {
                    ViewUtils2.setViewVisibility(sixElementPermission, View.GONE);
                    ViewUtils2.setViewVisibility(permissionDivider, View.GONE);
                }
            }
            if (sixElementPrivacy != null) {
                // Privacy has no divider of its own; when it shows, the earlier dividers stay, and
                // when it is hidden the divider after the last visible item has to go.
                boolean isPrivacyPolicyEmpty = false;
                if (item == null || item.privacyPolicyUrl == null) {
                    isPrivacyPolicyEmpty = true;
                }
                if (!isPrivacyPolicyEmpty) {
                    ViewUtils2.setViewVisibility(sixElementPrivacy, View.VISIBLE);
                    sixElementPrivacy.setOnClickListener((v) -> requestUnlock(ad, id, v));
                } else {
                    ViewUtils2.setViewVisibility(sixElementPrivacy, View.GONE);
                    // These checks read visibilities set a few lines earlier in this same bind. If
                    // permissions show, their divider hides; otherwise the description divider
                    // hides if description shows, otherwise the version divider if version shows.
                    // For example version and description present with permissions and privacy
                    // missing hides the description divider.
                    if (sixElementPermission.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(permissionDivider, View.GONE);
                    } else if (sixElementPermission.getVisibility() != View.VISIBLE
                            && sixElementFunc.getVisibility() == View.VISIBLE
                            && sixElementVersion.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(funcDivider, View.GONE);
                    } else if (sixElementPermission.getVisibility() != View.VISIBLE
                            && sixElementFunc.getVisibility() != View.VISIBLE
                            && sixElementVersion.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(versionDivider, View.GONE);
                    } else if (sixElementPermission.getVisibility() != View.VISIBLE
                            && sixElementFunc.getVisibility() == View.VISIBLE
                            && sixElementVersion.getVisibility() != View.VISIBLE) {
                        ViewUtils2.setViewVisibility(funcDivider, View.GONE);
                    }
                    // The divider of the last present item is then hidden by index; this also
                    // covers the developer-only case the chain above does not reach, where the
                    // index is 1 and the developer divider hides.
                    if (mileStoneIndex == 1) {
                        ViewUtils2.setViewVisibility(developerDivider, View.GONE);
                    } else if (mileStoneIndex == 2) {
                        ViewUtils2.setViewVisibility(versionDivider, View.GONE);
                    }
                    if (mileStoneIndex == 3) {
                        ViewUtils2.setViewVisibility(funcDivider, View.GONE);
                    }
                    if (mileStoneIndex == 4) {
                        ViewUtils2.setViewVisibility(permissionDivider, View.GONE);
                    }
                }
            }

            // The whole row hides when appInfo is missing or all five values are absent, here
            // testing description and privacy for emptiness as well as null.
            if (item == null || (TextUtils.isEmpty(item.developer)
                    && TextUtils.isEmpty(item.versionName)
                    && TextUtils.isEmpty(item.description)
                    && item.permission == null
                    && TextUtils.isEmpty(item.privacyPolicyUrl))) {
                ViewUtils2.setViewVisibility(sixElementLayout, View.GONE);
            } else {
                ViewUtils2.setViewVisibility(sixElementLayout, View.VISIBLE);
                if (sixElementLayoutBottom != null) {
                    ViewGroup.LayoutParams params = sixElementLayoutBottom.getLayoutParams();
                    if (params instanceof LinearLayout.LayoutParams) {
                        // The bottom part of the row gets a 2 dp top margin only when a developer
                        // is present together with at least one other item, else 0. For example
                        // developer and version give 2 dp; developer alone or version alone gives
                        // 0.
                        boolean isFirstItemExist = !TextUtils.isEmpty(item.developer);
                        boolean isLastShow = !(TextUtils.isEmpty(item.description)
                                && TextUtils.isEmpty(item.versionName)
                                && item.permission == null
                                && TextUtils.isEmpty(item.privacyPolicyUrl));
                        int topMargin = 0;
                        if (isFirstItemExist && isLastShow) {
                            int margin = 2;
                            topMargin = ResourceUtils.dpToPx(margin);
                        }
                        ((LinearLayout.LayoutParams)params).topMargin = topMargin;
                    }
                }
            }
        }

        // Top part height is 232 dp for landscape ads and the configured adItemHeight, 266 dp by
        // default, for others; setLayoutParams is called so the new height is requested.
        ViewGroup.LayoutParams layoutParams = topPartContainer.getLayoutParams();
        if (layoutParams != null) {
            if (AdUtils.isLandscapeAd(ad)) {
                layoutParams.height = ResourceUtils.dpToPx(232);
            } else {
                layoutParams.height = ResourceUtils.dpToPx(adItemHeight);
            }
            topPartContainer.setLayoutParams(layoutParams);
        }
        // The constructor's font sizes are applied on every bind, after the branch code has set
        // the text.
        if (mTitle!= null) {
            mTitle.setTextSize(topFontSize);
        }
        if (mScore != null) {
            mScore.setTextSize(bottomFontSize);
        }
        if (mDownloadNum != null) {
            mDownloadNum.setTextSize(bottomFontSize);
        }
        if (promoteSlogan != null) {
            promoteSlogan.setTextSize(bottomFontSize);
        }
    }

    /**
     * Opens the app info page, the same call as the version and developer links and
     * openDetailPage; the clicked view is not read.
     */
    private void openDescriptionPage(final AdsItem adItem, View v) {
        SixElementsHelper.showAppInfo(context, adItem, false);
    }

    /**
     * True only when the bean, its video and the ad all exist and biddingAd is exactly 1; any
     * missing link gives false.
     */
    public static boolean isBiddingAd(UgcSearchResultBean item) {
        if (item == null) {
            return false;
        }
        OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo == null) {
            return false;
        }
        AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return false;
        }
        if (adsItem.biddingAd == 1) {
            return true;
        }
        return false;
    }

    /**
     * Claims rows whose viewType is 100 and whose ad is not a bidding ad; a bean with no video or
     * ad still passes when viewType is 100, and convert then returns early for it.
     */
    public boolean isNativeAdItem(UgcSearchResultBean item) {
        return item != null && item.viewType == 100 && !isBiddingAd(item);
    }

    /**
     * Opens the app info page for the version label; the clicked view is not read.
     */
    private void openVersionPage(final AdsItem adItem, View v) {
        SixElementsHelper.showAppInfo(context, adItem, false);
    }

    /**
     * Opens the app info page for the developer label; the clicked view is not read.
     */
    private void openDeveloperPage(final AdsItem adItem, View v) {
        SixElementsHelper.showAppInfo(context, adItem, false);
    }

    /**
     * Asks BaseVideoManager for an unlock with the scene value 1001, the video id and the
     * arguments UnlockSceneDispatcher puts into a new Bundle; once unlocked, the callback opens
     * the app info page. The clicked view is not read.
     */
    private void requestUnlock(final AdsItem adItem, final String videoId, View adView) {
        BaseVideoManager.getInstance().unlockEvent(1001, bundle -> openDetailPage(adItem, bundle), UnlockSceneDispatcher.getInstance().putUnlockSceneArgs(new Bundle(), 2, ReportFacade.sHostEntrance, true), videoId);
    }
}
