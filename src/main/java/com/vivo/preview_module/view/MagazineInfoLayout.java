/*
 * Shows the info panel over a detail item: title, description with an inline link mark, author or
 * provider name, like icon and count, and a volume icon for videos. bindViews looks up every view
 * and must run before onImageBind, which fills them from an IImageBase and wires click handling by
 * item kind. Like toggles change likeState, the item's count and liked flag, and the favorite
 * service together. favoriteListener is attached in bindViews and onResume and detached in
 * release, so like changes made elsewhere for the same image id update this panel too.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.magazine.ui.MagazineThemeHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import transform.DnsCacheManager;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.MathUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.LocationUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.base_library.views.LikeNumberTextView;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.base.CommonImageDetailActivity;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.ui.FestivalConfigHelper;
import com.vivo.preview_module.util.ActivityUtils;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import app.storage.InstallApkDialogHelper;

import favorite2.FavoriteServiceWrapper;

import like.LikeListener;
import like.LikeManager;

import magazine.ugc.UgcSdkHelper;

import seltetix.MediaNumberReporter;

import imageload.ImageLoadOptions;

public class MagazineInfoLayout extends BaseSettingMenu {

    private static final String TAG = "VivoMagazineInfoLayout";

    /**
     * 1 means the bound item is liked and 0 means it is not. It comes from the favorite service on
     * bind, from toggles, and from listener events, and drives both the icon choice and whether
     * the count is hidden.
     */
    private int likeState;
    private View likeLayout;
    private ImageView likeIcon;
    private LikeNumberTextView likeNumView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView tagView;
    private TextView mediaNameView;
    private CircleBorderImageView mediaIconView;
    private View mediaNumberInfo;
    private View titleArea;
    private View wallpaperContainer;
    private ImageView volumeIcon;
    private ImageView volumeIconPlaceHolder;
    private View infoContainer;
    private SubPageTitleLayout subPageTitleLayout;
    /**
     * The item most recently bound by onImageBind. Like toggles, service saves, listener events
     * and icon choice all read it, and the toggle methods return early while it is null.
     */
    private IImageBase info2;
    private IImageBase pendingInfo; // 短视频完成安装回调后播放用
    /**
     * Built in bindViews. Its onInstallFinished callback reads pendingInfo to start playback after
     * an install.
     */
    private InstallApkDialogHelper videoDialogHelper;

    public MagazineInfoLayout(Context context, ViewGroup parent,
                              CommonImageDetailActivity.ImageDetailActions host) {
        super(context, parent, host);
    }

    /**
     * Maps index 20, 7, 21 and 22 to the strings "14", "11", "16" and "17", and any other index to
     * "". The result is sent as the host entrance when liking and as "page_position" when
     * unliking.
     */
    private String getPagePosition() {
        if (index == 20) {
            return "14";
        } else if (index == 7) {
            return "11";
        } else if (index == 21) {
            return "16";
        } else if (index == 22) {
            return "17";
        }
        return "";
    }

    /**
     * Picks the like icon from two flags: liked (likeState == 1) and "no likes". The no-likes flag
     * is true when there is no item, an empty count, or a count that parses to 0. For example, "0"
     * gives true and "12" gives false. A non-numeric count such as "abc" throws inside the try and
     * leaves the flag false.
     */
    private Drawable getLikeIconDrawable() {
        boolean isNoLikes = false;
        try {
            if (info2 != null && !TextUtils.isEmpty(info2.getLikeNum()) && Integer
                    .parseInt(info2.getLikeNum()) != 0) {
                isNoLikes = false;
            } else {
                isNoLikes = true;
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "getDrawable parseInt LikeNumber error " + e);
        }
        final int res = MagazineThemeHelper.getLikeIconRes(
                likeState == 1 ? true : false, isNoLikes);
        final Drawable drawable = context.getResources().getDrawable(res);
        // Lets the icon mirror in right-to-left layouts.
        drawable.setAutoMirrored(true);
        return drawable;
    }


    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        initVideoDialogHelper();
        LogUtils2.debug(TAG, "VivoMagazineInfoLayout");
        infoContainer = view.findViewById(R.id.info_container);
        subPageTitleLayout = view.findViewById(R.id.image_detail_sub_page_title_layout);
        // 0xFFFFFFFF is opaque white.
        subPageTitleLayout.setBackButtonIconTint(0xFFFFFFFF);
        ImageView moreImageIV = view.findViewById(R.id.bottom_menu);
        MagazineUiUtils.setMoreIcon(moreImageIV);
        AccessibilityUtils.setClickableWithDescription(moreImageIV,
                context.getString(R.string.vivo_magazine_talkback_more));

        titleView = view.findViewById(R.id.wallpaper_info_title);
        mediaNumberInfo = view.findViewById(R.id.media_number_info);
        mediaNameView = view.findViewById(R.id.tvMediaName);
        NightModeUtil.resetNightMode(mediaNumberInfo);
        ViewAlphaUtil.setTouchAlphaForViews(mediaNameView, mediaNumberInfo);
        MagazineUiUtils.setBoldTitle(titleView);
        descriptionView = view.findViewById(R.id.wallpaper_info_description);
        NightModeUtil.resetNightMode(descriptionView);
        titleArea = view.findViewById(R.id.wallpaper_title_area);
        likeIcon = view.findViewById(R.id.wallpaper_like);
        likeIcon.setVisibility(View.VISIBLE);
        // The like icon's height is forced to 24dp and it gets 12dp of padding on the left and
        // right, which widens its touch area without changing its height.
        ViewGroup.LayoutParams likeIconLP = likeIcon.getLayoutParams();
        likeIconLP.height = DimenUtil2.dpToPx(context, 24);
        likeIcon.setLayoutParams(likeIconLP);
        int px12 = DimenUtil2.dpToPx(context,12);
        likeIcon.setPadding(px12, 0, px12, 0);
        likeLayout = view.findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    // The like layout changes state only when the host accepts the toggle. The
                    // count view below asks the host in the same way.
                    if (host.toggleLike()) {
                        toggleLikeStatus();
                    }
                }
            }
        });
        likeNumView = view.findViewById(R.id.like_num);
        // Padding is cleared so the count sits directly against the icon.
        likeNumView.setPadding(0,0,0,0);
        likeNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    if (host.toggleLike()) {
                        toggleLikeStatus();
                    }
                }
            }
        });
        tagView = view.findViewById(R.id.wallpaper_tag);
        mediaIconView = view.findViewById(R.id.ivMediaIcon);
        mediaIconView.setDrawBoarder(true);
        ViewAlphaUtil.setTouchAlphaForViews(mediaIconView, mediaNumberInfo);
        volumeIcon = view.findViewById(R.id.volume_icon);
        volumeIconPlaceHolder = view.findViewById(R.id.volume_icon_place_holder);
        wallpaperContainer = view.findViewById(R.id.wallpaper_container);
        //consume touch event
        wallpaperContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Paired with the removal in release; onResume removes and adds it again so the listener
        // is never registered twice.
        LikeManager.getInstance().addListener(favoriteListener);
    }

    @Override
    public View getTopView() {
        return infoContainer;
    }

    @Override
    public View getBottomView() {
        return subPageTitleLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vivo_keyguard_magazine_settings_panel_for_special_topic;
    }

    @Override
    public ImageView getPreviewImage() {
        return volumeIcon;
    }

    @Override
    public void refresh() {
        ImageDetailInfo imageDetailInfo = null;
        String requestId = null;
        if (host != null) {
            imageDetailInfo = host.getImageDetailInfo();
            requestId = host.getRequestId();
        }
        ActivityUtils.goToWebPage(info, info2, imageDetailInfo,
                index, tag, selected, 1, requestId);
    }

    @Override
    public void release() {
        if (subPageTitleLayout != null) {
            subPageTitleLayout.setVisibility(View.INVISIBLE);
        }
        LikeManager.getInstance().removeListener(favoriteListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears leftover like animations and attaches the favorite listener again,
        // exactly once.
        LikeAnimHelper.cancelAll(parent);
        LikeManager.getInstance().removeListener(favoriteListener);
        LikeManager.getInstance().addListener(favoriteListener);
    }

    /**
     * Puts a LinkMarkDrawable label at the end of the description as an ImageSpan. The label uses
     * the collection text only for a collection item whose showCollectionContent is true. Four
     * spaces are appended, and setClickableSpan covers the second-to-last character with the
     * image. For content "abc", the string "abc    " has length 7, so the span covers index 5 to
     * 6.
     */
    private void appendVideoTag(IImageBase info, TextView descriptionView, String content, boolean isShortVideo) {
        String label = context.getString(R.string.classloader_vivo_magazine_image_detail);
        if (info instanceof CollectionDoubleColumnData
                && ((CollectionDoubleColumnData) info).showCollectionContent()) {
            label = context.getString(R.string.vivo_magazine_collection_image_detail);
        }
        LinkMarkDrawable linkMarkDrawable = new LinkMarkDrawable(context, label,
                false,
                1);
        linkMarkDrawable.setShadowEnabled(true);
        ImageSpan span = new ImageSpan(linkMarkDrawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        // Ellipsizing is turned off and simple line breaking is used so that the trailing span
        // character cannot be cut off or moved by text layout.
        descriptionView.setEllipsize(null);
        descriptionView.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
        String str = content + "    ";
        if (info.isShortVideo()) {
            String sourceStr = StringUtils2.removeReplacementChars(str);
            setClickableSpan(descriptionView, sourceStr, span);
        } else {
            setClickableSpan(descriptionView, str, span);
        }
    }

    private String truncateContent(String content) {
        if (content == null) {
            return null;
        }
        String formatCopyright = CommonUtil2.formatCopyright(content);
        if (formatCopyright.length() > 35) {
            formatCopyright = formatCopyright.substring(0, 35) + "...";
        }
        return formatCopyright;
    }

    /**
     * Returns 1 for null or empty content and 2 otherwise. The value is reported as the graph
     * style in media-click reports and in unlike bundles.
     */
    private int getGraphStyle(String content) {
        if (TextUtils.isEmpty(content)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Title area and description get touch-alpha feedback only when they will act on clicks: for
     * short videos, or for items whose canShowLink is true.
     */
    private void updateLinkVisibility(IImageBase info, boolean isShortVideo) {
        if (isShortVideo || info.canShowLink()) {
            ViewAlphaUtil.setTouchAlphaListener(descriptionView);
            ViewAlphaUtil.setTouchAlphaListener(titleArea);
        } else {
            ViewAlphaUtil.clearTouchListeners(descriptionView);
            ViewAlphaUtil.clearTouchListeners(titleArea);
        }
    }

    /**
     * Drops a leading "v_" only when something follows it. For example, "v_news" gives "news",
     * while "v_" and "news" are returned unchanged, and null or empty gives "".
     */
    private String stripVideoPrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if (tag.length() > 2 && tag.startsWith("v_")) {
            return tag.substring(2);
        }
        return tag;
    }

    @Override
    public void onImageBind(final IImageBase info) {
        super.onImageBind(info);
        if (info == null) {
            LogUtils2.error(TAG, "update, info is null. return.");
            return;
        }
        LogUtils2.debug(TAG, "info:" + info);
        // 图集/短视频
        final boolean isShortVideo = info.isShortVideo();
        // The liked state comes from the favorite service by image id, not from the item's own
        // liked flag.
        final FavoriteWallpaperParcel favoriteInfo = FavoriteServiceWrapper.INSTANCE.getLikedInfo(info.getImgId());

        // 更新 like
        likeState = favoriteInfo != null ? 1 : 0;
        updateLinkVisibility(info, isShortVideo);
        if (isShortVideo) {
            mediaNumberInfo.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.GONE);
            if (TextUtils.equals(info.getFrom(), "2")) {
                mediaNameView.setText(StringUtils2.removeReplacementChars(info.getCpServiceName()));
            } else {
                mediaNameView.setText(StringUtils2.removeReplacementChars(info.getTitle()));
            }
            // The media name may use the screen width minus 232dp, the room left for the other
            // views on that row. On a 1080px-wide screen at density 3, 232dp is 696px, so the name
            // is capped at 384px.
            int screenWidth = CommonUtil.getDisplaySize(context)[0];
            int maxWidth = screenWidth - DimenUtil2.dpToPx(context, 232);
            mediaNameView.setMaxWidth(maxWidth);
            // The tag text is set even though the tag is hidden in the short-video branch.
            tagView.setText(stripVideoPrefix(context.getString(R.string.vivo_magazine_provider_video) + info.getCpServiceName()));
            titleView.setText(info.getTitle());
            titleView.setVisibility(View.GONE);
            loadMediaIcon(info);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(info.getTitle());
            // For other items, the author row (icon and name) appears only when a non-empty
            // portrait URL exists; otherwise the provider name is shown in the plain tag view
            // instead.
            if (info.getAuthorPortraitsUrl() != null && info.getAuthorPortraitsUrl().length() >= 1) {
                mediaNumberInfo.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
                loadMediaIcon(info);
                mediaNameView.setText(stripVideoPrefix(info.getCpServiceName()));
            } else {
                mediaNumberInfo.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(stripVideoPrefix(info.getCpServiceName()));
                AccessibilityUtils.setTextAccessibilityDescription(tagView, stripVideoPrefix(info.getCpServiceName()));
            }
        }
        // Icon, count and spoken description are refreshed for every bind, before the
        // branch-specific link handling below.
        likeIcon.setImageDrawable(getLikeIconDrawable());
        likeNumView.setLikeNumber(info.getLikeNum());
        announceLikeState(info.getLiked());
        LogUtils2.debug(TAG, "update,mTitle = " + titleView.getText()
                        + ",canShowLinkInTitle = " + info.canShowLink());

        // process subpage title view:
        String content;
        // The subtitle text is the title for short videos from "2" and the content for every other
        // item, always after truncateContent.
        if (info.isShortVideo()) {
            if (TextUtils.equals(info.getFrom(), "2")) {
                content = truncateContent(info.getTitle());
            } else {
                content = truncateContent(info.getContent());
            }
        } else {
            content = truncateContent(info.getContent());
        }
        // The inline link mark is added only when there is text and the item is a collection or
        // has a link URL. Otherwise the text is shown plain, or cleared when empty.
        if (info.canShowLink()) {
            if (!TextUtils.isEmpty(content)) {
                if (info instanceof CollectionDoubleColumnData
                        || !TextUtils.isEmpty(info.getLinkUrl())) {
                    appendVideoTag(info, descriptionView, content, isShortVideo);
                } else {
                    descriptionView.setText(content);
                }
            } else {
                descriptionView.setText("");
            }

            // One handler serves every clickable view in the panel, and view.getId() decides the
            // route. The author views go to the uploader, the install dialog, or the media number
            // page. The other views go to the video content, the install dialog, a collection
            // detail, or the web page via refresh. The host's onMenuClick is called after every
            // route.
            View.OnClickListener visitWebSiteV1 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    LogUtils2.debug(TAG, "onClick:" + ",isShortVideo:" + isShortVideo + ",getAuthorId:" + info.getAuthorId());
                    if (id == R.id.media_number_info || id == R.id.tvMediaName || id == R.id.ivMediaIcon) {
                        if (isShortVideo) {
                            // Without an author id the short video cannot open the uploader
                            // directly. The item is kept in pendingInfo, and the install flow
                            // starts with the item's author click data.
                            if (TextUtils.isEmpty(info.getAuthorId())) {
                                pendingInfo = info;
                                if (videoDialogHelper != null) {
                                    videoDialogHelper.startInstallWithId(context, info.getAuthorClick());
                                }
                            } else {
                                UgcSdkHelper ugcSdkHelper = new UgcSdkHelper();
                                ugcSdkHelper.jumpToUploader(context, info.getAuthorId(),
                                        info.getThirdID(), info.getThirdSource(), false, "magazine_immersive");
                            }
                        } else {
                            if (info.getAuthorPortraitsUrl() != null) {
                                host.showMediaNumber(info, id);
                                // Media-number clicks are reported only for index 7. clickPos is 1
                                // for the name and 0 for the icon or row. Without a collection
                                // bean, collectionId stays -1 and extraItemType stays 2; otherwise
                                // both come from the collection bean.
                                if (index == 7) {
                                    int videoType = info.isShortVideo() ? 2 : 0;
                                    int clickPos = id == R.id.tvMediaName ? 1 : 0;
                                    int collectionId = -1;
                                    int extraItemType = 2;
                                    if (info.getImageDetailInfo() != null && info.getImageDetailInfo().getCollectionBean() != null) {
                                        collectionId = info.getImageDetailInfo().getCollectionBean().getId();
                                        extraItemType = ReportDataConverter.getInstance()
                                                .getCompState(info.getImageDetailInfo().getCollectionBean().isSubscribed());
                                    }
                                    MediaNumberReporter reporter = new MediaNumberReporter();
                                    reporter.reportMediaClick(info.getCpServiceId(), info.getImgId(), String.valueOf(videoType),
                                            4, clickPos, collectionId, extraItemType, getGraphStyle(info.getContent()));
                                }
                            }
                        }
                    } else {
                        if (isShortVideo) {
                            // The same pending-install route as for the author views, but
                            // startInstall is called without an id. onInstallFinished later plays
                            // pendingInfo.
                            if (TextUtils.isEmpty(info.getAuthorId())) {
                                pendingInfo = info;
                                if (videoDialogHelper != null) {
                                    videoDialogHelper.startInstall(context);
                                }
                            } else {
                                host.onVideoContentClick();
                            }
                        } else {
                            // A collection detail opens only for a collection item whose
                            // showCollectionContent is true, and only with a host. Any other item
                            // falls back to refresh(), which opens the web page.
                            CollectionDoubleColumnData collectionData = null;
                            if (info instanceof CollectionDoubleColumnData) {
                                CollectionDoubleColumnData collection = (CollectionDoubleColumnData) info;
                                if (collection.showCollectionContent()) {
                                    collectionData = collection;
                                }
                            }

                            WallpaperInfo wallpaperInfo = null;
                            if (collectionData != null) {
                                wallpaperInfo = new WallpaperInfo();
                                wallpaperInfo.setCollectionBean(collectionData.getCollectionBean());
                            }

                            // Open collection detail page / 打开合集详情页
                            if (wallpaperInfo != null && host != null) {
                                host.openCollectionDetail(wallpaperInfo);
                            } else {
                                refresh();
                            }
                        }
                    }
                    if (host != null) {
                        host.onMenuClick();
                    }
                }
            };
            // Short videos make the name, icon, title and tag clickable. Other items make the
            // title area clickable and attach the author views only when a portrait URL exists, so
            // the handler's author route is never reached through a view that was cleared.
            if (isShortVideo) {
                mediaNameView.setOnClickListener(visitWebSiteV1);
                mediaIconView.setOnClickListener(visitWebSiteV1);
                titleView.setOnClickListener(visitWebSiteV1);
                tagView.setOnClickListener(visitWebSiteV1);
            } else {
                titleArea.setOnClickListener(visitWebSiteV1);
                tagView.setOnClickListener(null);
                if (info.getAuthorPortraitsUrl() != null) {
                    mediaNameView.setOnClickListener(visitWebSiteV1);
                    mediaIconView.setOnClickListener(visitWebSiteV1);
                } else {
                    mediaNameView.setOnClickListener(null);
                    mediaIconView.setOnClickListener(null);
                }
            }
            // A plain item with no collection, no link URL and no video has nowhere to go, so the
            // title area and description lose both the click handler and the touch feedback added
            // earlier by updateLinkVisibility.
            if (!(info instanceof CollectionDoubleColumnData)
                    && TextUtils.isEmpty(info.getLinkUrl()) && !isShortVideo) {
                titleArea.setOnClickListener(null);
                descriptionView.setOnClickListener(null);
                ViewAlphaUtil.clearTouchListeners(descriptionView);
                ViewAlphaUtil.clearTouchListeners(titleArea);
            } else {
                descriptionView.setOnClickListener(visitWebSiteV1);
            }
        } else {
            // When links cannot be shown, the content is plain text and both areas become
            // non-interactive.
            descriptionView.setText(content);
            titleArea.setOnClickListener(null);
            descriptionView.setOnClickListener(null);
            ViewAlphaUtil.clearTouchListeners(descriptionView);
            ViewAlphaUtil.clearTouchListeners(titleArea);
        }
        // When the description is empty, the title area and its children are hidden from
        // accessibility services; otherwise the area is marked important.
        AccessibilityUtils.setImportantForAccessibility(titleArea,
                (TextUtils.isEmpty(descriptionView.getText())
                        || TextUtils.isEmpty(descriptionView.getText()))
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Video items show the volume icon. Otherwise both it and its placeholder are GONE, so the
        // placeholder takes space only while it is INVISIBLE.
        if (info.isVideoWallpaper() || info.isShortVideo()) {
            volumeIcon.setVisibility(View.VISIBLE);
            volumeIconPlaceHolder.setVisibility(View.INVISIBLE);
        } else {
            volumeIcon.setVisibility(View.GONE);
            volumeIconPlaceHolder.setVisibility(View.GONE);
        }

        this.info2 = info;
        // The item counts as an ad when it has an ad wrapper with a non-empty ad id. It counts as
        // custom when its provider name equals the custom-wallpaper provider string.
        final boolean isAd = info2.getAdInfoWrapper() != null
                && !TextUtils.isEmpty(info2.getAdInfoWrapper().adId);
        final boolean isCustom = !TextUtils.isEmpty(info.getCpServiceName()) &&
                context.getString(R.string.vivo_magazine_column_page_custom_wallpaper_cp)
                        .equals(info.getCpServiceName());
        LogUtils2.debug(TAG, "isAd = " + isAd + "isCustom = " + isCustom);
        // Ads, custom wallpapers and items with image type 2 get no like controls. For every other
        // item, the count is hidden while liked and the festival helper redraws the icon from the
        // liked state and count.
        if (isAd) {
            likeLayout.setVisibility(View.GONE);
        } else if (isCustom) {
            likeLayout.setVisibility(View.GONE);
        } else if (info2.getImgType() == 2) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
            likeNumView.setVisibility(likeState == 1 ? View.INVISIBLE : View.VISIBLE);
            FestivalConfigHelper.updateDetailLinkIconDefault(context, likeIcon, items,
                    likeState == 1, info.getLikeNum());
        }
    }

    /**
     * onInstallStarted opens the given URL as a deep link. onInstallFinished starts UGC playback
     * from position 0 with the video URL, id and cover of pendingInfo. If pendingInfo is null, the
     * player bean carries only the start position.
     */
    private void initVideoDialogHelper() {
        videoDialogHelper = new InstallApkDialogHelper(new InstallApkDialogHelper.InstallListener() {
            @Override
            public void onInstallConfirmed() {
                LogUtils2.debug(TAG, "onInstallVideoDialogClick");
            }

            @Override
            public void onDialogShown(String dialogType) {
                LogUtils2.debug(TAG, "onInstallShortVideoDialogShow type " + dialogType);
            }

            @Override
            public void onInstallStarted(String url) {
                ActivityStarter2.openDeepLink(context, url);
            }

            @Override
            public void onInstallFinished() {
                PlayerBean bean = new PlayerBean();
                bean.currentPosition = 0;
                if (pendingInfo != null) {
                    bean.videoUri = UriUtils.parse(pendingInfo.getVideoUrl());
                    bean.videoId = pendingInfo.getThirdID();
                    bean.coverUri = UriUtils.parse(pendingInfo.getUrl());
                }
                ActivityStarter2.openUgcVideo(context, bean);
            }
        });
    }

    /**
     * Copies the item's fields into a favorite parcel in the order the constructor takes them. The
     * trailing parameters get the fixed literals shown, and the ninth argument is always true.
     */
    private FavoriteWallpaperParcel buildFavoriteParcel(IImageBase imageDetailInfo) {
        return new FavoriteWallpaperParcel(
                imageDetailInfo.getFrom(),
                imageDetailInfo.getImgId(),
                imageDetailInfo.getUrl(),
                imageDetailInfo.getTitle(),
                imageDetailInfo.getContent(),
                imageDetailInfo.getLinkUrl(),
                imageDetailInfo.getCpServiceName(),
                imageDetailInfo.getLikeNum(),
                true,
                imageDetailInfo.getShareType(),
                imageDetailInfo.getDataType(),
                imageDetailInfo.getVideoUrl(),
                imageDetailInfo.getVideoUrlLocal(),
                imageDetailInfo.getFirstFrameUrlLocal(),
                imageDetailInfo.getImgType(),
                imageDetailInfo.getThirdID(),
                imageDetailInfo.getAuthorPortraitsUrl(),
                imageDetailInfo.getAuthorClick(),
                imageDetailInfo.getCpServiceId(),
                imageDetailInfo.getCpId(),
                imageDetailInfo.getThirdSource(),
                imageDetailInfo.getAuthorId(),
                imageDetailInfo.getVideoType(),
                imageDetailInfo.getShareLink(),
                "",
                "",
                -1,
                imageDetailInfo.getStaticClick(),
                0,
                0,
                "",
                imageDetailInfo.getAnalyzeCateList(),
                imageDetailInfo.getPassTime(), imageDetailInfo.getRank());
    }

    private void setClickableSpan(TextView tv, String sourceStr, Object what) {
        if (tv == null || sourceStr == null || what == null) {
            return;
        }
        // Strings shorter than 2 characters cannot hold the span at length-2, so they are left
        // untouched. A 2-character string "ab" puts the span over index 0 to 1.
        if (sourceStr.length() - 2 < 0) {
            return;
        }
        SpannableString str = new SpannableString(sourceStr);
        str.setSpan(what, sourceStr.length() - 2, sourceStr.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(str);
        // LinkMovementMethod lets the TextView route taps on spans in its text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadMediaIcon(IImageBase info) {
        if (mediaNumberInfo == null || info == null) {
            return;
        }
        String currentUrl = info.getAuthorPortraitsUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // The last loaded portrait URL is stored as the tag of the author row. Binding the same
        // URL again skips the Glide request, and the tag changes only after into() returns without
        // throwing.
        if (mediaNumberInfo.getTag() instanceof String) {
            if (TextUtils.equals(mediaNumberInfo.getTag().toString(), currentUrl)) {
                LogUtils2.info(TAG, "load same MediaIcon return");
                return;
            }
        }

        try {
            LogUtils2.info(TAG, "loadMediaIcon " + currentUrl);
            // The portrait is center-cropped and then passed through the DnsCacheManager transform
            // before it is shown in the bordered circle view.
            Glide.with(context)
                    .load(info.getAuthorPortraitsUrl())
                    .apply(ImageLoadOptions.defaultOptions())
                    .transform(new CenterCrop(),
                            new DnsCacheManager(context))
                    .into(mediaIconView);
            mediaNumberInfo.setTag(info.getAuthorPortraitsUrl());
        } catch (Exception e) {
            LogUtils2.error(TAG, "update :e " + e);
        }
    }

    @Override
    public void refreshState() {
        if (subPageTitleLayout != null) {
            subPageTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showLikeAnimation() {
        // The x position goes through floorMod with the display width, so an icon that reports an
        // off-screen x still gives a position within the screen. For example, 1200 on a 1080px
        // display gives 120.
        int[] location = LocationUtils.getLocationOnScreen(likeIcon);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        int left = MathUtils2.floorMod(location[0], width);
        LikeAnimHelper.playWithIcons(parent, left, location[1], true,
                true, items);
    }

    /**
     * Sets the like row's spoken description from the current count text. Liked items use the
     * no-thumb string and unliked items use the thumb string, so the count must be updated before
     * this is called.
     */
    protected void announceLikeState(boolean liked) {
        if (liked) {
            AccessibilityUtils.setTextAccessibilityDescription(likeLayout,
                    String.format(context.getResources().getString(
                            R.string.vivo_magazine_talkback_no_thumb_end), likeNumView.getText()));
        } else {
            AccessibilityUtils.setTextAccessibilityDescription(likeLayout,
                    String.format(context.getResources().getString(
                            R.string.vivo_magazine_talkback_thumb_end), likeNumView.getText()));
        }
    }

    /**
     * Flips the like state of the bound item. Liking plays the burst animation from the icon, and
     * unliking cancels any running animations. The state change and service save then go through
     * updateState with needDeleteImage false.
     */
    private void toggleLikeStatus() {
        final IImageBase info = this.info2;
        if (info == null) {
            LogUtils2.info(TAG, "reverseLikeViewStatus failed: mInfo is null");
            return;
        }
        final int previousState = likeState;
        if (previousState != 1) {
            //add animation here for click event only
            showLikeAnimation();
        } else {
            // item has liked
            LikeAnimHelper.cancelAll(parent);
        }
        boolean currentState = previousState != 1; // toggle liked
        updateState(currentState, false);
    }

    /**
     * Liking adds a favorite parcel tagged with the page position, "4" and the panel position.
     * Unliking sends a delete bundle keyed by the image id, with the position, graph style, page
     * position and the delete-original flag.
     */
    private void saveLikeStatusInService(boolean isLike, boolean deleteOriginalWallpaper) {
        final IImageBase info = this.info2;
        if (info == null) {
            LogUtils2.info(TAG, "saveLikeStatusInService failed: mInfo is null");
            return;
        }
        if (isLike) {
            FavoriteWallpaperParcel favoriteWallpaper = buildFavoriteParcel(info);
            favoriteWallpaper.setHostEntrance(getPagePosition());
            FavoriteServiceWrapper.INSTANCE.addFavoriteWallpaper(favoriteWallpaper,
                    true, "4", position, null, null, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("favorite_wallpaper_id", info.getImgId());
            bundle.putString("wpid", info.getImgId());
            bundle.putInt("comp_id", position);
            bundle.putInt("graph_style", getGraphStyle(info.getContent()));
            bundle.putBoolean("need_delete_original_wallpaper",
                    deleteOriginalWallpaper);
            bundle.putString("page_position", getPagePosition());
            FavoriteServiceWrapper.INSTANCE.deleteFavoriteWallpaper(bundle);
        }
    }

    /**
     * 点赞监听回调
     */
    private final LikeListener favoriteListener = liked -> onFavoriteChanged(liked);

    /**
     * 更新点赞状态
     */
    private void onFavoriteChanged(FavoriteWallpaperParcel correlationEvent) {
        // Events for another image id, or arriving while no item or no id is bound, are ignored.
        IImageBase mInfo = this.info2;
        if (mInfo == null || TextUtils.isEmpty(mInfo.getImgId())) {
            return;
        }
        final String eventImageID = correlationEvent.getImageId();
        if (!mInfo.getImgId().equals(eventImageID)) {
            return;
        }

        //更新点赞状态
        likeState = correlationEvent.isLike() ? 1 : 0;
        likeNumView.setLikeNumber(correlationEvent.getLikeNum());
        likeNumView.setVisibility(correlationEvent.isLike() ? View.INVISIBLE : View.VISIBLE);
        likeIcon.setImageDrawable(getLikeIconDrawable());
    }

    private void onLikeUpdated() {
    }

    /**
     * Adds or removes one like from the item's stored count and shows the result, never going
     * below 0. For example, "5" becomes "6" on like, and "0" becomes 0 on unlike. A null or
     * non-numeric count raises NumberFormatException, and the raw value is shown unchanged.
     */
    private void updateLikeNumber(boolean isAdd) {
        if (info2 != null) {
            try {
                int num = Integer.valueOf(info2.getLikeNum());
                if (isAdd) {
                    num += 1;
                } else {
                    num -= 1;
                }
                if (num < 0) {
                    num = 0;
                }

                info2.setLikeNum(String.valueOf(num));
                likeNumView.setLikeNumber(String.valueOf(num));
            } catch (NumberFormatException e) {
                likeNumView.setLikeNumber(info2.getLikeNum());
                LogUtils2.debug(TAG, "like number is not a integer");
            }
        }
    }

    /**
     * set like state 设置当前点赞状态
     *
     * @param isLike          赞的状态
     * @param needDeleteImage 是否需要删除本地壁纸
     */
    @Override
    public void updateState(boolean isLike, boolean needDeleteImage) {
        // Without a bound item nothing changes and the service is not called.
        if (info2 == null) {
            LogUtils2.info(TAG, "updateLikeViewStatus failed: mInfo is null");
            return;
        }
        likeState = isLike ? 1 : 0;
        // The order in each branch: the icon is redrawn with the count as it was, then the count
        // changes, the item's flag follows, the count view is shown or hidden, and only then is
        // the service told. The spoken description is refreshed last, from the updated count text.
        if (isLike) {
            FestivalConfigHelper.updateDetailLinkIconDefault(context, likeIcon, items,
                    true, info2.getLikeNum());
            updateLikeNumber(true);
            info2.setLiked(true);
            likeNumView.setVisibility(View.INVISIBLE);
            onLikeUpdated();
            saveLikeStatusInService(true, needDeleteImage);

        } else {
            FestivalConfigHelper.updateDetailLinkIconDefault(context, likeIcon, items
                    , false, info2.getLikeNum());
            updateLikeNumber(false);
            info2.setLiked(false);
            likeNumView.setVisibility(View.VISIBLE);
            onLikeUpdated();
            saveLikeStatusInService(false, needDeleteImage);
        }
        announceLikeState(likeState == 1);
    }

}
