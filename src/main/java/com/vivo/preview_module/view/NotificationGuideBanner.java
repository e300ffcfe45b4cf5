/*
 * Builds a horizontal page carousel in which the centred page is full size and opaque, while its
 * neighbours shrink and fade. The page transformer scales each page by its offset from the centre.
 * getChildDrawingOrder sorts the children by their on-screen distance from the pager's centre and
 * draws the nearest one last, so it sits on top of the overlapping neighbours. Touch handling can
 * be switched off with setCanScroll. This flag is separate from the parent's scroll flag, and both
 * must be true for a drag to reach ViewPager.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationGuideBanner extends SafeEasyDragViewPager {
    private boolean mIsCanScroll;
    private ArrayList<Integer> childCenterXAbs;
    private SparseArray<Integer> childIndex;

    public NotificationGuideBanner(@NonNull Context context) {
        this(context, null);
    }

    public NotificationGuideBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mIsCanScroll = true;
        childCenterXAbs = new ArrayList<>();
        childIndex = new SparseArray<>();

        // ViewPager's setPageTransformer also turns on custom child drawing order, which is what
        // makes getChildDrawingOrder get called. A limit of 2 keeps two pages on each side laid
        // out, so the side pages are there to be scaled.
        this.setPageTransformer(true, new ScaleFadePageTransformer());
        setOffscreenPageLimit(2);
    }

    /**
     * Between offsets -1 and 1 the scale goes linearly from 0.9 to 1.0, and the alpha from 0.6 to
     * 1.0. For example, kg 0.5 gives scale 0.95 and alpha 0.8, and kg 0 gives 1.0 and 1.0. Beyond
     * ±1 the page stays at 0.9 and 0.6.
     */
    static class ScaleFadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float kg) {
            if (kg < -1f) {
                // [-Infinity,-1)
                // 滑出屏幕左侧
                view.setAlpha(0.6f);
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            } else if (kg <= 1f) {
                // [-1,1]
                // 滑动默认
                float scale = (0.100000024f * (1f - Math.abs(kg))) + 0.9f;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(0.60f + ((scale - 0.9f) / 0.100000024f * 0.39999998f));
            } else {
                // (1,+Infinity]
                // 滑出屏幕右侧
                view.setAlpha(0.6f);
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
            }
        }
    }

    private int getViewCenterX(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[0] + v.getWidth() / 2;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The distance table is rebuilt at the start of each draw pass (i == 0), or when the child
        // count changes. It lists child distances in sorted order and maps each distance to its
        // child index.
        if (i == 0 || childIndex.size() != childCount) {
            childCenterXAbs.clear();
            childIndex.clear();
            int centerViewPagerX = getViewCenterX(this);
            for (int j = 0; j < childCount; j++) {
                View view = this.getChildAt(j);
                int childCenterX = getViewCenterX(view);
                int childCenterXAbs = Math.abs(centerViewPagerX - childCenterX);
                // Two children at the same distance would share one SparseArray key, so the second
                // is bumped by one. For example, distances 0, 300 and 300 become keys 0, 300 and
                // 301.
                if (childIndex.get(childCenterXAbs) != null) {
                    childCenterXAbs++;
                }
                this.childCenterXAbs.add(childCenterXAbs);
                childIndex.append(childCenterXAbs, j);
            }
            Collections.sort(this.childCenterXAbs);
        }
        // Drawing position i maps to rank childCount-1-i, so the last drawn, on top, is rank 0,
        // the child nearest the centre. With keys [0, 300, 301], i=0 draws the child at 301 and
        // i=2 draws the one at 0.
        int centerIndex = childCount - 1 - i;
        // Every rank is mapped here; any lookup failure falls back to the default order.
        if (centerIndex < childCenterXAbs.size() && centerIndex >= 0 && childIndex.get(childCenterXAbs.get(centerIndex)) != null) {
            return childIndex.get(childCenterXAbs.get(centerIndex));
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsCanScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return mIsCanScroll ? super.onTouchEvent(motionEvent) : false;
    }

    public void setCanScroll(boolean canScroll) {
        mIsCanScroll = canScroll;
    }
}
