/*
 * Detail view for user-generated content that only picks its layout resource and leaves
 * construction to BaseView with the given context and bundle.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.small.R;

public class UgcSdkSmallDetailView extends BaseView {
    public UgcSdkSmallDetailView(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_small_detail_ugc;
    }
}
