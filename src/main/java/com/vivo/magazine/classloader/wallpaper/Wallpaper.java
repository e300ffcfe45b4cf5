/*
 * ImageView that draws a wallpaper bitmap, records its kind in mType, and can cross-fade from the
 * previous bitmap to a new one. mBitmap holds the latest bitmap given by any setImageBitmap
 * overload, even while a WallpaperTransitionDrawable is shown. setImageTransition moves that fade
 * and swaps back to a plain bitmap drawable at 0. onDraw draws nothing until a non-recycled bitmap
 * is present.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.WallpaperTransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.classloader.util.MSLog;

public class Wallpaper extends ImageView {
    private static final String TAG = "ClassLoaderWallpaperView";

    public static final int TYPE_NULL = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_MAGAZINE = 2;

    /**
     * Marks that no canvas background color is set.
     */
    private final int INVALID_COLOR = 0;

    private int mType = TYPE_NULL;

    private Bitmap mBitmap;
    private WallpaperInfo mWallpaperInfo;

    /**
     * Zero is fully transparent, so drawColor with it would change nothing; using it as the unset
     * marker loses no visible color.
     */
    private int mCanvasBackgroundColor = INVALID_COLOR;

    public Wallpaper(Context context) {
        this(context, null);
    }

    public Wallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Non-animated path that sets the drawable directly and records both bitmap and type.
     */
    public void setImageBitmap(Bitmap bm, int type) {
        LogUtils2.info(TAG, "setImageBitmap:" + bm + ",type:" + type);
        super.setImageBitmap(bm);
        mBitmap = bm;
        mType = type;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        LogUtils2.info(TAG, "setImageBitmap:" + bm);
        super.setImageBitmap(bm);
        mBitmap = bm;
        invalidate();
    }

    /**
     * With animation the old mBitmap is passed as the fade's start before being overwritten;
     * assigning first would fade the new bitmap into itself.
     */
    public void setImageBitmap(Bitmap bm, int type, boolean animation) {
        if (animation) {
            transitionBitmap(mBitmap, bm);
            mBitmap = bm;
            mType = type;
        } else {
            setImageBitmap(bm, type);
        }
    }

    /**
     * Falls back to a direct swap when either bitmap fails BitmapUtils.isBitmapValid, for example
     * on the first image when nothing was shown before. Layer 0 holds the previous image and layer
     * 1 the next.
     */
    private void transitionBitmap(Bitmap previousImage, Bitmap nextIamge) {
        if (!(BitmapUtils.isBitmapValid(previousImage)
                && BitmapUtils.isBitmapValid(nextIamge))) {
            super.setImageBitmap(nextIamge);
            invalidate();
            return;
        }
        Drawable previousDrawable = new BitmapDrawable(getResources(), previousImage);
        Drawable nextDrawable = new BitmapDrawable(getResources(), nextIamge);
        WallpaperTransitionDrawable wallpaperTransitionDrawable = new WallpaperTransitionDrawable(new Drawable[]{previousDrawable, nextDrawable});
        setImageDrawable(wallpaperTransitionDrawable);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public Drawable getDrawable() {
        // During a fade super returns the transition drawable, so callers get a BitmapDrawable
        // built from mBitmap instead, or null when no valid bitmap is set.
        Drawable drawable = super.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return drawable;
        }
        if (BitmapUtils.isBitmapValid(mBitmap)) {
            return new BitmapDrawable(getResources(), mBitmap);
        }
        return null;
    }

    public int getType() {
        return mType;
    }

    public WallpaperInfo getWallpaperInfo() {
        return mWallpaperInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A null or recycled bitmap is skipped because drawing a recycled bitmap throws; any
            // other exception while drawing is logged and swallowed.
            if (mBitmap == null || mBitmap.isRecycled()) {
                return;
            }
            if (mCanvasBackgroundColor != INVALID_COLOR) {
                canvas.drawColor(mCanvasBackgroundColor);
            }
            super.onDraw(canvas);
        } catch (Exception e) {
            MSLog.e(TAG, "exception in onDraw in Wallpapaer, " + e);
        }
    }

    public void setCanvasBackgroundColor(int color) {
        mCanvasBackgroundColor = color;
    }

    public void setImageTransition(float transition) {
        Drawable drawable = super.getDrawable();
        if (drawable instanceof WallpaperTransitionDrawable) {
            final WallpaperTransitionDrawable wallpaperTransitionDrawable = (WallpaperTransitionDrawable) drawable;
            wallpaperTransitionDrawable.setTransition(transition);
            // At 0 the fade is replaced by a plain drawable of mBitmap, ending the transition;
            // other values only move the fade.
            if (transition == 0f) {
                super.setImageBitmap(mBitmap);
            }
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setWallpaperInfo(WallpaperInfo wallpaperInfo) {
        mWallpaperInfo = wallpaperInfo;
    }

}
