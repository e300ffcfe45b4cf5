/*
 * Glide target that shrinks a loaded bitmap, blurs it and puts the result straight into an
 * ImageView. ImageLoaderStrategy.displayBlurred creates one per request, with a fixed downscale of
 * 4 and a blur radius of 10.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.BitmapBlurUtils;

final class BlurImageTarget extends SimpleTarget<Bitmap> {
    // 下采样比例
    final int scaleDivisor;
    // 模糊半径
    final int blurRadius;
    // 目标 ImageView
    final ImageView imageView;
    final ImageLoaderStrategy strategy;

    BlurImageTarget(ImageLoaderStrategy strategy, ImageView imageView) {
        super();
        this.strategy = strategy;
        this.scaleDivisor = 4;
        this.blurRadius = 10;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        try {
            // Downscaling by 4 first means the blur touches one sixteenth of the pixels, e.g.
            // 400x400 becomes 100x100. A side shorter than 4 pixels scales to 0, which
            // createScaledBitmap rejects with an exception that lands in the catch below.
            Bitmap scaled = Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.getWidth() / this.scaleDivisor,
                    bitmap.getHeight() / this.scaleDivisor,
                    false
            );
            Bitmap blurred = BitmapBlurUtils.blur(scaled, this.blurRadius);
            this.imageView.setImageBitmap(blurred);
        } catch (Exception e) {
            VideoLog.error("displayBlurImage", "show head image error");
        }
    }
}
