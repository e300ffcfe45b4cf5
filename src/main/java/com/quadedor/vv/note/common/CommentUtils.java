/*
 * Static helpers for the comment UI. They size the popup at 70% of screen height, search comment
 * lists by id or hash, find an AppBarLayout's behavior and animate its offset, and copy an
 * OnlineVideo into a CommentPopupViewItem. Sharing is a three-step chain. share builds the
 * ShareData and passes a callback to ShareUtils.checkShareTargets. That callback,
 * shareInBackground, stores the two target flags and posts doShare to the main-thread executor.
 * doShare then shows the share popup.
 */
package com.quadedor.vv.note.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论工具类
 */
public abstract class CommentUtils
{
    /**
     * The cast truncates rather than rounds: a 2400 px tall screen gives 1680.0f and so 1680,
     * while 2401 px gives 1680.7f and still 1680.
     */
    public static int getPopupMaxHeight(Context context)
    {
        // 弹窗高度占整个屏幕的70%
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.7f);
    }


    /**
     * Returns the index of the first entry whose commentId equals the given comment's, or -1. Null
     * entries are skipped, and an entry with a null commentId never matches. The list is raw, so
     * any element that is not a Comment throws ClassCastException.
     */
    public static int indexOfComment(List comments, Comment comment)
    {
        int count = comments.size();
        for (int i = 0; i < count; i++)
        {
            Comment tmp = (Comment) comments.get(i);
            if (tmp == null)
            {
                continue;
            }
            if (tmp.commentId != null && TextUtils.equals(tmp.commentId, comment.commentId))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike indexOfComment, null entries are not skipped, so a null element throws
     * NullPointerException. Two null hashCode values count as a match, because TextUtils.equals
     * treats null and null as equal.
     */
    public static int indexOfCommentByHash(List comments, Comment comment)
    {
        int count = comments.size();
        for (int i = 0; i < count; i++)
        {
            Comment tmp = (Comment) comments.get(i);
            if (TextUtils.equals(tmp.hashCode, comment.hashCode))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The cast requires the app bar to be a direct child of a CoordinatorLayout, or it throws
     * ClassCastException. Returns null when no behavior is set or the behavior is another type.
     */
    public static AppBarLayout.Behavior getAppBarBehavior(AppBarLayout appBarLayout)
    {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (appBarLayout.getLayoutParams());
        CoordinatorLayout.Behavior adBehavior = params.getBehavior();
        if (adBehavior instanceof AppBarLayout.Behavior)
        {
            return (AppBarLayout.Behavior) adBehavior;
        }
        return null;
    }

    /**
     * Builds an item of type 2 with an empty comments list, copying video values onto the fields
     * exactly as assigned below.
     */
    public static CommentPopupViewItem toCommentPopupItem(OnlineVideo video)
    {
        CommentPopupViewItem item = new CommentPopupViewItem();
        item.commentCount = video.getCommentCount();
        item.forbidComment = video.getForbidComment();
        item.commentId = video.getVideoId();
        item.type = 2;
        item.comments = new ArrayList<>();

        item.authorId = video.getNickname();
        item.sourceType = video.getType();
        item.ownerId = video.userId;
        item.vid = video.getUserId();
        item.userId = video.getUpSource();
        item.title = video.traceId;
        item.nickname = video.ugcReqId;
        item.avatarUrl = video.ugcRequestTime;
        item.sendTime = video.ksExpTag;
        item.content = video.ksReqId;
        item.location = video.shareUrl;
        item.status = video.sceneType;
        item.pageKey = video.source;
        item.likeCount = video.positionInData;
        item.videoTitle = video.getTitle();
        item.sourceName = video.getUserIconUrl();
        item.videoId = video.hostSource;
        item.hidden = video.isAdsType();
        item.deleted = video.isMixPlay;
        item.tag = video.aggregationId;
        item.pinned = video.isImageSet;
        Aggregation aggregation = video.aggregationDetailDTO;
        // The cover URL is copied only when both the aggregation and its cover exist; otherwise
        // language keeps its default.
        if (aggregation != null && aggregation.aggregationCover != null)
        {
            item.language = aggregation.aggregationCover.url;
        }
        List<Videos.Topics> topicsList = video.topics;
        // Each topic is copied into a new OnlineVideoCopy.Topics, so replies is never null: it is
        // an empty list when the video has no topics.
        List<OnlineVideoCopy.Topics> list = new ArrayList<>();
        if (!Utils.isEmpty(topicsList))
        {
            for (Videos.Topics topics : topicsList)
            {
                OnlineVideoCopy.Topics onlineVideoTopic = new OnlineVideoCopy.Topics();
                onlineVideoTopic.topicName = topics.topicName;
                onlineVideoTopic.topicId = topics.topicId;
                list.add(onlineVideoTopic);
            }
        }
        item.replies = list;
        item.extraText = video.commentUrl;
        item.cover = video.commentCopy;
        return item;
    }

    public static void share(Context context, OnlineVideo video, boolean isLongClick)
    {
        ShareData data = ShareDataBuilder.toShareData(video, null);
        data.mTab = 2;
        data.mType = video.type;
        // Image sets share with type 118 and every other video with 101.
        data.mShareType =
                video.isImageSet ? 118 : 101;
        data.mNeedFeedDelete = false;
        data.mShowFeedBack = false;
        // Only a long click sets a dialog title; otherwise mDialogTitle keeps whatever toShareData
        // set.
        if (isLongClick)
        {
            data.mDialogTitle = ResourceUtils.getString(R.string.kxk_sdk_string_long_click_title);
        }
        data.mEnterFrom = 5;
        data.metaId = video.getMetaId();
        data.mContentId = video.videoId;
        data.mVideoPrivacyStatus = video.getPrivacyStatus();
        data.mIsShowMask = true;
        data.enterFrom = 2;
        data.shareInPage = "101";
        // The popup is not shown here; the rest of the flow runs only once the share-target check
        // calls back.
        ShareUtils.checkShareTargets((isShowWechatShare, isShowSinaShare) ->
                shareInBackground(data, context, isShowWechatShare, isShowSinaShare));
    }

    private static void shareInBackground(ShareData data, Context context, boolean isShowWechatShare,
                                          boolean isShowSinaShare)
    {
        data.isShowWechatShare = isShowWechatShare;
        data.isShowSinaShare = isShowSinaShare;
        // Posting to the main-thread executor means the popup is shown on the main thread,
        // whichever thread the callback runs on.
        ExecutorUtils.getMainThreadExecutor().execute(() ->
                doShare(context, data));
    }

    private static void doShare(Context context, ShareData data)
    {
        // A new controller is created for each share, and the listener overrides nothing.
        ShareController shareController = new ShareController(context);
        shareController.pageId = "101";
        shareController.showUgcPopup(data, new ShareEventListener()
        {
        });
    }

    /**
     * Runs once for 200 ms, decelerating, and writes every intermediate value straight to the
     * behavior. The animator is not returned, so a caller cannot cancel it.
     */
    public static void animateOffset(final AppBarLayout.Behavior behavior, int from, int to)
    {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int value = (int) animation.getAnimatedValue();
                behavior.setTopAndBottomOffset(value);
            }
        });
        animator.start();
    }
}
