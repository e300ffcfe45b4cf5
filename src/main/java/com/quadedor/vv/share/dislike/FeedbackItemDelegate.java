/*
 * Renders the type-0 FeedbackItem as a nested two-column grid of its feedbackSelectList. It hands
 * the dialog's video data and selection listener down to FeedbackSelectAdapter, so a tap in the
 * grid reaches the dialog.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkRecyclerView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.dislike.model.FeedbackItem;

public final class FeedbackItemDelegate implements FooterDelegate {
    private Context context;
    private SpaceItemDecoration decoration;
    private FeedbackDialog.FeedbackSelectListener listener;
    private AlgVideoData videoData;

    public FeedbackItemDelegate(Context context, AlgVideoData algVideoData, FeedbackDialog.FeedbackSelectListener selectListener) {
        this.context = context;
        this.videoData = algVideoData;
        this.listener = selectListener;
        // One decoration instance, with 12 dp spacing on both axes, is shared by every row this
        // delegate binds.
        decoration = new SpaceItemDecoration(ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(12));
    }

    /**
     * 是否属于当前ViewType
     *
     * @param item     数据项
     * @param position 角标
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        // Casts without a check, so items in this adapter must be non-null FeedbackItem objects.
        FeedbackItem feedbackItem = (FeedbackItem) item;
        if (feedbackItem.type == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 条目布局
     */
    @Override
    public int getFooterLayoutId() {
        return R.layout.feedback_select_dialog_item_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object tag, int position) {
        FeedbackItem select = (FeedbackItem) tag;
        if (select == null) {
            return;
        }
        KxkRecyclerView recyclerView = (KxkRecyclerView) holder.getView(R.id.feed_back_select_recycler);
        // A new layout manager and adapter are created on every bind, so a recycled row always
        // shows the current item's options.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        FeedbackSelectAdapter adapter = new FeedbackSelectAdapter(context, select.feedbackSelectList, videoData, listener);
        recyclerView.setAdapter(adapter);
        // Removing before adding keeps a rebound, recycled RecyclerView from stacking the same
        // spacing twice.
        if(decoration != null){
            recyclerView.removeItemDecoration(decoration);
            recyclerView.addItemDecoration(decoration);
        }
    }
}
