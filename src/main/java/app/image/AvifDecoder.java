/*
 * Decodes image files at a path through a shared Glide AVIF stream decoder, treating the model as
 * a String path. The Object overloads cast and delegate to the String ones. On any error, decode
 * returns null and canDecode returns false, logging the error instead of throwing.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.vivo.base_library.utils.LogUtils2;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import avif.AvifBitmapDecoder;
import avif.AvifStreamDecoder;
import com.bumptech.glide.load.Options;
import decoding.Decoder;

public class AvifDecoder implements Decoder {
    /**
     * One decoder instance is shared by all AvifDecoder objects; it reads headers with the default
     * parser and uses an array pool of 4194304 bytes (4 MiB).
     */
    private static final AvifStreamDecoder decoder = new AvifStreamDecoder(
            Collections.singletonList(new DefaultImageHeaderParser()),
            new AvifBitmapDecoder(new BitmapPoolAdapter()),
            new LruArrayPool(4194304));

    @Override
    public boolean canDecode(Object model, Options options) {
        // A non-String model throws ClassCastException here, before the String overload's try
        // block can catch it.
        return canDecode((String) model, options);
    }

    @Override
    public Resource decode(Object model, int outWidth, int outHeight, Options options) {
        return decode((String) model, outWidth, outHeight, options);
    }

    public Resource decode(String path, int outWidth, int outHeight, Options options) {
        try {
            return decoder.decode(
                    Files.newInputStream(Paths.get(path)),
                    outWidth,
                    outHeight,
                    options);
        } catch (Throwable throwable) {
            LogUtils2.error("AvifDecoder", "decode :e " + throwable);
            // Because Throwable is caught, errors such as out-of-memory also end in null instead
            // of propagating.
            return null;
        }
    }

    /**
     * Sniffs the file content with fresh Options, not the ones passed in; any error means it
     * cannot decode.
     */
    public boolean canDecode(String path, Options options) {
        try {
            return decoder.canDecode(
                    Files.newInputStream(Paths.get(path)),
                    new Options());
        } catch (Throwable throwable) {
            LogUtils2.error("AvifDecoder", "handles :e " + throwable);
            return false;
        }
    }
}
