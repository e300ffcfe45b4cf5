/*
 * Relays ViewPager page events to the carousel layout that owns the pager. onPageSelected copies
 * the new position into the layout's currentPosition and the column info's lastAutoCardSelectPos,
 * then refreshes the indicator. onPageScrollStateChanged stops auto-play as soon as a scroll
 * starts. When the pager settles in loop mode, it first jumps from a padding page at either end to
 * the matching real page without animation, then restarts auto-play, which reports exposure of the
 * settled page.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;

final class AutoCardPageChangeListener implements ViewPager.OnPageChangeListener {
    final KNAutoCardFrameLayout frameLayout;
    final UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo;

    AutoCardPageChangeListener(KNAutoCardFrameLayout knAutoCardFrameLayout, UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        this.frameLayout = knAutoCardFrameLayout;
        this.ugcSdkDoubleColumnInfo = ugcSdkDoubleColumnInfo;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixel) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Logged before the assignment, so the message shows the old and new positions side by
        // side.
        VideoLog.debug("KNAutoCardFrameLayout", "onPageSelected position " + position + " currentPositionViewPager " + frameLayout.currentPosition);
        frameLayout.currentPosition = position;
        ugcSdkDoubleColumnInfo.lastAutoCardSelectPos = position;
        frameLayout.updateIndicator(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        VideoLog.debug("KNAutoCardFrameLayout", "onPageScrollStateChanged state "
                + state + " currentPositionViewPager " + frameLayout.currentPosition);
        // Any state other than idle stops auto-play and reports its duration.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (frameLayout.loopEnabled) {
                // With pageCount 5 the pages are [C, A, B, C, A] for real items A, B, C. Settling
                // on 0 jumps to 3, and settling on 4 jumps to 1, so a swipe or auto-advance past
                // either end keeps going around.
                if (frameLayout.currentPosition == 0) {
                    frameLayout.viewPager.setCurrentItem(frameLayout.pageCount - 2, false);
                } else if (frameLayout.currentPosition == frameLayout.pageCount - 1) {
                    frameLayout.viewPager.setCurrentItem(1, false);
                }

                // Passing false lets a call return early when auto-play is already running. The
                // idle tag tells exposeItem not to report the same page twice when the pager
                // settles where it already was.
                frameLayout.startAutoPlay("start_play_idle_tag", false);
            }
        } else {
            frameLayout.stopAutoPlay("stop_play_scroll_tag");
        }
    }
}
