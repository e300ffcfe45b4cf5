package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

/**
 * Activity跳转工具类
 */
public abstract class ActivityTransitionUtils {
    public ActivityTransitionUtils() {
    }

    public static void startActivityWithScaleAnimation(View view, Context context, Intent intent, int left, int top) {
        // The scale-up starts from the rectangle (0, 0, left, top) of view: callers pass the view's width and height.
        ContextCompat.startActivity(context, intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, left, top).toBundle());
    }
}
