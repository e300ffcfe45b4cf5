package com.quadedor.vv.ad.baselibrary.handler;

import android.content.Context;

import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * The ad views' one entry to corner drawables and radii: each call goes to the provider the ad
 * task sets; before one is set there is no drawable and a dimension stays as given.
 */
public class DelegatingCornerProvider {
    private static final DelegatingCornerProvider INSTANCE = new DelegatingCornerProvider();
    private volatile RoundedCornerProvider delegate;

    public static DelegatingCornerProvider getInstance() {
        return INSTANCE;
    }

    public void setDelegate(RoundedCornerProvider delegate) {
        this.delegate = delegate;
    }

    public VRoundedCornerDrawable createCornerDrawable(Context context, int width, int height) {
        RoundedCornerProvider provider = delegate;
        return provider == null ? null : provider.createCornerDrawable(context, width, height);
    }

    public VRoundedCornerDrawable createInsetCornerDrawable(Context context, int width, int height, int bottomInset, int topInset) {
        RoundedCornerProvider provider = delegate;
        return provider == null ? null : provider.createInsetCornerDrawable(context, width, height, bottomInset, topInset);
    }

    public int scaleDimension(int dimension) {
        RoundedCornerProvider provider = delegate;
        return provider == null ? dimension : (int) provider.scaleDimension(dimension);
    }
}
