/*
 * Adapter for the main comment list that also sends exposure reports. A single comment delegate,
 * made by an overridable factory, binds every row. Items are exposed either by adapter position or
 * by child index. On attach, a posted task records the item once layout has run and flushes as
 * soon as one report is waiting. exposeVisibleItems sends one trace event per queued comment when
 * exposure is allowed, otherwise marks the queued items unreported, and then empties both queues.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentItemExposureBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 主页面adapter
 **/
public class CommentVideoListAdapter<T extends BaseVideo> extends ExposeAdapter<T> {

    public MultiItemTypeAdapter.OnItemClickListener itemClickListener;
    /**
     * Read only for its video id in exposure events; when null, an empty id is sent.
     */
    Comment videoComment;
    CommentItemDelegate commentDelegate;

    public CommentVideoListAdapter(Context context, OnlineVideoCopy videoCopy,
                                   ItemRemovedCallback callback) {
        super(context);
        // Runs inside this constructor, so an override of createCommentDelegate runs before a
        // subclass's own field initializers.
        this.commentDelegate = this.createCommentDelegate(context, videoCopy, callback);
        // A threshold of 1 makes each attached item trigger a flush.
        this.mReportThreshold = 1;
        this.addItemViewDelegate(this.commentDelegate);
    }

    protected CommentItemDelegate createCommentDelegate(Context context, OnlineVideoCopy videoCopy,
                                                        ItemRemovedCallback callback) {
        // List type 1 is passed both to the delegate and to its parent.
        return new CommentItemDelegate(context, videoCopy, 1, callback);
    }

    @Override
    public final void exposeItemAt(int position) {
        if (this.mItemExposeMode && this.mLayoutManager != null) {
            View itemView = this.mLayoutManager.findViewByPosition(position);
            if (itemView == null) {
                return;
            }
            // Adapter positions include headers; with one header, position 3 reads data index 2.
            BaseVideo data = (BaseVideo) this.getData(position - this.mHeaderCount);
            // Needs some visible area, a position inside the expose range and non-null data; only
            // then is the last exposed position updated.
            if (ExposeAdapter.visibleRatio(itemView) > 0.0F && this.isInExposeRange(position) && data != null) {
                this.mLastExposePosition = position;
                this.reportItem(data, position, true);
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        // Posting delays the work until after the current layout pass, so the adapter position
        // read inside is current.
        holder.itemView.post(new Runnable() {
            public void run() {
                int adapterPosition = holder.getAdapterPosition();
                CommentVideoListAdapter.this.onItemAttached(holder.itemView, adapterPosition);
                if (CommentVideoListAdapter.this.mAttachedReports.size() >= CommentVideoListAdapter.this.mReportThreshold) {
                    CommentVideoListAdapter.this.flushExpose();
                }

            }
        });
    }

    @Override
    public final void exposeVisibleItems() {
        if (mRecyclerView == null) {
            return;
        }
        int childCount = mRecyclerView.getChildCount();

        // Child indexes are mapped to adapter positions for item exposure.
        for (int i = 0; i < childCount; ++i) {
            if (this.mItemExposeMode) {
                this.exposeItemAt(mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(i)));
            } else {
                this.reportItemAtIndex(i);
            }
        }

        // The queues are replaced only when something was pending; an empty queue leaves both
        // lists untouched.
        if (!this.mPendingReports.isEmpty()) {
            if (this.isExposeAllowed()) {
                // Iterates over a clone of the pending queue rather than the queue itself.
                Object snapshot = this.mPendingReports.clone();
                if (snapshot instanceof List) {
                    for (Object item : (List) snapshot) {
                        if (!(item instanceof Comment)) {
                            continue;
                        }
                        Comment comment = (Comment) item;
                        // Comments without a reply id or user info are skipped without a report.
                        if (comment.replyId == null || comment.userInfo == null) {
                            continue;
                        }

                        // Sends reply id, video id, partner user id, reply and like counts as
                        // strings, a constant 1, and the app id or an empty string.
                        ReportFacade.onTraceImmediateEvent("052|021|02|203", new UgcReportSmallVideoCommentItemExposureBean(comment.replyId, videoComment != null ? videoComment.videoId : "", comment.userInfo.mPartnerUserId, String.valueOf(comment.repliedCount), String.valueOf(comment.likedCount), 1, TextUtils.isEmpty(comment.appId) ? "" : comment.appId));
                    }
                }
            } else {
                Iterator iterator = this.mPendingReports.iterator();

                while (iterator.hasNext()) {
                    ((BaseVideo) iterator.next()).setReported(false);
                }
            }

            this.mPendingReports = new LinkedList();
            this.mAttachedReports = new LinkedList();
        }
    }
}
