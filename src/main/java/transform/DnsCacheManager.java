/*
 * Crops each bitmap Glide decodes to a circle, with the result bitmap taken from the pool. Every
 * instance counts as the same transformation, so Glide keeps the results of all of them under one
 * key.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The Glide transform that makes a media portrait round, after its center crop, to match the
 * circle placeholder that local portraits get.
 */
public class DnsCacheManager extends BitmapTransformation {
    /**
     * The class name's UTF-8 bytes form the disk cache key; changing this string stops Glide from
     * finding results it already cached.
     */
    private static final byte[] ID_BYTES = "transform.DnsCacheManager".getBytes(Charset.forName("UTF-8"));

    public DnsCacheManager(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's helper crops and sizes the source to outWidth by outHeight.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Instances hold no state, so any two are equal; keep this in step with hashCode and
        // updateDiskCacheKey, since Glide builds its cache keys from all three.
        return o instanceof DnsCacheManager;
    }

    @Override
    public int hashCode() {
        return DnsCacheManager.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
