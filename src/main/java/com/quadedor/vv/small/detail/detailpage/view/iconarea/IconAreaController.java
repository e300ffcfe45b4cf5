/*
 * Holds the views of the detail page's icon panel (avatar, follow, like, comment, share and mute)
 * and keeps them in step with the current video. The public view fields are filled in from
 * outside, and most methods null-check the views they touch and leave them alone when they are
 * absent. bindVideo sets up the avatar, its click handling and the follow state for one video.
 * reset clears the avatar, like and share text, and the update methods refresh counts and talkback
 * strings. Like changes arrive through likeCallback, which draws counts and animations and reports
 * the action. startComment is the shared entry point that the click listener uses for comments.
 */
package com.quadedor.vv.small.detail.detailpage.view.iconarea;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ClickToolLoader;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewAnimUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestInfo;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.DetailLikeAnimHelper;
import com.quadedor.vv.small.detail.detailpage.view.PlayerPanelHost;
import com.quadedor.vv.small.detail.detailpage.view.userarea.CountFormatter;
import com.quadedor.vv.small.like.LikeView2;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

/**
 * 图标区域
 */
public final class IconAreaController {

    private static final String TAG = "IconAreaController";

    /**
     * Context used for image loading, report calls and routing. Aggregation routing and the
     * privacy dialog only proceed when it is an Activity.
     */
    public Context context;
    public FrameLayout frameContainer;

    //-------------------- 头像 --------------------
    public RelativeLayout avatarArea;
    public CircleImageView avatarView;
    /** The ad-link badge over the avatar (looked up with it). */
    public ImageView adLinkIcon;
    public View followView;
    public ImageView followIcon;

    //-------------------- 点赞 --------------------
    public RelativeLayout likeArea;
    public ImageView likeIcon;
    public TextView likeCountText;
    public FrameLayout likeAnimContainer;

    //-------------------- 评论 --------------------
    public View commentArea;
    public ImageView commentIcon;
    public TextView commentCountText;

    //-------------------- 分享 ---------------
    public RelativeLayout shareArea;
    public ImageView shareIcon;
    public TextView shareCountText;

    //-------------------- 静音 ---------------
    public View muteAnimationView;
    public LottieAnimationView muteAnimation;
    public View muteHintView;

    //-------------------- callback ---------------
    public IconAreaHost detailPageHost;
    public BaseClickListener singleClickListener;

    //-------------------- data ---------------
    private boolean canFollow;
    /**
     * Set by bindVideo, from the interest record or the followed flag, only when the uploader can
     * be followed. Otherwise it keeps its previous value.
     */
    private boolean isInterested;
    /**
     * Compared in the avatar click handler, where the values 52, 201 and 2 enable the aggregation
     * report.
     */
    public int sourceType;
    /**
     * Request host passed to the image loader on every avatar load.
     */
    public RequestHost imageCallback;
    private DisplayOptions displayOptions;
    /**
     * Driven through likeCallback. It is null-checked in updateLikeIcon but read directly inside
     * likeCallback.setCurrentIndex.
     */
    public UgcLikeController likeController;

