/*
 * Detail-page view that only supplies its layout resource; instances come from create because the
 * constructor is private.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.export.R;

/**
 * 界面：视频详情页面空视图
 */
@SuppressLint("ViewConstructor")
public final class EmptyViewFragment extends BaseView {
    /**
     * Passes null as BaseView's second argument.
     */
    private EmptyViewFragment(Context ctx) {
        super(ctx, null);
    }

    public static EmptyViewFragment create(Context ctx) {
        return new EmptyViewFragment(ctx);
    }

    @Override
    public final int getContentLayout() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }
}
