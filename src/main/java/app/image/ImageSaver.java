package app.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.base_library.utils.BitmapUtils;

import com.bumptech.glide.load.Options;

/**
 * Helper for decoding an image file and saving it to a target path.
 * Uses unified {@link app.image.ImageDecoder} to support both common and avif formats.
 */
public abstract class ImageSaver {

    /**
     * Returns whatever saveBitmapToFile returns, or null when path is empty or the decode gives no
     * valid bitmap.
     */
    public static String decodeAndSave(String path, String target) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Decode image.
        Bitmap bitmap = ImageDecoder.decode(path, 0, 0, new Options());
        // Passing 0 for both sizes asks the decoders for no target size.
        if (BitmapUtils.isBitmapValid(bitmap)) {
            // Save target image.
            return BitmapUtils.saveBitmapToFile(target, bitmap);
        }

        return null;
    }
}
