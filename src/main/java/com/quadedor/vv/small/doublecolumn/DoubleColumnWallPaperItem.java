/*
 * Binds one kind of card, matched by item type, in a two-column list: it shows a cover, a title,
 * the uploader, a like count and an optional interest tag, and it sets day or night colours for
 * the scene. The adapter asks isForViewType and getFooterLayoutId, then calls convert for each row
 * it binds. convert reads the item, picks the display options and colours, fills the views, and
 * attaches tap, like and long-press handlers that change the item and report back through the view
 * listener. The interest tag's icon and name come back through onPrimaryChanged and
 * onSecondaryChanged, which write into the tag view kept in a field by the most recent convert
 * call.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.model.InterestTagBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.preload.CoverImageLoader;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeRelativeLayout;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkImageLoadReporter;
import com.quadedor.vv.small.doublecolumn.ui.InterestTagLayoutView;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;
import com.quadedor.vv.small.videocontainer.DualStringCallback;
import com.quadedor.vv.small.videocontainer.DualStringDispatcher;
import com.torviria.core.utils.VViewUtils;

/**
 * 双列壁纸类型条目
 */
public final class DoubleColumnWallPaperItem implements FooterDelegate, DualStringCallback {
    /**
     * Used as the log tag and also as the throttle key checked at the start of every tap.
     */
    private static final String TAG = "UgcSdkDoubleColumnWallPaperItem";

    /**
     * The same value is matched in isForViewType, passed to the config manager to pick the layout,
     * and passed to the listener callbacks.
     */
    private static final int TYPE_ID = 1;

    /**
     * Built once per delegate and reused for every row: coverOptions is the day default,
     * preloadOptions is used in day mode when the position allows a placeholder, and nightOptions
     * is used in column night mode.
     */
    private DisplayOptions coverOptions;
    private DisplayOptions preloadOptions;
    private DisplayOptions nightOptions;
    int sceneType;
    private Context context;

    /**
     * May be null, in which case taps and long presses still update the like state but nothing is
     * forwarded.
     */
    UgcSdkDoubleColumnAdapter.IViewListener viewListener;

    /**
     * Overwritten on each convert call that has a video, so it holds the tag of the last bound row
     * only.
     */
    private InterestTagBean interestTagBean;

    /**
     * Reassigned on every convert call, so the DualStringCallback methods write into whichever
     * row's tag view was bound most recently.
     */
    private InterestTagLayoutView interestTagLayoutView;

