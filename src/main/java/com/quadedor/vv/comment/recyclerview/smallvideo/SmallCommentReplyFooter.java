/*
 * Loads and shows the replies under one first-level comment, page by page, when its footer is
 * tapped, and collapses them on the next tap. onTriggered reads the footer state: state 4 starts a
 * CommonModel load, state 2 clears the cached reply data and resets, and any other state, such as
 * 0 while loading, ignores the tap. onSuccess filters the returned replies, writes them to
 * CommentPopupCache, appends them to the footer adapter and sets the next state. bindFooterText
 * renders the "open N replies" label from the same counters. Page number, cursor, reply list and
 * hasMore are shared through CommentPopupCache keyed by comment id, so a footer rebuilt for the
 * same comment resumes where the last one stopped.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.view.View;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.event.CodedMessageEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ViewCache;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.CommentTypefaceManager;
import com.quadedor.vv.comment.event.CommentPositionEvent;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentReplyRepository;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.SecondCommentQueryOutput;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.recyclerview.listener.CommentClickListener;
import com.quadedor.vv.comment.recyclerview.shortvideo.CommentStateFooter;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentMoreBean;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.widget.ViewActionListener;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.ReportFacade;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.torviria.core.utils.VNightModeUtils;

/**
 * 二级评论查询
 */
public final class SmallCommentReplyFooter extends CommentClickListener implements LoadingCallback, ViewActionListener {

    private final CommentStateFooter adapter;
    private CommonModel commonModel;
    private Comment comment;
    /**
     * False until the first collapse; while false, filterExisting drops replies already shown
     * inline, and once true that filtering stops and the label adds inline replies back into its
     * count.
     */
    private boolean filterEnabled = false;
    /**
     * Reply ids of the inline replies, seeded once when queryInput is first built, used to avoid
     * showing them twice.
     */
    private final List existingReplyIds = new ArrayList<>();
    private OnlineVideoCopy videoCopy;
    private String commentVersion = "commentV1";
    /**
     * Reply ids already counted as reported, so a reply returned again on a later page does not
     * lower repliedCount a second time.
     */
    private List reportedReplyIds = new ArrayList<>();
    private final int position;


    private final String userId;
    private final String videoId;
    private final String sourceId;
    private final String source;
    private final int type;
    private CommentQueryInput queryInput;
    /**
     * Bumped on every expand click and every footer bind that finds cached replies; while it is
     * zero the label shows a number.
     */
    private int openedCount;

    public SmallCommentReplyFooter(Comment comment, int position, CommentStateFooter adapter,
        String source, int type, OnlineVideoCopy video) {
        this.comment = comment;
        this.position = position;
        this.adapter = adapter;
        this.source = source;
        this.type = type;
        // Registering as showListener makes the footer call onShow, onHide and onReset back on
        // this object.
        adapter.showListener = this;
        this.videoCopy = video;
        this.userId = video.url;
        this.videoId = video.coverUrl;
        this.sourceId = video.category;
    }

