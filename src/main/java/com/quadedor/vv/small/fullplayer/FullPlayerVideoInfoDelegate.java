/*
 * Drives the action column of the full-screen player: like, comment, share and the aggregation
 * card. bindActionViews runs once per layout to find the views enabled by config switches and
 * attach click handlers. bindPageItem then fills them for one page item, and the click handlers
 * return early until it has set video and pageItem. Package-private fields such as video,
 * commentPopupView and commentEditDialog are shared state that CommentStateListener,
 * CommentEditCallback and DismissOnBackKeyListener read and write. releasePopups and
 * destroyAggregationCard tear down whatever popups were opened.
 */
package com.quadedor.vv.small.fullplayer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.aggregationcard.AggregationCardArea;
import com.quadedor.vv.aggregation.dialog.FullScreenAggregationPopupView;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.comment.edit.CommentFullScreenEditDialogFragment;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.FullScreenCommentPopupView;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestInfo;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.report.bean.UgcVideoDetailBean;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;
import com.quadedor.vv.small.detail.detailpage.view.GuideEligibility;
import com.quadedor.vv.small.eventbus.UrlEvent;
import com.quadedor.vv.small.like.LikePresenter;
import com.quadedor.vv.small.like.LikeView2;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class FullPlayerVideoInfoDelegate {

    private static final String TAG = "FullPlayerVideoInfoDelegate";

    // TIER 1: Fields used by MULTIPLE sub-systems

    Context context;
    /**
     * Set from pageItem.video in bindPageItem and null until then.
     */
    OnlineVideo video;           // used by comment, share, like, aggregation
    public SmallVideoDetailPageItem pageItem; // used by like, comment, share, card view

    // TIER 2: Sub-system specific fields

    // Like
    private UgcLikeController likeController;
    /**
     * Like views are looked up only when the view_btn_like switch is on; otherwise they stay null
     * and updateLikeCount returns early.
     */
    private LinearLayout starLayout;
    ImageView starIcon;
    private UgcCommonTextView starCountView;

    // Comment
    SmallCommentDetailPopupView commentPopupView;
    /**
     * Created by CommentStateListener when the comment list is empty, and read by the edit
     * callback and the back-key listener.
     */
    CommentFullScreenEditDialogFragment commentEditDialog;
    /**
     * Comment views stay null when the view_btn_comment switch is off, which makes
     * updateCommentCount a no-op.
     */
    private LinearLayout commentAreaLayout;
    private ImageView commentIconView;
    private UgcCommonTextView commentCountView;

    // Share (uses video + pageItem)
    public UgcCommonTextView shareCountView;
    /**
     * Replaced on each share, so releasePopups dismisses only the latest menu.
     */
    private ShareController shareHelper;

    // Aggregation (mostly self-contained)
    AggregationCardArea aggregationCard;
    private RelativeLayout aggregationCardLayout;

    // Other
    private FullScreenAggregationPopupView popupView;
    private boolean aggregationCardVisible;
    /**
     * True when the bound video has a non-empty aggregationId.
     */
    boolean hasAggregation = false;

    /**
     * Callback handed to UgcLikeController; it maps the controller's index and loading events onto
     * the star views, and sends a praise report when setLikeEnabled is called.
     */
    private final LikeView2 likeListener = new LikeView2() {
        @Override
        public void showIndex(boolean showIndex, int selectIndex) {
        }

        @Override
        public void setCurrentIndex(int currentIndex) {
            // The index passed in is treated as the like count and rendered through
            // updateLikeCount.
            updateLikeCount(currentIndex);
        }

        @Override
        public int getCurrentIndex(boolean isUserLiked) {
            return getLikeIcon(isUserLiked);
        }

        @Override
        public void setLoading(boolean isUserLiked) {
            int curId = getLikeIcon(isUserLiked);
            // Animates the star toward the drawable that matches the new liked state.
            DetailLikeAnimHelper.animateLikeIcon(isUserLiked, starIcon, curId);
        }

        @Override
        public void setLikeEnabled(boolean isUserLiked) {
            // Reads pageItem at call time; with no item or no video, nothing is reported.
            SmallVideoDetailPageItem item = pageItem;
            if (item == null) {
                return;
            }
            OnlineVideo video = item.video;
            if (video == null) {
                return;
            }
            UgcVideoReport.reportDetailPraise(
                    video.realReqId,
                    isUserLiked,
                    video.sceneType,
                    video.videoId,
                    video.userId,
                    video.source,
                    item.index,
                    video.traceId,
                    video.ugcReqId,
                    video.ugcRequestTime,
                    21,
                    AccountFacade.isLoggedIn(),
                    video.isImageSet,
                    video.type,
                    video.newReqId,
                    video
            );
        }
    };

    public FullPlayerVideoInfoDelegate(Context context) {
        this.context = context;
        // The aggregation card exists from construction on; its views are attached later in
        // bindActionViews.
        aggregationCard = new AggregationCardArea(context);
    }


    /**
     * Selected drawable when liked, normal drawable otherwise.
     */
    static int getLikeIcon(boolean checked) {
        return checked ? R.drawable.kxk_sdk_icon_like_state_select : R.drawable.kxk_sdk_icon_like_state_normal;
    }

    /**
     * Uses the bound this.pageItem rather than its arguments: it posts a UrlEvent and shows a
     * fresh aggregation popup built on that item. A destroyed or finishing activity returns first,
     * so no popup is attached to a dying window.
     */
    private void showCommentPopup(SmallVideoDetailPageItem pageItem, boolean fromAggregation, int pageType) {
        if (context instanceof FragmentActivity
                && (((FragmentActivity) context).isDestroyed() || ((FragmentActivity) context)
                .isFinishing())) {
            return;
        }
        EventBus.getDefault().post(new UrlEvent(video.videoId));
        popupView = new FullScreenAggregationPopupView(context, this.pageItem);
        // A view that was just constructed is not attached to a window, so isActive is false and
        // the popup is shown.
        boolean isActive = popupView.isAttachedToWindow() && popupView.getVisibility() == View.VISIBLE;
        VideoLog.error(TAG, "mSmallCommentPopupView.isActive() : " + isActive);
        if (!isActive) {
            // Shown at full width, without animation, and not closed by touches outside it.
            PopupBuilder.with(context)
                    .dismissOnTouchOutside(false)
                    .matchWidth().disableAnimation().asCustom(popupView).show();
        }
    }

    private void shareVideo(ShareData shareData) {
        // A new controller per share, kept so releasePopups can dismiss its menu.
        shareHelper = new ShareController(context);
        shareHelper.showPopupMenu(shareData);
    }

    public final void requestShareData() {
        // The share data is built inside the target-check callback, and the menu is opened through
        // the main-thread executor, so it reaches the UI thread whatever thread the callback runs
        // on.
        ShareUtils.checkShareTargets((isShowWechatShare, isShowSinaShare) -> {
            ShareData shareData = ShareDataBuilder.toShareData(video, null);
            shareData.mTab = 2;
            shareData.mShareType = 101;
            shareData.isShowWechatShare = isShowWechatShare;
            shareData.isShowSinaShare = isShowSinaShare;

            // Without a page item the type falls back to 0, which enables feed delete; types 0, 7
            // and 8 set mNeedFeedDelete, while 34 or 35 override sceneType to -4 instead.
            int pageType = pageItem != null ? pageItem.pageType : 0;
            shareData.mNeedFeedDelete = 7 == pageType
                    || pageType == 0
                    || 8 == pageType;
            // 这里的类型是指点击分享来源于哪个类型
            if (34 == pageType
                    || 35 == pageType) {
                shareData.sceneType = -4;
            }
            shareData.mEnterFrom = 5;
            // video is read inside the callback, so the share uses the delegate's bound video at
            // the moment the targets are known.
            shareData.metaId = video.getMetaId();

            ExecutorUtils.getMainThreadExecutor().execute(() -> shareVideo(shareData));
        });
    }

    /**
     * Shows the localized like label in the small size for 0, and the formatted count in the
     * regular size otherwise. For example, 0 gives the label and 1500 gives CountFormatUtils'
     * text. Returns early when the like views were not bound.
     */
    final void updateLikeCount(int likeCount) {
        if (starCountView == null) {
            return;
        }
        String likeCountStr;
        if (likeCount == 0) {
            likeCountStr = ResourceUtils.getString(R.string.vv_base_like);
        } else {
            likeCountStr = CountFormatUtils.formatCount(likeCount, true);
        }
        starCountView.setText(likeCountStr);
        float textSize;
        if (likeCount == 0) {
            textSize = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size_s);
        } else {
            textSize = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size);
        }
        starCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Finds the action views (like, comment, share, aggregation) and binds their click listeners.
     * Data is bound in bindPageItem.
     */
    public final void bindActionViews(RelativeLayout parent) {
        // Like
        if (CommonConfig.isSwitchOn("view_btn_like")) {
            // Each block runs only when its config switch is on; views of disabled blocks stay
            // null and later updates skip them.
            starLayout = parent.findViewById(R.id.ll_star_layout);
            starLayout.setVisibility(View.VISIBLE);
            starIcon = parent.findViewById(R.id.iv_star_icon);
            starCountView = parent.findViewById(R.id.tv_star_count);
            // Bold styling is applied only from Android P upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TextViewUtils.applyBoldStyle(starCountView, 1.2f);
            }
        }

        // Comment
        if (CommonConfig.isSwitchOn("view_btn_comment")) {
            commentAreaLayout = parent.findViewById(R.id.ll_comment_area);
            commentAreaLayout.setVisibility(View.VISIBLE);
            commentIconView = parent.findViewById(R.id.iv_comment_icon);
            commentCountView = parent.findViewById(R.id.tv_comment_count);
            commentAreaLayout.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    // Does nothing until bindPageItem has set both video and pageItem.
                    if (video == null || pageItem == null) {
                        return;
                    }
                    AutoScrollHintPopup.dismissHint();
                    EventBus.getDefault().post(new UrlEvent(video.videoId));
                    CommentPopupViewItem item = com.quadedor.vv.note.common.CommentUtils.toCommentPopupItem(video);

                    String videoId = video.getVideoId();
                    Context context1 = context;
                    // A fresh data manager and popup are built on each click, with loading started
                    // before the popup is wired, so commentPopupView refers to the most recent
                    // popup.
                    CommentPopupViewDataManager commentPopupViewDataManager = new CommentPopupViewDataManager(0, true, 0L);
                    commentPopupViewDataManager.setItem(item, null);
                    commentPopupViewDataManager.startLoading();
                    commentPopupView = new FullScreenCommentPopupView(context1);
                    //关联videoId与SmallCommentDetailPopupView的绑定关系
                    CommentPopupCache.getInstance().bindPopupView(videoId, commentPopupView);
                    commentPopupView.setCommentUpViewItem(item);
                    commentPopupView.setCommentDataManager(commentPopupViewDataManager);
                    commentPopupView.setForbiddenComment(video.forbidComment == 1);
                    commentPopupView.setVideoId(video.videoId);
                    commentPopupView.setPopViewShow(new PopViewShowListener(FullPlayerVideoInfoDelegate.this));
                    // Count changes and an empty list come back through CommentStateListener,
                    // which may open the edit dialog.
                    commentPopupView.setOnCommentStateChangeListener(
                            new CommentStateListener(FullPlayerVideoInfoDelegate.this));
                    // canLoadMore serves as the already-active test; the popup is shown only when
                    // it returns false.
                    boolean isActive = commentPopupView.canLoadMore();
                    VideoLog.error(TAG, "mSmallCommentPopupView.isActive() : " + isActive);
                    if (!isActive) {
                        CommentUtils.showCommentPopup(context1, commentPopupView);
                    }
                    UgcVideoReport.reportDetailFull(
                            video.realReqId, video.sceneType, video.videoId,
                            video.userId, video.source, pageItem.index, video.traceId,
                            video.ugcReqId, video.ugcRequestTime, video.commentCount,
                            context, video.isImageSet, video.hasTopComment, video.type,
                            video);
                }
            });
        }

        // Share
        if (CommonConfig.isSwitchOn("view_btn_share")) {
            LinearLayout shareAreaLayout = parent.findViewById(R.id.ll_share_area);
            shareCountView = parent.findViewById(R.id.tv_share_count);
            // With the thirdPartShareSwitch2 preference off, the share button is hidden, but its
            // click listener is still attached.
            if (!SpUtils.getBoolean("thirdPartShareSwitch2", true)) {
                shareAreaLayout.setVisibility(View.GONE);
            }
            shareAreaLayout.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    if (video == null || pageItem == null) {
                        return;
                    }
                    AutoScrollHintPopup.dismissHint();
                    EventBus.getDefault().post(new UrlEvent(video.videoId));
                    // The share menu opens asynchronously; the click report is built from the
                    // video fields and sent right away.
                    requestShareData();
                    UgcVideoDetailBean bean = new UgcVideoDetailBean();
                    bean.requestId = video.ugcReqId;
                    bean.algId = video.traceId;
                    bean.contentId = video.videoId;
                    bean.upId = video.userId;
                    bean.upSource = video.source;
                    bean.newReqId = video.newReqId;
                    bean.firstReq = AlgDataManager.getInstance().getFeedbackFlag(video.sceneType);
                    bean.posId = String.valueOf(pageItem.index);
                    bean.requestTime = video.ugcRequestTime;
                    bean.currentPageId = "054";
                    bean.pageSourceId = "null";
                    // "2" for an image set, "1" otherwise.
                    bean.contentType = video.isImageSet ? "2" : "1";
                    bean.isThreeSegmentVideo = video.isThreeSegmentVideo() ? "1" : "0";
                    ReportFacade.onTraceImmediateEvent("004|005|01|203", bean);
                }
            });
        }

        // Aggregation Card
        aggregationCardLayout = parent.findViewById(R.id.aggregation_card_layout);

        aggregationCard.anchorView = aggregationCardLayout;
        aggregationCard.initViews();
        aggregationCard.initViews();

        // Card clicks open the aggregation popup through showCommentPopup; closing the card does
        // nothing.
        aggregationCard.clickCallback = (item, isLaw, newSelectNum) ->
                showCommentPopup(item, isLaw, newSelectNum);
        aggregationCard.closeCallback = FullPlayerVideoInfoDelegate::doNothing;
    }

    /**
     * Binds video data to all action views and configures the aggregation card.
     *
     * @param pageItem              the page item
     * @param fromAggregation       whether this video is from an aggregation collection
     * @param isSingleOrImageSet    whether this is a single video or image set
     * @param pageType              the page type
     * @param isHorizontalScreen    whether the screen is in horizontal orientation
     */
    public final void bindPageItem(SmallVideoDetailPageItem pageItem, boolean fromAggregation, boolean isSingleOrImageSet, int pageType, boolean isHorizontalScreen) {
        VideoLog.info("aggregationcardarea", "initPageItem");
        // A null item is logged and leaves the previous binding untouched.
        if (pageItem == null) {
            VideoLog.error(TAG, "PageItem is null");
            return;
        }
        this.pageItem = pageItem;
        video = pageItem.video;
        // video is dereferenced without a null check, so pageItem.video must be set.
        this.hasAggregation = !TextUtils.isEmpty(video.aggregationId);
        aggregationCardVisible = !canShowAggregationCard(pageItem, pageType, fromAggregation) && hasAggregation;

        OnlineVideo video = pageItem.video;

        // Like setup
        if (InterestManager.getInstance().hasRecord(video.videoId)) {
            // A locally recorded like overrides the server values: a count of 0 or more replaces
            // likedCount, a negative count keeps it, and the recorded status replaces userLiked.
            InterestInfo info = InterestManager.getInstance().getRecord(video.videoId);
            if (info.count >= 0) {
                video.setLikedCount(info.count);
            }
            video.setUserLiked(info.status);
        }
        // A new controller per bind, wired to the star views, which are null when the like switch
        // is off.
        likeController = new UgcLikeController(context, video, starLayout, starIcon, starCountView, true, likeListener);
        likeController.reload();
        updateLikeCount(video.getLikedCount());

        // Comment count
        updateCommentCount(video.getCommentCount());

        // Share count
        if (shareCountView != null) {
            // With the preference off or a zero count, the share label is shown. A nonzero count
            // is formatted unless the video belongs to the logged-in user (userId equals
            // AccountState.openIdValue) with status 4 or 5, which also shows the label. Text size
            // depends only on shareCount, so a label shown for shareCount 3 still uses the regular
            // size.
            int shareCount = video.getSharedCount();
            if (SpUtils.getBoolean("thirdPartShareSwitch2", true)){
                if (shareCount != 0) {
                    if (this.pageItem != null) {
                        OnlineVideo onlineVideo = this.pageItem.video;
                        if (null != onlineVideo) {
                            boolean uploadImmediately = onlineVideo.status == 4 || onlineVideo.status == 5;
                            if (TextUtils.equals(onlineVideo.getUserId(), AccountState.openIdValue) && uploadImmediately) {
                                shareCountView.setText(R.string.vv_base_share);
                            } else {
                                shareCountView.setText(CountFormatUtils.formatCount(shareCount, true));
                            }
                        } else {
                            shareCountView.setText(CountFormatUtils.formatCount(shareCount, true));
                        }
                    } else {
                        shareCountView.setText(CountFormatUtils.formatCount(shareCount, true));
                    }
                } else {
                    shareCountView.setText(R.string.vv_base_share);
                }
            }else{
                shareCountView.setText(R.string.vv_base_share);
            }
            float shareTextSize = shareCount == 0
                    ? ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size_s)
                    : ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size);
            shareCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, shareTextSize);
        }

        // Aggregation card setup
        aggregationCard.isSingleVideo = isSingleOrImageSet;
        // initAggregationCard receives the negation of canShowAggregationCard; e.g. a video not
        // opened from an aggregation on page type 52 that passes the link-guide check gives false
        // there, so true is passed.
        boolean showAggregationCard = !canShowAggregationCard(pageItem, pageType, fromAggregation);
        aggregationCard.initAggregationCard(pageItem, showAggregationCard, isHorizontalScreen, fromAggregation, pageType,
                isSingleOrImageSet);

    }

    /**
     * Dismisses the share, comment and aggregation popups.
     */
    public final void releasePopups() {
        // Each popup is dismissed only if it was ever created; the fields are not cleared, so a
        // second call dismisses the same objects again.
        if (shareHelper != null) {
            shareHelper.dismissPopup();
        }
        if (commentPopupView != null) {
            commentPopupView.dismissPopup();
        }
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    /**
     * Update comment count display.
     */
    final void updateCommentCount(int commentCount) {
        // Returns early when the comment switch left these views unbound. Otherwise it resets the
        // icon and mirrors updateLikeCount: 0 shows the localized comment label in the small size,
        // any other count the formatted number in the regular size.
        if (commentIconView == null || commentCountView == null) {
            return;
        }
        commentIconView.setImageResource(R.drawable.kxk_sdk_icon_btn_comment);
        String commentCountStr;
        if (commentCount == 0) {
            commentCountStr = ResourceUtils.getString(R.string.vv_comment_comment_text);
        } else {
            commentCountStr = CountFormatUtils.formatCount(commentCount, true);
        }
        commentCountView.setText(commentCountStr);
        float textSize;
        if (commentCount == 0) {
            textSize = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size_s);
        } else {
            textSize = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size);
        }
        commentCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Called back by the comment edit dialog; refreshes the comment popup's edit hint.
     */
    void dismissCommentPopup() {
        // Does nothing when no comment popup has been opened.
        if (commentPopupView != null) {
            commentPopupView.updateEditHint();
        }
    }

    private static void doNothing() {
        // Intentionally empty: no-op for closeCallback
    }

    /**
     * Check if aggregation card should be shown.
     */
    public static boolean canShowAggregationCard(SmallVideoDetailPageItem pageItem,
                                                 int pageType,
                                                 boolean isFromAggregation) {
        // Checks run in order and the first failure returns false: no item, an aggregation entry
        // with latestUpdateNum at most 1, no link guide, or, outside an aggregation, page type 52,
        // 201 or 202. For example, an item from an aggregation with latestUpdateNum 1 returns
        // false before the link guide is consulted.
        if (pageItem == null) {
            return false;
        }
        if (hasSingleUpdate(pageItem, isFromAggregation)) {
            return false;
        }
        if (!GuideEligibility.hasLinkGuide(pageItem)) {
            return false;
        }
        if (!isFromAggregation) {
            boolean isLawOrAggregationCollect =
                    pageType == 52
                    || pageType == 201
                    || pageType == 202;
            if (isLawOrAggregationCollect) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSingleUpdate(SmallVideoDetailPageItem pageItem, boolean isFromAggregation) {
        // Applies only to videos opened from an aggregation; latestUpdateNum 0 or 1 counts as a
        // single update and 2 does not. A missing video or aggregation entry gives false.
        if (!isFromAggregation || pageItem == null) {
            return false;
        }
        OnlineVideo onlineVideo = pageItem.video;
        if (onlineVideo == null) {
            return false;
        }
        Aggregation aggregationDetailDTO = onlineVideo.aggregationDetailDTO;
        return aggregationDetailDTO != null && aggregationDetailDTO.latestUpdateNum <= 1;
    }

    /**
     * Releases the popups and destroys the aggregation card layout.
     */
    public final void destroyAggregationCard() {
        // Popups are dismissed before the card layout is torn down.
        releasePopups();
        if (aggregationCard != null) {
            aggregationCard.onDestroyLayout();
        }
    }
}
