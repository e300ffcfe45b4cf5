/*
 * Drives smooth scrolls so the target item ends up centred in the RecyclerView, shifted by 8 px,
 * at a speed tied to screen density. smoothScrollToPosition first calls the parent, then starts a
 * CenterSmoothScroller aimed at the same position. The library's startSmoothScroll stops any
 * running scroller, so the centring scroller takes over.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    static final class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            int halfBox = (boxEnd - boxStart) / 2; // 容器长度的一半
            int viewCenter = viewStart + (viewEnd - viewStart) / 2; // 视图中心点
            // Example: box 0..300, view 200..240 gives halfBox 150 and viewCenter 220, so dt = 0 +
            // 150 - 220 + 8 = -62. The view centre moves to 158. snapPreference is ignored.
            return boxStart + halfBox - viewCenter + 8; // 将视图中心移到容器中心，再偏移 8px
        }

        @Override
        protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            int millisPerInch = 1000;
            int dpi = displayMetrics.densityDpi;
            // This gives 1000 ms per inch on any screen. For example, 160 dpi gives 6.25 ms per
            // pixel and 480 dpi about 2.08 ms per pixel.
            return (float) millisPerInch / dpi;
        }
    }
}
