/*
 * A one-shot global-layout listener: on the first layout after it is registered, it removes
 * itself, lets the play view choose its scaling from the measured size, and marks layout ready.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.view.ViewTreeObserver;

final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final DoubleColumnDynamicPlayView playView;

    GlobalLayoutHandler(DoubleColumnDynamicPlayView view) {
        playView = view;
    }

    @Override
    public final void onGlobalLayout() {
        playView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        playView.refreshLayout();
        playView.layoutReady = true;
    }
}
