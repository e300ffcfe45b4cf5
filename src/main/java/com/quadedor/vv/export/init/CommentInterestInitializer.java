/*
 * Plugs this task into CommentViewManager as its CommentViewProvider, giving the comment screen a
 * follow widget for the uploader and a comment accusation flow. createView inflates the interest
 * layout and binds the uploader data and follow state to its CommonInterestView. It wires a follow
 * click to an immediate trace report, and the end of the follow animation to the caller's
 * callback. reportComment fills the accusation info with a page index and a tip list from
 * resources, then opens the accusation dialog.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.listener.CommentViewCallback;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.manager.CommentViewProvider;
import com.quadedor.vv.comment.videotitle.CommentVideoTitleReportBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.util.AccusationSubmitter;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.report.ReportFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Module: EXPORT
 * Description: 评论兴趣标签构建能力注册：注册 CommentViewProvider
 *
 * <p>实现 CommentViewProvider 的 comment 嵌入能力
 */
public final class CommentInterestInitializer extends AppInitTask
        implements CommentViewProvider {

    @Override
    public void onInit(Context context) {
        CommentViewManager.getInstance().provider = this;
    }

    private void reportFollowClick(String videoId, String upId, String traceId, boolean isVertical) {
        CommentVideoTitleReportBean videoData = new CommentVideoTitleReportBean();
        // String.valueOf turns a null id into the text "null" instead of failing; the same holds
        // for upId and traceId.
        videoData.contentId = String.valueOf(videoId);
        videoData.upId = String.valueOf(upId);
        videoData.requestId = String.valueOf(traceId);
        // Vertical videos report content type "2", and all other videos report "1".
        videoData.contentType = isVertical ? "2"
                : "1";
        ReportFacade.onTraceImmediateEvent("052|008|01|203", videoData);
    }

    @Override
    public View createView(Context context,
                           boolean followed, String upId, String avatarUrl,
                           String nickName, boolean follow, String traceId,
                           String videoId, boolean isVertical, String upType,
                           String upTitle, CommentViewCallback callback) {
        View parent = View.inflate(context, R.layout.ugc_comment_interest_view, null);
        CommonInterestView interestView = parent.findViewById(R.id.comment_interest_view);

        // The up data takes its follow flag from follow, while the interested state shown below
        // comes from followed.
        InterestUpData upData = new InterestUpData(upId, follow, nickName);
        upData.browserRequestString = videoId;
        upData.resolvedName = upTitle;
        upData.followEntrance = "9";
        interestView.setUpData(upData);

        VideoLog.debug("CommonInterestView", "bindInterestData ， " + " mUpData : " + interestView.upData
                + " , interested : " + followed);
        interestView.interested = followed;
        // refreshView redraws the widget from the new state, then requestLayout and invalidate ask
        // for a fresh layout pass and a redraw.
        interestView.refreshView();
        interestView.requestLayout();
        interestView.invalidate();

        interestView.setFollowIconClick(() -> reportFollowClick(videoId, upId, traceId, isVertical));
        interestView.setFollowAnimListener(new CommonInterestView.FollowAnimListener() {
            @Override
            public void onFollowAnimEnd() {
                // A null callback is allowed; in that case the animation end does nothing more.
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        // Returns the inner CommonInterestView, not the inflated root parent.
        return interestView;
    }

    @Override
    public void reportComment(Context context, int commentId, CommentAccusationInfo commentAccusationInfo) {
        // commentAccusationInfo must be non-null, because it is edited in place and then handed to
        // the dialog.
        commentAccusationInfo.pageIndex = 2;
        List<String> accusationTips = new ArrayList<>();
        String[] tagArray = ResourceUtils.getStringArray(R.array.ugc_comment_accusation_tips);
        for (String title : tagArray) {
            accusationTips.add(title);
        }
        // The tip strings from resources are stored in imageUrls in the array's order; an empty
        // array gives an empty list.
        commentAccusationInfo.imageUrls = accusationTips;
        AccusationSubmitter.showAccusationDialog(context, commentAccusationInfo);
    }
}
