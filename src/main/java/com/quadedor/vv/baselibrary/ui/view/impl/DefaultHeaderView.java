/*
 * Supplies a title bar from a fixed layout: addToContainer inflates it into the given container,
 * and the getters then find the back and title views inside it. addToContainer must run first,
 * since the getters read rootView, which is null until then.
 */
package com.quadedor.vv.baselibrary.ui.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.TitleBar2;
import com.quadedor.vv.export.R;

/**
 * 默认头布局，包含返回按钮和中间标题文案
 */
public final class DefaultHeaderView implements TitleBar2 {
    private Context context;
    private View rootView;

    @Override
    public final void addToContainer(ViewGroup container) {
        // With a non-null root, View.inflate attaches the layout and returns the root, so rootView
        // is the container and lookups search all of it.
        this.rootView = View.inflate(this.context, R.layout.lib_default_title_bar, container);
    }

    @Override
    public final TextView getTitleView() {
        return (TextView) this.rootView.findViewById(R.id.lib_tv_header_title);
    }

    public DefaultHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public final View getLeftView() {
        return this.rootView.findViewById(R.id.lib_tv_back);
    }

    @Override
    public final View getRightView() {
        // Always null; this header has no right view.
        return null;
    }
}
