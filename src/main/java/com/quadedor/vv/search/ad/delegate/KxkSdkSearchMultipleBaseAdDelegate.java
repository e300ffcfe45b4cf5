/*
 * Binds one ad row of a search-result list. bindAdItem reads the ad from the row's OnlineVideo and
 * tags each content view with a number that the click listeners later report. For a bidding ad it
 * starts an SDK loader whose ImmersiveAdListener fills texts, coupon and click registration when
 * the response arrives. For any other ad it fills texts and avatar at once and wires
 * AdClickListener plus either a download binding or a URL button. Both paths then lay out the
 * app-info items, load the cover, set the tag and button spacing, and preload the ad's web page.
 * onAdBound and getCoverUrl are hooks subclasses can override.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.ad.coupon.KxkSdkSearchMultipleAdCouponView;
import com.quadedor.vv.ad.download.DownloadHelper;
import com.quadedor.vv.ad.download.AdButtonColorChecker;
import com.quadedor.vv.ad.download.listener.DownloadReportListener;
import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.download.listener.ViewLifecycleCallback;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.download.view.UgcSdkNotifyViewBinding;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdTalkBackUtils;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.ad.view.KxkSdkSearchAdViewGroup;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import app.immersive.ImmersiveAdLoader;

public abstract class KxkSdkSearchMultipleBaseAdDelegate implements FooterDelegate {
    /**
     * Read by every listener in this package through their outer reference, for image loading,
     * dialogs and ad clicks.
     */
    protected Context context;
    protected RequestHost imageLoader;

    public KxkSdkSearchMultipleBaseAdDelegate(Context context, RequestHost imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * The adapter hands the item as Object; anything other than a UgcSearchResultBean fails this
     * cast.
     */
    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        bindAdItem(holder, (UgcSearchResultBean) item, position);
    }

    /**
     * Subclasses may supply a different cover; a null result or empty string makes bindAdItem skip
     * the cover load.
     */
    public String getCoverUrl(OnlineVideo video) {
        return video == null ? null : video.getFrameCoverUrl();
    }

    /**
     * Rows without a bean, video or ad return early and leave the holder's views as they were.
     */
    public void bindAdItem(AdapterViewHolder holder, UgcSearchResultBean item, int position) {
        if (item == null) {
            VideoLog.error("KxkSdkSearchMultipleBaseAdDelegate",
                    "KxkSdkSearchMultipleBaseAdDelegate UgcSearchResultBean is empty.");
            return;
        }
        OnlineVideo video = item.onlineVideo;
        if (video == null) {
            return;
        }
        // Stores the adapter position on the video before any listener captures the video.
        video.setPosition(position);

        AdsItem ad = video.getAd();
        if (ad == null) {
            return;
        }
        // Serialized once and shared by the SDK params, dismiss wrappers and click listeners, so
        // all of them see the same ad data.
        String adItemJson = JsonUtils2.toJson(ad);

        // six element
        ViewGroup sixElementsContainer = (ViewGroup) holder
                .getView(R.id.kxk_sdk_search_result_ad_six_element_layout_bottom);
        // whole
        KxkSdkSearchAdViewGroup wholeContainer = (KxkSdkSearchAdViewGroup) holder
                .getView(R.id.kxk_sdk_search_result_ad_root_view);
        // Only biddingAd equal to 1 counts as a bidding ad; the same test picks the loading path
        // below.
        wholeContainer.setIsThird(ad.biddingAd == 1);
        // These tag numbers are what AdClickDispatcher.dispatchByTag reads when a tagged view is
        // clicked.
        wholeContainer.setTag(401);
        // avatar
        CircleImageView headImg = (CircleImageView) holder
                .getView(R.id.kxk_sdk_search_result_ad_head_img);
        ViewGroup headerLayout = (ViewGroup) holder
                .getView(R.id.kxk_sdk_search_result_ad_head_img_container);
        if (headerLayout != null) {
            headerLayout.setTag(404);
        }
        // avatar + title
        TextView tvTopName = (TextView) holder
                .getView(R.id.kxk_sdk_search_result_ad_top_name);
        if (tvTopName != null) {
            tvTopName.setTag(404);
        }
        // tag
        TextView tag = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_tag);
        // feedback
        View feedbackView = (View) holder.getView(R.id.kxk_sdk_search_result_ad_feedback);
        // title
        TextView text = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_title);
        if (text != null) {
            text.setTag(403);
        }
        // name
        TextView tvNameAndBottom = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_name_with_bottom);
        // download
        UgcSdkCommonDownLoadApkView downLoadView = (UgcSdkCommonDownLoadApkView) holder
                .getView(R.id.kxk_sdk_search_result_ad_custom_download_btn);
        if (downLoadView != null) {
            downLoadView.setTag(405);
        }
        // url
        UgcSdkCommonDownLoadApkView downLoadViewUrl = (UgcSdkCommonDownLoadApkView) holder
                .getView(R.id.kxk_sdk_search_result_ad_custom_download_btn_url);
        if (downLoadViewUrl != null) {
            downLoadViewUrl.setTag(405);
        }

        // coupon
        KxkSdkSearchMultipleAdCouponView couponView = (KxkSdkSearchMultipleAdCouponView)
                holder.getView(R.id.kxk_sdk_search_result_ad_coupon_view);
        // Holders are reused, so the coupon is hidden on every bind; only the bidding load can
        // show it again.
        ViewUtils2.setViewVisibility(couponView, View.GONE);
        if (couponView != null) {
            couponView.setTag(407);
        }

        // cover and video
        View playLayout = holder.getView(R.id.video_layout);
        if (playLayout != null) {
            playLayout.setTag(402);
        }

        //设置字重
        FontManager.applyFontWeightEnum(tvTopName, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(text, FontManager.FontWeight.REGULAR_400);
        FontManager.applyFontWeightEnum(tag, FontManager.FontWeight.REGULAR_400);
        FontManager.applyFontWeightEnum(tag, FontManager.FontWeight.REGULAR_400);
        FontManager.applyFontWeightEnum(tvNameAndBottom, FontManager.FontWeight.REGULAR_400);

        // feedback
        if (feedbackView != null) {
            // The listener captures this bind's position and ad, so a reused holder gets a fresh
            // listener on each bind.
            feedbackView.setOnClickListener(new MoreDialogClickListener(this, video, feedbackView, position, ad));
        }
        // Larger font levels get fewer ems; for example, level 5 allows 13 ems for the top name
        // and 14 for the bottom name, while level 7 allows 10 for both.
        int fontLevel = FontScaleUtils.getFontSizeLevel(context);
        //设置tvTopName的最大长度
        if (tvTopName != null) {
            if (fontLevel <= 4) {
                tvTopName.setMaxEms(14);
            } else if (fontLevel == 5) {
                tvTopName.setMaxEms(13);
            } else if (fontLevel == 6) {
                tvTopName.setMaxEms(11);
            } else {
                tvTopName.setMaxEms(10);
            }
        }
        if (fontLevel <= 4) {
            tvNameAndBottom.setMaxEms(15);
        } else if (fontLevel == 5) {
            tvNameAndBottom.setMaxEms(14);
        } else if (fontLevel == 6) {
            tvNameAndBottom.setMaxEms(12);
        } else {
            tvNameAndBottom.setMaxEms(10);
        }

        //设置广告文案（Tag+广告文案）
        tag.setText(UgcSdkUnifyAdUtils.getAdTextWithTag(ad));
        // One instance is shared by the title, top name, video layout, header and root views of
        // the non-bidding path.
        AdClickListener clickListener = new AdClickListener(this, ad, adItemJson, video);
        // A one-element array so the asynchronously called ImmersiveAdListener can store its
        // adapter into a reference created here.
        final ImmersiveAdAdapter[] adResponse = new ImmersiveAdAdapter[]{null};
        //设置广告的标题、文案和按钮
        if (ad.biddingAd == 1) {//######### 聚合
            // Bidding path: the SDK receives the serialized ad and a dismiss wrapper. Texts,
            // avatar and onAdBound wait for ImmersiveAdListener.onADLoaded.
            ImmersiveParams immersiveParams = new ImmersiveParams();
            immersiveParams.setAdData(adItemJson);
            immersiveParams.setImmersiveScences(10000);
            immersiveParams.setActionDismiss(new DownloadUnlockDismissWrapper(adItemJson));
            new ImmersiveAdLoader(context, immersiveParams, new ImmersiveAdListener(this, adResponse, holder,
                    couponView, downLoadViewUrl, downLoadView, ad, wholeContainer,
                    headerLayout, tvTopName, text, playLayout, headImg, tvNameAndBottom)).loadAd(false);
        } else {//非聚合广告
            // Non-bidding path: the utils get false and empty fallbacks because there is no SDK
            // response.
            UgcSdkCommonDownLoadApkView notifyDownloadApkView = downLoadView;
            ImageLoader.getInstance().load(context, imageLoader, UgcSdkUnifyAdUtils.getAdAvatarUrl(ad, false, ""),
                    headImg);
            //设置文案
            String title = UgcSdkUnifyAdUtils.getAdTitle(ad, false, "");
            String barTitle = UgcSdkUnifyAdUtils.getSourceName(ad, false, "");
            if (text != null) {
                text.setText(title);
                text.setOnClickListener(clickListener);
            }
            tvTopName.setText(barTitle);
            tvTopName.setOnClickListener(clickListener);
            if (playLayout != null) {
                playLayout.setOnClickListener(clickListener);
            }
            if (headerLayout != null) {
                headerLayout.setOnClickListener(clickListener);
            }
            tvNameAndBottom.setText(barTitle);

            applyAdTextStyle(wholeContainer, barTitle, tvTopName, tvNameAndBottom, text, title);
            //设置广告点击方式
            wholeContainer.setOnClickListener(clickListener);
            // Reads the video's ad field again, separate from the ad obtained through getAd.
            AdsItem finalAd = video.ad;
            String finalVideoId = video.videoId;
            // Without a FragmentActivity context, neither download button is configured, but the
            // texts and onAdBound are still set.
            if (context != null && context instanceof FragmentActivity) {
                //按钮类型广告
                if (UgcSdkUnifyAdUtils.isDisplayStyleAd(finalAd)) {
                    //设置按钮类广告展示
                    notifyDownloadApkView.setVisibility(View.VISIBLE);
                    // Display-style ads use the main download button with a live binding, and the
                    // URL button is hidden.
                    downLoadViewUrl.setVisibility(View.GONE);
                    if (finalAd != null) {
                        notifyDownloadApkView.setContentList(finalAd.color);
                    }
                    //底按钮色有效时生效
                    if (AdButtonColorChecker.hasValidBottomButtonColor(finalAd)) {
                        // Uses the ad's own button color only when the checker accepts it; null
                        // resets the view to its default colors.
                        notifyDownloadApkView.setDownLoadViewTextAndBgColor(finalAd.appInfo.bottomButtonRgb);
                    } else {
                        notifyDownloadApkView.setDownLoadViewTextAndBgColor(null);
                    }
                    // Falls back to the activity itself when no other lifecycle owner is found.
                    LifecycleOwner lifecycleOwner = ReceiverUtils.getLifecycleOwner((FragmentActivity) context);
                    if (lifecycleOwner == null) {
                        lifecycleOwner = (FragmentActivity) context;
                    }

                    //初始绑定
                    UgcSdkNotifyViewBinding.NotifyBindingBuilder builder =
                            new UgcSdkNotifyViewBinding.NotifyBindingBuilder();
                    // The binding is not applied here: builder.build() is wrapped in a
                    // ViewLifecycleCallback and set as the view's attach-to-window listener.
                    builder.lifecycleOwner = lifecycleOwner;
                    builder.view = notifyDownloadApkView;
                    builder.adsDownloadInfo = DownloadHelper.newDownloadArgs(finalAd, 0,
                            ReportFacade.sHostEntrance, true);
                    builder.downloadListener = new DownloadReportListener(context, finalAd);
                    builder.config = DownloadHelper.buildDownloadInfo(finalAd, ReportFacade.sHostEntrance);
                    builder.buttonStateListener = new DownloadStateListener2(this, video, finalAd,
                            adItemJson);
                    // The video id ties this binding to its row.
                    builder.sourceTag = finalVideoId;

                    notifyDownloadApkView.setAttachToWindowListener(new ViewLifecycleCallback(
                            builder.build()));

                } else {
                    //设置普通广告展示
                    notifyDownloadApkView.setVisibility(View.GONE);
                    // Non-bidding, non-display ads show the URL button instead of the download
                    // binding.
                    downLoadViewUrl.setVisibility(View.VISIBLE);
                    if (finalAd != null) {
                        downLoadViewUrl.setContentList(finalAd.color);
                        // The URL button's download view is released because the holder may carry
                        // one from an earlier bind.
                        if (downLoadViewUrl.downloadView != null) {
                            downLoadViewUrl.downloadView.release();
                        }
                    }
                    downLoadViewUrl.setContent(DownloadHelper.getButtonTextOrDefault(finalAd));
                    // Only a non-empty button text gets a spoken description, and the view's own
                    // click action is then removed from accessibility.
                    if (finalAd != null && !StringUtils2.isEmpty
                            (DownloadHelper.getButtonTextOrDefault(finalAd))) {
                        AccessibilityUtils.setContentDescription(downLoadViewUrl, ResourceUtils.getFormattedString
                                (R.string.kxk_sdk_vv_ad_talk_back_download_url_type_btn,
                                DownloadHelper.getButtonTextOrDefault(finalAd)));
                        AccessibilityUtils.removeClickAction(downLoadViewUrl,
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                    //点击事件
                    downLoadViewUrl.setOnClickListener(new DownloadReportClickListener(this, finalAd, adItemJson, finalVideoId));
                }
            }
            // Called immediately here, since all texts are known without an SDK response.
            onAdBound(ad, holder, barTitle, title);
        }
        // 设置六要素填充布局
        TextView developer = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_developer);
        View developerDevider =  holder.getView(R.id.kxk_sdk_search_result_ad_developer_devider);
        //设置字重
        FontManager.applyFontWeightEnum(developer, FontManager.FontWeight.REGULAR_400);
        // 版本号
        TextView version = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_version);
        View versionDevider =  holder.getView(R.id.kxk_sdk_search_result_ad_version_devider);
        //设置字重
        FontManager.applyFontWeightEnum(version, FontManager.FontWeight.REGULAR_400);
        // 功能介绍
        TextView func = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_func);
        View funcDevider =  holder.getView(R.id.kxk_sdk_search_result_ad_func_devider);
        //设置字重
        FontManager.applyFontWeightEnum(func, FontManager.FontWeight.REGULAR_400);
        // 权限管理
        TextView permission = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_permission);
        View permissionDevider =  holder.getView(R.id.kxk_sdk_search_result_ad_permission_devider);
        //设置字重
        FontManager.applyFontWeightEnum(permission, FontManager.FontWeight.REGULAR_400);
        // 隐私政策
        TextView privacy = (TextView) holder.getView(R.id.kxk_sdk_search_result_ad_privacy);
        //设置字重
        FontManager.applyFontWeightEnum(privacy, FontManager.FontWeight.REGULAR_400);
        // Each app-info item appears only when its field is present. Each divider is written by
        // two neighbouring checks, so the later check wins: with an empty developer and
        // versionName "1.2", developerDevider is hidden, then shown again.
        AdsItem.AppInfo appInfo = ad.appInfo;
        if (developer != null) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.developer)) {
                ViewUtils2.setViewVisibility(developer, View.VISIBLE);
                developer.setOnClickListener(view -> openDeveloperInfo(ad, view));
            } else {
                ViewUtils2.setViewVisibility(developer, View.GONE);
                ViewUtils2.setViewVisibility(developerDevider, View.GONE);
            }
        }
        if (version != null) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.versionName)) {
                if ((appInfo.versionName).length() > 7) {
                    version.setText(ResourceUtils.getString(R.string.ad_five_item_version));
                } else {
                    version.setText(appInfo.versionName);
                }
                ViewUtils2.setViewVisibility(version, View.VISIBLE);
                ViewUtils2.setViewVisibility(developerDevider, View.VISIBLE);
                version.setOnClickListener(view -> openVersionInfo(ad, view));
            } else {
                ViewUtils2.setViewVisibility(version, View.GONE);
                ViewUtils2.setViewVisibility(versionDevider, View.GONE);
            }
        }
        if (func != null) {
            // Function needs only a non-null description, whereas the container test below
            // requires a non-empty one.
            if (appInfo != null && appInfo.description != null) {
                func.setOnClickListener(view -> openFunctionInfo(ad, view));
                ViewUtils2.setViewVisibility(func, View.VISIBLE);
                ViewUtils2.setViewVisibility(versionDevider, View.VISIBLE);
            } else {
                ViewUtils2.setViewVisibility(func, View.GONE);
                ViewUtils2.setViewVisibility(funcDevider, View.GONE);
            }
        }
        if (permission != null) {
            if (appInfo != null && appInfo.permission != null) {
                ViewUtils2.setViewVisibility(permission, View.VISIBLE);
                ViewUtils2.setViewVisibility(funcDevider, View.VISIBLE);
                permission.setOnClickListener(view -> openPermissionInfo(ad, view));
            } else {
                ViewUtils2.setViewVisibility(permission, View.GONE);
                ViewUtils2.setViewVisibility(permissionDevider, View.GONE);
            }
        }
        if (privacy != null) {
            if (appInfo != null && appInfo.privacyPolicyUrl != null) {
                ViewUtils2.setViewVisibility(privacy, View.VISIBLE);
                ViewUtils2.setViewVisibility(permissionDevider, View.VISIBLE);
                privacy.setOnClickListener(view -> openPrivacyPolicy(ad, video, view));
            } else {
                ViewUtils2.setViewVisibility(privacy, View.GONE);
                ViewUtils2.setViewVisibility(permissionDevider, View.GONE);
            }
        }
        // The container shows when any of the five fields is present and hides otherwise.
        if (appInfo != null && (!TextUtils.isEmpty(appInfo.developer) || !TextUtils.isEmpty(appInfo.versionName)
                || !TextUtils.isEmpty(appInfo.description) || appInfo.permission != null || !TextUtils.isEmpty(appInfo.privacyPolicyUrl))) {
            ViewUtils2.setViewVisibility(sixElementsContainer, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(sixElementsContainer, View.GONE);
        }

        // No cover is loaded for an empty URL, so a reused ImageView keeps whatever image it had.
        ImageView cover = (ImageView) holder.getView(R.id.video_cover);
        if (cover != null) {
            String coverUrl = getCoverUrl(video);
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.getInstance().loadWithOptions(context, imageLoader, coverUrl,
                        cover, DisplayOptions.getNightOptions());
            }

        }
        // *设置下横按钮和tag标签之间的间隔
        if (null != sixElementsContainer) {
            // Spacing is set only when the button, tag and coupon views all exist. With app info
            // shown, the tag gets 8 dp and the button 10 dp. Otherwise the button gets 8 dp and
            // the tag gets 8 dp if the coupon is visible, or 16 dp if not.
            View bottomBtn = holder.getView(R.id.kxk_sdk_search_result_ad_common_download_apk_view_layout);
            View bottomTag = holder.getView(R.id.kxk_sdk_search_result_ad_tag_layout);
            KxkSdkSearchMultipleAdCouponView adCoupon = (KxkSdkSearchMultipleAdCouponView)
                    holder.getView(R.id.kxk_sdk_search_result_ad_coupon_view);
            if (bottomBtn != null && bottomTag != null && adCoupon != null) {
                ViewGroup.LayoutParams btnLp = bottomBtn.getLayoutParams();
                ViewGroup.LayoutParams tagLp = bottomTag.getLayoutParams();
                RelativeLayout.LayoutParams btnMarginLayoutParams = null;
                RelativeLayout.LayoutParams tagMarginLayoutParams = null;
                if (btnLp instanceof RelativeLayout.LayoutParams) {
                    btnMarginLayoutParams = (RelativeLayout.LayoutParams) btnLp;
                }

                if (tagLp instanceof RelativeLayout.LayoutParams) {
                    tagMarginLayoutParams = (RelativeLayout.LayoutParams) tagLp;
                }
                // 六要素展示时的间隔
                if (ViewUtils2.isVisible(sixElementsContainer)) {
                    if (tagMarginLayoutParams != null) {
                        tagMarginLayoutParams.setMargins(0,
                                ResourceUtils.dpToPx(8.0f), 0, 0);
                    }
                    if (btnMarginLayoutParams != null) {
                        btnMarginLayoutParams.setMargins(0,
                                ResourceUtils.dpToPx(10.0f), 0, 0);
                    }
                } else {// 六要素不展示时,tag的间隔取决于优惠券是否展示
                    if (ViewUtils2.isVisible(adCoupon)) {
                        if (tagMarginLayoutParams != null) {
                            tagMarginLayoutParams.setMargins(0,
                                    ResourceUtils.dpToPx(8.0f), 0, 0);
                        }
                    } else {
                        if (tagMarginLayoutParams != null) {
                            tagMarginLayoutParams.setMargins(0,
                                    ResourceUtils.dpToPx(16.0f), 0, 0);
                        }
                    }
                    if (btnMarginLayoutParams != null) {
                        btnMarginLayoutParams.setMargins(0,
                                ResourceUtils.dpToPx(8.0f), 0, 0);
                    }
                }
                // Assigns the updated params back so the margin changes reach layout.
                bottomTag.setLayoutParams(tagMarginLayoutParams);
                bottomBtn.setLayoutParams(btnMarginLayoutParams);
            }
        }

        // Runs for both paths, after the row is bound.
        AdUtils.preloadWebView(ad, context);
    }

    /**
     * Static and package-visible so both the non-bidding path and ImmersiveAdListener give the
     * same spoken descriptions to the root, name and title views.
     */
    static void applyAdTextStyle(View wholeContainer, String barTitle, TextView tvTopName,
                                 TextView tvNameAndBottom, TextView title, String titleText) {
        AdTalkBackUtils.setOpenAdPageDescription(wholeContainer, barTitle);
        AdTalkBackUtils.setAdNameDescription(tvTopName, barTitle);
        AdTalkBackUtils.setAdNameDescription(tvNameAndBottom, barTitle);
        AdTalkBackUtils.setAdTitleDescription(title, titleText);
    }

    /**
     * Empty hook called after a row's texts are bound, with the resolved source name and title.
     */
    protected void onAdBound(AdsItem ad, AdapterViewHolder holder, String barTitle, String titleText) {
    }

    /**
     * Developer, version and function items all open the same app-info view.
     */
    private void openDeveloperInfo(AdsItem ad, View view) {
        SixElementsHelper.showAppInfo(context, ad, false);
    }

    private void openVersionInfo(AdsItem ad, View view) {
        SixElementsHelper.showAppInfo(context, ad, false);
    }

    private void openFunctionInfo(AdsItem ad, View view) {
        SixElementsHelper.showAppInfo(context, ad, false);
    }

    private void openPermissionInfo(AdsItem ad, View view) {
        SixElementsHelper.showPermissions(context, ad, false);
    }

    /**
     * The privacy page opens only from the unlock callback, with the value 1001 and a bundle
     * carrying the unlock scene; ugcVideo must be non-null.
     */
    private void openPrivacyPolicy(AdsItem ad, OnlineVideo ugcVideo, View view) {
        BaseVideoManager.getInstance().unlockEvent(1001, result -> handleUnlockResult(ad, result),
                UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), context), ugcVideo.videoId);
    }

    private void handleUnlockResult(AdsItem ad, Bundle result) {
        SixElementsHelper.showPrivacy(context, ad, false);
    }

}
