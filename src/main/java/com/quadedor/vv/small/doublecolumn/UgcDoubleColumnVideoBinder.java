/*
 * Binds the type-0 video card of a two-column feed. It fills the title, cover, author, like count
 * and icon, interest tag, accessibility text and optional search-term row from a
 * UgcSdkDoubleColumnInfo. It also wires the card's callbacks: LikeClickListener,
 * ItemLongClickListener, CoverLoadCallback and SearchTermActionListener. Each keeps a back
 * reference to this binder and reads its package-private mSourceType, mLoadImgComplete and
 * iViewListener. mLabelLayoutView and mInterestTag are overwritten on every convert call, so the
 * tag methods and the DualStringCallback methods act on the most recently bound card. Whether the
 * search row shows depends on the shared SearchTermCache singleton, the card's refresh flag and
 * show counts persisted through SpUtils.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.utils.StringUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.model.InterestTagBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.preload.CoverImageLoader;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkImageLoadReporter;
import com.quadedor.vv.small.doublecolumn.search.config.SearchTermConfig;
import com.quadedor.vv.small.doublecolumn.search.net.SearchTermCache;
import com.quadedor.vv.small.doublecolumn.search.report.SearchTermItemExposeReportBean;
import com.quadedor.vv.small.doublecolumn.search.view.SearchTermViewContainer;
import com.quadedor.vv.small.doublecolumn.ui.InterestTagLayoutView;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;
import com.quadedor.vv.small.videocontainer.DualStringCallback;
import com.quadedor.vv.small.videocontainer.DualStringDispatcher;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UgcDoubleColumnVideoBinder implements FooterDelegate, DualStringCallback {

    /**
     * Refers to the tag view of the last bound card. It receives the tag's icon and title through
     * the DualStringCallback methods.
     */
    private InterestTagLayoutView mLabelLayoutView;
    private InterestTagBean mInterestTag;
    private Context mContext;
    int mSourceType;
    /**
     * Set by the first successful cover load in CoverLoadCallback. Nothing here resets it.
     */
    boolean mLoadImgComplete;
    /**
     * May be null. Every use in this document checks it first.
     */
    UgcSdkDoubleColumnAdapter.IViewListener iViewListener;

    /**
     * All four conditions must hold. SearchTermActionListener.onReset clears the flag, which keeps
     * a closed row from coming back on rebind.
     */
    private static boolean checkIfHasSearchTerm(UgcSdkDoubleColumnInfo data) {
        return data != null && data.onlineVideo != null
                && !TextUtils.isEmpty(data.onlineVideo.title)
                && data.isNeedRefreshSearchTerm;
    }

    @Override
    public final boolean isForViewType(Object item, final int position) {
        // The cast assumes every item in the list is a UgcSdkDoubleColumnInfo. Only item type 0 is
        // handled by this binder.
        return ((UgcSdkDoubleColumnInfo) item).itemType == 0;
    }

    @Override
    public final int getFooterLayoutId() {
        // The layout id comes from the config manager for this binder's source type and item type
        // 0.
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(mSourceType, 0);
    }

    @Override
    public final void onSecondaryChanged(String secondary) {
        if (mLabelLayoutView != null) {
            mLabelLayoutView.setLabelTitle(secondary);
        }
    }

    @Override
    public final void onPrimaryChanged(String primary) {
        if (mLabelLayoutView != null) {
            mLabelLayoutView.setLabelIcon(primary);
        }
    }

    public UgcDoubleColumnVideoBinder(Context context, int sourceType, UgcSdkDoubleColumnAdapter.IViewListener iViewListener) {
        this.mContext = context;
        this.mSourceType = sourceType;
        this.iViewListener = iViewListener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        // A null item returns before any view is touched, so the holder keeps the views and
        // listeners from its previous bind.
        final UgcSdkDoubleColumnInfo data = (UgcSdkDoubleColumnInfo)item;
        if (data == null) {
            return;
        }
        final View itemView = holder.getView(R.id.kxk_sdk_double_column_video_type_root);
        // This overwrites the shared field. From here on, the tag methods and DualStringCallback
        // updates target this holder's tag view.
        mLabelLayoutView = (InterestTagLayoutView) holder.getView(R.id.interest_tag_layout);
        final ViewGroup videoContainer = holder.getView(R.id.kxk_sdk_double_column_video_container);
        final RelativeLayout cardBg = (RelativeLayout)holder.getView(R.id.kxk_sdk_double_column_container_cardView);
        final String talkBack = ResourceUtils.getFormattedString(R.string.vv_base_click_to_open_detail,
                ResourceUtils.getString(R.string.vv_base_video_card));

        TextView title = holder.getView(R.id.kxk_sdk_double_column_video_type_title);
        final String videoTitle = StringUtils.getSafeString(data.title);
        // The title is hidden when empty, but its text is still set below.
        if (StringUtils2.isEmpty(videoTitle)) {
            ViewUtils2.setViewVisibility(title, View.GONE);
        } else {
            ViewUtils2.setViewVisibility(title, View.VISIBLE);
        }
        ViewUtils2.setTextSafe(title, videoTitle);

        final ImageView img = holder.getView(R.id.kxk_sdk_double_column_video_type_cover);
        final OnlineVideo onlineData = data.onlineVideo;
        TextView author = holder.getView(R.id.kxk_sdk_double_column_video_type_user_name);
        ImageView authorHead = holder.getView(R.id.kxk_sdk_small_double_column_video_icon);
        LinearLayout likeLayout = holder.getView(R.id.kxk_sdk_double_column_video_type_like);
        TextView likeCount = holder.getView(R.id.kxk_sdk_double_column_video_type_like_number);
        ImageView likeIcon = holder.getView(R.id.kxk_sdk_double_column_video_type_like_icon);
        ImageView videoFlag = holder.getView(R.id.kxk_sdk_small_double_column_video_flag);
        View exposureContainer = holder.getView(R.id.kxk_sdk_double_column_container);

        NightModeUtils.resetViewNightMode(videoFlag);

        // 实现卡片播放
        if (itemView instanceof UgcSdkDoubleColumnVideoItemView) {
            // 设置播放参数
            UgcSdkDoubleColumnVideoItemView kxkSdkDoubleColumnVideoItemView =
                    (UgcSdkDoubleColumnVideoItemView) itemView;
            kxkSdkDoubleColumnVideoItemView.setVideoContainer(videoContainer);
            // 设置封面View
            kxkSdkDoubleColumnVideoItemView.setVideoImgCover(img);
            //设置曝光上报View
            kxkSdkDoubleColumnVideoItemView.setExposureView(exposureContainer);
            // 页面hashCode
            if (iViewListener != null) {
                // The page hash code is the listener's identity hash. It is not set when there is
                // no listener.
                kxkSdkDoubleColumnVideoItemView.setPageHashCode(iViewListener.hashCode());
            }
            //重置播放器状态
            kxkSdkDoubleColumnVideoItemView.resetVideoView();

            // 绑定曝光上报信息
            kxkSdkDoubleColumnVideoItemView.bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(data,
                    UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mSourceType)));

            // 注册大小改变监听
            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(data, img, itemView);
        }

        // 卡片为固定大小 内容图片填充
        VViewUtils.setViewRadius(cardBg, RoundCornerHelper.getRadiusPx(2));
        if (img != null) {
            // One height, derived from the video, is applied to the video container, the cover
            // and, further down, the search-term container. This keeps the stacked layers the same
            // size.
            int height = DoubleColumnSizeHelper.getCardHeightForVideo(onlineData);

            // 视频容器大小
            if (videoContainer != null) {
                ViewGroup.LayoutParams videoLayoutParams = videoContainer.getLayoutParams();
                videoLayoutParams.height = height;
                videoContainer.setLayoutParams(videoLayoutParams);
            }

            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.height = height;
            img.setLayoutParams(layoutParams);

            // coverUrlAppend is reset to the plain cover URL before the load is reported and
            // started.
            data.coverUrlAppend = data.coverUrl;
            UgcSdkImageLoadReporter.reportImageLoad(data, "1");

            // Each load gets a callback holding this card's position, so only position 0 can
            // trigger the data-request report. Whether a placeholder is allowed depends on
            // position and source type.
            CoverImageLoader.loadCover(mContext, img, new CoverLoadCallback(this, position),
                    mSourceType, data, UgcDoubleColumnUtils.isPlaceHolderAllowed(position, mSourceType));
        }

        if (onlineData != null) {
            // 处理兴趣标签

            String entrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mSourceType);
            // The key has the form videoId#position#entrance, for example "v1#3#home". It matches
            // the key used by putTag in initInterestTag, so a tag shown once is found again when
            // the same video is rebound at the same position and entrance.
            String key = onlineData.videoId + "#" + position + "#" + entrance;
            // 先尝试从缓存里取标签数据
            InterestTagBean tag = UgcSdkDoubleColumnInterestTagManager.getInstance().getTag(key);
            mInterestTag = tag;
            // A cached tag is hidden and then shown again through showInterestTag. This path does
            // not check the show switch or the show limit, so a card keeps a tag it already
            // displayed.
            if (tag != null) {
                ViewUtils2.setViewVisibility(mLabelLayoutView, View.GONE);

                showInterestTag(img, position, tag, title);
            } else {
                // With no cached tag, the video's own tag is tried, and initInterestTag applies
                // the switch and the limit.
                mInterestTag = onlineData.interestTagBO;
                initInterestTag(onlineData, img, position, title);
            }

            ViewUtils2.setTextSafe(author, data.uploadName);
            if (TextUtils.isEmpty(data.userIcon)) {
                // Cards without an avatar URL show the default user icon.
                authorHead.setImageResource(R.drawable.vv_comment_default_user_icon);
            } else {
                ImageLoader.getInstance().displayWithCallback(mContext, data.userIcon, authorHead, AccountFacade.getAvatarOptions());
            }
            String count = "";
            boolean forbidLike = onlineData.forbidLike == 1;
            // When likes are forbidden, the button shows the plain "like" label instead of a count
            // and is dimmed to 0.3 alpha below.
            if (forbidLike) {
                count = ResourceUtils.getString(R.string.vv_base_like);
            } else {
                count = data.likeNum;
            }
            ViewUtils2.setTextSafe(likeCount, count);
            boolean isLike = data.likeStatus == 1;

            if (likeIcon != null) {
                likeIcon.setImageDrawable(ResourceUtils.getDrawable(
                        isLike ? R.drawable.ic_kxk_sdk_small_liked_icon : getUnlikedIconRes()));
                String likeCountStr = AccessibilityUtils.formatWanCount(count);
                String likeTalkBack = isLike ? ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, likeCountStr) :
                        ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, likeCountStr);
                // The generic click action is removed, and the spoken label describes the like
                // state and count instead.
                AccessibilityUtils.removeClickAction(likeLayout,
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                AccessibilityUtils.setAccessibilityLabel(likeLayout, likeTalkBack);
            }
            ViewUtils2.setAlphaValue(likeLayout, forbidLike ? 0.3f : 1f);
        }


        // The card is read as its title and uploader, and its generic click action is removed.
        AccessibilityUtils.setContentDescription(itemView,
                ResourceUtils.getFormattedString(R.string.kxk_double_column_view_talk_back,
                        videoTitle, data.uploadName));
        AccessibilityUtils.removeClickAction(itemView,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // One LikeClickListener serves both the like button and a simple tap on the whole card. It
        // tells them apart by view id.
        LikeClickListener mLikeClickListener = new LikeClickListener(this, data, likeIcon, likeCount, likeLayout, position, img, itemView);
        ItemLongClickListener mItemLongClickListener = new ItemLongClickListener(this, position, data, img, itemView);
        likeLayout.setOnClickListener(mLikeClickListener);
        ViewUtils2.setSimpleTapListener(mContext, itemView, mLikeClickListener, mItemLongClickListener);

        // 展示搜索词
        SearchTermViewContainer container = holder.getView(
                R.id.kxk_sdk_small_double_column_video_search_term_view_container);
        // 尚未inflate且有搜索词时，进行inflate
        if (checkIfHasSearchTerm(data) && container == null) {
            ViewStub stub = holder.getView(R.id.search_term_stub);
            container = stub.inflate().findViewById(
                    R.id.kxk_sdk_small_double_column_video_search_term_view_container);
        }
        // 已inflate时，进行高度设置
        if (container != null) {
            // The height is set even when the row ends up hidden, so it is already correct when a
            // later bind shows it.
            VViewUtils.setHeight(container,
                    DoubleColumnSizeHelper.getCardHeightForVideo(onlineData));
            // 本条数据没有搜索词，设置GONE
            if (!checkIfHasSearchTerm(data)) {
                ViewUtils2.setViewVisibility(container, View.GONE);
            } else { // 本条数据有搜索词
                SearchTermCache termCache = SearchTermCache.Holder.INSTANCE;
                // 搜索词为空或null，设置GONE
                String cardVideoId = data.onlineVideo.videoId;
                Map termsByVideo = termCache.termsByVideo;
                // A missing map or a missing entry for this video both give an empty list, which
                // hides the row.
                List terms = termsByVideo == null ? new ArrayList()
                        : termsByVideo.containsKey(cardVideoId)
                        ? (List) termCache.termsByVideo.get(cardVideoId) : new ArrayList();
                if (Utils.isEmpty(terms)) {
                    ViewUtils2.setViewVisibility(container, View.GONE);
                } else { // 搜索词不为空且不为null
                    // needRefresh为true，设置VISIBLE
                    ViewUtils2.setViewVisibility(container,
                            data.isNeedRefreshSearchTerm ? View.VISIBLE : View.GONE);

                    if (data.isNeedRefreshSearchTerm) {
                        // 数据绑定
                        if (data.onlineVideo != null) {
                            // The row renders termCache.getTerms(), not the per-video list checked
                            // above.
                            container.renderWords(termCache.getTerms());
                            container.setActionListener(
                                    new SearchTermActionListener(this, data, container));
                        }

                        // 上报
                        String videoId = data.onlineVideo.videoId;
                        String videoTitle1 = data.onlineVideo.title;
                        SearchTermItemExposeReportBean reportBean =
                                new SearchTermItemExposeReportBean();
                        reportBean.videoId = videoId;
                        reportBean.videoTitle =
                                TextUtils.isEmpty(videoTitle1) ? "" : videoTitle1;
                        List<String> termList = termCache.getTerms();
                        reportBean.searchTermList =
                                !Utils.isEmpty(termList) ? JsonUtils2.toJson(termList) : "";
                        ReportFacade.onTraceImmediateEvent(
                                "320|019|02|203", reportBean);

                        // 该条数据本次刷新只生效一次
                        String newVideoId = data.onlineVideo.videoId;
                        // The persisted show count increases only when this video is not already
                        // pending. For example, a stored count of 2 becomes 3, together with
                        // today's date under the same key plus "_date". Binding the same card
                        // again does not count it twice.
                        if (termCache.pendingTerms == null
                                || !termCache.pendingTerms.containsKey(newVideoId)) {
                            // 保存曝光次数
                            SearchTermConfig searchTermConfig =
                                    SearchTermConfig.InstanceHolder.INSTANCE;
                            int count1 = searchTermConfig.getTermShownCount("type_search_term") + 1;
                            try {
                                String key1 = "type_search_term" +
                                        "_key_search_term_max_shown_count";
                                // 保存展示时间
                                SpUtils.putString(key1 + "_date",
                                        searchTermConfig.defaultCondition.getToday());
                                SpUtils.putInt(key1, count1);
                            } catch (Exception e) {
                                VideoLog.printStackTrace(e);
                            }

                            // 更新待曝光字段
                            SearchTermCache pendingCache = SearchTermCache.Holder.INSTANCE;
                            // After this update, pendingTerms holds only this video, so binding a
                            // different card with terms counts again. If pendingTerms is null,
                            // nothing is recorded and every bind counts.
                            if (pendingCache.pendingTerms != null) {
                                pendingCache.pendingTerms.clear();
                                pendingCache.pendingTerms.put(newVideoId, Boolean.TRUE);
                            }
                        }
                    }
                }
            }
        }

        // The color mode for this source type is applied last, after all views are filled.
        ColorModeDispatcher.dispatchColorMode(holder.itemView, mSourceType);
    }

    /**
     * Shows a tag without checking the show switch or limit, and is used for tags found in the tag
     * manager's cache. A null tag view logs and returns. With a tag, the view is made visible, the
     * title gets the tag margin, and the dark or white icon URL (chosen by column night mode) is
     * dispatched with the tag name. Without a tag, the title gets the flag padding instead.
     */
    void showInterestTag(View img, int position, InterestTagBean tag, TextView title) {
        if (mLabelLayoutView == null) {
            VideoLog.debug("UgcSdkDoubleColumnVideoItem", "showInterestTag mLabelLayoutView is null");
            return;
        }
        if (tag != null) {
            mLabelLayoutView.setVisibility(View.VISIBLE);
            ViewUtils2.setTopMargin(title, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
            DualStringDispatcher dispatcher = new DualStringDispatcher(this);
            String url;
            if (NightModeUtils.isColumnNightMode(mSourceType)) {
                url = tag.darkPicUrl;
            } else {
                url = tag.whitePicUrl;
            }
            dispatcher.dispatch(url, tag.tagName);
        } else {
            ViewUtils2.setTopMargin(title, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
        }
    }

    /**
     * Starts with the tag hidden and returns early when the show switch is off. Within the show
     * limit, it shows the tag, hands the view both icon URLs, and stores the tag under
     * videoId#position#entrance so later binds find it in convert. Over the limit, it keeps the
     * tag hidden and applies the flag padding. With no tag at all, the title margin is left
     * unchanged.
     */
    void initInterestTag(OnlineVideo online, View img, final int position, TextView title) {
        final InterestTagBean tag = mInterestTag;
        String videoId = online.videoId;
        // 默认设置不展示tag
        ViewUtils2.setViewVisibility(mLabelLayoutView, View.GONE);

        if (!UgcSdkDoubleColumnInterestTagManager.isShowTagEnabled()) {
            VideoLog.debug("UgcSdkDoubleColumnVideoItem", "initInterestTag abTest is false");
            return;
        }


        if (tag != null) {
            if (UgcSdkDoubleColumnInterestTagManager.isWithinShowLimit()) {
                VideoLog.debug("UgcSdkDoubleColumnVideoItem", "initInterestTag show interest tag");
                ViewUtils2.setViewVisibility(mLabelLayoutView, View.VISIBLE);
                ViewUtils2.setTopMargin(title, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_title_margin_padding));
                DualStringDispatcher dispatcher = new DualStringDispatcher(this);
                String url;
                if (NightModeUtils.isColumnNightMode(mSourceType)) {
                    url = tag.darkPicUrl;
                } else {
                    url = tag.whitePicUrl;
                }
                dispatcher.dispatch(url, tag.tagName);

                if (mLabelLayoutView != null && mInterestTag != null) {
                    mLabelLayoutView.setIconUrls(mInterestTag.whitePicUrl, mInterestTag.darkPicUrl);
                }

                // key: videoId + position + entrance
                String entrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mSourceType);
                String key = videoId + "#" + position + "#" + entrance;
                UgcSdkDoubleColumnInterestTagManager.getInstance().putTag(key, tag);
            } else {
                ViewUtils2.setTopMargin(title, ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_double_column_item_flag_padding));
                VideoLog.debug("UgcSdkDoubleColumnVideoItem", "initInterestTag hasReachLimit");
            }
        }
    }

    /**
     * Returns the night-mode variant of the unliked icon when the column is in night mode. Both
     * convert and LikeClickListener use it, so the icon stays the same across a toggle.
     */
    int getUnlikedIconRes() {
        return NightModeUtils.isColumnNightMode(mSourceType) ?
                R.drawable.ic_kxk_sdk_small_un_liked_icon_night : R.drawable.ic_kxk_sdk_small_un_liked_icon;
    }

}
