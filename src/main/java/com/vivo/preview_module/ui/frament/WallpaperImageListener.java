/*
 * A Glide listener for the first picture on MySettingFragment's multi card, and the trigger for
 * its rotation. When that image is ready, it asks the fragment to start a transition. If one
 * started, it moves to the next wallpaper 300 ms later, while the animator's own 2000 ms delay
 * holds back the fade. Both callbacks return false, so Glide still handles the result itself.
 */
package com.vivo.preview_module.ui.frament;

import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

class WallpaperImageListener implements RequestListener {
    final MySettingFragment fragment;

    WallpaperImageListener(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    private void advanceWallpaper() {
        this.fragment.showNextWallpaper();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return this.onImageShown((Drawable)resource, model, target, dataSource, isFirstResource);
    }

    public boolean onImageShown(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (this.fragment.startTransitionAnimation()) {
            // Posted on the image view, so the advance runs on the main thread.
            this.fragment.multiplePicImageView.postDelayed(() -> {
                this.advanceWallpaper();
            }, 300L);
        }

        return false;
    }
}
