/*
 * Adds nothing to LottieAnimationView. Each constructor passes its arguments straight to the
 * matching superclass constructor, so this view behaves exactly as that view does.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The Lottie view the module's animated icons are built on.
 */
public class StrongLottieView extends LottieAnimationView {

    public StrongLottieView(Context context) {
        super(context);
    }

    public StrongLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrongLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
