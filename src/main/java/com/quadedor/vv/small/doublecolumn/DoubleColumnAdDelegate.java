/*
 * Renders ad items in a two-column video feed and wires their clicks, long-press feedback and
 * reports. convert is the main path. It reads the ad from the item's video and fills a cell's
 * cover, titles, labels, download button and app-info row. Bidding ads are filled in the
 * onADLoaded callback of an ImmersiveAdLoader, and other ads are filled straight away. Both paths
 * then load the cover, set heights and font sizes, and run a color-mode pass over the item view.
 * Sizes come from the config read in the constructor, and all cells bound by one delegate share
 * the hasImageLoaded flag.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.bubble.BubbleHelper;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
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
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.coupon.CouponManager;
import com.quadedor.vv.small.doublecolumn.newaggregation.NewAggregationBottomAdView;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnAdReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeRelativeLayout;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkImageLoadReporter;
import com.quadedor.vv.small.playInforecord.DoubleColumnExposeRecordManager;
import com.quadedor.vv.small.videocontainer.ImmersiveAdsManager;
import com.torviria.core.utils.VViewUtils;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import app.immersive.ImmersiveAdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List delegate for ad cells. isForViewType decides which items it claims, getFooterLayoutId
 * supplies the layout, and convert binds each claimed item into an AdapterViewHolder. One instance
 * serves every ad cell of a channel, so any field written during convert is shared across all
 * those cells.
 */
public class DoubleColumnAdDelegate implements FooterDelegate {
    /**
     * Day and night variants of the foreground cover options, using FIT_CENTER. They are used for
     * landscape ads so the whole image shows inside the cover view.
     */
    private DisplayOptions coverOptions;
    private DisplayOptions nightCoverOptions;
    /**
     * Day and night variants of the background options. They use memory and disk caching and set a
     * height of 85. They are used only for the landscape background image loaded into imgBg.
     */
    private DisplayOptions roundedCoverOptions;
    private DisplayOptions roundedNightCoverOptions;
    /**
     * Day and night variants of the CENTER_CROP options. They are used for the portrait cover so
     * the image fills the cell.
     */
    private DisplayOptions cropCoverOptions;
    private DisplayOptions cropNightCoverOptions;

    Context context;
    /**
     * Channel this delegate renders for. It is the key for every UgcSdkDoubleColumnConfigManager
     * lookup: host entrance, layout, session id, collection id and force color mode.
     */
    int channelId;
    /**
     * Source of the title bar view. The long-press handler reads it to test whether the cover is
     * hidden under the bar.
     */
    UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface dataCallback;
    /**
     * Page-level listener for ad clicks, feedback dialog show and dismiss, and the first finished
     * cover load. Its hash code is also handed to the ad item view as a page key. Every use checks
     * it for null first.
     */
    UgcSdkDoubleColumnAdapter.IViewListener viewListener;
    /**
     * Height in dp of the portrait cover and top card; landscape ads use 232 dp instead. The
     * default of 266 is replaced only by a non-zero config value.
     */
    private int adItemHeight = 266;
    /**
     * Text size passed to setTextSize for the top ad title. A TextView reads it in sp by default,
     * and the constructor may override it from config.
     */
    private int topFontSize = 14;
    /**
     * Text size for the score, download count and slogan. The constructor may override it from
     * config.
     */
    private int bottomFontSize = 12;
    /**
     * Set to true after the first cover load succeeds or the first coupon is bound. From then on
     * onImgLoadingComplete is not called again for any cell of this delegate, because the code
     * shown here never resets it.
     */
    boolean hasImageLoaded;
    /**
     * Ad layout config read once at construction; it may be null, in which case all three defaults
     * stay.
     */
    private UgcSdkConfigAdBean adConfig;
    /**
     * Entrance tag for this channel, fixed at construction. It is written onto every bound video,
     * used in cache keys and download arguments, and passed with click and expose reports.
     */
    final String hostEntrance;

    /**
     * Builds the six display option sets first, then stores the collaborators and reads the
     * config. An override applies only when its config value is non-zero, so a config with
     * adItemHeight 0 and adTopFont 16 leaves the height at 266 and sets the top font to 16.
     */
    public DoubleColumnAdDelegate(Context context, int channelId, UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface dataCallback, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        // The day and night builders of each pair are identical apart from the placeholder and
        // error drawables, which switch between the day and night holders.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.FIT_CENTER;
        coverOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.FIT_CENTER;
        nightCoverOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.height = 85;
        roundedCoverOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.height = 85;
        roundedNightCoverOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        cropCoverOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        cropNightCoverOptions = builder.build();

        this.context = context;
        this.channelId = channelId;
        this.dataCallback = dataCallback;
        this.viewListener = viewListener;
        // Read once, so a config change seen later does not resize cells already served by this
        // delegate.
        adConfig = AdConfigUtils.getCtlOptimizeAdConfig();
        hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(channelId);
        // The config values are copied into locals with the same names as the fields, so the
        // explicit this. on the assignments below is what writes the fields.
        if (adConfig != null) {
            int adItemHeight = adConfig.adItemHeight;
            int adTopFont = adConfig.adTopFont;
            int adBottomFont = adConfig.adBottomFont;

            if (adItemHeight != 0) {
                this.adItemHeight = adItemHeight;
            }

            if (adTopFont != 0) {
                this.topFontSize = adTopFont;
            }

            if (adBottomFont != 0) {
                this.bottomFontSize = adBottomFont;
            }
        }
    }

