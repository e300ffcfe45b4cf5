/*
 * Turns a decoded image into a center-cropped bitmap with rounded corners, as a Glide
 * BitmapTransformation. The constructor's value is a corner index, not pixels: both branches turn
 * it into pixels through RoundCornerHelper.getRadiusPx. When RoundCornerHelper reports G2 corner
 * support, transform masks the crop with a G2CornerUtil path. Otherwise it uses Glide's own
 * centerCrop and roundedCorners helpers. updateDiskCacheKey, equals and hashCode all depend only
 * on that index, so Glide treats two instances with the same index as the same transformation.
 */
package com.quadedor.vv.baselibrary.common.view.roundcorner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.torviria.core.utils.G2CornerUtil;

import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public final class CenterCropRoundCornerTransform extends BitmapTransformation
{
    private final int radius;

    public CenterCropRoundCornerTransform(int radius)
    {
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest)
    {
        // Putting the index into the key keeps cached results for different corner sizes apart on
        // disk.
        messageDigest.update(("KxkCenterCropRoundCornerTransform" + radius).getBytes(CHARSET));
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform,
            int outWidth, int outHeight)
    {
        if (RoundCornerHelper.isG2CornerSupported())
        {
            Bitmap centerCropBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            int bitmapWidth = centerCropBitmap.getWidth();
            int bitmapHeight = centerCropBitmap.getHeight();

            Bitmap result = pool.get(bitmapWidth, bitmapHeight, DeviceUtils2.getBitmapConfig());
            centerCropBitmap.setHasAlpha(true); // 必须设置透明，默认是不透明的
            if (result != null)
            {
                result.setDensity(centerCropBitmap.getDensity());
            }
            Canvas canvas = new Canvas(result);

            Paint roundPaint = new Paint();
            roundPaint.setAntiAlias(true);
            Path g2RoundRectPath = G2CornerUtil.getG2RoundConerPath(bitmapWidth, bitmapHeight,
                    RoundCornerHelper.getRadiusPx(radius));
            // The path is drawn first in the paint's default opaque colour, so it marks the pixels
            // that stay. After SRC_IN is set, the bitmap draw keeps colour only inside that shape
            // and leaves the corners transparent. Swapping the two draws would show the whole
            // square image.
            canvas.drawPath(g2RoundRectPath, roundPaint);

            roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(centerCropBitmap, 0, 0, roundPaint);
            return result;
        }
        else
        {
            // The crop keeps the output's aspect ratio but is never larger than the source. For
            // example, a 400x100 source with a 200x200 output starts at 200 and 100. Since 400*200
            // > 100*200, the width becomes 200*100/200 = 100, so the crop is 100x100 before the
            // corners are rounded.
            int width1 = Math.min(toTransform.getWidth(), outWidth);
            int height1 = Math.min(toTransform.getHeight(), outHeight);
            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth)
            {
                // 裁剪宽高比例太大，托实际图片的宽高裁剪。
                width1 = (int) (((float) (outWidth * height1) / outHeight) + 0.5f);
            }
            else
            {
                height1 = (int) (((float) (outHeight * width1) / outWidth) + 0.5f);
            }
            Bitmap bitmap1 = TransformationUtils.centerCrop(pool, toTransform, width1, height1);

            return TransformationUtils.roundedCorners(pool, bitmap1, Math.round(RoundCornerHelper.getRadiusPx(radius)));
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof CenterCropRoundCornerTransform)
        {
            CenterCropRoundCornerTransform other = (CenterCropRoundCornerTransform) o;
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Combines a fixed seed with the index, so two transforms that are equal also hash the
        // same.
        return Util.hashCode(-54088340, Util.hashCode(radius));
    }
}
