/*
 * Frame layout that hosts the page background: a container, the wallpaper image view and a
 * gradient overlay. URL updates are forwarded to the wallpaper image view, which does the caching
 * and transition work, while a bitmap can also be set on it directly.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.views.wallpaper.itemview.BaseFrameLayout;

/**
 * description: 这个view负责解锁屏页面背景view的加载显示
 */
public class LockScreenPgeBackgroundView extends BaseFrameLayout {

    private static final String TAG = "LockScreenPgeBackgroundView";
    //背景的父布局
    private ViewGroup mContainer;
    //背景图
    private LockScreenPageBackgroundImageView mFirstBackgroundView;
    //渐变色图
    private ImageView mGradientView;


    public LockScreenPgeBackgroundView(Context context) {
        this(context, null);
    }

    public LockScreenPgeBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the bitmap without touching the image view's cached URLs, so a later call with those
     * same URLs and a scroll below 1 reloads the transition over it.
     */
    public void updateBackground(Bitmap bitmap) {
        LogUtils2.info(TAG, "updateBackground: " + bitmap);
        mFirstBackgroundView.setImageBitmap(bitmap);
    }

    public LockScreenPgeBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LockScreenPgeBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updateBackground(String wallpaperUrl, String secondWallpaperUrl, float countScroll) {
        mFirstBackgroundView.updateBackground(wallpaperUrl, secondWallpaperUrl, countScroll);
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_lockscreen_page_background_layout;
    }

    /**
     * Views are found here, not in the constructors; every update method dereferences
     * mFirstBackgroundView without a null check, so init must have run first.
     */
    @Override
    protected void init(Context context) {
        mContainer = (ViewGroup) findViewById(R.id.background_container);
        mFirstBackgroundView = findViewById(R.id.first_background);
        mGradientView = findViewById(R.id.drawable_image);
        NightModeUtil.resetNightMode(mGradientView);
    }

    /**
     * Clears any solid background color so the gradient drawable shows, then reapplies night mode
     * to the new image.
     */
    public void updateGradientBackground() {
        if (mGradientView != null) {
            mGradientView.setBackgroundColor(Color.TRANSPARENT);
            mGradientView.setImageResource(R.drawable.lockscreen_wallpaper_light_gradient_drawable);
            NightModeUtil.resetNightMode(mGradientView);
        }
    }

    public void updateSecondBackground(String wallpaperUrl, float countScroll) {
        mFirstBackgroundView.updateSecondBackground(wallpaperUrl, countScroll);
    }
}
