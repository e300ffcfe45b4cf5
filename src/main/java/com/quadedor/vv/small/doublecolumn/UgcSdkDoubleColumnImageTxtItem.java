/*
 * Binds a type-3 double-column card (cover, title, uploader, avatar, like count, optional interest
 * tag) into a recycled holder and handles its taps. convert fills the views from a
 * UgcSdkDoubleColumnInfo and picks day or night colours and placeholder options from hostPageType.
 * The interest tag comes from the shared tag cache when the key is present; otherwise the video's
 * server tag is shown subject to a switch and a daily limit, and then cached. The tag's icon URL
 * and name go to a DualStringDispatcher built with this item as callback, whose
 * onPrimaryChanged/onSecondaryChanged write them into interestTagLayoutView. Like taps change the
 * item's status and count in place, record them in InterestManager, and every tap or long press is
 * passed on to viewListener.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.quadedor.vv.baselibrary.utils.NumberUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.model.InterestTagBean;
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
 * @Description : UgcSdk沉浸双列-图文item
 */
public final class UgcSdkDoubleColumnImageTxtItem implements FooterDelegate, DualStringCallback {
    /**
     * Used for cover and avatar loads and for tap detection on the root view.
     */
    private Context context;

    /**
     * 占位图(封面加载完成前兜底)
     */
    private DisplayOptions coverPlaceHolderOptions;

    /**
     * 预加载占位图
     */
    private DisplayOptions preloadPlaceHolderOptions;

    /**
     * 黑夜占位图
     */
    private DisplayOptions nightPlaceHolderOptions;

    /**
     * 底部按钮定位的位置用于区分是那个界面用的是
     */
    private int hostPageType;

    /**
     * Tag resolved by the last convert call, either the cache hit or the video's server tag; in
     * the second case it is set even when the tag ends up hidden.
     */
    private InterestTagBean interestTagBean;

    /**
     * Reassigned on every convert, so the dispatcher callbacks always write into the card bound
     * most recently, not necessarily the one whose tag was dispatched.
     */
    private InterestTagLayoutView interestTagLayoutView;

    /**
     * Receives forwarded taps and long presses tagged with item type 3; it may be null and is
     * checked before each call.
     */
    UgcSdkDoubleColumnAdapter.IViewListener viewListener;

    /**
     * All three option sets share one shape: a single drawable serves as both placeholder and
     * error image, with memory cache on. Which set is used is decided per bind in convert.
     */
    public UgcSdkDoubleColumnImageTxtItem(Context context, int hostPageType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.errorResId = builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_cover_holder;
        builder.useMemoryCache = true;
        coverPlaceHolderOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.errorResId = builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_preload_place_holder;
        builder.useMemoryCache = true;
        preloadPlaceHolderOptions = builder.build();

        builder = new DisplayOptions.Builder();
        builder.errorResId = builder.placeholderResId = R.drawable.kxk_sdk_small_double_column_place_holder_night;
        builder.useMemoryCache = true;
        nightPlaceHolderOptions = builder.build();

        this.context = context;
        this.hostPageType = hostPageType;
        this.viewListener = viewListener;
    }

    @Override
    public int getFooterLayoutId() {
        // Layout id is looked up per host page for item type 3, the same type isForViewType
        // accepts.
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(hostPageType, 3);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Items must be UgcSdkDoubleColumnInfo or null; a null item yields false, not an
        // exception.
        UgcSdkDoubleColumnInfo itemEntity = (UgcSdkDoubleColumnInfo) item;
        return itemEntity != null && itemEntity.itemType == 3;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, final int position) {
        // Every bind rewrites the views of a possibly recycled holder, so each branch below either
        // sets or resets what a previous item may have left behind.
        final UgcSdkDoubleColumnInfo itemEntity = (UgcSdkDoubleColumnInfo) item;
        View rootView = holder.getView(R.id.kxk_sdk_double_column_image_txt_type_root);
        final ImageView videoImageView = (ImageView) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_cover);

