/*
 * Forwards slide-works callbacks to the owning detail activity: enabling toggles its up-drag, and
 * visibility toggles both drag and swipe gestures.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import com.quadedor.vv.small.slideworks.SlideWorksCallback;

final class SlideWorkListener implements SlideWorksCallback {
    final SmallVideoDetailUgcActivity activity;

    SlideWorkListener(SmallVideoDetailUgcActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setSlideEnabled(boolean enabled) {
        activity.setUpDragEnabled(enabled);
    }

    @Override
    public final void setSlideVisible(boolean visible) {
        // Page-from 8 forces visible to false, so drag and swipe stay off there.
        if (activity.detailPageFrom == 8) {
            visible = false;
        }
        activity.setDragEnabled(visible);
        activity.setSwipeGestureEnabled(visible);
    }
}
