/*
 * Runs a global-layout listener on the view's next layout pass only, then detaches it.
 */
package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnceLayoutHelper {
    boolean layoutDone;

    public final void addOneShotLayoutListener(View view, android.view.ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null) return;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override 
            public final void onGlobalLayout() {
                // The wrapper is removed before the per-helper flag is checked, so a wrapper added
                // after the flag is set detaches on its first layout without calling its listener.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (layoutDone) return;
                layoutDone = true;
                listener.onGlobalLayout();
            }
        });
    }
}
