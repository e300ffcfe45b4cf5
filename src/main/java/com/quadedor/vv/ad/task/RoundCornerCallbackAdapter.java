/*
 * Adapts RoundCornerHelper to the RoundedCornerProvider interface so the ad library draws rounded
 * corners with the app's own drawables. UgcSdkAdTask installs it as the delegate of
 * DelegatingCornerProvider, and each method forwards its arguments unchanged.
 */
package com.quadedor.vv.ad.task;

import android.content.Context;

import com.quadedor.vv.ad.baselibrary.handler.RoundedCornerProvider;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.torviria.core.utils.VRoundedCornerDrawable;

final class RoundCornerCallbackAdapter implements RoundedCornerProvider {
    final UgcSdkAdTask outer;

    RoundCornerCallbackAdapter(UgcSdkAdTask ugcSdkAdTask) {
        outer = ugcSdkAdTask;
    }

    @Override
    public VRoundedCornerDrawable createCornerDrawable(Context context, int width, int height) {
        return RoundCornerHelper.createCornerDrawableByIndex(context, width, height);
    }

    @Override
    public VRoundedCornerDrawable createInsetCornerDrawable(Context context, int width, int height, int bottomInset, int topInset) {
        return RoundCornerHelper.createCornerDrawableByIndexWithBorder(context, width, height, bottomInset, topInset);
    }

    @Override
    public float scaleDimension(int dimension) {
        // The radius is returned as a float in pixels, as RoundCornerHelper computes it for the
        // given dimension.
        return RoundCornerHelper.getRadiusPx(dimension);
    }
}
