/*
 * Forwards the end of an Animator to the fragment it holds, which then runs
 * scheduleBackgroundUpdate; refreshAfterDislike attaches it to the slide-away of the disliked
 * image.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

    final PreviewWallpaperFragment fragment;

    AnimationEndListener(PreviewWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.scheduleBackgroundUpdate();
    }
}
