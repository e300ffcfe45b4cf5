/*
 * Binds one top-level comment row in a comment list: avatar, pendant frame, nickname, author tags,
 * text, an optional emoji image, like count, send status, time and pinned marker. bindComment
 * fills the views from a Comment and the shared OnlineVideoCopy, and wires listeners that call
 * back into this delegate. Like taps flip the Comment's state on the spot, then send a like or
 * unlike request and a report. Copy and delete first go through notifyUnlock; delete then needs a
 * login and removes the comment on the server. Subclasses supply accuseComment and may override
 * bindContent.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.comment.network.CommentUrls;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.EmojiTagUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.OnceLayoutHelper;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.view.AvatarPendantImageView;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.activity.CommentGifDetailActivity;
import com.quadedor.vv.comment.commentlike.CommentLikeBean;
import com.quadedor.vv.comment.commentlike.CommentLikeConverter;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentDeleteRepository;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.network.input.CommentDeleteInput;
import com.quadedor.vv.comment.report.QuickCommentReporter;
import com.quadedor.vv.comment.report.bean.CommentImageReportBean;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentLikeBean;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.videotitle.CommentVideoTitleReportBean;
import com.quadedor.vv.comment.widget.FastSingleLongClickViewGroup;
import com.quadedor.vv.comment.widget.LikeView;
import com.quadedor.vv.comment.widget.countview.CountView;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 一级评论区UI */
public abstract class FirstCommentItemViewDelegate implements FooterDelegate {
    /**
     * Log tag used by requireLogin and by DeleteCallback when a delete fails.
     */
    private static final String TAG = "FirstCommentItemViewDelegate";

    /**
     * Told of a successful delete through onItemAction; may be null, and setListener can replace
     * it after construction.
     */
    protected CommentActionListener listener;
    /**
     * Used to load images, start the emoji detail screen and open pages; requireLogin opens the
     * login page only when this is an Activity that is not destroyed.
     */
    public Context context;
    /**
     * Video the comments belong to; its fields fill the like, delete and report payloads, and
     * isUpComment, the author-liked check and reportCommentLike compare comment openids against
     * its fields.
     */
    public OnlineVideoCopy video;
    /**
     * Mixed into the content source in bindContent and checked in updateLikeCount, where 6 picks
     * the content colour for an unliked count.
     */
    protected int sourceType;
    /**
     * Taken from video.subType at construction and kept as it was then.
     */
    protected int scene;
    /**
     * Pendant frame options: a transparent drawable serves as placeholder and error image, so a
     * frame that fails to load leaves nothing over the avatar.
     */
    private final DisplayOptions avatarFrameOptions;
    /**
     * Day and night emoji options differ only in placeholder and error drawable; bindComment picks
     * one from the night mode state at each bind.
     */
    private final DisplayOptions emojiOptions;
    private final DisplayOptions emojiNightOptions;

    /**
     * Callback from the row to its host list.
     */
    public interface CommentActionListener {
        void onItemAction(int action, Comment comment);

        /**
         * Default no-op, so hosts only need to implement onItemAction.
         */
        default void onCommentChanged(Comment comment) {}
    }

    /**
     * The video must be non-null: the constructor reads video.subType right away.
     */
    public FirstCommentItemViewDelegate(
            Context context,
            OnlineVideoCopy video,
            CommentActionListener listener,
            int sourceType) {
        DisplayOptions.Builder avatarFrameOptionsBuilder = new DisplayOptions.Builder();
        avatarFrameOptionsBuilder.useDiskCache = true;
        avatarFrameOptionsBuilder.useMemoryCache = true;
        // Chained assignment gives the placeholder and error drawable the same transparent
        // resource.
        avatarFrameOptionsBuilder.errorResId = avatarFrameOptionsBuilder.placeholderResId =
                R.drawable.kxk_sdk_shape_bg_transparent;
        avatarFrameOptionsBuilder.skipDiskCache = true;
        avatarFrameOptions = avatarFrameOptionsBuilder.build();

        DisplayOptions.Builder emojiOptionsBuilder = new DisplayOptions.Builder();
        emojiOptionsBuilder.useDiskCache = true;
        emojiOptionsBuilder.useMemoryCache = true;
        emojiOptionsBuilder.errorResId = emojiOptionsBuilder.placeholderResId =
                R.drawable.vv_comment_shape_bg_edit_emoji;
        emojiOptionsBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        emojiOptions = emojiOptionsBuilder.build();

        DisplayOptions.Builder emojiNightOptionsBuilder = new DisplayOptions.Builder();
        emojiNightOptionsBuilder.useDiskCache = true;
        emojiNightOptionsBuilder.useMemoryCache = true;
        emojiNightOptionsBuilder.errorResId = emojiNightOptionsBuilder.placeholderResId =
                R.drawable.vv_comment_shape_bg_edit_emoji_night;
        emojiNightOptionsBuilder.scaleType = ImageView.ScaleType.CENTER_CROP;
        emojiNightOptions = emojiNightOptionsBuilder.build();

        this.context = context;
        this.video = video;
        this.listener = listener;
        this.sourceType = sourceType;
        // Copied once; later changes to video.subType do not update scene.
        this.scene = video.subType;
    }

    /**
     * Replaces the listener that DeleteCallback reads when a delete succeeds; it may be called at
     * any time.
     */
    public final void setListener(CommentActionListener commentActionListener) {
        listener = commentActionListener;
    }

    /**
     * Layout inflated for every top-level comment row; bindComment looks up its view ids.
     */
    @Override
    public int getFooterLayoutId() {
        return R.layout.vv_comment_short_video_comment_item;
    }

    /** 子类可覆盖的评论绑定回调，默认空实现 */
    protected void onBindComment(Comment comment) {}

