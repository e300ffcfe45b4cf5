/*
 * Opens the uploader page when the avatar or nickname in the title row is tapped, then sends a
 * trace event for that tap. It reads the delegate's shared video and context, plus the user type
 * of the comment bound with it, and does nothing for some videos.
 */
package com.quadedor.vv.comment.videotitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.report.ReportFacade;

// CHECKSTYLE:OFF
final class UserClickListener extends BaseClickListener {

    final VideoTitleItemDelegate owner;
    final Comment comment;
    /**
     * This is true when the bound comment had a non-empty avatar frame URL at bind time, and it is
     * only used to fill the report field.
     */
    final boolean hasAvatarFrame;


    UserClickListener(
            VideoTitleItemDelegate source,
            Comment item,
            boolean hasFrame) {
        super();
        this.owner = source;
        this.comment = item;
        this.hasAvatarFrame = hasFrame;
    }

    @Override
    public void onSingleClick(View v2) {
        super.onClick(v2);
        // Every early return skips both the page jump and the trace event, because both come after
        // these checks. Types 3, 9, 6 and 57, sequence 1 and category VIVO all count.
        if (owner.video == null
                || owner.video.type == 3
                || owner.video.type == 9
                || owner.video.type == 6
                || owner.video.type == 57) {
            return;
        }
        if (owner.video.sequence == 1) {
            return;
        }
        if (TextUtils.equals("VIVO", owner.video.category)) {
            return;
        }
        // 点击用户名打开上传者个人主页页面，并上报数据
        String uploaderId = owner.video.title;
        String source = owner.video.coverUrl;
        String userName = owner.video.authorId;
        String userAvatar = owner.video.avatarUrl;
        int userType = comment.userType;

        // The route is opened with these five keys. Bundle.putString stores a null field as null
        // rather than failing.
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", uploaderId);
        bundle.putString("source", source);
        bundle.putString("user_name", userName);
        bundle.putString("user_avatar", userAvatar);
        bundle.putInt("uploader_type", userType);
        RouterDispatcher.openUriWithArgs(
                owner.context, RouterUrls.UGC_UPLOADER, bundle);
        // 上报作者点击数据
        CommentVideoTitleReportBean bean = new CommentVideoTitleReportBean();
        // isTop is always "1" on this path, and avatarFrameType is "1" only with a frame. A null
        // reference field passed to String.valueOf becomes the text "null".
        bean.contentId = String.valueOf(owner.video.videoId);
        bean.requestId = String.valueOf(owner.video.requestId);
        bean.isTop = "1";
        bean.collectionId = String.valueOf(owner.video.location);
        bean.upId = String.valueOf(owner.video.title);
        bean.avatarFrameType = hasAvatarFrame ? "1" : "0";
        ReportFacade.onTraceImmediateEvent("052|007|01|203", bean);
    }
}
// CHECKSTYLE:ON