        // 曝光上报
        if (rootView instanceof UgcSdkExposeRelativeLayout) {
            ((UgcSdkExposeRelativeLayout) rootView).bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(itemEntity,
                    UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(hostPageType)));
            // Exposure binding and the size listener are only attached when the root is the
            // exposing layout; other root types skip exposure reporting.
            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(itemEntity, videoImageView, rootView);
        }

        String uploaderName = itemEntity.uploadName;
        ResourceUtils.getFormattedString(R.string.vv_base_click_to_open_detail, ResourceUtils.getString(R.string.vv_base_image_txt));
        String title = StringUtils.normalize(itemEntity.title);
        // The spoken label of the whole card is built from the normalized title and the uploader
        // name.
        AccessibilityUtils.setAccessibilityLabel(rootView, ResourceUtils.getFormattedString(R.string.kxk_double_column_view_talk_back, title, uploaderName));
        // The default click action is removed from the card's accessibility node, leaving the
        // custom label as what is announced.
        AccessibilityUtils.removeClickAction(rootView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        interestTagLayoutView = (InterestTagLayoutView) holder.getView(R.id.interest_tag_layout);

        final TextView videoTitleView = (TextView) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_title);
        //竖标签，标题和与标题底部的间距
        if (StringUtils.isEmpty(title)) {
            // 标题为空
            ViewUtils.setViewVisibility(videoTitleView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(videoTitleView, View.VISIBLE);
        }
        // Text is set even when the view is hidden, so a recycled title view never keeps the
        // previous item's title.
        ViewUtils.setTextSafe(videoTitleView, title);

        ImageView uploadPortrait = (ImageView) holder.getView(R.id.kxk_sdk_small_double_column_image_txt_icon);
        final TextView uploadName = (TextView) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_user_name);
        final LinearLayout likeLayout = (LinearLayout) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_like);
        final TextView videoLikeNumber = (TextView) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_like_number);
        final ImageView videoLikeIcon = (ImageView) holder.getView(R.id.kxk_sdk_double_column_image_txt_type_like_icon);

        // Light-mode defaults; all three are replaced by dark resources in night mode below.
        int titleTxtColor = R.color.kxk_color_text_page_primary_light;
        int bgColor = R.color.kxk_color_double_column_card_bg_light;
        int bottomTxtColor = R.color.kxk_color_text_page_tertiary_light;

        boolean allowPlaceHolder = UgcDoubleColumnUtils.isPlaceHolderAllowed(position, hostPageType);
        DisplayOptions options = null;
        if (NightModeUtils.isColumnNightMode(hostPageType)) {
            options = nightPlaceHolderOptions;
            titleTxtColor = R.color.kxk_color_text_page_primary_dark;
            bgColor = R.color.kxk_color_double_column_card_bg_dark;
            bottomTxtColor = R.color.kxk_color_text_page_tertiary_dark;
        } else {
            // Night mode always uses the night placeholder whatever allowPlaceHolder says; in day
            // mode the preload placeholder is used only when the position and host page allow it,
            // else the cover placeholder.
            options = allowPlaceHolder ? preloadPlaceHolderOptions : coverPlaceHolderOptions;
        }

        // 重置夜间模式背景色
        NightModeUtils.resetViewNightMode(rootView);
        // The night-mode reset runs first so the background colour and corner radius set next are
        // not overridden by leftover night styling.
        VViewUtils.setBackgroundColor(rootView, bgColor);
        VViewUtils.setViewRadius(rootView, RoundCornerHelper.getRadiusPx(2));

        /**Item 数据获取***/
        OnlineVideo onlineVideo = itemEntity.onlineVideo;
        // When onlineVideo is null these defaults stay unused, and the uploader, like, avatar and
        // tag views keep whatever the recycled holder showed before.
        String desc = "";
        long num = 0L;
        String videoId = "";

        if (onlineVideo != null) {
            videoId = onlineVideo.videoId;
            String host = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(hostPageType);
            UgcSdkDoubleColumnInterestTagManager interestTagManager = UgcSdkDoubleColumnInterestTagManager.getInstance();
            // Cache key joins video id, position and host entrance, e.g. video "v1" at position 4
            // on host "home" gives "v1#4#home"; the same video at another position or host is
            // looked up separately.
            interestTagBean = interestTagManager.getTag(videoId + "#" + position + "#" + host);
            if (interestTagBean != null) {
                showInterestTag(interestTagBean, videoTitleView);
            } else {
                initInterestTag(onlineVideo, position, videoTitleView);
            }

            ViewUtils.setTextSafe(uploadName, itemEntity.uploadName);
            // 获取点赞数
            desc = itemEntity.likeNum;
            ViewUtils.setTextSafe(videoLikeNumber, desc);
            // 是否点赞
            num = itemEntity.likeStatus;

            // Only likeStatus 1 counts as liked; any other value shows the unliked icon and label.
            if (num == 1) {
                if (null != videoLikeIcon) {
                    videoLikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_kxk_sdk_small_liked_icon));
                    // The like-count text goes through formatWanCount before being put into the
                    // spoken label.
                    String content = AccessibilityUtils.formatWanCount(desc);
                    content = ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, content);
                    AccessibilityUtils.removeClickAction(likeLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    AccessibilityUtils.setAccessibilityLabel(likeLayout, content);
                }
            } else {
                if (null != videoLikeIcon) {
                    videoLikeIcon.setImageDrawable(ResourceUtils.getDrawable(getUnLikeIconRes()));
                    String contentDes = AccessibilityUtils.formatWanCount(desc);
                    contentDes = ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, contentDes);
                    AccessibilityUtils.removeClickAction(likeLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    AccessibilityUtils.setAccessibilityLabel(likeLayout, contentDes);
                }
            }
            // 头像
            if (TextUtils.isEmpty(itemEntity.userIcon)) {
                uploadPortrait.setImageResource(R.drawable.vv_comment_default_user_icon);
            } else {
                ImageLoader.getInstance().displayWithCallback(context, itemEntity.userIcon, uploadPortrait, AccountFacade.getAvatarOptions());
            }
        }

        if (null != videoImageView) {
            // Height is derived from onlineVideo, which may be null at this point since this block
            // does not check it.
            int coverHeight =  DoubleColumnSizeHelper.getCardHeightForVideo(onlineVideo);
            ViewGroup.LayoutParams layoutParams = videoImageView.getLayoutParams();
            layoutParams.height = coverHeight;
            videoImageView.setLayoutParams(layoutParams);
            // coverUrlAppend is reset to coverUrl on every bind before the load report and the
            // cover load use the item.
            itemEntity.coverUrlAppend = itemEntity.coverUrl;
            UgcSdkImageLoadReporter.reportImageLoad(itemEntity, "1");
            CoverImageLoader.loadCoverWithOptions(context, videoImageView, new CoverLoadCallback(this), itemEntity, options);

            AccessibilityUtils.setContentDescriptionById(videoImageView, R.string.vv_base_double_column_cover_talk_back);
        }

        //夜间模式
        if (null != videoTitleView) {
            videoTitleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), titleTxtColor));
        }
        if (null != uploadName) {
            uploadName.setTextColor(ContextCompat.getColor(GlobalContext.get(), bottomTxtColor));
        }
        if (null != videoLikeNumber) {
            videoLikeNumber.setTextColor(ContextCompat.getColor(GlobalContext.get(), bottomTxtColor));
        }

        // New listeners per bind capture this position, item and views, so taps on a recycled
        // holder act on the item currently shown.
        LikeClickListener listener = new LikeClickListener(this, itemEntity, videoLikeIcon, videoLikeNumber, likeLayout, position, videoImageView, rootView);
        ItemLongClickListener itemLongClickListener = new ItemLongClickListener(this, position, itemEntity, videoImageView, rootView);
        likeLayout.setOnClickListener(listener);
        // The root gets tap and long-press handling; the like layout gets its own click, and both
        // share the same LikeClickListener, which tells them apart by view id.
        ViewUtils.setSimpleTapListener(context, rootView, listener, itemLongClickListener);

        // Colour mode is dispatched last, after every child view has its day or night colours,
        // across the whole item view.
        ColorModeDispatcher.dispatchColorMode(holder.itemView, hostPageType);
    }

    /**
     * Used both when binding and by LikeClickListener after an unlike, so the unliked icon matches
     * the current night mode in both places.
     */
    final int getUnLikeIconRes() {
        int unLikeIcon = R.drawable.ic_kxk_sdk_small_un_liked_icon;
        if (NightModeUtils.isColumnNightMode(hostPageType)) {
            unLikeIcon = R.drawable.ic_kxk_sdk_small_un_liked_icon_night;
        }
        return unLikeIcon;
    }

    /**
     * Called back through the DualStringDispatcher created in showInterestTag or initInterestTag
     * with the tag icon URL.
     */
    @Override
    public void onPrimaryChanged(String iconUrl) {
        if (interestTagLayoutView != null) {
            interestTagLayoutView.setLabelIcon(iconUrl);
        }
    }

    /**
     * Counterpart of onPrimaryChanged, receiving the tag name as the label title.
     */
    @Override
    public void onSecondaryChanged(String text) {
        if (interestTagLayoutView != null) {
            interestTagLayoutView.setLabelTitle(text);
        }
    }

    private static final class CoverLoadCallback implements ImageLoadListener {
        private final UgcSdkDoubleColumnImageTxtItem owner;

        CoverLoadCallback(UgcSdkDoubleColumnImageTxtItem owner) {
            this.owner = owner;
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadSuccess(ImageView imageView, Drawable drawable) {
        }

        @Override
        public void onLoadFailed() {
        }
    }

    /**
     * Shared by the like layout and the root view; only a click whose view id is the like layout
     * toggles the like, and in both cases the click is then forwarded to viewListener.
     */
    private static final class LikeClickListener extends BaseClickListener {
        private final UgcSdkDoubleColumnImageTxtItem owner;
        private final UgcSdkDoubleColumnInfo info;
        private final ImageView likeIconView;
        private final TextView likeCountView;
        private final LinearLayout likeLayout;
        private final int position;
        private final ImageView coverView;
        private final View rootView;

        LikeClickListener(UgcSdkDoubleColumnImageTxtItem owner,
                UgcSdkDoubleColumnInfo info, ImageView likeIconView,
                TextView likeCountView, LinearLayout likeLayout, int position, ImageView coverView, View rootView) {
            this.owner = owner;
            this.info = info;
            this.likeIconView = likeIconView;
            this.likeCountView = likeCountView;
            this.likeLayout = likeLayout;
            this.position = position;
            this.coverView = coverView;
            this.rootView = rootView;
        }

        @Override
        public void onSingleClick(View v) {
            if (ThrottleUtils.isAllowed("UgcSdkDoubleColumnImageTxtItem")) {
                // 防重复点击
                return;
            }
            if (v.getId() == R.id.kxk_sdk_double_column_image_txt_type_like) {
                // 点击了喜欢按钮，需要关注本地变化并通知外部更新
                boolean likeStatus = info.likeStatus != 1;
                info.likeStatus = likeStatus ? 1 : 0;
                if (likeIconView != null) {
                    // 更新喜欢按钮和数字
                    String oldNum = info.likeNum;
                    // With a null likeNum the status still flips and the icon changes, but no
                    // count is changed, no record is written and the count text is set to null.
                    if (oldNum != null) {
                        int newNum;
                        //有万，+1或-1
                        if (oldNum.contains("W") || oldNum.contains("亿")) {
                            // For a count shown with a W or 亿 unit, the display text cannot be
                            // parsed, so the exact count comes from onlineVideo; when that is
                            // missing or not positive, nothing changes and newNum is -1.
                            newNum = info.onlineVideo == null ? 0 : info.onlineVideo.getLikedCount();
                            if (newNum > 0) {
                                newNum += likeStatus ? 1 : -1;
                                // Clamping keeps an unlike at count 0 from going to -1.
                                newNum = Math.max(newNum, 0);
                                // The reformatted text may differ in unit from the old text, which
                                // is why the count is taken from onlineVideo rather than the
                                // display string.
                                oldNum = CountFormatUtils.formatCount(newNum, true);
                                info.likeNum = oldNum;
                                if (info.onlineVideo != null) {
                                    info.onlineVideo.setLikedCount(newNum);
                                }
                            } else {
                                newNum = -1;
                            }
                        } else {
                            // Plain numeric text is parsed directly, e.g. "99" liked becomes 100
                            // and "0" unliked stays 0; text that fails to parse gives -1 and the
                            // count is left as it was.
                            newNum = NumberUtils.parseIntOrDefault(oldNum, -1);
                            if (newNum >= 0) {
                                newNum += likeStatus ? 1 : -1;
                                newNum = Math.max(newNum, 0);
                                oldNum = CountFormatUtils.formatCount(newNum, true);
                                info.likeNum = oldNum;
                                if (info.onlineVideo != null) {
                                    info.onlineVideo.setLikedCount(newNum);
                                }
                            }
                        }
                        // The record is keyed by the content id from the report helper and carries
                        // the new status and the new count, or -1 when no count was updated.
                        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(info);
                        // When neither branch updated the count, newNum is -1, which readers of the
                        // record take as a like status without a count.
                        InterestManager.getInstance().putRecord(contentId, likeStatus ? 1 : 0, newNum);
                    }

                    // oldNum holds the reformatted text when a branch updated the count, otherwise
                    // the unchanged original text.
                    ViewUtils.setTextSafe(likeCountView, oldNum);
                    // The icon follows the new status; the unliked icon comes from owner so it
                    // respects the card's night mode.
                    likeIconView.setImageDrawable(ResourceUtils.getDrawable(likeStatus ? R.drawable.ic_kxk_sdk_small_liked_icon : owner.getUnLikeIconRes()));
                    // 点赞数上报
                    DoubleColumnAlgReporter.reportLikeFeedback(likeStatus, info);

                    // The spoken label is rebuilt from the same text just shown, so screen readers
                    // announce the new count and state.
                    String contentDes = AccessibilityUtils.formatWanCount(oldNum);
                    contentDes = likeStatus
                            ? ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, contentDes)
                            : ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, contentDes);
                    AccessibilityUtils.setAccessibilityLabel(likeLayout, contentDes);
                }
            }
            // Reached for every tap that passes the check at the top, like or not, so the host
            // still sees like taps after the local update.
            if(null != owner.viewListener) {
                owner.viewListener.onViewClick(position, info, v.getId(), coverView, 3, rootView);
            }
        }
    }

    /**
     * Forwards long presses on the card to viewListener with the item, position, cover view and
     * raw touch point.
     */
    private static final class ItemLongClickListener implements ViewUtils.LongPressListener {
        private final UgcSdkDoubleColumnImageTxtItem owner;
        private final int position;
        private final UgcSdkDoubleColumnInfo info;
        private final ImageView coverView;
        private final View rootView;

        ItemLongClickListener(UgcSdkDoubleColumnImageTxtItem owner, int position, UgcSdkDoubleColumnInfo info, ImageView coverView, View rootView) {
            this.owner = owner;
            this.position = position;
            this.info = info;
            this.coverView = coverView;
            this.rootView = rootView;
        }

        @Override
        public void onLongPressWithView(final MotionEvent e, View view) {
            // A missing motion event is ignored, as its coordinates are needed for the forwarded
            // call.
            if (e == null) return;
            VideoLog.i("UgcSdkDoubleColumnImageTxtItem", "clickViewWithLong" + e.getRawY());
            if(null != owner.viewListener) {
                // Raw screen coordinates are truncated to int, e.g. 412.7 becomes 412.
                owner.viewListener.onViewLongClick(position, info, view.getId(), coverView, 3, rootView, (int) e.getRawX(), (int) e.getRawY());
            }
        }
    }

    /**
     * Cache-hit path: the tag is shown without checking the switch or the daily limit, because it
     * was already admitted when initInterestTag cached it. The layout is hidden first, so a null
     * layout or null tag leaves nothing visible.
     */
    private void showInterestTag(InterestTagBean interestTagBean, TextView videoTextView) {
        ViewUtils.setViewVisibility(interestTagLayoutView, View.GONE);
        if (interestTagLayoutView == null) {
            VideoLog.d("UgcSdkDoubleColumnImageTxtItem", "showInterestTag mLabelLayoutView is null");
            return;
        }

        // With no tag the title gets the smaller flag padding as its top margin instead of the tag
        // spacing.
        if (interestTagBean == null) {
            ViewUtils.setTopMargin(videoTextView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
            return;
        }

        interestTagLayoutView.setVisibility(View.VISIBLE);
        ViewUtils.setTopMargin(videoTextView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
        DualStringDispatcher dispatcher = new DualStringDispatcher(this);
        boolean isNightMode = NightModeUtils.isColumnNightMode(hostPageType);
        // The icon URL follows the column's night mode; the name is the same in both modes.
        String tagUrl = isNightMode ? interestTagBean.darkPicUrl : interestTagBean.whitePicUrl;
        String tagName = interestTagBean.tagName;
        dispatcher.dispatch(tagUrl, tagName);
    }

    // 未缓存标签时，按开关与频控决定是否展示服务端下发的兴趣标签，并缓存已展示的标签
    private void initInterestTag(OnlineVideo onlineVideo, int position, TextView videoTextView) {
        // The server tag is stored in interestTagBean before any check, so it is set even when it
        // ends up hidden.
        InterestTagBean interestTagBO = onlineVideo.interestTagBO;
        interestTagBean = interestTagBO;
        String videoId = onlineVideo.videoId;
        ViewUtils.setViewVisibility(interestTagLayoutView, View.GONE);
        // When the switch is off the tag stays hidden and the title margin is left as it was.
        if (!UgcSdkDoubleColumnInterestTagManager.isShowTagEnabled()) {
            VideoLog.d("UgcSdkDoubleColumnImageTxtItem", "initInterestTag abTest is false");
            return;
        }
        if (interestTagBO == null) {
            return;
        }
        // When the daily limit is reached the tag stays hidden and the title gets the flag
        // padding; nothing is cached, so a later bind checks the limit again.
        if (!UgcSdkDoubleColumnInterestTagManager.isWithinShowLimit()) {
            ViewUtils.setTopMargin(videoTextView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
            VideoLog.d("UgcSdkDoubleColumnImageTxtItem", "initInterestTag hasReachLimit");
            return;
        }

        VideoLog.d("UgcSdkDoubleColumnImageTxtItem", "initInterestTag show interest tag");
        ViewUtils.setViewVisibility(interestTagLayoutView, View.VISIBLE);
        ViewUtils.setTopMargin(videoTextView, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
        DualStringDispatcher dispatcher = new DualStringDispatcher(this);
        if (interestTagLayoutView != null && interestTagBean != null) {
            // Both icon URLs are handed to the layout view, while the dispatch below picks the one
            // for the current mode.
            interestTagLayoutView.setIconUrls(interestTagBean.whitePicUrl, interestTagBean.darkPicUrl);
        }
        dispatcher.dispatch(NightModeUtils.isColumnNightMode(hostPageType) ? interestTagBO.darkPicUrl
                : interestTagBO.whitePicUrl, interestTagBO.tagName);
        String host = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(hostPageType);
        // Only tags that were actually shown are cached; from then on this key goes through
        // showInterestTag with no switch or limit check, and putTag leaves an existing entry
        // unchanged.
        UgcSdkDoubleColumnInterestTagManager.getInstance().putTag(videoId + "#" + position + "#" + host, interestTagBO);
    }
}
