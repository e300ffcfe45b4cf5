/*
 * Answers the lock screen's slide questions for a leftward slide. Negative distance and velocity
 * count as the slide. The wallpaper offset and the preview end value are mirrored to match.
 */
package com.vivo.magazine.classloader.util;

import com.vivo.base_library.utils.VersionUtils;
import com.vivo.classloader.R;

/**
 * Strategy where a negative (leftward) movement counts as the slide direction: the mirror of
 * RightSlideStrategy, on the same guide, tip and head menu layouts.
 */
public class LeftSlideStrategy implements SlideStrategy {

    @Override
    public boolean canSlide(float distance) {
        return distance < 0;
    }

    @Override
    public boolean velocityIsSlideDirection(float velocity) {
        return velocity < 0;
    }

    @Override
    public int getSlideGuideForward() {
        return 1;
    }

    @Override
    public float getBottomWallpaperTranslationX(int width, float dstX, boolean bigScreen, float factor) {
        if (bigScreen) {
            return dstX + width;
        }
        // On a normal screen the offset scales with the share of the width still covered: width
        // 1080, dstX -540, factor 1 gives (1 - 0.5) × 1080 = 540.
        return (1 + dstX / width) * width * factor;
    }

    @Override
    public int getPreviewAnimationEndValue(int value) {
        // Negated, so 300 becomes -300.
        return -value;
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
