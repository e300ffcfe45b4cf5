/*
 * Supplies an empty-state view for a user's works, built from one fixed layout resource.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.small.R;

/**
 * 用户作品空视图
 */
@SuppressLint("ViewConstructor")
public class UgcEmptyView extends BaseView {

    public UgcEmptyView(Context context, Bundle data) {
        super(context, data);
    }

    /**
     * Factory that passes a null Bundle, so the base view is created with no data.
     */
    public static UgcEmptyView newInstance(Context mContext) {
        UgcEmptyView uploadVideoEmptyView = new UgcEmptyView(mContext, null);
        return uploadVideoEmptyView;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }
}
