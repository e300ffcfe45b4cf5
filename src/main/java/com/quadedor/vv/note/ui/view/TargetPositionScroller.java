/*
 * A RecyclerView smooth scroller with a fixed speed per pixel that reports its target adapter
 * position to a listener when it stops.
 */
package com.quadedor.vv.note.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TargetPositionScroller extends LinearSmoothScroller {
    private OnTargetReachedListener listener;

    public interface OnTargetReachedListener {
        void onTargetReached(int i);
    }

    public TargetPositionScroller(Context context, OnTargetReachedListener targetReachedListener) {
        super(context);
        this.listener = targetReachedListener;
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns milliseconds per pixel from 35 ms per inch. At 420 dpi that is about 0.083
        // ms/px, so 1000 px takes roughly 83 ms.
        return 35.0f / displayMetrics.densityDpi;
    }

    @Override
    protected final void onStop() {
        // onStop runs whenever the scroll ends, including an early stop, so the reported position
        // is the requested target and not necessarily one that was reached.
        super.onStop();
        OnTargetReachedListener onTargetReachedListener = this.listener;
        if (onTargetReachedListener != null) {
            onTargetReachedListener.onTargetReached(getTargetPosition());
        }
    }
}
