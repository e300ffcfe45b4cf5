/*
 * Decodes any file path with BitmapFactory in two passes, first reading the bounds and then
 * decoding with a sample size, and claims to handle every path. A decode failure is logged and
 * leaves the bitmap null, in which case BitmapResource.obtain returns null.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.LogUtils2;

import com.bumptech.glide.load.Options;
import decoding.Decoder;

public class DefaultDecoder implements Decoder {
    @Override
    public boolean canDecode(Object model, Options options) {
        return canDecode((String) model, options);
    }

    @Override
    public Resource decode(Object model, int outWidth, int outHeight, Options options) {
        return decode((String) model, outWidth, outHeight, options);
    }

    public Resource decode(String path, int outWidth, int outHeight, Options options) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = null;
            // The bounds pass fills only the source width and height, so the sample size can be
            // computed without allocating pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, decodeOptions);
            decodeOptions.inSampleSize = BitmapUtils.calculateInSampleSize(decodeOptions, outWidth, outHeight);
            // This must be reset before the second pass, otherwise decodeFile would again return
            // no bitmap.
            decodeOptions.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, decodeOptions);
        } catch (Exception e) {
            LogUtils2.error("DefaultDecoder", "get wallpaper failed when zoomIn: " + e);
        }
        return BitmapResource.obtain(bitmap, new BitmapPoolAdapter());
    }

    public boolean canDecode(String path, Options options) {
        return true;
    }
}
