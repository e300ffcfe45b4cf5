/*
 * Image-loader callback that turns one loaded bitmap into backgrounds for two views. onLoadStart
 * paints the background view black, and that colour stays when the bitmap is null, blurring yields
 * null, or any step throws. On success both crops are cut from the same scaled, masked bitmap at
 * the same horizontal offset and from its top edge. As a result, the top view's strip matches the
 * upper part of the background view's image. All sizing is based on the device's real screen width
 * and height.
 */
package com.quadedor.vv.online.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.BitmapBlurUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;

/**
 * Blurs the loaded bitmap, scales it to the screen, darkens it with a mask and
 * crops it into backgrounds for the background view and the top view.
 */
final class BlurBackgroundCallback implements ImageLoader.LoadCallback {
    final View backgroundView;
    /**
     * Fixed at 20 by the constructor and passed to BitmapBlurUtils.blur.
     */
    final int blurRadius;
    /**
     * The success path checks it for null and gives it a crop only once it has a non-zero height.
     */
    final View topView;

    @Override
    public final void onLoadStart() {
        View view = this.backgroundView;
        int blackColorRes = R.color.kxk_sdk_lib_black;
        view.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), blackColorRes));
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        Bitmap createBitmap;
        View view = this.topView;
        View view2 = this.backgroundView;
        int radius = this.blurRadius;
        try {
            float width = ScreenUtils.getScreenRealWidth();
            float height = ScreenUtils.getScreenRealHeight();
            if (bitmap == null) {
                return;
            }
            // Picks the smaller of the width and height ratios, so the scaled image covers the
            // screen in both directions. For example, a 540x960 bitmap on a 1080x2400 screen gives
            // ratios 0.5 and 0.4, so min is 0.4.
            float min = Math.min(bitmap.getWidth() / width, bitmap.getHeight() / height);
            // The blur runs on the unscaled bitmap, which keeps it cheaper. A null result ends the
            // callback and leaves the views as they were.
            Bitmap blur = BitmapBlurUtils.blur(bitmap, radius);
            if (blur == null) {
                return;
            }
            Matrix matrix = new Matrix();
            // Continuing the example, 1 / 0.4 gives 2.5, so a same-sized blurred bitmap becomes
            // 1350x2400.
            float scale = 1.0f / min;
            matrix.postScale(scale, scale);
            Bitmap createBitmap2 = Bitmap.createBitmap(blur, 0, 0, blur.getWidth(), blur.getHeight(), matrix, true);
            Canvas canvas = new Canvas(createBitmap2);
            int maskColorRes = R.color.aggregate_detail_topic_bg_mask;
            // The mask colour is drawn over the whole scaled bitmap before cropping, so both crops
            // carry it.
            canvas.drawColor(ContextCompat.getColor(GlobalContext.get(), maskColorRes));
            // Horizontal offset that centres a screen-wide crop
            int width2 = (int) (createBitmap2.getWidth() - width) / 2;
            // The crop height is the screen height unless the scaled bitmap is shorter. In the
            // example it is 2400, with an offset of (1350 - 1080) / 2 = 135.
            int min2 = (int) Math.min(height, createBitmap2.getHeight());
            int width3 = (int) width;
            // The background crop is one screen wide and starts at the top edge, offset to centre
            // it horizontally.
            Bitmap createBitmap3 = Bitmap.createBitmap(createBitmap2, width2, 0, width3, min2, new Matrix(), true);
            int topHeight = view != null ? Math.min(view.getHeight(), createBitmap2.getHeight()) : 0;
            if (view != null && topHeight > 0) {
                // The top view's crop uses its current height, capped at the bitmap height; it is
                // skipped while the view has no height yet.
                createBitmap = Bitmap.createBitmap(createBitmap2, width2, 0, width3, topHeight, new Matrix(), true);
            } else {
                createBitmap = null;
            }
            if (view != null && createBitmap != null) {
                view.setBackground(new BitmapDrawable(createBitmap));
            }
            if (view2 != null) {
                view2.setBackground(new BitmapDrawable(createBitmap3));
                return;
            }
            return;
        } catch (Exception e) {
            // Any failure above, including bitmap creation or drawing, is logged. Only the
            // background view falls back to black; the top view is not reset.
            VideoLog.printStackTrace(e);
            int blackColorRes = R.color.kxk_sdk_lib_black;
            view2.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), blackColorRes));
        }
    }

    /**
     * The first argument is the background view and the second the top view. BackgroundImageUtil
     * passes its third argument first.
     */
    BlurBackgroundCallback(View view, View view2) {
        this.backgroundView = view;
        this.topView = view2;
        this.blurRadius = 20;
    }
}
