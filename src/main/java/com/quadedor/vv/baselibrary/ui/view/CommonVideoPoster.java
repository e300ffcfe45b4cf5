/*
 * Poster image view that holds press-effect flags and a foreground shade colour. updateCoverShadow
 * turns a progress value into the alpha of a black overlay colour and redraws, but only while
 * poster display is on, which is the default.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;

public class CommonVideoPoster extends SafeAppCompatImageView {
    private static final String TAG = "CommonVideoPoster";
    //  默认状态的颜色信息
    public static final int COLOR_FOREGROUND = 0x00000000;
    public static final int COLOR_FOREGROUND_PRESSED = 0x50000000;

    private boolean mIsPressed = false;
    private boolean mPressStatusEnable = false;
    private boolean mWithDelay;
    private int mFinalColor = COLOR_FOREGROUND;

    //是否展示海报，默认是
    private boolean mIsShowPoster = true;

    public CommonVideoPoster(Context context) {
        super(context);
    }

    public CommonVideoPoster(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPoster(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 普通的触摸变暗 即在按压时有效果
     */
    public void setPressedStatusEnable() {
        mPressStatusEnable = true;
        mWithDelay = false;
    }

    /**
     * Turns the press effect on and records whether it should be delayed; the no-argument form
     * records no delay.
     */
    public void setPressedStatusEnable(boolean withDelay) {
        mPressStatusEnable = true;
        mWithDelay = withDelay;
    }

    public void setShowPoster(boolean isShowPoster) {
        mIsShowPoster = isShowPoster;
    }

    public void updateCoverShadow(float progress) {
        if (mIsShowPoster) {
            // Progress 0 gives alpha 0.9, or 229 after truncating 0.9 times 255; progress 1 gives
            // 0.15, or 38; larger progress means a lighter shade.
            float alpha = 0.9f - progress * 0.75f;
            mFinalColor = Color.argb((int) (alpha * 255), 0, 0, 0);
            invalidate();
        }
    }

}