    /**
     * Static entry that reaches the private startEmojiDetailActivity, used by CommentClickListener
     * on an emoji tap.
     */
    public static void openEmojiDetail(
            FirstCommentItemViewDelegate delegate,
            String emojiId,
            String emojiUrl,
            int fileType,
            int emojiSource,
            Comment itemData,
            View view) {
        delegate.startEmojiDetailActivity(emojiId, emojiUrl, fileType, emojiSource, itemData, view);
    }

    /**
     * Builds the like request payload. A top-level comment (replyType 1) is liked under its own
     * id; any other replyType uses the parent's id from superComment, which must then be non-null.
     */
    static CommentLikeBean buildCommentLikeBean(FirstCommentItemViewDelegate delegate, Comment comment) {
        String commentId =
                comment.replyType == 1 ? comment.getCommentId() : comment.superComment.getCommentId();
        CommentLikeBean bean =
                new CommentLikeBean(
                        commentId,
                        comment.videoId,
                        delegate.video.subType,
                        comment.replyType,
                        comment.replyId,
                        System.currentTimeMillis(),
                        delegate.video.type,
                        delegate.video.format,
                        comment.openid,
                        comment.content);
        Comment.UserInfo userInfo = comment.userInfo;
        // Source and nickname are only set when the author carries a non-empty source.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mSource)) {
            bean.setSource(comment.userInfo.mSource);
            bean.userNickName = comment.userInfo.username;
        }
        // For a top-level comment only commentAppId is set from the comment; for a reply
        // commentAppId comes from the parent and replyAppId from the reply itself.
        int replyType = comment.replyType;
        if (replyType == 1) {
            bean.commentAppId = comment.appId;
        } else {
            bean.commentAppId = comment.superComment.appId;
            bean.replyAppId = comment.appId;
        }
        if (replyType == 1) {
            bean.commentAppId = comment.appId;
        } else {
            bean.commentAppId = comment.superComment.appId;
            bean.replyAppId = comment.appId;
        }
        return bean;
    }

    /**
     * Sends the like report at once with likeStatus "1" for like or "0" for unlike and the count
     * after the toggle.
     */
    static void reportCommentLike(
            FirstCommentItemViewDelegate delegate, Comment comment, String likeStatus, long likeCount) {
        OnlineVideoCopy video = delegate.video;
        UgcReportSmallVideoCommentLikeBean bean =
                new UgcReportSmallVideoCommentLikeBean(
                        video.reportFrom,
                        video.reportScene,
                        video.reportPageName,
                        video.videoId,
                        video.url,
                        video.reportUpType,
                        comment.getCommentId(),
                        String.valueOf(comment.replyType),
                        likeStatus,
                        String.valueOf(likeCount));
        bean.commentSrc = delegate.video.thumbnail;
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(delegate.video.type);
        String openid = comment.openid;
        // likeUserType is "1" when the comment's openid equals video.title and "2" otherwise,
        // including a null openid.
        bean.likeUserType = openid != null && openid.equals(delegate.video.title) ? "1" : "2";
        ReportFacade.onTraceImmediateEvent("052|003|01|203", bean);
    }

    /** 根据子控件宽度调整点赞区域宽度，最小56dp */
    static void adjustLikeLayoutWidth(FastSingleLongClickViewGroup group) {
        // Sums the widths of visible children plus their start and end margins and the group's
        // horizontal padding, then floors it at 56dp. A LikeView measured below 18dp counts as
        // 18dp; for example, a 10px LikeView on a device where 18dp is 54px adds 54px. A null
        // group is ignored.
        if (group != null) {
            int childCount = group.getChildCount();
            int minLikeViewWidth = ResourceUtils.dpToPx(18.0F);
            int totalWidth = 0;
            for (int index = 0; index < childCount; index++) {
                View child = group.getChildAt(index);
                if (child.getVisibility() != View.GONE) {
                    int measuredWidth = child.getMeasuredWidth();
                    if (child instanceof LikeView && measuredWidth < minLikeViewWidth) {
                        measuredWidth = minLikeViewWidth;
                    }
                    // Each child must carry RelativeLayout.LayoutParams, or this cast throws.
                    ViewGroup.MarginLayoutParams childParams =
                            (RelativeLayout.LayoutParams) child.getLayoutParams();
                    totalWidth += measuredWidth + childParams.getMarginStart() + childParams.getMarginEnd();
                }
            }
            int width =
                    Math.max(
                            totalWidth + (group.getPaddingStart() + group.getPaddingEnd()),
                            ResourceUtils.dpToPx(56.0F));
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            layoutParams.width = width;
            group.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills one recycled row from itemData. Every visibility, listener and text is set in both
     * branches, so nothing from the row's last binding is left behind. Gradient highlight, like
     * toggles and delete read and write itemData, so the same Comment object must stay in the
     * adapter's list.
     */
    public void bindComment(
            final AdapterViewHolder holder, final Comment itemData, final int position) {
        View firstCommentItem = holder.getView(R.id.first_comment_item);

        // The highlight runs once: the flag is cleared below, so later rebinds of this comment
        // skip it.
        if (firstCommentItem != null && itemData.showGradientBg) {
            int colorEnd = NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_sdk_ugc_comment_input_bg_anim_end_color_night
                    : R.color.kxk_sdk_ugc_comment_input_bg_anim_end_color;

            ObjectAnimator firstItemAnimator =
                    ObjectAnimator.ofInt(
                            firstCommentItem,
                            "backgroundColor",
                            ContextCompat.getColor(
                                    GlobalContext.get(), R.color.kxk_sdk_ugc_comment_input_bg_anim_start_color),
                            ContextCompat.getColor(GlobalContext.get(), colorEnd));
            // Fades the background from the start colour to the day or night end colour over two
            // seconds, blended by ArgbEvaluator; FirstItemAnimatorListener then clears the
            // background.
            firstItemAnimator.setDuration(2000L);
            firstItemAnimator.setEvaluator(new ArgbEvaluator());
            firstItemAnimator.addListener(new FirstItemAnimatorListener(this, firstCommentItem));
            firstItemAnimator.start();
            // autoScroll is set for whoever scrolls to this highlighted comment; showGradientBg is
            // reset so the fade does not replay.
            itemData.autoScroll = true;
            itemData.showGradientBg = false;
        }

        // For these videos the text views are forced to night styling and the row gets a 33dp
        // right padding at the default density.
        if (video.isOriginal) {
            KxkTextView txtContent = (KxkTextView) holder.getView(R.id.comment_content);
            txtContent.forceNightMode();
            KxkTextView txtNickName = (KxkTextView) holder.getView(R.id.user_nickname);
            txtNickName.forceNightMode();
            KxkTextView txtAuthorTag = (KxkTextView) holder.getView(R.id.comment_author_tag);
            txtAuthorTag.forceNightMode();
            KxkTextView txtCommentTime = (KxkTextView) holder.getView(R.id.comment_time);
            txtCommentTime.forceNightMode();
            KxkTextView txtIpAddress = (KxkTextView) holder.getView(R.id.ip_address);
            txtIpAddress.forceNightMode();
            KxkTextView txtCommentReply = (KxkTextView) holder.getView(R.id.comment_reply);
            txtCommentReply.forceNightMode();
            KxkTextView txtCommentLike = (KxkTextView) holder.getView(R.id.comment_author_like);
            txtCommentLike.forceNightMode();
            ViewGroup viewGroup = (ViewGroup) holder.getView(R.id.first_comment_item);
            if (viewGroup != null) {
                viewGroup.setPadding(
                        viewGroup.getPaddingLeft(),
                        viewGroup.getPaddingTop(),
                        ResourceUtils.dpToPxByDefaultDensity(33F),
                        viewGroup.getPaddingBottom());
            }
        }

        final CircleImageView imgAvatar = (CircleImageView) holder.getView(R.id.user_icon);
        AccessibilityUtils.setContentDescriptionById(imgAvatar, R.string.vv_comment_user_icon_talk_back);
        AccessibilityUtils.removeClickAction(
                imgAvatar, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        final AvatarPendantImageView avatarPendantView = (AvatarPendantImageView) holder.getView(R.id.avatar_pendent);
        // True when the author's partner user id equals the signed-in openid; pendant observing is
        // turned on only for such rows.
        boolean isCurrentUser =
                itemData.userInfo != null
                        && TextUtils.equals(itemData.userInfo.mPartnerUserId, AccountState.openIdValue);
        avatarPendantView.setNeedObserver(isCurrentUser);
        final TextView txtNickName = (TextView) holder.getView(R.id.user_nickname);
        FontManager.applyFontWeightEnum(txtNickName, FontManager.FontWeight.MEDIUM_500);
        AccessibilityUtils.removeClickAction(
                txtNickName, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        TextView commentAuthorTag = (TextView) holder.getView(R.id.comment_author_tag);
        // The lookup below fetches the same view id again, so this view gets the tag style twice
        // and its visibility set twice to the same value.
        CommentUtils.applyAuthorTagStyle(commentAuthorTag);

        TextView bottomCommentAuthorTag = (TextView) holder.getView(R.id.comment_author_tag);
        if (bottomCommentAuthorTag != null) {
            CommentUtils.applyAuthorTagStyle(bottomCommentAuthorTag);
            if (isUpComment(itemData)) {
                bottomCommentAuthorTag.setVisibility(View.VISIBLE);
            } else {
                bottomCommentAuthorTag.setVisibility(View.GONE);
            }
        }
        if (isUpComment(itemData)) {
            commentAuthorTag.setVisibility(View.VISIBLE);
        } else {
            commentAuthorTag.setVisibility(View.GONE);
        }
        Comment.UserInfo userInfo = itemData.userInfo;
        if (null != userInfo) {
            String avatar = userInfo.avatar;
            String avatarFrame;
            ImageLoader.getInstance().displayWithCallback(context, avatar,
                    imgAvatar, AccountFacade.getAvatarOptions());
            // For the signed-in user's own comment, the frame in the account state wins when it
            // has a thumbnail and isUsing is 1; otherwise the frame sent with the comment is used.
            if (isCurrentUser
                    && AccountState.avatarFrame != null
                    && !TextUtils.isEmpty(AccountState.avatarFrame.thumbUrl)
                    && AccountState.avatarFrame.isUsing == 1) {
                avatarFrame = AccountState.avatarFrame.thumbUrl;
            } else {
                avatarFrame = userInfo.avatarFrame;
            }
            avatarPendantView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithCallback(context, avatarFrame,
                    avatarPendantView, avatarFrameOptions);

            String nickName = userInfo.mNickName;
            txtNickName.setText(nickName);
            // A frame-exposure report is sent whenever the chosen frame URL is non-empty, carrying
            // video.title as upId.
            if (!StringUtils2.isEmpty(avatarFrame)) {
                CommentVideoTitleReportBean reportBean = new CommentVideoTitleReportBean();
                reportBean.upId = String.valueOf(video.title);
                ReportFacade.onTraceImmediateEvent("052|012|02|203", reportBean);
            }
        } else {
            // A comment with no user info shows the default icon and login name and hides the
            // pendant, keeping its space (INVISIBLE).
            imgAvatar.setImageResource(R.drawable.vv_comment_default_user_icon);
            txtNickName.setText(ResourceUtils.getString(R.string.kxk_sdk_default_login_name));
            avatarPendantView.setVisibility(View.INVISIBLE);
        }

        // Source stays empty when user info or its source is missing; that empty value passes the
        // exclusion check below, so listeners get wired.
        String source = "";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mSource)) {
            source = userInfo.mSource;
        }
        VideoSourceConfig.getInstance();
        // Avatar and nickname taps are wired only outside the "st01" video source and for authors
        // whose source is neither "34" nor "KUAISHOUOXYGEN". In those excluded cases any
        // listener from an earlier bind of a recycled view is cleared, and the views are made
        // unclickable again so taps reach the row as on a fresh view.
        if (!TextUtils.equals("st01", VideoSourceConfig.getVideoSource())
                && !TextUtils.equals("34", source)
                && !TextUtils.equals("KUAISHOUOXYGEN", source)) {
            imgAvatar.setOnClickListener(new AvatarClickListener(this, itemData));
            txtNickName.setOnClickListener(new NicknameClickListener(this, itemData));
        } else {
            imgAvatar.setOnClickListener(null);
            imgAvatar.setClickable(false);
            txtNickName.setOnClickListener(null);
            txtNickName.setClickable(false);
        }

        // 点赞区域逻辑
        final FastSingleLongClickViewGroup likeLayout =
                (FastSingleLongClickViewGroup) holder.getView(R.id.comment_like_layout);
        if (!MagazineConfig.getInstance().isMagazineCommentLikeEnabled()) {
            likeLayout.setVisibility(View.GONE);
            // With likes switched off the like area is gone and the content gets a 16dp end margin
            // in its place, if its layout params allow margins.
            View contentView = holder.getView(R.id.comment_content);
            if (contentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams())
                        .setMarginEnd(ResourceUtils.dpToPx(16.0F));
            }
        } else {
            // The converter made here is stored in LikeClickListener; the tap itself converts
            // through the static CommentLikeConverter.toInput.
            final CommentLikeConverter commentLikeConverter = new CommentLikeConverter();
            final LikeView likeView = likeLayout.findViewById(R.id.comment_like_view);
            final View countView = likeLayout.findViewById(R.id.comment_like_count);
            // Any userLiked other than 1 counts as not liked.
            final boolean liked = (itemData.userLiked == 1);
            updateLikeCount(liked, itemData.likedCount, countView);
            AccessibilityUtils.setContentDescriptionFormatted(
                    likeLayout,
                    R.string.vv_comment_like_talk_back,
                    CountFormatUtils.formatCount(itemData.likedCount, true));

            if (null != likeView) {
                likeView.setLikeInit(liked);
            }
            // The counts after a toggle, fixed at bind time. With likedCount 5 and not liked:
            // likeCount 6, unlikeCount 5. A tap flips userLiked and picks one of them, so a second
            // tap before the next bind restores 5.
            long likeCount = !liked ? (itemData.likedCount + 1) : itemData.likedCount;
            long unlikeCount = liked ? (itemData.likedCount - 1) : itemData.likedCount;
            LikeClickListener likeClickListener =
                    new LikeClickListener(
                            this,
                            itemData,
                            commentLikeConverter,
                            likeView,
                            unlikeCount,
                            countView,
                            likeCount,
                            position,
                            likeLayout);
            likeLayout.setOnCommentClickListener(likeClickListener);
            // Width is fitted once after the first layout, when child sizes are measured.
            if (likeView != null) {
                OnceLayoutHelper onceLayoutHelper = new OnceLayoutHelper();
                onceLayoutHelper.addOneShotLayoutListener(
                        likeLayout, new LayoutListener(this, likeLayout));
            }
        }

        // 评论区域逻辑
        final ExpandableTextView txtContent =
                (ExpandableTextView) holder.getView(R.id.comment_content);
        txtContent.setContext(context);
        txtContent.setShowDeleteBtn(isOwnComment(itemData));
        // A tap on the text is forwarded to the row's root view, so the row's own click handling
        // runs.
        txtContent.setOnClickListener(v -> clickContent(holder, v));
        // The reply action fires a click on the text 500ms later, which the forwarding above turns
        // into a row click.
        txtContent.setCommentReplyListener(() -> clickDelayed(txtContent));
        // Copy and delete are gated through notifyUnlock; accusation runs straight away.
        txtContent.setCommentCopyListener(() -> requestCopyComment(txtContent, itemData, position));
        txtContent.setCommentDeleteListener(() -> requestDeleteComment(itemData, position));
        txtContent.setCommentAccusationListener(() -> reportAccusation(itemData, position));
        bindContent(holder, txtContent, itemData);

        // 是否被点赞逻辑
        final TextView authorLiked = (TextView) holder.getView(R.id.comment_author_like);
        if (null != authorLiked) {
            // The author-liked badge is hidden for comments whose openid equals video.title, and
            // for comments the author has not liked; when shown it also sends an exposure report.
            if ((null != itemData.openid && itemData.openid.equals(video.title))
                    || !itemData.authorLiked) {
                authorLiked.setVisibility(View.GONE);
            } else {
                authorLiked.setVisibility(View.VISIBLE);
                UgcReportSmallVideoCommentBean bean = new UgcReportSmallVideoCommentSendBean();
                bean.commentId = String.valueOf(itemData.commentId);
                bean.contentId = String.valueOf(video.videoId);
                // A replyType of 0 is reported as level 1; other values are reported unchanged.
                bean.commentLevel =
                        String.valueOf(itemData.replyType == 0 ? 1 : itemData.replyType);
                bean.upId = String.valueOf(video.url);
                bean.upSource = String.valueOf(video.coverUrl);
                ReportFacade.onTraceImmediateEvent("052|016|02|203", bean);
            }
        }

        // 评论时间、地址、回复逻辑
        final ImageView failedCommentIcon =
                (ImageView) holder.getView(R.id.failed_comment_icon);
        final TextView txtCommentTime =
                (TextView) holder.getView(R.id.comment_time);
        final TextView ipAddress = (TextView) holder.getView(R.id.ip_address);
        final TextView commentReply = (TextView) holder.getView(R.id.comment_reply);
        final FastSingleLongClickViewGroup commentLikeLayout =
                (FastSingleLongClickViewGroup) holder.getView(R.id.comment_like_layout);
        FontManager.applyFontWeightEnum(commentReply, FontManager.FontWeight.MEDIUM_500);
        // sendStatus 1 shows the loading text in place of a time; 2 shows the failed icon and
        // hides the like area; any other value shows the formatted comment time. Nothing here runs
        // if any of the three views is missing.
        if (failedCommentIcon != null && null != txtCommentTime && null != commentLikeLayout) {
            if (itemData.sendStatus == 1) {
                failedCommentIcon.setVisibility(View.GONE);
                commentLikeLayout.setVisibility(View.VISIBLE);
                txtCommentTime.setText(
                        ResourceUtils.getString(R.string.vv_comment_loading));
            } else if (itemData.sendStatus == 2) {
                failedCommentIcon.setVisibility(View.VISIBLE);
                commentLikeLayout.setVisibility(View.GONE);
                txtCommentTime.setText(
                        DateUtils2.formatSmartDate(new Date(itemData.getCommentTime())));
            } else {
                failedCommentIcon.setVisibility(View.GONE);
                commentLikeLayout.setVisibility(View.VISIBLE);
                txtCommentTime.setText(
                        DateUtils2.formatSmartDate(new Date(itemData.getCommentTime())));
            }

            ipAddress.setText(itemData.ipAddress);
            // With likes switched off the like area is hidden again, overriding the visibility the
            // send status gave it.
            if (!MagazineConfig.getInstance().isMagazineCommentLikeEnabled()) {
                commentLikeLayout.setVisibility(View.GONE);
            }
        }
        ImageView image = (ImageView) holder.getView(R.id.comment_image);
        String text = itemData.content;
        String emojiTagKeyValueStr = null;

        // The regex finds a tag opening with img and digits and closing with the same name,
        // greedily. For "hi <img1-abc-img1>" the match is "<img1-abc-img1>", and stripping
        // "<img1-" and "-img1>" leaves "abc" for the key-value parser.
        if (!StringUtils2.isEmpty(text)) {
            Matcher matcher = Pattern.compile("<(img[0-9]+).*\\1>").matcher(text);
            if (matcher.find()) {
                String group = matcher.group();
                if (!StringUtils2.isEmpty(group)) {
                    group = group.replace("<img1-", "");
                    emojiTagKeyValueStr = group.replace("-img1>", "");
                }
            }
        }
        // No tag, or an empty tag body, hides the emoji image.
        if (StringUtils2.isEmpty(emojiTagKeyValueStr)) {
            image.setVisibility(View.GONE);
        } else {
            Map<String, String> emojiTagKeyValueMap =
                    EmojiTagUtils.parseKeyValueMap(emojiTagKeyValueStr);
            String emojiId = emojiTagKeyValueMap.get("emojiId");
            String emojiUrl = emojiTagKeyValueMap.get("emojiUrl");
            String emojiSourceType = emojiTagKeyValueMap.get("fileType");
            // fileType and emojiSource must both be present and numeric: a missing key throws
            // NullPointerException and a non-numeric value throws NumberFormatException during
            // binding.
            int fileType = Integer.parseInt(Objects.requireNonNull(emojiSourceType));
            emojiSourceType = emojiTagKeyValueMap.get("emojiSource");
            int emojiSource = Integer.parseInt(Objects.requireNonNull(emojiSourceType));
            // When the row has no image view the tag is still parsed but nothing is shown or
            // wired.
            if (image != null) {
                image.setVisibility(View.VISIBLE);
                image.setOutlineProvider(new OutlineClipProvider(this));
                image.setClipToOutline(true);

                DisplayOptions options =
                        NightModeUtils.isNightModeEnabled() ? emojiNightOptions : emojiOptions;
                ImageLoader.getInstance().displayWithOptions(context, emojiUrl, image, options);

                // Copies passed to the click listener and long-click lambda.
                String finalEmojiId = emojiId;
                String finalEmojiUrl = emojiUrl;
                image.setOnClickListener(
                        new CommentClickListener(
                                this,
                                finalEmojiId,
                                finalEmojiUrl,
                                fileType,
                                emojiSource,
                                itemData));
                image.setOnLongClickListener(
                        v ->
                                onEmojiLongClick(
                                        finalEmojiId,
                                        finalEmojiUrl,
                                        emojiSource,
                                        fileType,
                                        itemData,
                                        image,
                                        v));
            }
        }
        // A pinned comment shows the top icon and sends an exposure report on each bind; the
        // payload matches the author-liked one except for the event id.
        View icTopCommentIcon = holder.getView(R.id.ic_top_comment);

        if (itemData.isTop) {
            icTopCommentIcon.setVisibility(View.VISIBLE);
            UgcReportSmallVideoCommentBean bean = new UgcReportSmallVideoCommentSendBean();
            bean.commentId = String.valueOf(itemData.commentId);
            bean.contentId = String.valueOf(video.videoId);
            bean.commentLevel = String.valueOf(itemData.replyType == 0 ? 1 : itemData.replyType);
            bean.upId = String.valueOf(video.url);
            bean.upSource = String.valueOf(video.coverUrl);
            ReportFacade.onTraceImmediateEvent("052|015|02|203", bean);
        } else {
            icTopCommentIcon.setVisibility(View.GONE);
        }

    }

    /**
     * The tapped view is unused; only the row root receives the click.
     */
    private static void clickContent(AdapterViewHolder holder, View view) {
        holder.rootView.performClick();
    }

    /**
     * Posts the click on the view's queue, so it runs on the main thread after the delay.
     */
    private static void clickDelayed(ExpandableTextView expandableTextView) {
        expandableTextView.postDelayed(expandableTextView::performClick, 500L);
    }

    /** 绑定文字内容 */
    protected void bindContent(
            AdapterViewHolder holder, ExpandableTextView txtContent, Comment itemData) {
        // Source code sent to the text view: replyType in the tens, sourceType in the units. With
        // sourceType 2 and replyType 1 this gives 12.
        int commentSource = sourceType + itemData.replyType*10;
        String text = itemData.content;
        // Image tags are removed first, so a comment that is only an emoji hides the text view and
        // shows just the image.
        text = EmojiTagUtils.removeImageTags(text);
        if (StringUtils2.isEmpty(text)) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setExpandTextColorRes(R.color.kxk_color_text_page_link_light);
            txtContent.setDarkExpandTextColorRes(R.color.kxk_color_text_page_link_dark);
            txtContent.setEndTextBold(true);
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setSource(commentSource);
            // Color, bold and visibility are set each bind, because a recycled text view may have
            // been hidden by an image-only comment.
            txtContent.setContentWithPosition(text, 0);
        }
    }

    private void requestCopyComment(
            ExpandableTextView txtContent, Comment itemData, int position) {
        // The copy only runs once notifyUnlock's callback fires; the bundle it receives is
        // ignored.
        notifyUnlock(bundle -> onCopyUnlocked(txtContent, itemData, position, bundle));
    }

    private void onCopyUnlocked(
            ExpandableTextView txtContent, Comment itemData, int position, Bundle bundle) {
        copyComment(txtContent, itemData, position);
    }

    /**
     * Called by reportAccusation after both accusation reports are sent; the subclass decides what
     * accusing a comment does.
     */
    protected abstract void accuseComment(Comment comment, int position);
    /**
     * 处理复制comment文本的操作
     *
     * @param txtContent 文本
     * @param itemData 评论
     * @param replyPos 回复的位置
     */
    protected void copyComment(ExpandableTextView txtContent, Comment itemData, int replyPos) {
        // The copy success toast and the report with popup content "2" are sent after this call.
        txtContent.getSelectText();
        ToastUtils.showResourceToast(R.string.vv_base_copy_successful);

        CommentAccusationReportBean bean =
                new CommentAccusationReportBean(String.valueOf(video.videoId));
        bean.commentId = itemData.commentId;
        bean.commentLevel = String.valueOf(itemData.replyType);
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
        bean.commentPos = String.valueOf(replyPos);
        // Popup actions share one event id and are told apart by this value: 2 for copy, 3 for
        // accusation, 4 for delete.
        bean.cmtPopContent = "2";
        bean.contentType =
                CommentUtils.getCommentSourceType(video.isPrivate, video.type);
        // 点击评论举报弹窗
        ReportFacade.onTraceImmediateEvent("052|006|01|203", bean);
    }

    private boolean onEmojiLongClick(
            String id,
            String url,
            int sourceType,
            int commentType,
            Comment itemData,
            ImageView targetContent,
            View view) {
        // The long press is always consumed by returning true, so it does not also reach other
        // long-click handling.
        CommentViewManager.getInstance();
        return true;
    }

    private void startEmojiDetailActivity(
            String emojiId,
            String emojiUrl,
            int fileType,
            int emojiSource,
            Comment itemData,
            View view) {
        // Without a context neither the screen nor the image-click report is sent.
        if (context != null) {
            Intent intent = new Intent(context, CommentGifDetailActivity.class);
            intent.putExtra("emoji_id", emojiId);
            intent.putExtra("emoji_url", emojiUrl);
            intent.putExtra("file_type", fileType);
            intent.putExtra("emoji_source", emojiSource);
            // Emoji fields plus video and comment ids go to the detail screen; the same emoji,
            // video and comment ids go into the report.
            intent.putExtra("video_id", video.videoId);
            intent.putExtra("comment_id", itemData.commentId);
            context.startActivity(intent);
            String videoId = video.videoId;
            String commentId = itemData.commentId;
            CommentImageReportBean reportBean = new CommentImageReportBean();
            reportBean.contentId = String.valueOf(videoId);
            reportBean.commentId = String.valueOf(commentId);
            reportBean.emojiId = String.valueOf(emojiId);
            ReportFacade.onTraceImmediateEvent("228|001|01|203", reportBean);
        }
    }

    /**
     * Sends the popup report with content "3", then a second accusation report built from the
     * comment's own video id, then hands over to accuseComment.
     */
    private void reportAccusation(Comment itemData, final int replyPos) {
        CommentAccusationReportBean bean =
                new CommentAccusationReportBean(String.valueOf(video.videoId));
        bean.commentId = itemData.commentId;
        bean.commentLevel = String.valueOf(itemData.replyType);
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
        bean.commentPos = String.valueOf(replyPos);
        bean.cmtPopContent = "3";
        bean.contentType =
                CommentUtils.getCommentSourceType(video.isPrivate, video.type);
        // 点击评论举报弹窗
        ReportFacade.onTraceImmediateEvent("052|006|01|203", bean);
        CommentAccusationReportBean videoBean = new CommentAccusationReportBean(String.valueOf(itemData.videoId));
        videoBean.contentType =
                CommentUtils.getCommentSourceType(video.isPrivate, video.type);
        // 评论点击举报
        ReportFacade.onTraceImmediateEvent("052|005|01|203", videoBean);
        accuseComment(itemData, replyPos);
    }

    /** 处理删除操作 */
    private void requestDeleteComment(final Comment itemData, final int replyPos) {
        // As with copy, the delete waits for the unlock callback, which passes its bundle on to
        // deleteComment.
        notifyUnlock(bundle -> deleteComment(itemData, replyPos, bundle));
    }

    /**
     * Puts the unlock scene class name for the context into a new Bundle and raises unlock event
     * 1001, with the current recommended video's item id, or null when there is none.
     */
    private void notifyUnlock(final IUnlockResult unlockResult) {
        UnlockSceneDispatcher.getInstance();
        Bundle bundle =
                UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        BaseVideoManager.getInstance()
                .unlockEvent(
                        1001,
                        unlockResult,
                        bundle,
                        algVideoData == null ? null : algVideoData.itemId);
    }

    /**
     * The popup report with content "4" is sent before the login check, so it goes out even when a
     * signed-out user is sent to log in.
     */
    private void deleteComment(
            final Comment itemData, final int replyPos, final Bundle bundle) {
        CommentAccusationReportBean bean =
                new CommentAccusationReportBean(String.valueOf(video.videoId));
        bean.commentId = itemData.commentId;
        bean.commentLevel = String.valueOf(itemData.replyType);
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(video.type);
        bean.commentPos = String.valueOf(replyPos);
        bean.cmtPopContent = "4";
        bean.contentType =
                CommentUtils.getCommentSourceType(video.isPrivate, video.type);
        // 点击评论举报弹窗
        ReportFacade.onTraceImmediateEvent("052|006|01|203", bean);

        if (!AccountFacade.isLoggedIn()) {
            requireLogin();
            return;
        }

        // A top-level comment is deleted by its own id; a reply is deleted by its parent's id plus
        // its replyId, so superComment must be set for replies.
        ModelAdapter.of(new CommentDeleteRepository(itemData.replyType))
                .load(
                        new DeleteCallback(this, replyPos, itemData),
                        1,
                        itemData.replyType == 1
                                ? new CommentDeleteInput(
                                        video.format,
                                        video.videoId,
                                        video.subType,
                                        itemData.getCommentId(),
                                        video.type,
                                        video.title,
                                        itemData.appId,
                                        video.hasPayload())
                                : new CommentDeleteInput(
                                        video.format,
                                        video.videoId,
                                        video.subType,
                                        itemData.superComment.getCommentId(),
                                        itemData.replyId,
                                        video.type,
                                        video.title,
                                        itemData.appId,
                                        video.hasPayload()));
    }

    /**
     * True only when the video and its url are set and the url equals the comment's openid;
     * controls the author tag.
     */
    private boolean isUpComment(Comment itemData) {
        return video != null
                && video.url != null
                && video.url.equals(itemData.openid);
    }

    /**
     * The login page opens only from an Activity context that is not destroyed; a null,
     * non-Activity or destroyed context only logs and returns.
     */
    final void requireLogin() {
        VideoLog.info(TAG, "Account is not login.");
        if (context == null) {
            VideoLog.error(TAG, "Account is not login.mContext == null && !mContext instanceof Activity");
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed()) {
            VideoLog.info(TAG, "Activity is null, can not start login page.");
            return;
        }
        ToastUtils.showResourceToast(R.string.vv_comment_login_failure);
        AccountFacade.openAccountPage(activity, "comment");
    }

    /**
     * An empty or missing signed-in openid gives false, even for a comment whose openid is empty.
     */
    public static boolean isOwnComment(Comment itemData) {
        return !TextUtils.isEmpty(AccountState.openIdValue)
                && AccountState.openIdValue.equals(itemData.openid);
    }

    /**
     * Shows a like count in either a CountView or a plain TextView; any other view type is left
     * untouched.
     */
    protected final void updateLikeCount(boolean liked, long count, View likeCountView) {
        if (likeCountView instanceof CountView) {
            CountView countView = (CountView) likeCountView;
            long oldCount = countView.getCount();
            // Liked with no count on record shows 1, since the user's own like counts. When the
            // new count is exactly one above the shown one, for example 5 to 6, the +1 animation
            // plays.
            if (liked) {
                countView.setVisibility(View.VISIBLE);
                if (count <= 0) {
                    countView.setCount(1);
                } else {
                    countView.setTextColor(
                            ContextCompat.getColor(
                                    GlobalContext.get(),
                                    R.color.kxk_sdk_ugc_small_video_comment_like_num_like_text_color));
                    if (count - oldCount == 1) {
                        countView.playCountAnimation(1);
                    }
                    countView.setCount(count);
                }
            } else {
                // Unliked with zero or less resets the count and hides the view; a drop of exactly
                // one plays the -1 animation.
                if (count <= 0) {
                    countView.setCount(0);
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setTextColor(
                            ContextCompat.getColor(
                                    GlobalContext.get(),
                                    R.color.kxk_sdk_ugc_small_video_comment_like_num_unlike_text_color));
                    if (count - oldCount == -1) {
                        countView.playCountAnimation(-1);
                    }
                    countView.setCount(count);
                }
            }
        } else if (likeCountView instanceof TextView) {
            TextView countView = (TextView) likeCountView;
            // The plain text form shows a fixed one-like string for a liked count of zero or less,
            // and the formatted count otherwise.
            if (liked) {
                countView.setVisibility(View.VISIBLE);
                if (count <= 0) {
                    countView.setText(
                            ResourceUtils.getString(R.string.vv_comment_like_count_only_one));
                } else {
                    countView.setText(CountFormatUtils.formatCount(count, false));
                }
                countView.setTextColor(
                        ContextCompat.getColor(
                                GlobalContext.get(),
                                R.color.kxk_sdk_ugc_small_video_comment_like_num_like_text_color));
            } else {
                // A zero unliked count is made INVISIBLE here, keeping its space, unlike the
                // CountView branch which uses GONE.
                if (count <= 0) {
                    countView.setVisibility(View.INVISIBLE);
                } else {
                    countView.setText(CountFormatUtils.formatCount(count, false));
                    countView.setVisibility(View.VISIBLE);
                }
                if (sourceType == 6) {
                    countView.setTextColor(
                            ContextCompat.getColor(
                                    GlobalContext.get(),
                                    R.color.kxk_sdk_comment_content_color));
                } else {
                    countView.setTextColor(
                            ContextCompat.getColor(
                                    GlobalContext.get(),
                                    R.color.kxk_sdk_ugc_small_video_comment_like_num_unlike_text_color));
                }
            }
        }
    }

    /**
     * Clears the highlight once it has faded, so a recycled row does not keep its colour.
     */
    static final class FirstItemAnimatorListener extends android.animation.AnimatorListenerAdapter {
        /**
         * The stored delegate is not read; only the item view is used.
         */
        private final FirstCommentItemViewDelegate delegate;
        private final View item;

        FirstItemAnimatorListener(FirstCommentItemViewDelegate delegate, View item) {
            this.delegate = delegate;
            this.item = item;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            // Removes the animated colour so the view falls back to no background.
            item.setBackground(null);
        }
    }

    /**
     * Opens the commenter's uploader page.
     */
    static void openCommenterPage(FirstCommentItemViewDelegate delegate, Comment comment) {
        // Sends the commenter's openid, user type and, if present, source, nickname and avatar to
        // the uploader page; missing user info puts nulls into the bundle.
        Comment.UserInfo userInfo = comment.userInfo;
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", comment.openid);
        bundle.putString("source", userInfo == null ? null : userInfo.mSource);
        bundle.putString("user_name", userInfo == null ? null : userInfo.mNickName);
        bundle.putString("user_avatar", userInfo == null ? null : userInfo.avatar);
        bundle.putInt("uploader_type", comment.userType);
        RouterDispatcher.openUriWithArgs(delegate.context, RouterUrls.UGC_UPLOADER, bundle);
    }

    /**
     * Opens the commenter's page; BaseClickListener delivers the tap through onSingleClick.
     */
    static final class AvatarClickListener extends BaseClickListener {
        private final FirstCommentItemViewDelegate delegate;
        private final Comment comment;

        AvatarClickListener(FirstCommentItemViewDelegate delegate, Comment comment) {
            this.delegate = delegate;
            this.comment = comment;
        }

        @Override
        public void onSingleClick(View view) {
            openCommenterPage(delegate, comment);
        }
    }

    /**
     * Same action as AvatarClickListener, for taps on the nickname.
     */
    static final class NicknameClickListener extends BaseClickListener {
        private final FirstCommentItemViewDelegate delegate;
        private final Comment comment;

        NicknameClickListener(FirstCommentItemViewDelegate delegate, Comment comment) {
            this.delegate = delegate;
            this.comment = comment;
        }

        @Override
        public void onSingleClick(View view) {
            openCommenterPage(delegate, comment);
        }
    }

    /**
     * A tap on the like area: signed in, it flips the like at once (view, count, comment), tells
     * the server and reports it; signed out, it asks for the login.
     */
    static final class LikeClickListener implements FastSingleLongClickViewGroup.CommentClickListener {
        /**
         * Holds the bind-time state; likeCount and unlikeCount are the two counts a toggle can
         * land on.
         */
        private final FirstCommentItemViewDelegate delegate;
        private final Comment comment;
        private final CommentLikeConverter converter;
        private final LikeView likeView;
        private final long unlikeCount;
        private final View countView;
        private final long likeCount;
        private final int position;
        private final FastSingleLongClickViewGroup likeLayout;

        LikeClickListener(FirstCommentItemViewDelegate delegate, Comment comment, CommentLikeConverter converter,
                LikeView likeView, long unlikeCount, View countView, long likeCount, int position,
                FastSingleLongClickViewGroup likeLayout) {
            this.delegate = delegate;
            this.comment = comment;
            this.converter = converter;
            this.likeView = likeView;
            this.unlikeCount = unlikeCount;
            this.countView = countView;
            this.likeCount = likeCount;
            this.position = position;
            this.likeLayout = likeLayout;
        }

        /**
         * Order matters: the comment is updated first so a rebind shows the new state, then the
         * views and width, then the request and report. The request is sent without a callback, so
         * a server failure does not undo the local change.
         */
        @Override
        public void onCommentClick() {
            if (!AccountFacade.isLoggedIn()) {
                delegate.requireLogin();
                return;
            }
            // Direction comes from the comment's current state, not the bind-time liked flag, so
            // repeated taps alternate.
            boolean like = comment.userLiked != 1;
            long count = like ? likeCount : unlikeCount;
            comment.setUserLiked(like ? 1 : 0);
            comment.setLikedCount(count);
            if (likeView != null) {
                likeView.setLike(like);
            }
            delegate.updateLikeCount(like, count, countView);
            // The count's width may change, for example from 9 to 10, so the like area is fitted
            // again.
            adjustLikeLayoutWidth(likeLayout);
            EasyNet.startRequest(like ? CommentUrls.likedUrl : CommentUrls.dislikedUrl,
                    CommentLikeConverter.toInput(buildCommentLikeBean(delegate, comment)),
                    (INetCallback<Object>) null);
            reportCommentLike(delegate, comment, like ? "1" : "0", count);
        }
    }

    /**
     * Fits the like area to its children once they are measured.
     */
    static final class LayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Registered through OnceLayoutHelper in bindComment.
         */
        private final FirstCommentItemViewDelegate delegate;
        private final FastSingleLongClickViewGroup likeLayout;

        LayoutListener(FirstCommentItemViewDelegate delegate, FastSingleLongClickViewGroup likeLayout) {
            this.delegate = delegate;
            this.likeLayout = likeLayout;
        }

        @Override
        public void onGlobalLayout() {
            adjustLikeLayoutWidth(likeLayout);
        }
    }

    /**
     * Rounds the corners of a comment's emoji image.
     */
    static final class OutlineClipProvider extends android.view.ViewOutlineProvider {
        /**
         * The delegate reference is not used by getOutline.
         */
        private final FirstCommentItemViewDelegate delegate;

        OutlineClipProvider(FirstCommentItemViewDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void getOutline(View view, android.graphics.Outline outline) {
            // Clips the image to its full bounds with 8dp corners; this takes effect because
            // clipToOutline is set with it.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dpToPx(8.0F));
        }
    }

    /**
     * The server's answer to a delete: on success the row is taken out of the list.
     */
    static final class DeleteCallback implements BaseModel.ObjectCallback {
        /**
         * Built per delete with the row position and the comment being removed.
         */
        private final FirstCommentItemViewDelegate delegate;
        private final int replyPos;
        private final Comment comment;

        DeleteCallback(FirstCommentItemViewDelegate delegate, int replyPos, Comment comment) {
            this.delegate = delegate;
            this.replyPos = replyPos;
            this.comment = comment;
        }

        @Override
        public void onSuccess(Object data) {
            // On success the listener receives the row position as its first argument, together
            // with the comment.
            if (delegate.listener != null) {
                delegate.listener.onItemAction(replyPos, comment);
            }
        }

        @Override
        public void onFailure(NetException exception) {
            // A failed delete is only logged; the row stays and the user gets no message.
            VideoLog.error(TAG, "delete comment failed: " + exception);
        }
    }
}
