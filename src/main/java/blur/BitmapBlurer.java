/*
 * Blurs each image Glide loads by handing the source bitmap and radius to
 * BitmapUtils.createBlurredBitmap; equals, hashCode and updateDiskCacheKey depend only on the
 * radius, so Glide treats blurers of equal radius as one and caches under one key.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.base_library.utils.BitmapUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A Glide transformation that blurs each loaded image with the given radius. */
public class BitmapBlurer extends BitmapTransformation {
    private static final String ID = "blur.BitmapBlurer";
    private final Context context;
    private final int radius;

    public BitmapBlurer(Context context, int radius) {
        // Keeping the application context means the transformation does not keep the caller's
        // Activity reachable.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Blurs at the source's own size; outWidth and outHeight are not used.
        Bitmap blurred = BitmapUtils.createBlurredBitmap(context, toTransform, radius,
                toTransform.getWidth(), toTransform.getHeight());
        // A null from the blur falls back to the unblurred source.
        return blurred == null ? toTransform : blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapBlurer && ((BitmapBlurer) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
