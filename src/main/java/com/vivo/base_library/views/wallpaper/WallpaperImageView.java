/*
 * An image view that picks its scale type from the bitmap's shape. Images that would be taller
 * than the lock screen page at the available width are cropped. Shorter ones are fitted and can
 * show a stored background bitmap behind them. setImageBitmap records the bitmap size and triggers
 * the choice unless that is disabled, and a listener is told whether fit-center is in effect.
 */
package com.vivo.base_library.views.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.SafeImageView;

public class WallpaperImageView extends SafeImageView {

    private static final String TAG = "WallpaperImageView";
    // view max height
    private int maxHeight;
    private Drawable mBackGround = null;
    // bitmap width
    private int mImageWidth;
    // bitmap height
    private int mImageHeight;
    private boolean mCanUpdateScaleType = true;
    private BackgroundListener mListener;

    public WallpaperImageView(Context context) {
        this(context, null);
    }

    public WallpaperImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WallpaperImageView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Read once at construction. Every constructor chains to the four-argument one, so this
        // runs once per view.
        maxHeight = CommonUtil2.getLockScreenPageHeight(getContext());
    }

    private void updateScaleType() {
        try {
            int screenWidth = AppContextHolder.getApplication() == null ? CommonUtil2.getRealScreenSize(getContext())[0] : CommonUtil2.getCachedScreenWidth();
            int marginLeft = getResources()
                    .getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            int marginRight = getResources()
                    .getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            // calculate height of image with scale
            int height = (int) ((screenWidth - marginLeft - marginRight) * ((float)mImageHeight/ (float)mImageWidth));
            if (height > maxHeight - 30) {
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                setScaleType(ScaleType.FIT_CENTER);
            }
            updateBackground();
        } catch (Exception e) {
            LogUtils2.error(TAG, "setScaleType failed" + e);
            // On failure the crop fallback skips updateBackground, so the background and the
            // listener keep their previous state.
            setScaleType(ScaleType.CENTER_CROP);
        }

    }

    private void updateBackground() {
        // set background
        if (getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            if (mBackGround != null) {
                setBackground(mBackGround);
            }
        } else {
            // Leaving fit-center discards the stored background, so a later fit-center image shows
            // none until seBackGround is called again.
            mBackGround = null;
            setBackground(null);
        }
        if (mListener != null) {
            mListener.onFitCenterChanged(getScaleType() == ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void seBackGround(Bitmap backGround) {
        if (backGround != null) {
            mBackGround = new BitmapDrawable(backGround);
        } else {
            mBackGround = null;
        }
        updateBackground();
    }

    public void setCanUpdateScaleType(boolean canUpdateScaleType) {
        this.mCanUpdateScaleType = canUpdateScaleType;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // An invalid bitmap keeps the previous dimensions for the scale decision.
        if(BitmapUtils.isValid(bitmap)){
            mImageWidth = bitmap.getWidth();
            mImageHeight = bitmap.getHeight();
        }
        super.setImageBitmap(bitmap);
        if (mCanUpdateScaleType) {
            updateScaleType();
        } else {
            // With updates disabled the view is always cropped, and the background is left as it
            // was.
            setScaleType(ScaleType.CENTER_CROP);
            if (mListener != null) {
                mListener.onFitCenterChanged(false);
            }
        }
    }

    public void setListener(BackgroundListener listener) {
        mListener = listener;
    }

    public interface BackgroundListener {

        void onFitCenterChanged(boolean isFitCenter);
    }
}
