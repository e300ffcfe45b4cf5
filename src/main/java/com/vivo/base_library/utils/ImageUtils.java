package com.vivo.base_library.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.base_library.AppContextHolder;

/**
 * The blurred backdrop of a picture file, made from a copy decoded near the size it is shown at.
 */
public abstract class ImageUtils {
    private static final int BLUR_RADIUS = 8;

    public static Bitmap getBlurBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, width, height);
        return BitmapUtils.blurBitmap(AppContextHolder.getApplication(), bitmap, BLUR_RADIUS);
    }

    public static boolean isValid(Bitmap bitmap) {
        return BitmapUtils.isValid(bitmap);
    }

    /** Readies an image view for a new picture: the running animation of the old one is stopped. */
    public static void setupImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable old = imageView.getDrawable();
        if (old instanceof Animatable && ((Animatable) old).isRunning()) {
            ((Animatable) old).stop();
        }
    }
}
