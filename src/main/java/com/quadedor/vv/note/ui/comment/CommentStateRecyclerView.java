/*
 * Shows a comment-list state item through a default delegate that accepts every item. The delegate
 * fixes both a CommentStateView and an error page at 323dp. Then viewState picks the view: 1 shows
 * the state view in state 0, 2 shows it in state 2 with a blank view, and 3 shows the error page
 * wired to refreshListener. The three fields are read only at bind time, so outside code must set
 * them before the item rebinds.
 */
package com.quadedor.vv.note.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.comment.recyclerview.smallvideo.EmptyCommentAdapter;
import com.quadedor.vv.comment.videotitle.VideoTitleCommentAdapter;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.blank.VBlankView;

public final class CommentStateRecyclerView extends EmptyCommentAdapter {
    /**
     * Read only when viewState is 2, where true puts the filter texts on the blank view.
     */
    public boolean isFilterMode;

    /**
     * Given to the error page only when viewState is 3.
     */
    RefreshableView.OnRefreshListener refreshListener;
    /**
     * Only 1, 2 and 3 are handled; any other value leaves both views as they were.
     */
    int viewState;

    public CommentStateRecyclerView(Context context, VideoTitleCommentAdapter container) {
        super(context, container, 0);
        setDefaultDelegate(new FooterDelegate() {
            @Override
            public final boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public final int getFooterLayoutId() {
                return R.layout.kxk_note_comment_state_view_item;
            }

            @Override
            public final void convert(AdapterViewHolder holder, Object item, int position) {
                // The casts need the item layout to hold these exact view types under these ids.
                CommonVNetErrorPageView errorPage = (CommonVNetErrorPageView) holder.getView(R.id.comment_error);

                final CommentStateView stateView = (CommentStateView) holder.getView(R.id.comment_state_view);
                ViewGroup.LayoutParams cs_params = stateView.getLayoutParams();
                stateView.getContext();
                // Both views get the same fixed height, so switching between them keeps the item
                // the same height.
                cs_params.height = ResourceUtils.dpToPx(323f);
                stateView.setLayoutParams(cs_params);

                ViewGroup.LayoutParams err_params = errorPage.getLayoutParams();
                errorPage.getContext();
                err_params.height = ResourceUtils.dpToPx(323f);
                errorPage.setLayoutParams(err_params);

                if (viewState == 1) {
                    // Exactly one of the two views shows.
                    VViewUtils.setVisibility(stateView, View.VISIBLE);
                    VViewUtils.setVisibility(errorPage, View.GONE);
                    stateView.setViewState(0);
                } else if (viewState == 2) {
                    VViewUtils.setVisibility(stateView, View.VISIBLE);
                    VViewUtils.setVisibility(errorPage, View.GONE);
                    stateView.setViewState(2);
                    // The blank view is looked up inside the state view and may be missing, so it
                    // is null-checked before use.
                    VBlankView blankView = (CommonVBlankView) stateView.findViewById(R.id.txt_no_data);
                    if (blankView != null) {
                        if (isFilterMode) {
                            blankView.setBlankText(ResourceUtils.getString(R.string.vv_comment_header_default));
                            blankView.setBlankAssistText(ResourceUtils.getString(R.string.kxk_sdk_origin_no_data_filter_comment));
                        }
                        blankView.show();
                    }
                } else if (viewState == 3) {
                    VViewUtils.setVisibility(stateView, View.GONE);
                    VViewUtils.setVisibility(errorPage, View.VISIBLE);
                    // The listener is set again on each bind in this state, so the current
                    // refreshListener is always used.
                    errorPage.setOnRefreshListener(refreshListener);
                }
            }
        });
    }
}
