package com.quadedor.vv.ad.baselibrary.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a view's corners each by its own radius.
 */
public final class RadiusUtils {

    private RadiusUtils() {
    }

    /**
     * @param radii x/y pairs (pixels) for the top-left, top-right, bottom-right and bottom-left
     *              corners, as GradientDrawable.setCornerRadii takes them
     */
    public static void applyCornerRadii(View view, float[] radii) {
        if (view == null || radii == null || radii.length < 8) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setCornerRadii(radii);
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                Path path = new Path();
                path.addRoundRect(0, 0, v.getWidth(), v.getHeight(), radii, Path.Direction.CW);
                outline.setPath(path);
            }
        });
        view.setClipToOutline(true);
    }
}
