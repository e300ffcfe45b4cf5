/*
 * Image view that shows a cross-fade between two wallpaper URLs, driven by a scroll value. It
 * caches the last URL pair: a changed pair starts a new load into this view, while the same pair
 * only moves the transition of the drawable already shown.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.WallpaperTransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.SafeImageView;

public class LockScreenPageBackgroundImageView extends SafeImageView {


    private static final String TAG = "LockScreenPageBackgroundImageView";
    private String mSecondWallpaperUrl;
    private String mWallpaperUrl;

    public LockScreenPageBackgroundImageView(@NonNull Context context) {
        super(context);
    }

    public LockScreenPageBackgroundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenPageBackgroundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * countScroll maps to transition as 1 - countScroll, so 0.3 gives 0.7, and 1.0 or more gives 0
     * or less, at which point the drawable at index 1 replaces the transition drawable. An empty
     * first URL is ignored and leaves the cached pair untouched.
     */
    public void updateBackground(String wallpaperUrl, String secondWallpaperUrl, float countScroll) {
        if (TextUtils.isEmpty(wallpaperUrl)) {
            LogUtils2.warn(TAG, "updateBackground: with empty wallpaperUrl");
            return;
        }
        if (!TextUtils.equals(wallpaperUrl, mWallpaperUrl) || !TextUtils.equals(secondWallpaperUrl, mSecondWallpaperUrl)) {
            LogUtils2.debug(TAG, "updateBackground: wallpaperUrl=" + wallpaperUrl + ", secondWallpaperUrl=" + secondWallpaperUrl);
            mWallpaperUrl = wallpaperUrl;
            mSecondWallpaperUrl = secondWallpaperUrl;
            NewWallpaperLoader.INSTANCE.loadWallpaperTransitionBg(getContext(), mWallpaperUrl, mSecondWallpaperUrl, this);
        } else {
            Drawable drawable = getDrawable();
            if (drawable instanceof WallpaperTransitionDrawable) {
                float transition = 1 - countScroll;
                WallpaperTransitionDrawable wallpaperTransitionDrawable = (WallpaperTransitionDrawable) drawable;
                wallpaperTransitionDrawable.setTransition(transition);
                LogUtils2.debug(TAG, "updateBackground: transition=" + transition);
                if (transition <= 0f) {
                    LogUtils2.debug(TAG, "updateBackground: transition end");
                    setImageDrawable(wallpaperTransitionDrawable.getDrawable(1));
                }
            } else if (countScroll < 1f) {
                LogUtils2.debug(TAG, "updateBackground: not transition drawable");
                NewWallpaperLoader.INSTANCE.loadWallpaperTransitionBg(getContext(), mWallpaperUrl, mSecondWallpaperUrl, this);
            }
        }
    }

    /**
     * If no first URL is cached yet, the given URL becomes the first and the second is null; for
     * example, with an empty cache, ("b", 0.5) leads to updateBackground("b", null, 0.5).
     */
    public void updateSecondBackground(String wallpaperUrl, float cutScroll) {
        String firstWallpaperUrl = mWallpaperUrl;
        if (TextUtils.isEmpty(mWallpaperUrl)) {
            //说明之前传的空图
            firstWallpaperUrl = wallpaperUrl;
            wallpaperUrl = null;
        }
        updateBackground(firstWallpaperUrl, wallpaperUrl, cutScroll);
    }
}
