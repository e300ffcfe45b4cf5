/*
 * An animation view that logs and swallows exceptions thrown while drawing or while loading a
 * named asset, so a bad animation does not propagate out of the view. It remembers the last
 * requested asset name for an optional check against repeated loads.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.StrongLottieView;

public class UgcCustomLottieAnimationView extends StrongLottieView {

    private boolean skipDuplicate = false;
    private String animationName;

    public UgcCustomLottieAnimationView(Context context) {
        super(context);
    }

    public UgcCustomLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcCustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            // When skipDuplicate is on, a repeat of the last requested name is ignored.
            // TextUtils.equals treats two nulls as equal.
            if (skipDuplicate && TextUtils.equals(assetName, animationName)) {
                return;
            }

            // The name is recorded before loading, so a name whose load throws still counts as the
            // last one.
            animationName = assetName;
            super.setAnimation(assetName);
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }
}
