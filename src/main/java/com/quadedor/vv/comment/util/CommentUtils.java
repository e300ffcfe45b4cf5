/*
 * Shared helpers for the comment feature: formatting counts, checking whether a comment panel is
 * showing, and preparing fetched replies. They also build a local Comment from a successful add
 * response, build the add request from the comment being replied to, show the detail popup and
 * style the author tag. Reply type 1 is the comment that holds a replyList and gets linked as
 * superComment, while types 2 and 3 are handled alike. Several methods branch on this value:
 * attachVideoId keeps only those three types, buildComment links new replies to the type 1
 * comment, and buildCommentAddInput picks the request form.
 */
package com.quadedor.vv.comment.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.model.ToReply;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.popupview.view.FullScreenCommentPopupView;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class CommentUtils {

    /**
     * Zero and negative counts give "0", and counts up to 9999 are shown as they are. From 10000
     * the count is divided by 10000 and shown with one decimal inside a string resource; for
     * example, 12345 gives "1.2".
     */
    public static String formatCommentCount(long commentNum) {
        if (commentNum <= 0) {
            return "0";
        } else if (commentNum < 10000) {
            return String.valueOf(commentNum);
        } else if (commentNum >= 9999000) {
            return ResourceUtils.getFormattedString(R.string.vv_comment_num_ten_thousand, 999.9D);
        } else {
            return ResourceUtils.getFormattedString(R.string.vv_comment_num_ten_thousand,
                    String.format(Locale.getDefault(), "%.1f", (float) commentNum / 10000.0f));
        }
    }

    /**
     * True while either the edit dialog's or the full-screen popup's static showing flag is set;
     * both flags are read at call time.
     */
    public static boolean isCommentPanelOpen() {
        return (CommentEditDialog.isShowing || FullScreenCommentPopupView.isShowing);
    }

    /**
     * Mutates the given comment by setting its videoId. For type 1 it also sets videoId on each
     * nested reply and points that reply's superComment back at this comment. Types 2 and 3 are
     * returned unchanged. Any other type returns null, which filterReplies treats as an entry to
     * drop.
     */
    private static Comment attachVideoId(Comment comment, String videoId) {
        comment.videoId = videoId;
        switch (comment.replyType) {
            case 1:
                if (comment.replyList == null) {
                    return comment;
                }

                for (Comment second : comment.replyList) {
                    second.videoId = videoId;
                    second.superComment = comment;
                }
                return comment;
            case 2:
            case 3:
                return comment;
            default:
                return null;
        }
    }

    /**
     * A comment counts as a duplicate only when its id is non-empty and equals the id of an entry
     * in list; an empty list or an empty id never matches.
     */
    private static boolean isNotDuplicate(List list, Comment comment) {
        if (Utils.isEmpty(list)) {
            return true;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (!TextUtils.isEmpty(comment.getCommentId())
                    && comment.getCommentId().equals(((Comment) list.get(i)).getCommentId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null, not an empty list, when list is empty. Each kept entry has had attachVideoId
     * applied and is not already present by id in comments. Entries are checked only against
     * comments, not against each other, and the input comments are modified in place.
     */
    public static List filterReplies(List list, String videoId, List comments) {
        List newList = null;
        if (Utils.isEmpty(list)) {
            return newList;
        }

        newList = new ArrayList();
        for (int index = 0, size = list.size(); index < size; ++index) {
            Comment innerComment = (Comment) list.get(index);
            Comment newInnerComment = attachVideoId(innerComment, videoId);
            if (newInnerComment != null && isNotDuplicate(comments, newInnerComment)) {
                newList.add(newInnerComment);
            }
        }

        return newList;
    }

    public static Comment buildComment(String videoId, String commentBody, CommentAddOutput data, Comment mSuperComment) {
        Comment comment = new Comment();
        comment.content = commentBody;
        comment.openid = AccountState.openIdValue;
        // A pcursor of 0 falls back to the current time; otherwise the server cursor is used as
        // the comment time.
        comment.commentTime = data.pcursor == 0 ? System.currentTimeMillis() : data.pcursor;
        comment.videoId = videoId;
        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = data.nickName;
        userInfo.avatar = data.avatar;
        userInfo.mPartnerUserId = data.partnerUserId;
        // Comments built locally here get this fixed source tag.
        userInfo.mSource = "VIVOUGC";
        comment.userInfo = userInfo;
        comment.pcursor = data.pcursor;
        comment.defaultNickname = data.defaultNickname;
        comment.status = data.status;
        comment.hashCode = data.hashcode;
        comment.appId = data.appId;
        comment.ipAddress = data.ipAddress;
        // With a target comment the result is a reply. It hangs off the type 1 comment, which is
        // either the target itself or, for a type 2 or 3 target, the target's own superComment. A
        // reply takes its replyId from the response; without a target, the result is a top-level
        // comment and takes commentId instead.
        if (null != mSuperComment) {
            if (mSuperComment.replyType == 1) {
                comment.superComment = mSuperComment;
            } else if (mSuperComment.replyType == 2 || mSuperComment.replyType == 3) {
                comment.superComment = mSuperComment.superComment;
            }

            comment.replyId = data.replyId;
            comment.replyTime = System.currentTimeMillis();
            comment.replyType = data.replyType;
            // The response's replyType alone decides whether a ToReply is attached. The ToReply
            // copies the target's reply id, openid, user info, badge and content.
            if (data.replyType == 2 || data.replyType == 3) {
                ToReply toReply = new ToReply();
                toReply.badge = mSuperComment.getBadge();
                toReply.setToReplyId(mSuperComment.replyId);
                toReply.setToOpenid(mSuperComment.openid);
                toReply.setToUserInfo(mSuperComment.userInfo);
                toReply.setToReplyContent(mSuperComment.content);
                comment.toReply = toReply;
            }
        } else {
            comment.commentId = data.commentId;
        }

        return comment;
    }

    /**
     * Returns "2" when live; otherwise "3" for sourceType 10 and "1" for anything else. isOnLiving
     * takes priority over the source type.
     */
    public static String getCommentSourceType(boolean isOnLiving, int sourceType) {
        if (isOnLiving) {
            return "2";
        } else {
            return sourceType == 10 ? "3" : "1";
        }
    }

    public static OnlineVideoCopy toOnlineVideoCopy(CommentPopupViewItem viewItem) {
        // The position in the data (the item keeps it in likeCount) is passed twice; the argument
        // order must match the OnlineVideoCopy constructor
        // exactly.
        return new OnlineVideoCopy(viewItem.videoId, viewItem.sourceType, viewItem.sourceType, viewItem.likeCount,
                viewItem.title, viewItem.cover, viewItem.duplicateInterval, viewItem.vid, viewItem.authorId, viewItem.likeCount,
                viewItem.commentId, viewItem.countSource, viewItem.location, viewItem.commentCount, viewItem.nickname, viewItem.pageKey,
                viewItem.title, viewItem.userId, viewItem.likeCount,
                viewItem.extraText, viewItem.sourceName, viewItem.pinned, viewItem.extraJson,
                viewItem.itemType, viewItem.extra);
    }

    /**
     * Differs from showCommentPopupOnTop only in passing false to setShowOnTop; both enable drag
     * and shadow.
     */
    public static void showCommentPopup(Context context, SmallCommentDetailPopupView commentDetailView) {
        PopupBuilder.with(context)
                .setShowOnTop(false)
                .enableDrag()
                .enableShadow()
                .asCustom(commentDetailView)
                .show();
    }

    public static void showCommentPopupOnTop(Context context, SmallCommentDetailPopupView commentDetailView) {
        PopupBuilder.with(context)
                .setShowOnTop(true)
                .enableDrag()
                .enableShadow()
                .asCustom(commentDetailView)
                .show();
    }

    /**
     * A type 1 target gives a type 2 request, and a type 2 or 3 target gives a type 3 request.
     * Other reply types are logged and return null. entranceType 5 also sets showInPersonalCenter:
     * entranceType 5 gives true, and 3 gives false.
     */
    public static CommentAddInput buildCommentAddInput(Comment replyComment,
                                                       String content, String articleId, int contentType,
                                                       int entranceType) {
        boolean showInPersonalCenter = (entranceType == 5);
        if (replyComment == null) {//回复文章
            return new CommentAddInput(articleId, contentType, content, entranceType,
                    showInPersonalCenter);
        }
        switch (replyComment.replyType) {
            case 1: // 回复评论
                CommentAddInput commentAddInput1 = new CommentAddInput(articleId, contentType,
                        content, 2, replyComment.getCommentId(), replyComment.openid, entranceType,
                        showInPersonalCenter);
                commentAddInput1.commentAppId = replyComment.appId;
                return commentAddInput1;
            case 2:
            case 3:
                // For a reply to a reply, the request names the parent's comment id, the target's
                // openid and replyId, and the partner user id. The parent's id is held in
                // commentOpenid, which stays empty when there is no parent.
                Comment commentParent = replyComment.superComment;
                String commentOpenid = "";
                if (null != commentParent) {
                    commentOpenid = commentParent.getCommentId();
                }

                Comment.UserInfo userInfo = replyComment.userInfo;
                String partnerId = null;
                if (null != userInfo) {
                    partnerId = userInfo.mPartnerUserId;
                }
                CommentAddInput commentAddInput = new CommentAddInput(articleId, contentType,
                        content, 3, commentOpenid,
                        replyComment.openid, replyComment.replyId, partnerId, entranceType,
                        showInPersonalCenter);
                // The user's source replaces the request's default only when it is non-empty.
                if (null != userInfo && !TextUtils.isEmpty(userInfo.mSource)) {
                    commentAddInput.source = userInfo.mSource;
                }
                // commentAppId comes from the parent and replyAppId from the target itself, so
                // both app ids are carried.
                if (null != replyComment.superComment) {
                    commentAddInput.commentAppId = replyComment.superComment.appId;
                }
                commentAddInput.replyAppId = replyComment.appId;
                return commentAddInput;
            default:
                DebugUtils2.logError("unexcept to go here");
                return null;
        }
    }

    /**
     * Does nothing for a null view. It picks the night or day background drawable and rounds its
     * corners to 2, then colors the text with the host color.
     */
    public static void applyAuthorTagStyle(TextView tvAuthorTag) {
        if (null == tvAuthorTag) {
            return;
        }
        FontManager.applyFontWeightEnum(tvAuthorTag, FontManager.FontWeight.MEDIUM_500);
        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        Drawable bgDrawable = ResourceUtils.getDrawable(isNightMode ? R.drawable.kxk_comment_author_tag_bg_dark : R.drawable.kxk_comment_author_tag_bg_light);
        int hostColor = HostColorUtils.getHostColor();
        // Only a GradientDrawable is tinted, with the theme color combined with the host color
        // through ThemeShapeUtils.combineColorAlpha. Other drawables keep their own color but
        // still get the corner radius and the host-colored text.
        if (bgDrawable instanceof GradientDrawable) {
            int colorId = isNightMode ? R.color.kxk_color_tag_page_bg_theme_color_dark : R.color.kxk_color_tag_page_bg_theme_color_light;
            int newColor = ThemeShapeUtils.combineColorAlpha(ContextCompat.getColor(GlobalContext.get(), colorId), hostColor);
            ((GradientDrawable) bgDrawable).setColor(newColor);
        }
        ThemeShapeUtils.setDrawableCornerRadius(bgDrawable, 2.0F);
        tvAuthorTag.setBackground(bgDrawable);
        tvAuthorTag.setTextColor(hostColor);
    }
}
