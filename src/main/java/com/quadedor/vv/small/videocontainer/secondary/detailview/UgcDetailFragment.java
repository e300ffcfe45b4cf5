/*
 * Detail view whose only behavior is returning its layout resource to BaseView, built with null as
 * the second constructor argument.
 */
package com.quadedor.vv.small.videocontainer.secondary.detailview;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.export.R;

public final class UgcDetailFragment extends BaseView {

    public UgcDetailFragment(Context ctx) {
        super(ctx, null);
    }

    @Override
    public final int getContentLayout() {
        return R.layout.layout_small_detail_ugc;
    }
}