    //-------------------- func ---------------
    public IconAreaController(Context context,
                              IconAreaHost iconAreaHost) {
        // The host is kept as given. Several methods (startComment, canShare, setLikedState and
        // the avatar click) read it without a null check.
        this.context = context;
        this.detailPageHost = iconAreaHost;

        // Avatar options: the memory and disk cache flags are enabled and skipDiskCache is also
        // set. The default uploader icon serves as both placeholder and error image.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.errorResId = R.drawable.ugc_uploader_default_user_icon;
        builder.placeholderResId = R.drawable.ugc_uploader_default_user_icon;
        builder.skipDiskCache = true;
        displayOptions = builder.build();
    }
    /**
     * Callback the like controller drives: it maps the liked state to a drawable, writes the
     * count, plays the like animation and reports the action. showIndex does nothing here.
     */
    public final LikeView2 likeCallback = new LikeView2() {
        @Override
        public void showIndex(boolean isLiked, int likeCount) {
        }

        @Override
        public int getCurrentIndex(boolean isLiked) {
            // Liked maps to the selected drawable, and anything else maps to the normal drawable.
            return isLiked ? R.drawable.kxk_sdk_icon_like_state_select : R.drawable.kxk_sdk_icon_like_state_normal;
        }

        @Override
        public void setCurrentIndex(int count) {
            if (IconAreaController.this.likeCountText == null) {
                return;
            }

            // Example: a count of 0 shows the plain like label through showUnlikedState instead of
            // "0". A count of 15 shows the formatted count, and its talkback uses "15".
            if (count == 0) {
                showUnlikedState();
                return;
            }
            String formatLike = CountFormatUtils.formatCount(count, true);
            IconAreaController.this.likeCountText.setText(formatLike);
            // Both the talkback string and the icon follow likeController.isAvailable(), not the
            // count passed in.
            int contentDesId = IconAreaController.this.likeController.isAvailable() ? R.string.ugc_video_like_count_liked_talk_back : R.string.ugc_video_like_count_unliked_talk_back;
            AccessibilityUtils.setContentDescriptionFormatted(IconAreaController.this.likeArea, contentDesId, String.valueOf(count));
            IconAreaController.this.likeController.updateLikeIcon(IconAreaController.this.likeController.isAvailable());

        }

        @Override
        public void setLoading(boolean isLiked) {
            if (IconAreaController.this.likeAnimContainer == null || IconAreaController.this.likeIcon == null) {
                return;
            }

            // When DetailLikeAnimHelper reports animation 1 as available, the network-loaded
            // animation plays; otherwise the built-in one does.
            if (DetailLikeAnimHelper.isAnimAvailable(1)) {
                DetailLikeAnimHelper.playLikeIconAnimationFromNetwork(isLiked, IconAreaController.this.context,
                        IconAreaController.this.likeAnimContainer, IconAreaController.this.likeIcon);
            } else {
                DetailLikeAnimHelper.playLikeIconAnimation(isLiked, IconAreaController.this.context,
                        IconAreaController.this.likeAnimContainer, IconAreaController.this.likeIcon);
            }
        }

        @Override
        public void setLikeEnabled(boolean isEnabled) {
            // Reports the like or unlike and then syncs the icon panel; getItem() and item.video are
            // assumed non-null once a host exists.
            if (IconAreaController.this.detailPageHost == null) {
                return;
            }
            final SmallVideoDetailPageItem item = IconAreaController.this.detailPageHost.getItem();
            OnlineVideo videoBean = item.video;
            int position = item.index;

            // actionInfo is 3 for a like and 6 for an unlike, and it is sent in the SDK action
            // bean.
            int actionInfo = isEnabled ? 3 : 6;
            UgcVideoReport.reportDetailPraise(videoBean.realReqId, isEnabled, videoBean.sceneType, videoBean.videoId, videoBean.userId,
                videoBean.source, position, videoBean.traceId, videoBean.ugcReqId, videoBean.ugcRequestTime, -1,
                false, videoBean.isImageSet, videoBean.type, videoBean.newReqId, videoBean);

            // The action bean is keyed by video id and stamped with the current time, and the
            // fields not known here are passed as 0 or empty strings.
            KsSdkReporter.getInstance().addActionBean(videoBean.getVideoId(),
                    new SdkReportBean.ActionBean(videoBean.ksReqId, actionInfo, videoBean.getVideoId(),
                    2, position, 0, 0,
                    "", videoBean.userId, 0, System.currentTimeMillis(), "", videoBean.ksExpTag));

            // The host's icon info is set active to match the new like state, but only when the
            // host provides it.
            PlayerPanelHost playerInfo = detailPageHost.getIconInfo();
            if (playerInfo != null) {
                playerInfo.setActive(isEnabled);
            }

        }
    };

    //-------------------- 头像 ---------------
    private static boolean onAdTouch(View v, MotionEvent motionEvent) {
        // Touch handler for the non-clickable bidding-ad avatar; returning false leaves the event
        // unconsumed.
        return false;
    }

    /**
     * Example: with forbidComment 1, both "12" and the send-first prompt become the fixed comment
     * string, so a forbidden video never shows a count.
     */
    private static String resolveCommentText(int forbidComment, String commentText) {
        if(forbidComment == 1) {
            return ResourceUtils.getString(R.string.vv_comment_comment_text);
        }
        return commentText;
    }

    /**
     * These static wrappers are the targets of the delayed posts in startComment.
     */
    private static void openCommentPanel(final DetailPageController playerController) {
        playerController.openCommentPanel();
    }