    /**
     * Removes reported replies in place and returns a copy. Only the first sighting of each
     * replyId decrements the parent's repliedCount and is counted; e.g. two newly reported replies
     * take repliedCount from 20 to 18 and post one CodedMessageEvent with count 2.
     */
    private List filterReported(List comments) {
        if (Utils.isEmpty(comments)) {
            return comments;
        }
        Iterator iterator = comments.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Comment reply = (Comment) iterator.next();
            if (reply.beReported) {
                iterator.remove();
                if (!reportedReplyIds.contains(reply.replyId)) {
                    reportedReplyIds.add(reply.replyId);
                    comment.repliedCount = comment.repliedCount - 1L;
                    ++count;
                }
            }
        }
        if (count > 0 && comment != null) {
            EventBus.getDefault().post(new CodedMessageEvent(count, comment.videoId));
        }
        return new ArrayList<>(comments);
    }

    /**
     * Drops replies whose id matches an inline reply and returns a copy; after a collapse it
     * returns the input unchanged.
     */
    private List filterExisting(List comments) {
        if (!filterEnabled && !Utils.isEmpty(comments)) {
            Iterator iterator = comments.iterator();
            while (iterator.hasNext()) {
                Comment reply = (Comment) iterator.next();
                if (existingReplyIds.contains(reply.replyId)) {
                    iterator.remove();
                }
            }
            return new ArrayList<>(comments);
        }
        return comments;
    }

    /**
     * 重置点击Footer的一些状态
     */
    private void resetFooterState() {
        // State 2 marks the footer as fully expanded, so the next tap collapses.
        adapter.setViewState(2);
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void onSuccess(Object model, int type) {
        SecondCommentQueryOutput data = (SecondCommentQueryOutput) model;
        List<Comment> comments = data.replyList;
        CommentViewManager.getInstance();
        // 只保留正常展示状态的回复
        List finalComments = new ArrayList<>();
        if (comments != null) {
            for (Comment reply : comments) {
                if (reply.showStatus == 0) {
                    finalComments.add(reply);
                }
            }
        }
        boolean hasMore = data.hasMore;
        List filtered = filterReported(finalComments);
        // A page that has more but leaves nothing after filtering triggers another load with the
        // same input instead of showing an empty step.
        if (hasMore && (filtered == null || filtered.isEmpty())) {
            commonModel.load(queryInput, 1);
            return;
        }
        // 二级合并需要缓存，于是就追加了过来,直接把这个缓存复写进去
        if (!Utils.isEmpty(filtered)) {
            CommentPopupCache cache = CommentPopupCache.getInstance();
            String commentId = comment.getCommentId();
            List cached;
            if (cache.replyCache.containsKey(commentId)) {
                cached = (List) cache.replyCache.get(commentId);
                cached.addAll(filtered);
            } else {
                cached = filtered;
            }
            cache.replyCache.put(commentId, cached);
        }
        filtered = filterExisting(filtered);
        // hasMore keeps state 4 so the next tap loads more; otherwise state 2 is set on the main
        // thread.
        if (hasMore) {
            adapter.setViewState(4);
        } else {
            SmallCommentReplyFooter self = this;
            ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    self.resetFooterState();
                }
            });
        }
        if (adapter != null && comment != null) {
            // Nothing to show and nothing shown yet: the footer is hidden and the comment marked
            // as having no visible replies.
            if (Utils.isEmpty(filtered) && adapter.getRealCount() == 0) {
                ToastUtils
                    .showResourceToast(R.string.kxk_sdk_origin_no_data_filter_comment);
                adapter.setShowFooter(false);
                comment.repliedCount = 0L;
                comment.mIsCanShow = false;
            } else if (!Utils.isEmpty(filtered)) {
                int start = 0;
                // New rows start after the current real count; e.g. 3 shown plus 10 new refreshes
                // from index 3 to the end.
                if (adapter.getRealCount() > 0) {
                    start = adapter.getRealCount();
                }
                adapter.addData(filtered);
                // 更新缓存
                CommentPopupCache.getInstance().mergeComments(comment.getCommentId(), filtered);
                adapter.notifyItemRangeChanged(start, (adapter.getItemCount() - start));
                // Pre-inflates 10 reply item views so the added rows bind without inflating on
                // scroll.
                ViewCache.SingletonHolder.INSTANCE.preInflate(adapter.getContext(),
                    R.layout.vv_comment_small_second_comment_item, 10);
            }
        }
        // Stored even when nothing was added, so a rebuilt footer knows whether more pages exist.
        CommentPopupCache.getInstance().pageInfos.put(comment.getCommentId(), data.hasMore);
    }

    private void bindFooterText(View view) {
        KxkTextView textV =
            (KxkTextView) view.findViewById(R.id.default_open_tv);
        KxkImageView iconImg =
            (KxkImageView) view.findViewById(R.id.comment_img_icon);
        if (textV != null && iconImg != null) {
            FontManager.applyFontWeightEnum(textV, FontManager.FontWeight.MEDIUM_500);
            if (VNightModeUtils.isNightMode(view.getContext())) {
                textV.forceNightMode();
                iconImg.setForceDark();
            }
            int children = comment.replyList.size();
            // Replies not already shown inline; e.g. repliedCount 12 with 2 inline gives 10.
            long replies = comment.repliedCount - children;
            List caches =
                CommentPopupCache.getInstance().getCommentsCopy(comment.getCommentId());
            if (caches != null && caches.size() > 0) {
                openedCount++;
            }
            int pic = CommentTypefaceManager.getInstance().fontWeight;
            if (pic != 0) {
                iconImg.setImageResource(pic);
            }
            // 当前一次没有打开过,但是服务器返回却显示存在,展示回复数量
            if (openedCount == 0 && replies > 0) {
                if (caches != null && caches.size() > 0) {
                    replies -= caches.size();
                }
                if (filterEnabled) {
                    replies += children;
                }
                textV.setText(ResourceUtils.getFormattedString(
                    R.string.vv_comment_open_reply, replies));
            } else {
                textV.setText(ResourceUtils
                    .getString(R.string.vv_comment_open2_reply));
            }
        }
    }

    @Override
    public final void onFailure(int requestCode, NetException e) {
        ToastUtils.showResourceToast(R.string.kxk_sdk_online_lib_net_error_tips);
        // State 4 lets the user tap again to retry the same page.
        adapter.setViewState(4);
    }

    @Override
    public final void onShow(View view) {
        bindFooterText(view);
    }

    @Override
    public final void onHide(View view) {
        bindFooterText(view);
    }

    @Override
    public final void onReset(View rootView) {
        if (comment != null && comment.repliedCount == 0) {
            ViewUtils2.setViewVisibility(rootView, View.GONE);
        }
    }

    @Override
    public final void onTriggered() {
        // Only state 4 (load more) and state 2 (collapse) accept taps; state 0 during a load
        // blocks repeated requests.
        if (adapter.getViewState() != 4
            && adapter.getViewState() != 2) {
            VideoLog.error("SmallCommentFooterClick",
                "not allow to click now.state:" + adapter
                    .getViewState());
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showResourceToast(R.string.kxk_sdk_no_net_error_msg);
            return;
        }
        if (commonModel == null) {
            commonModel =
                new CommonModel(this, ModelAdapter.of(new CommentReplyRepository()));
        }
        // Built once per expand cycle; the collapse branch sets it back to null so the next expand
        // rereads page number and cursor from the cache.
        if (queryInput == null) {
            queryInput = new CommentQueryInput(
                userId,
                videoId,
                sourceId,
                source,
                type,
                0L, videoCopy.type, comment.getCommentId(),
                comment, videoCopy.sourceName,
                videoCopy.hasPayload()
            );
            queryInput.mCommentVersion = commentVersion;
            queryInput.commentCountFrom = "1";

            queryInput.mPageSize = 3;
            int pageNumber = 0;
            CommentPopupCache cache = CommentPopupCache.getInstance();
            // Resumes paging from the page number and cursor cached for this comment, defaulting
            // to 0 when none is stored.
            if (cache.pageNumbers.containsKey(comment.getCommentId())) {
                pageNumber = (Integer) cache.pageNumbers.get(comment.getCommentId());
            }
            queryInput.mPageNumber = pageNumber;
            long cursor = 0;
            if (cache.lastUpdateTimes.containsKey(comment.getCommentId()) && cache
                .lastUpdateTimes.get(comment.getCommentId()) != null) {
                cursor = (Long) cache.lastUpdateTimes.get(comment.getCommentId());
            }
            queryInput.mPcursor = cursor;
            List children = comment.replyList;
            if (!Utils.isEmpty(children)) {
                for (Comment reply : (Iterable<Comment>) children) {
                    existingReplyIds.add(reply.replyId);
                }
            }
        }

        // Every load from a tap requests 10 replies per page.
        queryInput.mPageSize = 10;
        if (adapter.getViewState() == 4) {
            UgcReportSmallVideoCommentMoreBean bean = new UgcReportSmallVideoCommentMoreBean(
                videoCopy.reportFrom,
                videoCopy.reportEntry,
                videoCopy.description,
                videoCopy.videoId,
                videoCopy.url,
                videoCopy.category,
                comment.getCommentId());
            bean.commentSrc = videoCopy.thumbnail;
            bean.contentType = CommentUtils
                .getCommentSourceType(videoCopy.isPrivate, videoCopy.type);
            ReportFacade.onTraceImmediateEvent("052|004|01|203", bean);
            openedCount++;
            // State 0 blocks further taps until onSuccess or onFailure sets the state again.
            adapter.setViewState(0);
            adapter.notifyDataSetChanged();
            commonModel.load(queryInput, 1);
        } else {
            // 点击收起先清空缓存
            CommentPopupCache cache = CommentPopupCache.getInstance();
            String commentId = comment.commentId;
            Map expandStates = cache.expandStates;
            if (expandStates != null) {
                expandStates.remove(commentId);
            }
            Map hasMoreStates = cache.pageInfos;
            if (hasMoreStates != null && hasMoreStates.containsKey(commentId)) {
                cache.pageInfos.remove(commentId);
            }
            cache.putPageNumber(commentId, 0);
            Map replyCache = cache.replyCache;
            if (replyCache != null && replyCache.containsKey(commentId)) {
                cache.replyCache.remove(commentId);
            }
            cache.putLastUpdateTime(commentId, 0L);
            // 重新初始化一些变量，重新加载
            openedCount = 0;
            filterEnabled = true;
            queryInput = null;
            adapter.setViewState(4);
            adapter.clearData();
            adapter.notifyDataSetChanged();
            // Tells listeners the comment at this position collapsed so they can reposition it.
            EventBus.getDefault().post(new CommentPositionEvent(position, source, comment));
        }
        // Set on both branches, so a comment hidden by an empty result becomes showable again
        // after the next tap.
        comment.mIsCanShow = true;
    }

}
