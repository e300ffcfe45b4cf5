/*
 * Abstract base for wallpaper item views: it holds the current bitmap and the image view that
 * shows it. Subclasses assign mWallpaperImv and implement update and setContentAlpha. setBitmap is
 * marked CallSuper so that overrides keep the stored bitmap and the displayed image in step.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import com.vivo.base_library.views.SafeImageView;
import com.vivo.magazine.BaseWallpaperInfo;

public abstract class BaseWallpaperItemView extends BaseFrameLayout {
    protected Bitmap mBitmap;
    protected SafeImageView mWallpaperImv;
    /**
     * Static, so a single value is shared by every instance of every subclass.
     */
    protected static Drawable mDefaultScrimDrawable; //scrim


    public BaseWallpaperItemView(Context context) {
        super(context);
    }

    public BaseWallpaperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public SafeImageView getImageView() {
        return mWallpaperImv;
    }

    @CallSuper
    public void setBitmap(Bitmap bitmap) {
        // Stored even before the image view is assigned, so getBitmap always returns the last
        // value set.
        mBitmap = bitmap;
        if (mWallpaperImv != null) {
            mWallpaperImv.setImageBitmap(bitmap);
        }
    }

    public abstract void update(final BaseWallpaperInfo wallpaperInfo, final int itemHeight);
    public abstract void setContentAlpha(float alpha);
}