    private static void sendQuickComment(final DetailPageController playerController,
                                         final String userPendant, final String emojis) {
        playerController.openCommentEditFrom(userPendant, emojis, "1");
    }

    // 点击评论：上报后打开评论，无评论时延迟处理快捷评论
    void startComment(final View view, final OnlineVideo video, final DetailPageController controller) {
        // The trace for "comment_page" is started before anything else, so the timing includes the
        // report and the panel opening.
        PageTracer.getInstance().markStart("comment_page");
        AutoScrollHintPopup.dismissHint();
        ViewAnimUtils.stopAnimation(commentIcon);

        // The report uses the host's current item, while the zero-count check below uses the video
        // that was passed in.
        SmallVideoDetailPageItem pageItem = detailPageHost.getItem();
        if (pageItem != null && pageItem.video != null) {
            final OnlineVideo pageVideo = pageItem.video;
            UgcVideoReport.reportDetailFull(pageVideo.realReqId, pageVideo.sceneType, pageVideo.videoId, pageVideo.userId,
                    pageVideo.source, pageItem.index, pageVideo.traceId, pageVideo.ugcReqId, pageVideo.ugcRequestTime,
                    pageVideo.commentCount, context, pageVideo.isImageSet, pageVideo.hasTopComment, pageVideo.type, pageVideo);
        }
        controller.openCommentPanel();

        // For zero or fewer comments one more action follows 400 ms later on the clicked view. It
        // opens the quick-comment editor when both quickCommentTopCategory and emojis are set, and
        // otherwise it calls openCommentPanel a second time.
        if (video.getCommentCount() <= 0) {
            final String userPendant = video.quickCommentTopCategory;
            final String emojis = video.emojis;
            // Without a quick-comment category or emojis, only the comment panel is opened.
            if (userPendant == null || emojis == null) {
                view.postDelayed(() -> openCommentPanel(controller), 400L);
                return;
            }
            view.postDelayed(() -> sendQuickComment(controller, userPendant, emojis), 400L);
        }
    }

    /**
     * reset passes null as the URL. Nothing loads when avatarView has not been set.
     */
    private void loadAvatar(final String iconUrl) {
        if (avatarView == null) {
            return;
        }

        ImageLoader.getInstance().loadWithOptions(
                context, imageCallback, iconUrl, avatarView, displayOptions);
    }

    private void openAggregationPage(final Context context, final String aggregationId,
                                     final int currentCursor) {
        PageTracer.getInstance().markStart("aggregation_detail_page");
        // from_position is always 0, and the cursor is passed through unchanged. Routing happens
        // only when the context is an Activity.
        Bundle bundle = new Bundle();
        bundle.putString("aggregation_id", aggregationId);
        bundle.putInt("from_position", 0);
        bundle.putInt("aggregation_cerrent_cursor", currentCursor);
        if (context instanceof Activity) {
            RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
        }
    }

    public final void openAggregationPageDelayed(final Context context, final String aggregationId,
                                                 final int currentCursor) {
        // The open is posted 700 ms later on avatarArea, and it is dropped when avatarArea is
        // null.
        if (avatarArea != null) {
            avatarArea.postDelayed(() -> openAggregationPage(context, aggregationId, currentCursor), 700L);
        }
    }

    /**
     * True only for the signed-in user's own video (matched against AccountState.openIdValue) with
     * status 4 or 5. A null item or video gives false.
     */
    private static boolean canDeleteOwnVideo(final SmallVideoDetailPageItem item) {
        if (item != null && item.video != null) {
            final OnlineVideo onlineVideo = item.video;
            boolean result = onlineVideo.status == 4
                    || onlineVideo.status == 5;
            return TextUtils.equals(onlineVideo.getUserId(), AccountState.openIdValue) && result;
        }
        return false;
    }

    private void resetShareCount() {
        ViewUtils2.setTextSafe(shareCountText, null);
    }

    /**
     * Passing false to updateLikeIcon puts back the normal like drawable, so no liked look carries
     * over to the next video.
     */
    public final void reset() {
        this.loadAvatar(null);
        // 清空点赞数，取消点赞效果
        this.resetLikeCount();
        this.updateLikeIcon(false);
        this.resetShareCount();
    }

    private void resetLikeCount() {
        ViewUtils2.setTextSafe(likeCountText, null);
    }

