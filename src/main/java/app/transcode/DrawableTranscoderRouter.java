package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

/**
 * Converts a Drawable resource by its runtime type. A BitmapDrawable is reduced to its Bitmap and
 * handed to the bitmap transcoder. A GifDrawable resource goes unchanged to the GIF transcoder.
 * Any other drawable yields null.
 */
public final class DrawableTranscoderRouter implements ResourceTranscoder {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableTranscoderRouter(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder,
                                    ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is rewrapped with the pool, so a bitmap transcoder that recycles its
            // input returns this bitmap to the pool.
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        } else {
            // Drawables that are neither bitmap nor GIF return null instead of throwing.
            return drawable instanceof GifDrawable ? this.gifTranscoder.transcode(passThrough(toTranscode), options) : null;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static Resource passThrough(Resource resource) {
        return resource;
    }
}
