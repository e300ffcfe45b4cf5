/*
 * Defines what changes between slide directions: gesture checks on distance and velocity, guide
 * direction, wallpaper offset, preview animation end value, and three layout ids.
 */
package com.vivo.magazine.classloader.util;

public interface SlideStrategy {

    boolean canSlide(float distance);

    boolean velocityIsSlideDirection(float velocity);

    int getSlideGuideForward();

    float getBottomWallpaperTranslationX(int width, float dstX, boolean bigScreen, float factor);

    int getPreviewAnimationEndValue(int value);

    int getSlideGuideLayoutId();

    int getLockTipLayoutId();

    int getPreviewHeadMenuLayoutId();
}
