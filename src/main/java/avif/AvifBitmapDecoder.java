package avif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Decodes the bytes of an AVIF image with the platform's decoder (Android reads AVIF from 12 on),
 * taking every n-th pixel so that the picture is no smaller than the size asked for; the bitmap is
 * handed back to the pool when its resource is recycled.
 */
public class AvifBitmapDecoder {
    private final BitmapPool bitmapPool;

    public AvifBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /** Null when the platform can't read the bytes. */
    public Resource<Bitmap> decode(byte[] data, int length, int outWidth, int outHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, outWidth, outHeight);
        return BitmapResource.obtain(BitmapFactory.decodeByteArray(data, 0, length, options), bitmapPool);
    }

    private static int sampleSize(int width, int height, int outWidth, int outHeight) {
        int sample = 1;
        if (outWidth > 0 && outHeight > 0) {
            while (width / (sample * 2) >= outWidth && height / (sample * 2) >= outHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
