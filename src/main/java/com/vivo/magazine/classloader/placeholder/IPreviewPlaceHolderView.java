/*
 * Defines the lifecycle shared by the preview placeholders. onStart binds wallpaper data,
 * startAnimation runs an entry transition and reports progress and end through the two listeners,
 * and onStop ends what those calls started.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.magazine.BaseWallpaperInfo;

public interface IPreviewPlaceHolderView {
    void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo imageDetailInfo);

    void onStop();

    void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener updateListener,
                        @NonNull AnimatorListenerAdapter animatorListener);
}
