/*
 * Hands the top scroll percentage reported to this callback to the fragment's onBlurScroll and
 * drops the bottom one; initContentView installs it as blurCallback.
 */
package com.quadedor.vv.search.fragment;

/**
 * Forwards blur scroll updates to the search result fragment.
 */
final class BlurScrollForwarder implements com.torviria.core.blur.ScrollBlurCallback {
    final BaseSearchResultFragment fragment;

    BlurScrollForwarder(BaseSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollBottomCalculated(float percent) {
    }

    @Override
    public final void onScrollTopCalculated(float percentage) {
        fragment.onBlurScroll(percentage);
    }
}
