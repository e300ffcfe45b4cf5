/*
 * Supplies the rules and layouts for the mode where the preview opens on a rightward slide. A move
 * counts only for a positive distance or velocity, the guide direction is -1, and the preview
 * animation end value passes through unchanged.
 */
package com.vivo.magazine.classloader.util;

import com.vivo.base_library.utils.VersionUtils;
import com.vivo.classloader.R;

public class RightSlideStrategy implements SlideStrategy {

    @Override
    public boolean canSlide(float distance) {
        return distance > 0;
    }

    @Override
    public boolean velocityIsSlideDirection(float velocity) {
        return velocity > 0;
    }

    @Override
    public int getSlideGuideForward() {
        return -1;
    }

    @Override
    public float getBottomWallpaperTranslationX(int width, float dstX, boolean bigScreen, float factor) {
        if(bigScreen) {
            return dstX - width;
        }
        // Example: width 1000, dstX 400 and factor 0.5 give (1 - 0.4) * 1000 * -0.5 = -300; with
        // bigScreen the result is simply 400 - 1000 = -600.
        return (1 - dstX / width) * width * -factor;
    }

    @Override
    public int getPreviewAnimationEndValue(int value) {
        return value;
    }

    @Override
    public int getSlideGuideLayoutId() {
        return VersionUtils.isRomAtLeast14() ? R.layout.layout_right_slide_guide_os14 : R.layout.layout_right_slide_guide;
    }

    @Override
    public int getLockTipLayoutId() {
        return R.layout.layout_right_slide_lock_tip;
    }

    @Override
    public int getPreviewHeadMenuLayoutId() {
        return R.layout.vivo_magazine_right_slide_preview_head_layout;
    }
}
