/*
 * A Scroller that forces a fixed scroll duration and can be swapped into a ViewPager by
 * reflection, so page changes animate at that speed.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Field;

/**
 * 替换默认scroller
 */
public final class ViewPagerScroller extends Scroller {
    public int duration = 800;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored; both overloads use the field, 800 ms unless changed.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void replaceScroller(ViewPager viewPager) {
        try {
            // Sets ViewPager's private mScroller field. On failure, the error is logged and the
            // pager keeps its own scroller.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(viewPager, this);
        } catch (Exception e) {
            VideoLog.error("ViewPagerScroller", e.toString());
        }
    }
}