    /**
     * Claims an item only when isValidAdInfo accepts it, so bidding ads and items of any type
     * other than 2 are left to other delegates. The unchecked cast means every item passed here
     * must be a UgcSdkDoubleColumnInfo.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        return isValidAdInfo((UgcSdkDoubleColumnInfo) item);
    }

    /**
     * The layout id comes from the channel config for item type 2, the same type isValidAdInfo
     * checks, so different channels can inflate different layouts for this delegate.
     */
    @Override
    public final int getFooterLayoutId() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(channelId, 2);
    }

    /**
     * Gives screen readers a spoken label for the cell root, the ad name and both title views. It
     * also removes the click action from each through AccessibilityUtils. If any of the four views
     * is null nothing is set. If a name is empty, the matching views keep whatever description
     * they already had.
     */
    static void setAccessibilityLabels(View view, String appName, TextView tvAdName, TextView adTitle, TextView title, String mainTitle) {
        if (view == null || tvAdName == null || adTitle == null || title == null) {
            return;
        }
        // The root and the ad name are keyed on appName, and the two title views on mainTitle.
        // Each pair is formatted from its own string resource, except that both titles share the
        // ad title resource.
        if (!StringUtils2.isEmpty(appName)) {
            AccessibilityUtils.setContentDescription(view, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_open_ad_page, appName));
            AccessibilityUtils.removeClickAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        if (!StringUtils2.isEmpty(appName)) {
            AccessibilityUtils.setContentDescription(tvAdName, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page, appName));
            AccessibilityUtils.removeClickAction(tvAdName, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        if (!StringUtils2.isEmpty(mainTitle)) {
            AccessibilityUtils.setContentDescription(adTitle, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, mainTitle));
            AccessibilityUtils.removeClickAction(adTitle, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        if (!StringUtils2.isEmpty(mainTitle)) {
            AccessibilityUtils.setContentDescription(title, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page, mainTitle));
            AccessibilityUtils.removeClickAction(title, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    /**
     * Callback for the unlock request made by requestUnlock. The result bundle is ignored, and the
     * privacy page is shown with the captured force color mode.
     */
    private void onUnlockResult(AdsItem onlineAd, int forceColorMode, Bundle result) {
        SixElementsHelper.showPrivacyAt(context, onlineAd, false, forceColorMode);
    }

    /**
     * Handler for the permission entry of the app-info row; it opens the permissions page for the
     * ad in the channel's forced color mode.
     */
    private void onPermissionClick(AdsItem onlineAd, int forceColorMode, View view) {
        SixElementsHelper.showPermissionsAt(context, onlineAd, false, forceColorMode);
    }

    /**
     * Runs when the privacy entry is tapped. It sends an unlock event through BaseVideoManager
     * with a fresh Bundle carrying the scene arguments for this host entrance, and passes
     * onUnlockResult as the callback that then shows the privacy page.
     */
    private void requestUnlock(AdsItem onlineAd, int forceColorMode, String videoId, View view) {
        BaseVideoManager.getInstance().unlockEvent(
                1001,
                (result) -> onUnlockResult(onlineAd, forceColorMode, result),
                UnlockSceneDispatcher.getInstance().putUnlockSceneArgs(new Bundle(), 1, hostEntrance, true), videoId);
    }

    /**
     * 统一绑定广告标签布局
     * 适用于有标题和广告标签状态的布局
     *
     * @param onlineAd 广告数据
     * @param adTitle 广告标题 View
     * @param title 备用标题 View
     * @param tvAdName 广告名称 View
     * @param adPromoteSlogan 推广语 View
     * @param adDownloadNum 下载量 View
     * @param adScore 评分 View
     * @param adTagLayout 广告标签布局容器
     * @param downloadCount 下载量字符串
     * @param mainTitle 主标题
     */
    public static void bindAdTagLayout(
            AdsItem onlineAd,
            TextView adTitle,
            TextView title,
            TextView tvAdName,
            TextView adPromoteSlogan,
            TextView adDownloadNum,
            TextView adScore,
            LinearLayout adTagLayout,
            String downloadCount,
            String mainTitle) {
        // The ad and all seven views must be present; if any one is missing, nothing is changed,
        // not even the title visibility.
        if (onlineAd == null) {
            return;
        }
        if (adTitle == null
                || title == null
                || tvAdName == null
                || adPromoteSlogan == null
                || adDownloadNum == null
                || adScore == null
                || adTagLayout == null) {
            return;
        }

        //根据是否有主标题来控制是否显示标题
        if (StringUtils2.isEmpty(mainTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }

        // The tag row margins depend on the UI version. Version one uses a 5 dp top and one extra
        // pixel on the right. Version two keeps only the extra right pixel. The default layout
        // uses a 10 dp top when there is no main title and 5 dp otherwise. Margins are touched
        // only when the row sits in a RelativeLayout.
        ViewGroup.LayoutParams adTagLayoutLayoutParams = adTagLayout.getLayoutParams();
        int tagPadding = (int) ResourceUtils.getDimension(
                R.dimen.kxk_sdk_double_column_item_flag_padding);
        if (adTagLayoutLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams newAdTagLayoutLayoutParams =
                    (RelativeLayout.LayoutParams) adTagLayoutLayoutParams;
            if (MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
                newAdTagLayoutLayoutParams.setMargins(
                        tagPadding,
                        ResourceUtils.dpToPx(5),
                        tagPadding + 1,
                        tagPadding);
            } else if (MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
                newAdTagLayoutLayoutParams.setMargins(0, 0, tagPadding + 1, 0);
            } else {
                if (StringUtils2.isEmpty(mainTitle)) {
                    newAdTagLayoutLayoutParams.setMargins(
                            tagPadding,
                            ResourceUtils.dpToPx(10),
                            tagPadding,
                            tagPadding);
                } else {
                    newAdTagLayoutLayoutParams.setMargins(
                            tagPadding,
                            ResourceUtils.dpToPx(5),
                            tagPadding,
                            tagPadding);
                }
            }
        }

        /*更新广告标签信息*/
        if (UgcSdkUnifyAdUtils.isDisplayStyleAd(onlineAd)
                && AdUtils.isLandscapeAd(onlineAd)) {
            // Only display-style landscape ads show the title and name here. Below, a slogan or
            // description wins over score and downloads, so at most one of those two groups is
            // visible.
            adTitle.setVisibility(View.VISIBLE);
            tvAdName.setVisibility(View.VISIBLE);
            //广告推广语为空则不显示
            if (onlineAd.appInfo != null
                    && (!StringUtils2.isEmpty(onlineAd.appInfo.promoteSlogan)
                    || !StringUtils2.isEmpty(onlineAd.appInfo.description))) {
                adPromoteSlogan.setVisibility(View.VISIBLE);
                adScore.setVisibility(View.GONE);
                adDownloadNum.setVisibility(View.GONE);
            } else {
                // With no slogan or description, the score shows only when it is above 0.
                // Downloads show when the count parses to at least 2000. So "1500" or a
                // non-number, which parses to -1, leaves the download view invisible but still
                // taking space.
                adPromoteSlogan.setVisibility(View.GONE);

                //评分
                if (onlineAd.appInfo != null
                        && onlineAd.appInfo.score > 0) {
                    adScore.setVisibility(View.VISIBLE);
                } else {
                    adScore.setVisibility(View.GONE);
                }

                //下载量
                if (NumberUtils2.parseLongOrDefault(downloadCount, -1) >= 2000L) {
                    adDownloadNum.setVisibility(View.VISIBLE);
                } else {
                    // 下载量没有的时候也进行占位，避免布局整体排列错位
                    adDownloadNum.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Every other ad hides the top title, score, downloads and slogan. tvAdName visibility
            // is left as it was, while the bottom title still follows mainTitle from the check
            // above.
            adTitle.setVisibility(View.GONE);
            adScore.setVisibility(View.GONE);
            adDownloadNum.setVisibility(View.GONE);
            adPromoteSlogan.setVisibility(View.GONE);
        }

    }

    /**
     * Walks item, video and ad, returning false as soon as one is null. An ad counts as bidding
     * only when its biddingAd flag is exactly 1.
     */
    public static boolean isBiddingAd(UgcSdkDoubleColumnInfo item) {
        if (item == null) {
            return false;
        }

        OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo == null) {
            return false;
        }

        AdsItem onlineAd = onlineVideo.ad;
        if (onlineAd == null) {
            return false;
        }

        return onlineAd.biddingAd == 1;
    }

    /**
     * The description, version and developer entries all open the same app-info page. They are
     * separate methods so each entry's listener can pass its own view.
     */
    private void onDescriptionClick(AdsItem onlineAd, int forceColorMode, View view) {
        SixElementsHelper.showAppInfoAt(context, onlineAd, false, forceColorMode);
    }

    private void onVersionClick(AdsItem onlineAd, int forceColorMode, View view) {
        SixElementsHelper.showAppInfoAt(context, onlineAd, false, forceColorMode);
    }

    private void onDeveloperClick(AdsItem onlineAd, int forceColorMode, View view) {
        SixElementsHelper.showAppInfoAt(context, onlineAd, false, forceColorMode);
    }

    /**
     * Binds one ad cell. The order matters. First the item's video and ad are resolved and cached,
     * and the aggregation layout may short-circuit. Then views are looked up and reset, and texts,
     * colors and listeners are set on the bidding or regular path. Last come the cover, the
     * app-info row, sizes and the color-mode pass. Nothing is bound when the video or its ad is
     * missing.
     */
    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        OnlineVideo onlineVideo = info.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        AdsItem onlineAd = onlineVideo.ad;
        if (onlineAd == null) {
            return;
        }
        // The list position and host entrance are written onto the shared video object, so later
        // consumers see where this ad was last bound.
        onlineVideo.adAbsPosition = position;
        onlineVideo.hostEntrance = hostEntrance;
        // Cached under the host entrance joined by an underscore to the channel's first-entered
        // video id. For example, entrance "feed" and first video "v1" give "feed_v1".
        UgcSdkDoubleColumnAdReportHelper.cacheAdVideo(hostEntrance + "_"
                + UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(channelId), onlineVideo);
        // Serialized once per bind and captured by every click handler and by the immersive ad
        // params, so they all act on the same snapshot of the ad.
        final String adJson = JsonUtils2.toJson(onlineAd);
        // Tags are set on the clickable views here and below; AdClickDispatcher.dispatchByTag
        // reads them from whichever view was clicked.
        ViewGroup adRoot = (ViewGroup) holder.getView(R.id.kxk_sdk_double_column_ad_root);
        if (adRoot != null) {
            adRoot.setTag(201);
        }
        // When the layout contains the aggregation bottom view, that view gets the whole binding
        // and convert stops here. None of the cover, labels or listeners below is applied.
        NewAggregationBottomAdView mNewAggregationMore = (NewAggregationBottomAdView) holder.getView(R.id.kxk_na_bottom_ad_root_view);
        if (mNewAggregationMore != null) {
            mNewAggregationMore.setData(onlineVideo, onlineVideo.hashCodeKey, onlineVideo.hostEntrance, 4, position);
            return;
        }

        // Marks the item view as third-party exactly when the ad is a bidding ad, the same test
        // the bidding branch below uses.
        if (adRoot instanceof UgcSdkDoubleColumnAdItemView) {
            ((UgcSdkDoubleColumnAdItemView) adRoot).setIsThird(onlineAd.biddingAd == 1);
        }

        // adContainer is the view registered with the immersive ad response and the one whose
        // corners are rounded. The cast assumes every layout for this delegate has it.
        final ViewGroup adContainer = (ViewGroup) holder.getView(R.id.real_root);
        adContainer.setTag(201);
        //数据上报
        ImageView imgCover = (ImageView) holder.getView(R.id.kxk_sdk_double_ad_Cover);
        // Exposure reporting is attached only when the root is an exposing layout. The size
        // listener watches the cover view together with the root.
        if (adRoot instanceof UgcSdkExposeRelativeLayout) {
            ((UgcSdkExposeRelativeLayout) adRoot).bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(info, hostEntrance));
            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(info, imgCover, adRoot);
        }
        ViewGroup videoContainer = (ViewGroup) holder.getView(R.id.kxk_sdk_double_column_ad_video_container);
        CardView topLayout = (CardView) holder.getView(R.id.kxk_sdk_double_ad_top_layout);
        topLayout.setTag(202);
        holder.getView(R.id.kxk_sdk_double_ad_Cover_frame);
        ImageView imgBg = (ImageView) holder.getView(R.id.kxk_sdk_double_ad_Cover_bg);
        holder.getView(R.id.kxk_sdk_double_ad_Cover_mask);
        UgcCommonTextView tvAdTitle = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_title_top);
        UgcCommonTextView adScore = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_score);
        UgcCommonTextView adDownloadNum = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_download_num);
        TextView adTag = (TextView) holder.getView(R.id.kxk_sdk_double_ad_tag);
        TextView title = (TextView) holder.getView(R.id.kxk_sdk_double_ad_title_bottom);
        title.setTag(203);
        TextView tvAdName = (TextView) holder.getView(R.id.kxk_sdk_double_ad_name);
        tvAdName.setTag(204);
        UgcCommonTextView adPromoteSlogan = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_promoteSlogan);
        /*设置菜单控件*/
        ViewGroup sixElementLayout = (ViewGroup) holder.getView(R.id.kxk_sdk_six_element_layout);
        ViewGroup sixElementLayoutBottom = (ViewGroup) holder.getView(R.id.kxk_sdk_six_element_layout_bottom);
        UgcCommonTextView adDeveloper = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_developer);
        FontManager.applyFontWeightEnum(adDeveloper, FontManager.FontWeight.REGULAR_400);
        View developerDevider = holder.getView(R.id.kxk_sdk_double_ad_developer_devider);
        UgcCommonTextView adVersion = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_version);
        FontManager.applyFontWeightEnum(adVersion, FontManager.FontWeight.REGULAR_400);
        View versionDevider = holder.getView(R.id.kxk_sdk_double_ad_version_devider);
        UgcCommonTextView adFunction = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_func);
        FontManager.applyFontWeightEnum(adFunction, FontManager.FontWeight.REGULAR_400);
        View funcDevider = holder.getView(R.id.kxk_sdk_double_ad_func_devider);
        UgcCommonTextView adPermission = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_permission);
        FontManager.applyFontWeightEnum(adPermission, FontManager.FontWeight.REGULAR_400);
        View permissionDevider = holder.getView(R.id.kxk_sdk_double_ad_permission_devider);
        UgcCommonTextView adPrivacyPolicy = (UgcCommonTextView) holder.getView(R.id.kxk_sdk_double_ad_privacy);
        FontManager.applyFontWeightEnum(adPrivacyPolicy, FontManager.FontWeight.REGULAR_400);

        LinearLayout adTagLayout = (LinearLayout) holder.getView(R.id.kxk_sdk_download_btn_layout);

        holder.getView(R.id.kxk_sdk_small_double_column_ad_icon);
        ViewGroup iconContainer = (ViewGroup) holder.getView(R.id.kxk_sdk_small_double_column_ad_icon_container);
        iconContainer.setTag(204);

        // Coupon views come either already inflated, found by their inflated ids, or as stubs. The
        // one-element arrays let the immersive callback store a freshly inflated view so the
        // lookup is not repeated in this bind.
        ViewStub adCouponHorizontalViewStub = (ViewStub) holder.getView(R.id.kxk_stub_double_ad_coupon_horizontal_view);
        ViewStub adCouponVerticalViewStub = (ViewStub) holder.getView(R.id.kxk_stub_double_ad_coupon_vertical_view);
        final KxkDoubleColumnBaseAdCouponView[] adCouponVerticalView = new KxkDoubleColumnBaseAdCouponView[1];
        adCouponVerticalView[0] = (KxkDoubleColumnBaseAdCouponView) holder.getView(R.id.kxk_extra_double_ad_coupon_vertical_view);
        final KxkDoubleColumnBaseAdCouponView[] adCouponHorizontalView = new KxkDoubleColumnBaseAdCouponView[1];
        adCouponHorizontalView[0] = (KxkDoubleColumnBaseAdCouponView) holder.getView(R.id.kxk_extra_double_ad_coupon_horizontal_view);

        // Forced visible on every bind, because a coupon shown earlier in this recycled cell may
        // have hidden it.
        final View topPartLayout = holder.getView(R.id.kxk_sdk_double_ad_top_part_layout);
        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
        UgcSdkCommonDownLoadApkView downloadView = (UgcSdkCommonDownLoadApkView) holder.getView(R.id.kxk_sdk_double_ad_custom_download_btn);
        if (downloadView != null) {
            downloadView.setTag(205);
        }
        UgcSdkCommonDownLoadApkView downloadViewV2 = (UgcSdkCommonDownLoadApkView) holder.getView(R.id.kxk_sdk_double_ad_custom_download_btn_V2);
        UgcSdkCommonDownLoadApkView downloadViewV3 = (UgcSdkCommonDownLoadApkView) holder.getView(R.id.kxk_sdk_double_ad_custom_download_btn_url);
        if (downloadViewV3 != null) {
            downloadViewV3.setTag(205);
        }
        // All three download buttons get the same tag, so a click on any of them dispatches the
        // same way. Only the V2 button gets the flow button text.
        if (downloadViewV2 != null) {
            downloadViewV2.setTag(205);
            downloadViewV2.setFlowButtonText(DownloadHelper.getFlowButtonText(onlineAd));
        }

        // Connects the custom item view to the views it drives for video playback, cover,
        // background, top part and exposure, then resets any video state left from the previous
        // item bound to this cell.
        if (adRoot instanceof UgcSdkDoubleColumnAdItemView) {
            UgcSdkDoubleColumnAdItemView adView = (UgcSdkDoubleColumnAdItemView) adRoot;
            NightModeUtils.resetViewNightMode(videoContainer);
            adView.setVideoContainer(videoContainer);
            adView.setVideoImgCover(imgCover);
            adView.setAdCoverBg(imgBg);
            adView.setAdTopPartLayout(topPartLayout);
            adView.setExposureView(topLayout);
            if (viewListener != null) {
                adView.setPageHashCode(viewListener.hashCode());
            }
            adView.resetVideoView();
        }

        // 根据字体档位调整名称最大宽度
        int fontSizeLevel = FontScaleUtils.getFontSizeLevel(context);
        // Smaller name widths for UI versions one and two. For example, at font level 5 version
        // one allows 5 ems and the default layout 6. Above level 6 both allow 3.
        if (MagazineConfig.getInstance().isDoubleAdUiVersionOne()
                || MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
            if (fontSizeLevel <= 4) {
                tvAdName.setMaxEms(6);
            } else if (fontSizeLevel == 5) {
                tvAdName.setMaxEms(5);
            } else if (fontSizeLevel == 6) {
                tvAdName.setMaxEms(4);
            } else {
                tvAdName.setMaxEms(3);
            }
        } else {
            if (fontSizeLevel <= 4) {
                tvAdName.setMaxEms(7);
            } else if (fontSizeLevel == 5) {
                tvAdName.setMaxEms(6);
            } else if (fontSizeLevel == 6) {
                tvAdName.setMaxEms(5);
            } else {
                tvAdName.setMaxEms(3);
            }
        }

        int titleColor;
        int adNameColor;
        int developerTextColor;
        DisplayOptions displayOptions;
        DisplayOptions coverDisplayOptions;
        DisplayOptions cropDisplayOptions;
        // Picks every option set and text color for night or day mode in one place, so the cover
        // loading and text coloring below stay in step with the channel's mode.
        if (NightModeUtils.isColumnNightMode(channelId)) {
            coverDisplayOptions = roundedNightCoverOptions;
            displayOptions = nightCoverOptions;
            cropDisplayOptions = cropNightCoverOptions;
            titleColor = R.color.kxk_color_text_page_primary_dark;
            adNameColor = R.color.kxk_sdk_ad_double_column_ad_name_color_night;
            developerTextColor = R.color.ugc_six_element_pop_view_tv_color_night;
        } else {
            coverDisplayOptions = roundedCoverOptions;
            displayOptions = coverOptions;
            cropDisplayOptions = cropCoverOptions;
            titleColor = R.color.kxk_color_text_page_primary_light;
            adNameColor = R.color.kxk_sdk_ad_double_column_ad_name_color;
            developerTextColor = R.color.ugc_six_element_pop_view_tv_color;
        }

        // These five label views use the same color in both modes. Only the bottom title, the ad
        // name and the app-info entries follow the night-mode choice above.
        tvAdTitle.setTextColor(
                ContextCompat.getColor(GlobalContext.get(),
                        R.color.kxk_sdk_double_column_video_type_title_color_night));
        adScore.setTextColor(
                ContextCompat.getColor(GlobalContext.get(),
                        R.color.kxk_sdk_double_column_video_type_title_color_night));
        adDownloadNum.setTextColor(
                ContextCompat.getColor(GlobalContext.get(),
                        R.color.kxk_sdk_double_column_video_type_title_color_night));
        adTag.setTextColor(
                ContextCompat.getColor(GlobalContext.get(),
                        R.color.kxk_sdk_double_column_video_type_title_color_night));
        adPromoteSlogan.setTextColor(
                ContextCompat.getColor(GlobalContext.get(),
                        R.color.kxk_sdk_double_column_video_type_title_color_night));
        title.setTextColor(ContextCompat.getColor(GlobalContext.get(), titleColor));
        tvAdName.setTextColor(ContextCompat.getColor(GlobalContext.get(), adNameColor));
        // The app-info entries are colored here only in the default UI. In versions one and two
        // their colors are left to the layout, and night mode is disabled on their row further
        // down.
        if (!MagazineConfig.getInstance().isDoubleAdUiVersionOne()
                && !MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
            adDeveloper.setTextColor(ContextCompat.getColor(GlobalContext.get(), developerTextColor));
            adVersion.setTextColor(ContextCompat.getColor(GlobalContext.get(), developerTextColor));
            adFunction.setTextColor(ContextCompat.getColor(GlobalContext.get(), developerTextColor));
            adPermission.setTextColor(ContextCompat.getColor(GlobalContext.get(), developerTextColor));
            adPrivacyPolicy.setTextColor(ContextCompat.getColor(GlobalContext.get(), developerTextColor));
        }
        FontManager.applyFontWeight(tvAdTitle, 50, 1.0f);

        // Landscape covers fit inside the view and portrait covers are cropped, matching the
        // display options chosen later for each.
        if (imgCover != null) {
            if (AdUtils.isLandscapeAd(onlineAd)) {
                imgCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        /*api 获取APP相关的5个元素*/
        String downloadCount;
        // The score text is set whenever appInfo exists. The download text is set only when the
        // count reaches 2000, the same threshold bindAdTagLayout uses to make it visible.
        if (onlineAd.appInfo != null) {
            downloadCount = onlineAd.appInfo.downloadCount;
            String score = NumberUtils2.formatOneDecimal(onlineAd.appInfo.score);
            adScore.setText(ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_app_score, score));
            if (NumberUtils2.parseLongOrDefault(downloadCount, -1) >= 2000) {
                adDownloadNum.setText(ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_download_num,
                        UgcSdkUnifyAdUtils.formatPlayCount(NumberUtils2.parseLongOrDefault(downloadCount, -1))));
            }
            // A promotional slogan takes priority. The description is used only when there is no
            // slogan.
            if (!StringUtils2.isEmpty(onlineAd.appInfo.promoteSlogan)) {
                adPromoteSlogan.setText(onlineAd.appInfo.promoteSlogan);
            } else if (!StringUtils2.isEmpty(onlineAd.appInfo.description)) {
                // Descriptions longer than 26 characters are cut to their first 26. A 30-character
                // description shows characters 0 to 25.
                if (onlineAd.appInfo.description.length() > 26) {
                    adPromoteSlogan.setText(onlineAd.appInfo.description.substring(0, 26));
                } else {
                    adPromoteSlogan.setText(onlineAd.appInfo.description);
                }
            }
        } else {
            // Without appInfo the count becomes "0". That parses below 2000, so the download label
            // stays empty and bindAdTagLayout does not show it.
            downloadCount = "0";
        }

        adTag.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(onlineAd));

        VViewUtils.setViewRadius(adContainer, RoundCornerHelper.getRadiusPx(2));

        // Final copies for the anonymous listeners below, which can only capture effectively final
        // locals.
        final AdsItem finalOnlineAd = onlineAd;
        final int finalPosition = position;

        //设置长按事件，之后会把事件下发到单独的View
        ViewUtils2.LongPressListener longPressListener = new ViewUtils2.LongPressListener() {
            @Override
            public void onLongPressWithView(MotionEvent event, View ev) {
                if (event == null) {
                    return;
                }

                VideoLog.info("UgcSdkDoubleColumnAdItem", "clickViewWithLong" + event.getRawY());
                // 封面可见比例不足40%时，不弹出负反馈
                float longClickRatio = ViewUtils2.getVisibleRatio(imgCover);
                VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick longClickRatio " + longClickRatio);
                if (longClickRatio < 40) {
                    VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick return, longClickRatio " + longClickRatio);
                    return;
                }
                // Runs only when a title bar and cover exist. If their screen rects overlap, the
                // gap between their bottom edges must be more than 40 percent of the cover height.
                if (dataCallback != null) {
                    View titleLayout = dataCallback.getTitleBarLayout();
                    if (titleLayout != null && imgCover != null) {
                        Rect titleRect = new Rect();
                        Rect coverRect = new Rect();
                        titleLayout.getGlobalVisibleRect(titleRect);
                        imgCover.getGlobalVisibleRect(coverRect);
                        // 如果封面跟标题栏有重叠，且露出部分不超过封面高度的40%，则不弹出选择栏
                        boolean isInterestValid = true;
                        if (Rect.intersects(titleRect, coverRect)) {
                            // Example: a cover bottom at 500, a title bottom at 400 and a cover
                            // height of 300 give 100 / 300 * 100 = 33.3. That is not above 40, so
                            // the dialog is not shown.
                            isInterestValid = (float) Math.abs(coverRect.bottom - titleRect.bottom) / imgCover.getHeight() * 100.0F > 40.0F;
                        }

                        if (!isInterestValid) {
                            VideoLog.debug("UgcSdkDoubleColumnAdItem", "onViewLongClick isInterestLongClickValid ");
                            return;
                        }
                    }
                }
                // The page is told before the dialog is built; the dismiss callback below sends
                // the matching close event.
                if (viewListener != null) {
                    viewListener.onAdFeedBackDialogShow();
                }

                // Content id, type and host source are read from the item once and reused for the
                // expose report here and the final report at the end of this handler.
                String contendId = UgcSdkDoubleColumnReportHelper.getContentId(info);
                String contentType = UgcSdkDoubleColumnReportHelper.getMagazineType(info);
                String hostSource = UgcSdkDoubleColumnReportHelper.getHostSource(info);
                UgcSdkDoubleColumnReportHelper.onReportFeedBackExpose(contendId, contentType, DoubleColumnAdDelegate.this.hostEntrance,
                        onlineVideo.traceId,
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(DoubleColumnAdDelegate.this.channelId),
                        hostSource);

                // The dialog is given the press's raw Y, the list position, the session id and the
                // channel. The bubble below is positioned at the raw X and Y of the same event.
                AdFeedbackDialog dialog = AdFeedbackDialog.create(context,
                        AdFeedbackUtil.buildAdFeedbackInfo(onlineVideo),
                        (int) event.getRawY(), finalPosition,
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(DoubleColumnAdDelegate.this.channelId),
                        0, channelId);
                // Closes the show event sent above, so every shown dialog whose dismiss callback
                // runs also produces a dismiss event.
                dialog.dismissCallback = () -> {
                    if (viewListener != null) {
                        viewListener.onAdFeedBackDialogDismiss();
                    }
                };
                BubbleHelper.showBubbleWithStyle(context,
                        dialog,
                        R.layout.kxk_sdk_ad_double_column_more_dialog,
                        (int) (event.getRawX()),
                        (int) (event.getRawY()),
                        BaseVideoManager.getInstance().getDoubleColumnForceColor(DoubleColumnAdDelegate.this.channelId));

                Map params = new HashMap<>();
                params.put("content_id", String.valueOf(contendId));
                params.put("content_type_magazine", String.valueOf(contentType));
                SmallVideoFacade.getInstance().report(1, params);
            }
        };

        // Copy of hostEntrance captured by the click handlers; it is passed as the entrance tag in
        // the unlock wrappers and click reports.
        final String tagForLambda = DoubleColumnAdDelegate.this.hostEntrance;
        // Single-click handler for the whole ad. It dispatches by the clicked view's tag, hands
        // the ad JSON to the click helper with an unlock dismiss wrapper, reports the item click,
        // marks the video as exposed and then notifies the page.
        BaseClickListener clickListener = new BaseClickListener() {
            @Override
            public void onSingleClick(View ev) {
                AdClickDispatcher.getInstance().dispatchByTag(ev, finalOnlineAd);
                UgcSdkDoubleColumnAdReportHelper.dealAdClick(
                        context,
                        adJson,
                        new DownloadUnlockDismissWrapper(adJson, tagForLambda, 1, onlineVideo.videoId),
                        UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));

                // 1 when the root is the custom item view and its video is playing at click time,
                // otherwise 0. The same rule is repeated in both button click handlers below.
                final int playFlag =
                        (adRoot instanceof UgcSdkDoubleColumnAdItemView)
                                && ((UgcSdkDoubleColumnAdItemView) adRoot).isPlaying() ? 1 : 0;
                String collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(channelId);
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(onlineVideo.videoId,
                        position, "4", tagForLambda, playFlag,
                        onlineVideo.ugcReqId, "",
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(channelId),
                        onlineVideo.hostSource,
                        onlineVideo.ctrInfo, null,
                        null, collectionId, null,
                        UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(channelId),
                        onlineVideo.isLargeCardPreLoad,
                        info, null, null,
                        UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(channelId));
                // A click also marks the video as exposed for this host entrance, so it is
                // recorded even if exposure tracking missed it.
                DoubleColumnExposeRecordManager.getInstance().markExposed(DoubleColumnAdDelegate.this.hostEntrance, onlineVideo.videoId);
                if (viewListener != null) {
                    viewListener.onAdViewClick(adRoot);
                }
            }
        };
        // Reset on every bind. It becomes true again only when a coupon is bound in onADLoaded, so
        // a recycled item does not keep a stale success flag.
        info.isCouponLoadSucceed = false;
        // A one-element holder, so the loaded callback can store an adapter that the coupon calls
        // in the same callback then read back.
        ImmersiveAdAdapter[] mImmersiveAdAdapter = new ImmersiveAdAdapter[1];
        mImmersiveAdAdapter[0] = null;
        // Bidding ads are bound through the immersive SDK. The root listener is set now so the
        // cell is clickable before loading ends, and it is set again once the ad is loaded.
        if (onlineAd.biddingAd == 1) {
            adRoot.setOnClickListener(clickListener);
            // The params carry the serialized ad, a scene value, a dismiss wrapper built from the
            // JSON alone and the tracking extras built from the video.
            ImmersiveParams params = new ImmersiveParams();
            params.setAdData(adJson);
            params.setImmersiveScences(10000);
            params.setActionDismiss(new DownloadUnlockDismissWrapper(adJson));
            params.setTrackingExtParams(UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
            // Only onADLoaded and onClickAd do work. The show, pre-click, no-ad and
            // download-dialog callbacks are left empty, so a failed load leaves the cell with the
            // texts from earlier in convert.
            ImmersiveListenerV2 listener = new ImmersiveListenerV2() {
                @Override
                public void onADLoaded(
                        final IImmersiveAdResponseV2 iImmersiveAdResponseV2) {
                    // Wraps the loaded response so CouponManager and the coupon view can reach it
                    // through the ImmersiveAdAdapter interface.
                    mImmersiveAdAdapter[0] = new ImmersiveAdAdapter() {
                        @Override
                        public IImmersiveAdResponseV2 getResponse() {
                            return iImmersiveAdResponseV2;
                        }
                    };

                    //广告加载完成后尝试展示优惠券
                    boolean isCanShowCoupon = CouponManager.getInstance().tryShowAd(onlineAd, mImmersiveAdAdapter[0]);
                    VideoLog.debug("UgcSdkDoubleColumnAdItem", "canShowCoupon:=" + isCanShowCoupon);
                    // The first coupon check decides whether a coupon view is needed at all.
                    // Landscape ads use the horizontal view and portrait ads the vertical one. A
                    // stub is inflated only when no view already exists, and the chosen view
                    // starts hidden.
                    final KxkDoubleColumnBaseAdCouponView adCouponView;
                    if (isCanShowCoupon) {
                        if (AdUtils.isLandscapeAd(onlineAd)) {
                            if (adCouponHorizontalView[0] == null) {
                                adCouponHorizontalView[0] = (KxkDoubleColumnBaseAdCouponView) adCouponHorizontalViewStub.inflate();
                            }
                            adCouponView = adCouponHorizontalView[0];
                        } else {
                            if (adCouponVerticalView[0] == null) {
                                adCouponVerticalView[0] = (KxkDoubleColumnBaseAdCouponView) adCouponVerticalViewStub.inflate();
                            }
                            adCouponView = adCouponVerticalView[0];
                        }
                        // Hidden before it is attached to the item view, so it never flashes
                        // visible before the second check below decides.
                        ViewUtils2.setViewVisibility(adCouponView, View.GONE);
                    } else {
                        adCouponView = null;
                    }

                    if (adRoot instanceof UgcSdkDoubleColumnAdItemView) {
                        UgcSdkDoubleColumnAdItemView adView = (UgcSdkDoubleColumnAdItemView) adRoot;
                        adView.setAdCouponView(adCouponView);
                    }

                    // Asked again after the coupon view is attached. Only this result decides
                    // whether the coupon or the top part is shown.
                    final boolean canShowCouponRes = CouponManager.getInstance().tryShowAd(onlineAd,
                            mImmersiveAdAdapter[0]);
                    if (!canShowCouponRes) {
                        VideoLog.debug("UgcSdkDoubleColumnAdItem", "adCouponViewVisibility :, isCanShowCoupon gone");
                        ViewUtils2.setViewVisibility(adCouponView, View.GONE);
                        ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
                    } else {
                        // The coupon fades in over 100 ms and replaces the top part only when the
                        // ad video is not playing. While playing, the coupon stays hidden and the
                        // top part stays visible.
                        boolean isAdVideoPlaying =
                                (adRoot instanceof UgcSdkDoubleColumnAdItemView)
                                        && ((UgcSdkDoubleColumnAdItemView) adRoot).isPlaying();
                        if (adCouponView != null) {
                            if (!isAdVideoPlaying) {
                                VideoLog.debug("UgcSdkDoubleColumnAdItem", "adCouponViewVisibility :, isCanShowCoupon visible");
                                ViewUtils2.fadeInWithDuration(adCouponView, 100);
                                ViewUtils2.setViewVisibility(topPartLayout, View.GONE);
                            } else {
                                VideoLog.debug("UgcSdkDoubleColumnAdItem", "adCouponViewVisibility :, isCanShowCoupon invisible");
                                ViewUtils2.setViewVisibility(adCouponView, View.GONE);
                                ViewUtils2.setViewVisibility(topPartLayout, View.VISIBLE);
                            }

                            // Bound whenever the coupon view exists, whichever visibility was
                            // chosen, so it has data ready when shown later.
                            adCouponView.bindCoupon(mImmersiveAdAdapter[0]);
                            if (info != null) {
                                info.isCouponLoadSucceed = true;
                            }
                            // A bound coupon counts as the cell's first finished load, so the page
                            // receives onImgLoadingComplete even if the cover has not loaded yet.
                            boolean isImgCoverLoaded = hasImageLoaded;
                            if (!isImgCoverLoaded) {
                                hasImageLoaded = true;
                                if (viewListener != null) {
                                    viewListener.onImgLoadingComplete();
                                }
                            }
                            // Runs after the coupon has been bound for this ad.
                            CouponManager.getInstance().loadAd(onlineAd);
                        }
                    }

                    // Name, title, icon, top card and container go in the click list. The download
                    // buttons that exist go in the creative list. Both lists are handed to
                    // registerView on the response.
                    final List<View> clickViewList = new ArrayList<>();
                    final List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(tvAdName);
                    clickViewList.add(title);
                    clickViewList.add(iconContainer);
                    clickViewList.add(topLayout);
                    clickViewList.add(adContainer);
                    if (downloadView != null) {
                        creativeViewList.add(downloadView);
                    }

                    if (downloadViewV2 != null) {
                        creativeViewList.add(downloadViewV2);
                    }

                    if (downloadViewV3 != null) {
                        creativeViewList.add(downloadViewV3);
                    }
                    // The long-press listener goes to the custom item view here. The regular path
                    // wires it through the tap listeners instead.
                    if (adRoot instanceof UgcSdkDoubleColumnAdItemView) {
                        ((UgcSdkDoubleColumnAdItemView) adRoot).setTouchListener(longPressListener,
                                adRoot);
                    }

                    // Without a response the views are not registered and the texts and labels
                    // below are not set.
                    if (iImmersiveAdResponseV2 != null) {
                        iImmersiveAdResponseV2.registerView(adContainer, clickViewList,
                                creativeViewList, null);
                        // Falls back from the app name to the source and then to an empty string,
                        // so appName is never null when passed to getSourceName.
                        String appName;
                        if (iImmersiveAdResponseV2.getAppName() != null) {
                            appName = iImmersiveAdResponseV2.getAppName();
                        } else if (iImmersiveAdResponseV2.getSource() != null) {
                            appName = iImmersiveAdResponseV2.getSource();
                        } else {
                            appName = "";
                        }
                        // The name and title come from UgcSdkUnifyAdUtils with the response values
                        // as fallbacks. The same title text fills both title views and feeds the
                        // accessibility labels and the tag layout.
                        String mainTitle = iImmersiveAdResponseV2.getTitle();
                        String sourceName = UgcSdkUnifyAdUtils.getSourceName(onlineAd, true, appName);
                        String adTitleText = UgcSdkUnifyAdUtils.getAdTitle(onlineAd, true, mainTitle);

                        //广告名称
                        tvAdName.setText(sourceName);
                        //广告标题
                        tvAdTitle.setText(adTitleText);
                        title.setText(adTitleText);
                        setAccessibilityLabels(adRoot, sourceName, tvAdName, tvAdTitle, title, adTitleText);

                        bindAdTagLayout(onlineAd,
                                tvAdTitle,
                                title,
                                tvAdName,
                                adPromoteSlogan,
                                adDownloadNum,
                                adScore,
                                adTagLayout,
                                downloadCount,
                                adTitleText);

                        // Set again after registration, so the root keeps this delegate's click
                        // handler.
                        adRoot.setOnClickListener(clickListener);
                    }
                }

                @Override
                public void onShow(
                        IImmersiveAdResponseV2 iImmersiveAdResponseV2) {

                }

                // Clicks reported by the SDK are dispatched by the tag of the view it passes back.
                @Override
                public void onClickAd(View view, boolean b, long l) {
                    AdClickDispatcher.getInstance().dispatchByTag(view, finalOnlineAd);
                }

                @Override
                public void onClickBtnPre(int i) {

                }

                @Override
                public void onNoAd(String s) {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            };

            //广告加载
            ImmersiveAdLoader loader = new ImmersiveAdLoader(context, params,
                    listener);
            // The button setup below runs as soon as loadAd returns and does not wait for
            // onADLoaded. If the V2 button exists it is disabled for downloading. Otherwise the
            // URL button shows the open-detail text and the plain download button is hidden.
            loader.loadAd(false);

            if (downloadViewV2 != null) {
                downloadViewV2.setCanNotDownLoad(true);
            } else {
                ViewUtils2.setViewVisibility(downloadViewV3, View.VISIBLE);
                ViewUtils2.setViewVisibility(downloadView, View.GONE);
                if (downloadViewV3 != null) {
                    String buttonText = ResourceUtils.getString(R.string.kxk_sdk_ad_download_open_detail);
                    downloadViewV3.setContent(buttonText);
                }
            }
        } else {
            // Regular ads get texts straight from the ad. The root's accessibility label uses the
            // display name from ImmersiveAdsManager instead of appName.
            String appName = UgcSdkUnifyAdUtils.getSourceName(onlineAd, false, "");
            String mainTitle = UgcSdkUnifyAdUtils.getAdTitle(onlineAd, false, "");

            //广告名称
            tvAdTitle.setText(mainTitle);
            title.setText(mainTitle);
            tvAdName.setText(appName);
            setAccessibilityLabels(adRoot, ImmersiveAdsManager.getInstance().getAdDisplayName(onlineAd), tvAdName, tvAdTitle, title, mainTitle);

            bindAdTagLayout(onlineAd,
                    tvAdTitle,
                    title,
                    tvAdName,
                    adPromoteSlogan,
                    adDownloadNum,
                    adScore,
                    adTagLayout,
                    downloadCount,
                    mainTitle);
            // Each of these four views gets both the click and the long-press listener. The root
            // below gets the simple tap variant.
            ViewUtils2.setSimpleTapListenerWithDown(context, title, clickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, tvAdName, clickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, iconContainer, clickListener, longPressListener, true);
            ViewUtils2.setSimpleTapListenerWithDown(context, topLayout, clickListener, longPressListener, true);

            ViewUtils2.setSimpleTapListener(context, adRoot, clickListener, longPressListener);

            // With a V2 button in the layout, only that button is configured. Otherwise the plain
            // and URL buttons are used together.
            if (downloadViewV2 != null) {
                // Video fields are copied into finals before the listeners capture them, so a
                // listener reports the values seen at bind time.
                final AdsItem ad = onlineVideo.ad;
                final String videoId = onlineVideo.videoId;
                final String ugcReqId = onlineVideo.ugcReqId;
                final String hostSource = onlineVideo.hostSource;
                final String ctrInfo = onlineVideo.ctrInfo;
                final boolean isLargeCardPreLoad = onlineVideo.isLargeCardPreLoad;
                // Binding needs a FragmentActivity, because the activity or its lifecycle owner
                // scopes the download binding. With any other context the button is left
                // unconfigured.
                if (context != null && context instanceof FragmentActivity) {
                    // Display-style ads get a live download binding. Other ads get a plain button
                    // that reports a click and leaves the action to the click helper.
                    if (UgcSdkUnifyAdUtils.isDisplayStyleAd(ad)) {
                        downloadViewV2.setCanNotDownLoad(false);
                        downloadViewV2.setVisibility(View.VISIBLE);
                        // The button color from the ad is used only when AdButtonColorChecker
                        // accepts it and the UI is not version one. Passing null leaves the
                        // default styling.
                        if (AdButtonColorChecker.hasValidBottomButtonColor(ad)
                                && !MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
                            downloadViewV2.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
                        } else {
                            downloadViewV2.setDownLoadViewTextAndBgColor(null);
                        }

                        // Uses the lifecycle owner found by ReceiverUtils, or the activity itself
                        // when none is found.
                        LifecycleOwner lifecycleOwner = ReceiverUtils.getLifecycleOwner((FragmentActivity) context);
                        if (lifecycleOwner == null) {
                            lifecycleOwner = (FragmentActivity) context;
                        }

                        UgcSdkNotifyViewBinding.NotifyBindingBuilder bindingBuilder = new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
                        bindingBuilder.lifecycleOwner = lifecycleOwner;
                        bindingBuilder.view = downloadViewV2;
                        // The download arguments and download info are both built for this host
                        // entrance. In version one the install hint is turned off.
                        bindingBuilder.adsDownloadInfo = DownloadHelper.newDownloadArgs(ad, 0, hostEntrance, false);
                        DownloadReportListener listener = new DownloadReportListener(context, ad, UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
                        bindingBuilder.downloadListener = listener;
                        bindingBuilder.config = DownloadHelper.buildDownloadInfo(ad, hostEntrance);
                        bindingBuilder.noInstallHint = MagazineConfig.getInstance().isDoubleAdUiVersionOne();
                        // Every button state change dispatches the ad under the download button
                        // tag and marks the video as exposed. The isClick value is not checked.
                        bindingBuilder.buttonStateListener = new UgcSdkNotifyViewBinding.ButtonStateListener() {
                            @Override
                            public void onButtonStateChanged(boolean isClick) {
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance().dispatch(205, ad);
                                    DoubleColumnExposeRecordManager.getInstance().markExposed(DoubleColumnAdDelegate.this.hostEntrance, onlineVideo.videoId);
                                }
                            }
                        };
                        bindingBuilder.sourceTag = videoId;
                        UgcSdkNotifyViewBinding notifyBinding = bindingBuilder.build();
                        downloadViewV2.setAttachToWindowListener(new ViewLifecycleCallback(notifyBinding));
                    } else {
                        // Non-download ads still show the button, with downloading disabled and
                        // the ad's button text or a default.
                        downloadViewV2.setVisibility(View.VISIBLE);
                        downloadViewV2.setCanNotDownLoad(true);
                        downloadViewV2.setContent(DownloadHelper.getButtonTextOrDefault(ad));
                        // A spoken label is set only when the button text is not empty.
                        if (!StringUtils2.isEmpty(DownloadHelper.getButtonTextOrDefault(ad))) {
                            AccessibilityUtils.setContentDescription(downloadViewV2, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn, DownloadHelper.getButtonTextOrDefault(ad)));
                            AccessibilityUtils.removeClickAction(downloadViewV2, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                        //设置点击
                        downloadViewV2.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onSingleClick(View ev) {
                                // The same reporting as the root click handler, but with the
                                // bind-time copies of the video fields and without dispatchByTag.
                                // The dispatch below uses the download button tag directly.
                                UgcSdkDoubleColumnAdReportHelper.dealAdClick(
                                        context,
                                        adJson,
                                        new DownloadUnlockDismissWrapper(adJson, tagForLambda, 1, videoId),
                                        UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));

                                final int playFlag =
                                        (adRoot instanceof UgcSdkDoubleColumnAdItemView)
                                                && ((UgcSdkDoubleColumnAdItemView) adRoot).isPlaying() ? 1 : 0;
                                String collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(channelId);
                                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(videoId, position,
                                        "4", tagForLambda,
                                        playFlag, ugcReqId, "",
                                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(channelId),
                                        hostSource, ctrInfo, null, null,
                                        collectionId, null,
                                        UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(channelId),
                                        isLargeCardPreLoad, info, null, null,
                                        UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(channelId));
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance().dispatch(205, ad);
                                    DoubleColumnExposeRecordManager.getInstance().markExposed(DoubleColumnAdDelegate.this.hostEntrance, onlineVideo.videoId);
                                }
                            }
                        });
                    }
                }
            } else {
                // Runs only when the plain button, the URL button and a FragmentActivity are all
                // present. Display-style ads show the plain button with a live binding; other ads
                // show the URL button instead.
                final AdsItem ad = onlineVideo.ad;
                final String videoId = onlineVideo.videoId;
                final String ugcReqId = onlineVideo.ugcReqId;
                final String hostSource = onlineVideo.hostSource;
                final String ctrInfo = onlineVideo.ctrInfo;
                final boolean isLargeCardPreLoad = onlineVideo.isLargeCardPreLoad;
                if (context != null
                        && downloadView != null
                        && downloadViewV3 != null && context instanceof FragmentActivity) {
                    // Mirrors the V2 download binding above, but on the plain button, and hides
                    // the URL button.
                    if (UgcSdkUnifyAdUtils.isDisplayStyleAd(ad)) {
                        downloadView.setVisibility(View.VISIBLE);
                        downloadViewV3.setVisibility(View.GONE);
                        if (AdButtonColorChecker.hasValidBottomButtonColor(ad)
                                && !MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
                            downloadView.setDownLoadViewTextAndBgColor(ad.appInfo.bottomButtonRgb);
                        } else {
                            downloadView.setDownLoadViewTextAndBgColor(null);
                        }

                        LifecycleOwner lifecycleOwner = ReceiverUtils.getLifecycleOwner((FragmentActivity) context);
                        if (lifecycleOwner == null) {
                            lifecycleOwner = (FragmentActivity) context;
                        }
                        UgcSdkNotifyViewBinding.NotifyBindingBuilder bindingBuilder = new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
                        bindingBuilder.lifecycleOwner = lifecycleOwner;
                        bindingBuilder.view = downloadView;
                        bindingBuilder.adsDownloadInfo = DownloadHelper.newDownloadArgs(ad, 0, hostEntrance, false);
                        DownloadReportListener listener = new DownloadReportListener(context, ad, UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));
                        bindingBuilder.downloadListener = listener;
                        bindingBuilder.config = DownloadHelper.buildDownloadInfo(ad, hostEntrance);
                        bindingBuilder.noInstallHint = MagazineConfig.getInstance().isDoubleAdUiVersionOne();
                        bindingBuilder.buttonStateListener = new UgcSdkNotifyViewBinding.ButtonStateListener() {
                            @Override
                            public void onButtonStateChanged(boolean isClick) {
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance().dispatch(205, ad);
                                    DoubleColumnExposeRecordManager.getInstance().markExposed(DoubleColumnAdDelegate.this.hostEntrance, onlineVideo.videoId);
                                }
                            }
                        };
                        bindingBuilder.sourceTag = videoId;
                        UgcSdkNotifyViewBinding notifyBinding = bindingBuilder.build();
                        downloadView.setAttachToWindowListener(new ViewLifecycleCallback(notifyBinding));
                    } else {
                        // Mirrors the V2 plain-button path on the URL button and hides the plain
                        // download button.
                        downloadView.setVisibility(View.GONE);
                        downloadViewV3.setVisibility(View.VISIBLE);
                        downloadViewV3.setContent(DownloadHelper.getButtonTextOrDefault(ad));
                        if (!StringUtils2.isEmpty(DownloadHelper.getButtonTextOrDefault(ad))) {
                            AccessibilityUtils.setContentDescription(downloadViewV3, ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn, DownloadHelper.getButtonTextOrDefault(ad)));
                            AccessibilityUtils.removeClickAction(downloadViewV3, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                        //设置点击
                        downloadViewV3.setOnClickListener(new BaseClickListener() {
                            @Override
                            public void onSingleClick(View ev) {
                                UgcSdkDoubleColumnAdReportHelper.dealAdClick(
                                        context,
                                        adJson,
                                        new DownloadUnlockDismissWrapper(adJson, tagForLambda, 1, videoId),
                                        UgcSdkDoubleColumnAdReportHelper.buildAdExtParams(onlineVideo));

                                final int playFlag =
                                        (adRoot instanceof UgcSdkDoubleColumnAdItemView)
                                                && ((UgcSdkDoubleColumnAdItemView) adRoot).isPlaying() ? 1 : 0;
                                String collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(channelId);
                                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(videoId, position,
                                        "4", tagForLambda,
                                        playFlag, ugcReqId, "",
                                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(channelId),
                                        hostSource, ctrInfo, null, null,
                                        collectionId, null,
                                        UgcSdkDoubleColumnConfigManager.getInstance().getMagazinePageFrom(channelId),
                                        isLargeCardPreLoad, info, null, null,
                                        UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(channelId));
                                if (onlineVideo != null) {
                                    AdClickDispatcher.getInstance().dispatch(205, ad);
                                    DoubleColumnExposeRecordManager.getInstance().markExposed(DoubleColumnAdDelegate.this.hostEntrance, onlineVideo.videoId);
                                }
                            }
                        });
                    }
                }
            }
        }

        /*加载图片*/
        info.coverUrlAppend = UgcSdkUnifyAdUtils.getCoverImageUrl(onlineAd);
        // The cover URL is stored on the item before the load report, so the report and any later
        // reader see the same URL.
        UgcSdkImageLoadReporter.reportImageLoad(info, "1");
        String coverImg = info.coverUrlAppend;
        // The height in dp is converted to pixels. For example, a portrait ad with the default
        // setting asks for dpToPx(266), and a landscape ad always asks for dpToPx(232).
        int coverHeight;
        boolean isLandscapeAd = AdUtils.isLandscapeAd(onlineAd);
        if (isLandscapeAd) {
            coverHeight = 232;
        } else {
            coverHeight = adItemHeight;
        }
        coverHeight = ResourceUtils.dpToPx(coverHeight);

        if (isLandscapeAd) {
            // The landscape background is loaded only when an image loader strategy is installed.
            // The foreground cover below is loaded either way.
            ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
            if (strategy != null) {
                strategy.displaySized(
                        context,
                        coverImg,
                        imgBg,
                        coverDisplayOptions,
                        null,
                        DoubleColumnSizeHelper.WIDTH,
                        coverHeight);
            }
            // Both the landscape and portrait loaders request images at the fixed column width and
            // the computed height. Only the display options differ.
            ImageLoader.getInstance()
                    .displaySized(
                            context,
                            coverImg,
                            imgCover,
                            displayOptions,
                            new ImageLoadListener() {
                                @Override
                                public void onLoadSuccess(
                                        ImageView receiver, Drawable bitmap) {
                                    // The check-then-set on the shared flag means only the first
                                    // success across all cells notifies the page. Later successes,
                                    // including those of other cells, do nothing.
                                    if (!hasImageLoaded) {
                                        hasImageLoaded = true;
                                        if (viewListener != null) {
                                            viewListener.onImgLoadingComplete();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                }

                                @Override
                                public void onLoadStart() {
                                }
                            }, DoubleColumnSizeHelper.WIDTH, coverHeight);
        } else {
            ImageLoader.getInstance()
                    .displaySized(
                            context,
                            coverImg,
                            imgCover,
                            cropDisplayOptions,
                            new ImageLoadListener() {
                                @Override
                                public void onLoadSuccess(
                                        ImageView receiver, Drawable bitmap) {
                                    if (!hasImageLoaded) {
                                        hasImageLoaded = true;
                                        if (viewListener != null) {
                                            viewListener.onImgLoadingComplete();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                }

                                @Override
                                public void onLoadStart() {
                                }
                            }, DoubleColumnSizeHelper.WIDTH, coverHeight);
        }

        // Captured by the privacy entry's unlock request below.
        String videoId = onlineVideo.videoId;

        // The app-info row applies only to download-style ads. Any other ad hides the whole row,
        // so none of its entries or listeners are touched.
        if (!onlineAd.isDownloadStyleAd()) {
            ViewUtils2.setViewVisibility(sixElementLayout, View.GONE);
        } else {
            // Versions one and two turn off night styling for the row and reapply the regular
            // weight to all five entries.
            if (MagazineConfig.getInstance().isDoubleAdUiVersionOne() || MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
                NightModeUtils.disableViewNightMode(sixElementLayout);
                FontManager.applyFontWeightEnum(adDeveloper, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(adVersion, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(adFunction, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(adPermission, FontManager.FontWeight.REGULAR_400);
                FontManager.applyFontWeightEnum(adPrivacyPolicy, FontManager.FontWeight.REGULAR_400);
            }
            // 字体档位大于2时，调整到8sp
            if (FontScaleUtils.getFontSizeLevel(context) > 2) {
                // Font levels 0 to 2 keep the layout's size. Level 3 and above set all five
                // entries to 8.
                adDeveloper.setTextSize(8);
                adVersion.setTextSize(8);
                adFunction.setTextSize(8);
                adPermission.setTextSize(8);
                adPrivacyPolicy.setTextSize(8);
            }
            AdsItem.AppInfo appInfo = onlineAd.appInfo;
            // The channel's force color mode is read once and captured by every entry listener, so
            // the pages they open use the mode seen at bind time.
            final int forceColorMode = UgcSdkDoubleColumnConfigManager.getInstance().getForceColorMode(channelId);
            // Holds the index of the last visible entry among developer (1), version (2), function
            // (3) and permission (4). Each visible entry overwrites it, so it ends at the
            // rightmost visible one. It stays 0 when none of these four is shown.
            int sixElementCount = 0;
            if (adDeveloper != null) {
                // An entry and its separator are hidden together when its data is missing, and
                // shown together with a click listener otherwise.
                if (appInfo == null || TextUtils.isEmpty(appInfo.developer)) {
                    ViewUtils2.setViewVisibility(adDeveloper, View.GONE);
                    ViewUtils2.setViewVisibility(developerDevider, View.GONE);
                } else {
                    adDeveloper.setText(appInfo.developer);
                    ViewUtils2.setViewVisibility(adDeveloper, View.VISIBLE);
                    ViewUtils2.setViewVisibility(developerDevider, View.VISIBLE);
                    adDeveloper.setOnClickListener(view -> onDeveloperClick(onlineAd, forceColorMode, view));
                    sixElementCount = 1;
                }
            }

            if (adVersion != null) {
                if (appInfo == null || TextUtils.isEmpty(appInfo.versionName)) {
                    ViewUtils2.setViewVisibility(adVersion, View.GONE);
                    ViewUtils2.setViewVisibility(versionDevider, View.GONE);
                } else {
                    if (appInfo.versionName.length() > 7) {
                        adVersion.setText(ResourceUtils.getString(R.string.ad_five_item_version));
                    } else {
                        adVersion.setText(appInfo.versionName);
                    }
                    ViewUtils2.setViewVisibility(adVersion, View.VISIBLE);
                    ViewUtils2.setViewVisibility(versionDevider, View.VISIBLE);
                    adVersion.setOnClickListener(view -> onVersionClick(onlineAd, forceColorMode, view));
                    sixElementCount = 2;
                }
            }

            if (adFunction != null) {
                // Function and permission check only for null, so an empty description still shows
                // the function entry.
                if (appInfo == null || appInfo.description == null) {
                    ViewUtils2.setViewVisibility(adFunction, View.GONE);
                    ViewUtils2.setViewVisibility(funcDevider, View.GONE);
                } else {
                    adFunction.setOnClickListener(view -> onDescriptionClick(onlineAd, forceColorMode, view));
                    ViewUtils2.setViewVisibility(adFunction, View.VISIBLE);
                    ViewUtils2.setViewVisibility(funcDevider, View.VISIBLE);
                    sixElementCount = 3;
                }
            }

            if (adPermission != null) {
                if (appInfo == null || appInfo.permission == null) {
                    ViewUtils2.setViewVisibility(adPermission, View.GONE);
                    ViewUtils2.setViewVisibility(permissionDevider, View.GONE);
                } else {
                    ViewUtils2.setViewVisibility(adPermission, View.VISIBLE);
                    ViewUtils2.setViewVisibility(permissionDevider, View.VISIBLE);
                    adPermission.setOnClickListener(view -> onPermissionClick(onlineAd, forceColorMode, view));
                    sixElementCount = 4;
                }
            }

            // 隐私政策不展示时，隐藏最后一个可见项后的分隔线
            if (adPrivacyPolicy != null) {
                // When privacy is missing, the visibility chain hides the separator after the last
                // visible entry. sixElementCount then hides that separator again by index. For
                // example, with only the developer and version shown, both steps hide
                // versionDevider.
                if (appInfo == null || appInfo.privacyPolicyUrl == null) {
                    ViewUtils2.setViewVisibility(adPrivacyPolicy, View.GONE);
                    if (adPermission.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(permissionDevider, View.GONE);
                    } else if (adPermission.getVisibility() != View.VISIBLE && adFunction.getVisibility() == View.VISIBLE && adVersion.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(funcDevider, View.GONE);
                    } else if (adPermission.getVisibility() != View.VISIBLE && adFunction.getVisibility() != View.VISIBLE && adVersion.getVisibility() == View.VISIBLE) {
                        ViewUtils2.setViewVisibility(versionDevider, View.GONE);
                    } else if (adPermission.getVisibility() != View.VISIBLE && adFunction.getVisibility() == View.VISIBLE && adVersion.getVisibility() != View.VISIBLE) {
                        ViewUtils2.setViewVisibility(funcDevider, View.GONE);
                    }
                    if (sixElementCount == 1) {
                        ViewUtils2.setViewVisibility(developerDevider, View.GONE);
                    } else if (sixElementCount == 2) {
                        ViewUtils2.setViewVisibility(versionDevider, View.GONE);
                    }
                    if (sixElementCount == 3) {
                        ViewUtils2.setViewVisibility(funcDevider, View.GONE);
                    }
                    if (sixElementCount == 4) {
                        ViewUtils2.setViewVisibility(permissionDevider, View.GONE);
                    }
                } else {
                    ViewUtils2.setViewVisibility(adPrivacyPolicy, View.VISIBLE);
                    // Privacy goes through an unlock request before its page opens, unlike the
                    // other entries, which open their pages directly.
                    adPrivacyPolicy.setOnClickListener(view -> {
                        requestUnlock(onlineAd, forceColorMode, videoId, view);
                    });
                }
            }
            // The row is hidden when appInfo is missing or all five fields are empty. Here
            // description and privacy are tested with isEmpty, while the per-entry checks above
            // test only for null.
            if (appInfo == null || (TextUtils.isEmpty(appInfo.developer) && TextUtils.isEmpty(appInfo.versionName)
                    && TextUtils.isEmpty(appInfo.description) && appInfo.permission == null && TextUtils.isEmpty(appInfo.privacyPolicyUrl))) {
                ViewUtils2.setViewVisibility(sixElementLayout, View.GONE);
            } else {
                ViewUtils2.setViewVisibility(sixElementLayout, View.VISIBLE);
                if (sixElementLayoutBottom != null) {
                    ViewGroup.LayoutParams params = sixElementLayoutBottom.getLayoutParams();
                    if (params instanceof LinearLayout.LayoutParams) {
                        // The bottom part gets a 2 dp top margin only when the developer shows and
                        // at least one other field exists. For example, a developer with a version
                        // gives 2 dp, and a developer alone gives 0.
                        boolean isDeveloperShow = TextUtils.isEmpty(appInfo.developer) ? false : true;
                        boolean isFunctionShow = TextUtils.isEmpty(appInfo.description)
                                && TextUtils.isEmpty(appInfo.versionName) && appInfo.permission == null
                                && TextUtils.isEmpty(appInfo.privacyPolicyUrl) ? false: true;

                        ((LinearLayout.LayoutParams) params).topMargin =
                                (isDeveloperShow && isFunctionShow) ? ResourceUtils.dpToPx(2) : 0;
                    }
                }
            }
        }

        /*根据横竖版设置TopLayout高度*/
        ViewGroup.LayoutParams layoutParams = topLayout.getLayoutParams();
        // The top card height follows the same landscape and portrait rule as the cover request,
        // so the card and the image have the same height.
        if (layoutParams != null) {
            if (AdUtils.isLandscapeAd(onlineAd)) {
                layoutParams.height = ResourceUtils.dpToPx(232);
            } else {
                layoutParams.height = ResourceUtils.dpToPx(this.adItemHeight);
            }
            topLayout.setLayoutParams(layoutParams);
        }

        /*更新字体大小*/
        tvAdTitle.setTextSize(this.topFontSize);
        // Font sizes are applied last so they take effect after the texts are set. The title uses
        // topFontSize, and these three labels use bottomFontSize.
        adScore.setTextSize(this.bottomFontSize);
        adDownloadNum.setTextSize(this.bottomFontSize);
        adPromoteSlogan.setTextSize(this.bottomFontSize);

        // Runs on the whole item view after all views and colors are set, so the channel's color
        // mode reaches every view bound above.
        ColorModeDispatcher.dispatchColorMode(holder.itemView, channelId);
    }

    /**
     * Accepts only non-null items of type 2 that are not bidding ads; a null item gives false.
     */
    public boolean isValidAdInfo(UgcSdkDoubleColumnInfo item) {
        return item != null && item.itemType == 2
                && !isBiddingAd(item);
    }
}
