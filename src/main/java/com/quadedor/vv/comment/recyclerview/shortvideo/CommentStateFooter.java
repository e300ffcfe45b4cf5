/*
 * Footer that shows a comment state view and passes the show listener and the orientation into it
 * on bind. The requested state is cached in viewState, so it is not lost when it is set before the
 * view exists. setViewState stores the state and forwards it only once a view is bound, and
 * onBindFooter reapplies it. getViewState prefers the live view's status and falls back to the
 * cached value.
 */
package com.quadedor.vv.comment.recyclerview.shortvideo;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.comment.widget.MultiCommentStateView;
import com.quadedor.vv.comment.widget.ViewActionListener;
import com.quadedor.vv.export.R;

public final class CommentStateFooter extends CommentFooterWrapper {
    public ViewActionListener showListener; // 显示

    // 状态可能在view创建前通过 setViewState(int) 设置，
    // 在 onBindFooter 中再赋值给 view
    private int viewState = -1;

    private boolean landscape; // 是否是横屏
    private MultiCommentStateView stateView; // 评论的状态页面

    public CommentStateFooter(Context context, MultiItemTypeAdapter adapter, boolean isLandscape) {
        super(context, adapter);

        this.landscape = isLandscape;
    }

    @Override
    protected final int getFooterLayoutRes() {
        return R.layout.vv_comment_state_default;
    }

    @Override
    protected final void onBindFooter(AdapterViewHolder holder) {
        super.onBindFooter(holder);

        stateView = (MultiCommentStateView) holder.getView(R.id.default_view);
        // showListener is read only at bind time, so it must be assigned before the footer binds
        // for the view to get it.
        stateView.setShowListener(showListener); // 设置监听
        stateView.setIsLandscapeScreen(landscape);

        // 保持viewState的值
        if (viewState != -1) {
            stateView.setViewState(viewState);
        }
    }

    // 状态的设置可能早于Footer的创建
    public final void setViewState(int state) {
        viewState = state;

        CommentStateView view = stateView;
        if (view == null) {
            return;
        }
        view.setViewStateFocus(state);
    }

    public final int getViewState() {
        CommentStateView view = stateView;
        return view == null ? viewState : view.getStatus();
    }
}
