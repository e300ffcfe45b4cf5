/*
 * CommentStateView variant that supplies its own layouts for the default, loading and no-data
 * states and lays each state view out at full width and content height. It differs from the base
 * view only in a left margin read from a dimension resource, so the state views start indented
 * from the left edge.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public class MultiCommentStateView extends CommentStateView {
    public MultiCommentStateView(@NonNull Context context) {
        super(context);
    }

    public MultiCommentStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDefaltView() {
        return R.layout.vv_comment_multi_default_layout;
    }

    @Override
    protected int getLoadingView() {
        return R.layout.vv_comment_multi_loading_layout;
    }

    @Override
    protected int getNoDataView() {
        return R.layout.vv_comment_multi_no_data_layout;
    }

    @Override
    protected final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the left margin is set; the other margins stay zero.
        lp.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_comment_second_left_margin);
        return lp;
    }

}
