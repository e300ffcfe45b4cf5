/*
 * Error page for the comment area that reuses NetErrorPageView's behaviour and only supplies its
 * own layout.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.net.NetErrorPageView;
import com.quadedor.vv.export.R;

/**
 * 无网络，无数据页
 */
public class CommentNetErrorPage extends NetErrorPageView {
	public CommentNetErrorPage(Context p_context) {
		super(p_context);
	}

	public CommentNetErrorPage(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentNetErrorPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The base view builds itself from the layout id returned here.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.layout_origin_net_error_view;
	}

}