    @Override
    public boolean isForViewType(Object item, int type) {
        // Any item of another class throws ClassCastException here, so the adapter must hold only
        // UgcSdkDoubleColumnInfo items when this delegate is registered.
        UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) item;
        return ugcSdkDoubleColumnInfo.itemType == TYPE_ID;
    }

    public DoubleColumnWallPaperItem(Context context, int sceneType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        // Each option set uses the same drawable for placeholder and error and turns on the memory
        // cache, so a failed load looks the same as one still loading.
        DisplayOptions.Builder coverOptionsBuilder = new DisplayOptions.Builder();
        coverOptionsBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        coverOptionsBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        coverOptionsBuilder.useMemoryCache = true;
        coverOptions = coverOptionsBuilder.build();

        DisplayOptions.Builder preloadOptionsBuilder = new DisplayOptions.Builder();
        preloadOptionsBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_preload_place_holder;
        preloadOptionsBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_preload_place_holder;
        preloadOptionsBuilder.useMemoryCache = true;
        preloadOptions = preloadOptionsBuilder.build();

        DisplayOptions.Builder nightOptionsBuilder = new DisplayOptions.Builder();
        nightOptionsBuilder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        nightOptionsBuilder.errorResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        nightOptionsBuilder.useMemoryCache = true;
        nightOptions = nightOptionsBuilder.build();

        this.context = context;
        this.sceneType = sceneType;
        this.viewListener = viewListener;
    }

    @Override
    public int getFooterLayoutId() {
        // The layout is chosen per scene, so different scenes can inflate different layouts;
        // convert null-checks most of the views it looks up.
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(sceneType, TYPE_ID);
    }

    @Override
    public void convert(AdapterViewHolder helper, Object item, int position) {
        final UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        // A null item returns before any view is touched, so the recycled holder keeps whatever
        // the previous binding put there.
        if (info == null) {
            return;
        }

        View root = helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_root);
        final ImageView imageView = (ImageView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_cover);

        // Exposure reporting is wired only when the root is the exposing layout; any other root
        // gets no expose item and no size listener.
        if (root instanceof UgcSdkExposeRelativeLayout) {
            ((UgcSdkExposeRelativeLayout) root).bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(info,
                    UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(sceneType)));
            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(info, imageView, root);
        }

        // Stored in the field so that the DualStringDispatcher callbacks started below can reach
        // this row's tag view.
        interestTagLayoutView = (InterestTagLayoutView) helper.getView(R.id.interest_tag_layout);

        final TextView titleView = (TextView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_title);

        String title = StringUtils.getSafeString(info.title);
        // This visibility is provisional: the block near the end of convert sets the title
        // visibility again from the aggregation setting and imgFlowBO.
        if (StringUtils.isEmpty(title)) {
            ViewUtils.setViewVisibility(titleView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(titleView, View.VISIBLE);
        }
        ViewUtils.setTextSafe(titleView, title);
        final TextView userNameView = (TextView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_user_name);
        final LinearLayout likeLayout = (LinearLayout) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_like);
        View titleLayout = helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_bottom);
        final TextView likeNumView = (TextView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_like_number);
        final ImageView likeIconView = (ImageView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_type_like_icon);
        ImageView userIcon = (ImageView) helper.getView(R.id.kxk_sdk_small_double_column_wall_paper_icon);

        ImageView flagImg = (ImageView) helper.getView(R.id.kxk_sdk_double_column_wall_paper_flag);
        NightModeUtils.resetViewNightMode(flagImg);
        // The night-mode reset runs before the visibility is set, so the flag is shown only for
        // collection or image-flow items.
        ViewUtils.setViewVisibility(flagImg, UgcDoubleColumnUtils.isCollectionOrImgFlow(info)?View.VISIBLE:View.GONE);

        // Only matters in day mode; in night mode nightOptions is used whatever this returns.
        boolean isPlaceHolderAllowed = UgcDoubleColumnUtils.isPlaceHolderAllowed(position, sceneType);
        DisplayOptions curDisplayOptions;
        int titleColorId;
        int cardBgColor;
        int userNameColorId;

        // Picks the image options and the three colour resources together, so the cover, card
        // background, title and user-name colours always come from the same mode.
        if (NightModeUtils.isColumnNightMode(sceneType)) {
            curDisplayOptions = nightOptions;
            titleColorId = R.color.kxk_color_text_page_primary_dark;
            cardBgColor = R.color.kxk_color_double_column_card_bg_dark;
            userNameColorId = R.color.kxk_color_text_page_tertiary_dark;
        } else {
            curDisplayOptions = isPlaceHolderAllowed ? preloadOptions: coverOptions;
            titleColorId = R.color.kxk_color_text_page_primary_light;
            cardBgColor = R.color.kxk_color_double_column_card_bg_light;
            userNameColorId = R.color.kxk_color_text_page_tertiary_light;
        }

        NightModeUtils.resetViewNightMode(root);
        VViewUtils.setBackgroundColor(root, cardBgColor);
        final OnlineVideo video = info.onlineVideo;
        final String name = info.uploadName;
        // Bound for every item, including those without a video.
        KxkSdkCollectionV2DoublePlaceHolderItemView.bindPlaceHolder(helper, info);

        // When video is null, the tag, accessibility text, avatar, user name and like views are
        // left as the recycled holder had them.
        if (video != null) {

            // 兴趣标签
            String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(sceneType);
            // The cache key joins the video id, position and host entrance with '#', for example
            // "abc", 3 and "home" give "abc#3#home"; initInterestTag writes the same key, so a row
            // bound again at the same position reuses the cached tag without checking the enable
            // switch or the show limit.
            interestTagBean = UgcSdkDoubleColumnInterestTagManager.getInstance().getTag(video.videoId +"#" + position +"#" + hostEntrance);
            if (interestTagBean != null) {
                // Hides the tag view first, then the branch below shows it again once it knows the
                // view exists.
                ViewUtils.setViewVisibility(interestTagLayoutView, View.GONE);

                if (interestTagLayoutView == null) {
                    VideoLog.debug(TAG, "showInterestTag mLabelLayoutView is null");
                } else if (interestTagBean != null) {
                    interestTagLayoutView.setVisibility(View.VISIBLE);
                    ViewUtils.setTopMargin(titleView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
                    String url;
                    if (NightModeUtils.isColumnNightMode(sceneType)) {
                        url = interestTagBean.darkPicUrl;
                    } else {
                        url = interestTagBean.whitePicUrl;
                    }
                    // The dispatcher hands the URL and the tag name back to onPrimaryChanged and
                    // onSecondaryChanged, which fill the tag view.
                    DualStringDispatcher dualStringDispatcher = new DualStringDispatcher(this);
                    dualStringDispatcher.dispatch(url, interestTagBean.tagName);
                } else {
                    ViewUtils.setTopMargin(titleView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
                }
            } else {
                // When nothing is cached, the video's own tag is used, and initInterestTag decides
                // whether to show it and whether to cache it.
                interestTagBean = video.interestTagBO;
                initInterestTag(interestTagBean, video.videoId, position, titleView);
            }

            Videos.ImgFlowBO imgFlowBO = video.imgFlowBO;

            if (imgFlowBO != null) {
                int type = imgFlowBO.imgType == 1 ? R.string.vv_base_wall_paper : R.string.vv_base_pics_type;
                String typeValue = ResourceUtils.getString(type);
                String contentDescription = ResourceUtils.getFormattedString(R.string.vv_base_click_to_open_detail, typeValue);
                // Feedback rows get the generic prompt instead of the title and uploader text;
                // both cases are set only when imgFlowBO exists.
                if (!info.isFeedback) {
                    AccessibilityUtils.setContentDescription(root, ResourceUtils.getFormattedString(R.string.kxk_double_column_view_talk_back, title, name));
                } else {
                    AccessibilityUtils.setContentDescription(root, ResourceUtils.getString(R.string.kxk_sdk_new_collection_double_content_default_item_prompt));
                }
                // Removes the click action so accessibility services do not offer a separate click
                // on the card root.
                AccessibilityUtils.removeClickAction(root, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }

            // An empty or null avatar URL shows the default icon instead of starting a load.
            if (TextUtils.isEmpty(info.userIcon)) {
                userIcon.setImageResource(R.drawable.vv_comment_default_user_icon);
            } else {
                ImageLoader.getInstance().displayWithCallback(context, info.userIcon, userIcon, AccountFacade.getAvatarOptions());
            }

            ViewUtils.setTextSafe(userNameView, name);
            String currentLikeNum = info.likeNum;
            ViewUtils.setTextSafe(likeNumView, currentLikeNum);
            // Only a status of 1 counts as liked; any other value shows the unliked icon and
            // wording.
            boolean currentIsLiked = info.likeStatus == 1;

            if (likeIconView != null) {
                // The unliked icon follows the scene's night mode through getUnlikeIconRes, as it
                // does in the tap handler.
                likeIconView.setImageDrawable(ResourceUtils.getDrawable(currentIsLiked ? R.drawable.ic_kxk_sdk_small_liked_icon : getUnlikeIconRes()));
                String likeTxt = AccessibilityUtils.formatWanCount(currentLikeNum);
                String talkBack = currentIsLiked ? ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, likeTxt)
                        : ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, likeTxt);

                AccessibilityUtils.removeClickAction(likeLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                AccessibilityUtils.setAccessibilityLabel(likeLayout, talkBack);
            }
        }

        if (imageView != null) {
            // Copied into coverUrlAppend before both the load report and the cover load, each of
            // which receives info.
            info.coverUrlAppend = info.coverUrl;

            UgcSdkImageLoadReporter.reportImageLoad(info, "1");

            // All three listener callbacks are empty; the cover's look depends only on the options
            // chosen above.
            CoverImageLoader.loadCoverWithOptions(context , imageView, new ImageLoadListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onLoadSuccess(ImageView view, Drawable drawable) {

                }

                @Override
                public void onLoadFailed() {

                }
            }, info, curDisplayOptions);

            AccessibilityUtils.setContentDescriptionById(imageView, R.string.vv_base_double_column_cover_talk_back);
        }

        // A radius of 2 is converted to pixels by the helper before being applied to the card
        // root.
        VViewUtils.setViewRadius(root, RoundCornerHelper.getRadiusPx(2));

        if (titleView != null) {
            // Colours are applied here, after the mode branch, using the application context from
            // GlobalContext rather than the delegate's context.
            titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), titleColorId));
        }

        if (userNameView != null) {
            userNameView.setTextColor(ContextCompat.getColor(GlobalContext.get(), userNameColorId));
        }

        if (likeNumView != null) {
            likeNumView.setTextColor(ContextCompat.getColor(GlobalContext.get(), userNameColorId));
        }

        // One listener serves both the like layout and the card root; it tells them apart by view
        // id.
        BaseClickListener simpleTapListener = new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (ThrottleUtils.isAllowed(TAG)) {
                    return;
                }
                if (v.getId() == R.id.kxk_sdk_double_column_wall_paper_type_like) {
                    // Toggles the status: 1 becomes 0 and any other value becomes 1. For example,
                    // with likeNum "12" and status 1, the status becomes 0, the count parses to
                    // 12, drops to 11, and is formatted and stored in both info and the video.
                    info.likeStatus = (info.likeStatus == 1) ? 0 : 1;
                    boolean isLikeClick = info.likeStatus == 1;
                    if (likeIconView != null) {
                        String likeNum = info.likeNum;
                        if (likeNum != null) {
                            boolean canUpdate = false;
                            int count = 0;
                            if (likeNum.contains("W")) {
                                // 带 W 的点赞数无法解析，改用视频的点赞数
                                count = info.onlineVideo == null ? 0 :
                                        info.onlineVideo.getLikedCount();
                                // Here a count of 0 from the video gives canUpdate false, so the
                                // displayed text is kept as it is.
                                canUpdate = count > 0;
                            } else {
                                count = NumberUtils2.parseIntOrDefault(likeNum, 0);
                                canUpdate = count >= 0;
                            }

                            if (canUpdate) {
                                count = isLikeClick ? count + 1 : count - 1;
                                // Clamps at zero, so unliking a row whose count is 0 keeps it at 0
                                // rather than -1.
                                count = Math.max(count, 0);
                                likeNum = CountFormatUtils.formatCount(count, true);
                                info.likeNum = likeNum;
                                if (info.onlineVideo != null) {
                                    info.onlineVideo.setLikedCount(count);
                                }
                            }

                            String contentId = UgcSdkDoubleColumnReportHelper.getContentId(info);
                            // When canUpdate is false the count is sent as -1, which readers of
                            // the record take as a like status without a count.
                            InterestManager.getInstance().putRecord(contentId, isLikeClick ? 1 : 0, canUpdate ? count : -1);
                        }
                        // The text, icon and spoken label are refreshed even when canUpdate is
                        // false, in which case the old likeNum text stays on screen.
                        ViewUtils.setTextSafe(likeNumView, likeNum);
                        likeIconView.setImageDrawable(ResourceUtils.getDrawable(isLikeClick ? R.drawable.ic_kxk_sdk_small_liked_icon : getUnlikeIconRes()));

                        // The like or unlike is reported to the algorithm side after the views are
                        // updated.
                        DoubleColumnAlgReporter.reportLikeFeedback(isLikeClick, info);

                        String likeTxt = AccessibilityUtils.formatWanCount(likeNum);
                        String talkBack = isLikeClick ? ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, likeTxt)
                                : ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, likeTxt);
                        AccessibilityUtils.setAccessibilityLabel(likeLayout, talkBack);
                    }
                }

                // Like taps also reach this point, so the listener gets the like layout's id as
                // well as card taps; collectionId is set just before the callback, and feedback
                // rows are never forwarded.
                if (viewListener != null) {
                    info.collectionId = UgcSdkDoubleColumnConfigManager.getInstance().getCollectionId(sceneType);
                    if (!info.isFeedback) {
                        viewListener.onViewClick(position, info, v.getId(), imageView, TYPE_ID, root);
                    }
                }
            }
        };

        ViewUtils.LongPressListener longPressListener = new ViewUtils.LongPressListener() {
            @Override
            public void onLongPressWithView(MotionEvent event, View v) {
                // A null event is ignored before the raw coordinates are read.
                if (event == null) {
                    return;
                }

                VideoLog.info(TAG, "clickViewWithLong" + event.getRawY());

                if (viewListener != null) {
                    if (!info.isFeedback) {
                        // The raw screen coordinates are cut to int before being passed to the
                        // listener.
                        viewListener.onViewLongClick(position, info, v.getId(), imageView, TYPE_ID, root, (int) event.getRawX(), (int) event.getRawY());
                    }
                }
            }
        };

        likeLayout.setOnClickListener(simpleTapListener);
        // The root gets both the tap and long-press handlers through ViewUtils, while the like
        // layout gets only the tap handler.
        ViewUtils.setSimpleTapListener(context, root, simpleTapListener, longPressListener);

        // Sets the final title visibility: new-aggregation scenes hide both title and bottom bar;
        // otherwise the title shows only when imgFlowBO has a title or a collection name, whatever
        // info.title held earlier.
        if (UgcSdkDoubleColumnConfigManager.getInstance().isNewAggregation(sceneType)) {
            ViewUtils.setViewVisibility(titleView, View.GONE);
            ViewUtils.setViewVisibility(titleLayout, View.GONE);
        } else {
            Videos.ImgFlowBO imgFlowBO = video == null ? null : video.imgFlowBO;
            if (imgFlowBO == null || (StringUtils.isEmpty(imgFlowBO.title) && StringUtils.isEmpty(imgFlowBO.collectionName))) {
                ViewUtils.setViewVisibility(titleView, View.GONE);
            } else {
                ViewUtils.setViewVisibility(titleView, View.VISIBLE);
            }
            ViewUtils.setViewVisibility(titleLayout, View.VISIBLE);
        }

        // 设置颜色模式
        ColorModeDispatcher.dispatchColorMode(helper.itemView, sceneType);
    }

    /**
     * Called both when binding and after a tap, so the icon follows the scene's night mode at that
     * moment.
     */
    int getUnlikeIconRes() {
        if (NightModeUtils.isColumnNightMode(sceneType)) {
            return R.drawable.ic_kxk_sdk_small_un_liked_icon_night;
        } else {
            return R.drawable.ic_kxk_sdk_small_un_liked_icon;
        }
    }

    /**
     * Hides the tag view first, so every early return leaves it hidden. When the switch is off or
     * the tag is null, the title margin is left as the recycled holder set it; the two margin
     * cases are only the shown tag and the reached show limit.
     */
    private void initInterestTag(InterestTagBean tagBean, String videoId, int position, TextView titleView) {
        ViewUtils.setViewVisibility(interestTagLayoutView, View.GONE);

        if (!UgcSdkDoubleColumnInterestTagManager.isShowTagEnabled()) {
            VideoLog.debug(TAG, "initInterestTag abTest is false");
            return;
        }

        if (tagBean == null) {
            return;
        } else {
            if (UgcSdkDoubleColumnInterestTagManager.isWithinShowLimit()) {
                VideoLog.debug(TAG, "initInterestTag show interest tag");
                ViewUtils.setViewVisibility(interestTagLayoutView, View.VISIBLE);
                ViewUtils.setTopMargin(titleView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
                DualStringDispatcher dualStringDispatcher = new DualStringDispatcher(this);
                // On the only call path the field was just set to tagBean, so both carry the same
                // URLs here.
                if (interestTagLayoutView != null && interestTagBean != null) {
                    interestTagLayoutView.setIconUrls(interestTagBean.whitePicUrl, interestTagBean.darkPicUrl);
                }
                String url = NightModeUtils.isColumnNightMode(sceneType) ? tagBean.darkPicUrl : tagBean.whitePicUrl;
                dualStringDispatcher.dispatch(url, tagBean.tagName);

                // 插入本地标签
                String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(sceneType);
                // Written only after a tag is actually shown, using the same key format that
                // convert reads first on later bindings.
                UgcSdkDoubleColumnInterestTagManager.getInstance().putTag(videoId + "#" + position + "#" + hostEntrance, tagBean);
            } else {
                ViewUtils.setTopMargin(titleView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
                VideoLog.debug(TAG, "initInterestTag hasReachLimit");
            }
        }

    }

    @Override
    public void onPrimaryChanged(String url) {
        if (interestTagLayoutView != null) {
            interestTagLayoutView.setLabelIcon(url);
        }
    }

    @Override
    public void onSecondaryChanged(String text) {
        if (interestTagLayoutView != null) {
            interestTagLayoutView.setLabelTitle(text);
        }
    }
}