    /**
     * Unliked sets the normal drawable directly. Liked goes through
     * likeController.applyLoading(true) instead. Either path is skipped when its target is null.
     */
    private void updateLikeIcon(boolean isLiked) {
        if (!isLiked) {
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.kxk_sdk_icon_like_state_normal);
            }
        } else {
            if (likeController != null) {
                likeController.applyLoading(true);
            }
        }
    }

    /**
     * The checks run in order, and the last one can override the first three. Example: 25 shares
     * on another user's video shows the formatted 25. The same count on the user's own video with
     * status 4 shows the share string. An own video with sceneType 5, 6 or 16 always ends with the
     * share string and the "more" talkback. A null item leaves the label unchanged.
     */
    public final void updateShareCount(final int count, SmallVideoDetailPageItem item) {
        if (shareCountText == null) {
            return;
        }
        if (item != null) {
            if (count <= 0) {
                shareCountText.setText(R.string.vv_base_share);
                AccessibilityUtils.setContentDescriptionFormatted(shareArea, R.string.ugc_video_unshare_count_talk_back, null);
            } else if (canDeleteOwnVideo(item)) {
                shareCountText.setText(R.string.vv_base_share);
                AccessibilityUtils.setContentDescriptionById(shareArea, R.string.ugc_video_unshare_count_more_talk_back);
            } else {
                shareCountText.setText(CountFormatter.formatCount(count));
                AccessibilityUtils.setContentDescriptionFormatted(shareArea, R.string.ugc_video_share_count_talk_back, CountFormatter.formatCount(count));
            }
            OnlineVideo video = item.video;
            if (video != null && isShareHidden(video)) {
                shareCountText.setText(R.string.vv_base_share);
                AccessibilityUtils.setContentDescriptionById(shareArea, R.string.ugc_video_unshare_count_more_talk_back);
            }
        }
    }

    //-------------------- 静音view ---------------
    public final void playMuteAnimation(final boolean isMuted) {
        // Muted true loads magazine_mute_off.json and false loads magazine_mute_on.json. The
        // container becomes visible when the animation starts, and the talkback text updates when
        // it ends.
        String animName = isMuted ? "magazine_mute_off.json" : "magazine_mute_on.json";
        if (muteAnimation != null) {
            muteAnimation.setAnimation(animName);
            muteAnimation.playAnimation();
            // Earlier listeners are removed before a new one is added, so only one stays on the
            // same Lottie view.
            muteAnimation.removeAllAnimatorListeners();
            muteAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    ViewUtils2.setViewVisibility(muteAnimationView, View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (muteHintView != null) {
                        int contentDesId = isMuted ? R.string.kxk_sdk_string_talk_mute_on :
                                R.string.kxk_sdk_string_talk_mute_off;
                        AccessibilityUtils.setContentDescriptionById(muteHintView, contentDesId);
                    }
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }
            });
        }
    }

    //-------------------- 分享view ---------------
    public final boolean canShare(final SmallVideoDetailPageItem item) {
        // Sharing is allowed for non-ad videos when the host's icon view is missing or disabled
        // and the stored thirdPartShareSwitch2 flag, read with a default of true, is set. Example:
        // an enabled icon view makes this return false.
        if (item != null && item.video != null
                && !item.video.isAdsType()
                && !(detailPageHost.getIconView() != null && detailPageHost.getIconView().isEnabled())
                && SpUtils.getBoolean("thirdPartShareSwitch2", true)) {
            return true;
        }
        return false;
    }

    static boolean isShareHidden(final OnlineVideo onlineVideo) {
        // True only when the video belongs to the account from AccountFacade and its sceneType is
        // 5, 6 or 16. A null video gives false.
        if (onlineVideo == null) {
            return false;
        }
        boolean isMyUgcVideo = true;
        if (!TextUtils.equals(onlineVideo.getUserId(), AccountFacade.getAccountInfo().openId)) {
            isMyUgcVideo = false;
        }
        return isMyUgcVideo && (onlineVideo.sceneType == 5 ||
                onlineVideo.sceneType == 6 ||
                onlineVideo.sceneType == 16);
    }

    /**
     * Used by likeCallback when the count is zero, so the panel shows the word label rather than a
     * number.
     */
    public final void showUnlikedState() {
        ViewUtils2.setTextSafe(likeCountText, ResourceUtils.getString(R.string.vv_base_like));
        AccessibilityUtils.setContentDescriptionFormatted(likeArea, R.string.ugc_video_unlike_count_talk_back, null);
    }

    /**
     * Zero or fewer comments show a send-first prompt, in its locked variant while UnlockManager
     * reports locked. Otherwise the formatted count is shown. Either text becomes the fixed
     * comment string when forbidComment is 1.
     */
    public final void updateCommentCount(final OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }

        if (commentCountText == null) {
            return;
        }

        int commentCount = onlineVideo.getCommentCount();
        int forbidComment = onlineVideo.getForbidComment();
        if (commentCount <= 0) {
            int resId = R.string.kxk_sdk_send_first_comment;
            if (!UnlockManager.isUnlocked()) {
                resId = R.string.kxk_sdk_send_first_comment_locked;
            }
            commentCountText.setText(resolveCommentText(forbidComment, ResourceUtils.getString(resId)));
            AccessibilityUtils.setContentDescriptionFormatted(commentCountText, R.string.ugc_video_uncomment_count_talk_back, null);
        } else {
            String formatComment = CountFormatUtils.formatCount(commentCount, true);
            commentCountText.setText(resolveCommentText(forbidComment, formatComment));
            AccessibilityUtils.setContentDescriptionFormatted(commentCountText, R.string.ugc_video_comment_count_talk_back, formatComment);
        }
        // Alpha is reset to full on every update.
        commentCountText.setAlpha(1.0f);
        // The small text size applies only to exactly zero. A negative count gets the prompt text
        // but the normal size.
        int textSize = commentCount == 0 ?
                ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size_s) :
                ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ugc_detail_icon_area_text_size);
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Shows the end frame (progress 1.0) of the same animation that playMuteAnimation uses,
     * without playing it or changing listeners or visibility.
     */
    public final void setMuteState(final boolean isMute) {
        if (muteAnimation != null) {
            muteAnimation.setAnimation(isMute ? "magazine_mute_off.json" : "magazine_mute_on.json");
            muteAnimation.setProgress(1.0f);
            if (muteHintView != null) {
                int contentDesId = isMute ? R.string.kxk_sdk_string_talk_mute_on : R.string.kxk_sdk_string_talk_mute_off;
                AccessibilityUtils.setContentDescriptionById(muteHintView, contentDesId);
            }
        }
    }

    //-------------------- 点赞view ---------------
    public final void setLikedState(boolean isLiked) {
        // getIconInfo() is dereferenced directly here, so the host is expected to return non-null
        // icon info.
        this.updateLikeIcon(isLiked);
        detailPageHost.getIconInfo().setActive(isLiked);
    }

    public final void bindVideo(final OnlineVideo onlineVideo) {

        // Simple mode hides the avatar area for non-ad videos, while ads keep it visible.
        boolean isSimpleModel = onlineVideo != null && !onlineVideo.isAdsType()
                && SmallVideoFacade.getInstance().isSimpleMode();
        // 设置头像是否显示
        this.setAvatarVisible(!isSimpleModel);

        // The URL is chosen in order. UGC native ads use the ad avatar, falling back to the user
        // icon when the ad has none. Other videos use the user icon. The signed-in user's own
        // video then takes the account avatar. userIconsStr is used if the result is still empty.
        String iconUrl;
        if (onlineVideo.isUgcNativeAd) {
            iconUrl = onlineVideo.ad == null ? null : onlineVideo.ad.nativeAdAvatar;
            if (onlineVideo.ad != null && TextUtils.isEmpty(iconUrl)) {
                iconUrl = onlineVideo.getUserIconUrl();
            }
        } else {
            iconUrl = onlineVideo.getUserIconUrl();
        }

        if (onlineVideo.userId != null && onlineVideo.userId.equals(AccountFacade.getAccountInfo().openId)) {
            iconUrl = AccountFacade.getAccountInfo().getAvatar();
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = onlineVideo.userIconsStr;
        }
        // Bidding ads (biddingAd 1) make the avatar area non-clickable and get no click listener
        // below.
        boolean isBiddingAd = onlineVideo.ad != null && onlineVideo.ad.biddingAd == 1;
        if (isBiddingAd) {
            this.setKiraAdNotClickable();
        } else {
            this.setNormalClickable();
        }

        this.loadAvatar(iconUrl);

        if (!isBiddingAd && avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            // Ads use the whole avatar area as the click target, and other videos use the avatar
            // image. In minor mode non-ad videos get no target, so there is no avatar click.
            final View target = onlineVideo.isAdsType() ? avatarArea :
                    (MinorModeManager.isMinorMode() ? null : avatarView);
            if (target != null) {
                ViewUtils2.setPressFadeClickListener(avatarArea, target, new BaseClickListener() {
                    @Override
                    public void onSingleClick(final View v) {
                        // When the fun_avatar_to_up_page switch is off, only ads go on to the
                        // author page.
                        boolean isSwitchOff = CommonConfig.isSwitchOff("fun_avatar_to_up_page");
                        if (isSwitchOff && !onlineVideo.isAdsType()) {
                            return;
                        }
                        // forbidHomePage 1 shows a toast and stops before the page change.
                        if (onlineVideo.forbidHomePage == 1) {
                            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.author_home_page_cannot_be_viewed));
                            return;
                        }

                        final SmallVideoDetailPageItem item = detailPageHost.getItem();
                        // The aggregation report is sent only when the video has an aggregationId
                        // and sourceType is 52, 201 or 2. In every case that gets this far the
                        // host still moves to page index 1.
                        if (item != null && item.video != null
                                && !TextUtils.isEmpty(item.video.aggregationId)) {
                            if (sourceType == 52 ||
                                    sourceType == 201
                                    || sourceType == 2) {
                                final SmallVideoDetailPageItem pageItem = detailPageHost.getItem();
                                AggregationReportBean bean;
                                if (pageItem != null && pageItem.video != null) {
                                    final OnlineVideo video = pageItem.video;
                                    bean = new AggregationReportBean(video.aggregationId, video.getVideoId());
                                    bean.pageSource = String.valueOf(video.sceneType);
                                    if (!TextUtils.isEmpty(video.channelId) && video.sceneType == 7) {
                                        bean.channelId = video.channelId;
                                    }
                                    bean.requestId = video.ugcReqId;
                                    bean.upId = video.userId;
                                    bean.upSource = video.source;
                                } else {
                                    bean = new AggregationReportBean();
                                }
                                ReportFacade.onTraceImmediateEvent("004|034|01|203", bean);
                            }
                        }
                        detailPageHost.setPageIndex(1);
                    }
                });
            }
        }

        // 是否显示关注按钮
        canFollow = onlineVideo.getCanFollow() == 1;
        // When the uploader can be followed, followIcon is hidden. The follow state comes from
        // InterestManager's record (status 1) when one exists for the user, and otherwise from
        // followed == 1.
        if (canFollow) {
            ViewUtils2.setViewVisibility(followIcon, View.GONE);
            boolean isInterest = false;
            String userId = onlineVideo.userId;
            InterestManager manager = InterestManager.getInstance();
            if (manager.hasRecord(userId)) {
                InterestInfo record = manager.getRecord(userId);
                isInterest = record != null && record.status == 1;
            } else {
                isInterest = onlineVideo.followed == 1;
            }

            this.isInterested = isInterest;
        } else {
            VideoLog.debug(TAG, "uploader can not follow !!!");
            // Ads that cannot be followed show followIcon, except UGC native ads, which hide it.
            // Other videos leave it unchanged.
            if (onlineVideo.isAdsType()) {
                ViewUtils2.setViewVisibility(followIcon, onlineVideo.isUgcNativeAd ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Hidden means GONE, so the avatar area takes no layout space.
     */
    private void setAvatarVisible(boolean isVisible) {
        ViewUtils2.setViewVisibility(avatarArea, isVisible ? View.VISIBLE : View.GONE);
    }

    private void setNormalClickable() {
        if (avatarArea != null) {
            avatarArea.setClickable(true);
        }
    }

    /**
     * The avatar area stops taking clicks, gets onAdTouch as its touch listener and is registered
     * with ClickToolLoader.
     */
    private void setKiraAdNotClickable() {
        if (avatarArea != null) {
            avatarArea.setClickable(false);
            avatarArea.setOnTouchListener((v, event) -> onAdTouch(v, event));
            ClickToolLoader.addTouchClickView(avatarArea);
        }
    }
}
