package com.quadedor.vv.ad.baselibrary.handler;

import android.content.Context;

import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * The app's corner drawables and radii, handed to the ad views through DelegatingCornerProvider.
 */
public interface RoundedCornerProvider {
    VRoundedCornerDrawable createCornerDrawable(Context context, int width, int height);

    VRoundedCornerDrawable createInsetCornerDrawable(Context context, int width, int height, int bottomInset, int topInset);

    float scaleDimension(int dimension);
}
