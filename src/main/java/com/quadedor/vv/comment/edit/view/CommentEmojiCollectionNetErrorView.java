/*
 * Error page for the emoji collection that reuses BaseErrorPageView and supplies its layout and
 * the view that acts as the retry button.
 */
package com.quadedor.vv.comment.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.net.BaseErrorPageView;
import com.quadedor.vv.export.R;

/**
 * 表情集合网络错误布局
 */
public class CommentEmojiCollectionNetErrorView extends BaseErrorPageView {
    public CommentEmojiCollectionNetErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void initRetryButton(Context context) {
        super.initRetryButton(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_origin_net_error_view;
    }

    @Override
    public View getRetryButton() {
        return findViewById(R.id.err_btn);
    }
}
