/*
 * Reads an AVIF image from a stream: canDecode asks the header parsers whether the stream holds a
 * still or animated AVIF, and decode copies the whole stream into one byte array through a pooled
 * 64 KB buffer, then lets AvifBitmapDecoder sample it. Both methods close the stream they are
 * handed, so each call needs its own stream.
 */
package avif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Reads an AVIF image from a stream: the header parsers tell whether the stream holds one, and the
 * bitmap decoder decodes its bytes, read through buffers of the array pool.
 */
public class AvifStreamDecoder {
    private final List<ImageHeaderParser> parsers;
    private final AvifBitmapDecoder bitmapDecoder;
    private final ArrayPool arrayPool;

    public AvifStreamDecoder(List<ImageHeaderParser> parsers, AvifBitmapDecoder bitmapDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.bitmapDecoder = bitmapDecoder;
        this.arrayPool = arrayPool;
    }

    public boolean canDecode(InputStream source, Options options) throws IOException {
        try (InputStream in = source) {
            ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, in, arrayPool);
            return type == ImageHeaderParser.ImageType.AVIF || type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
        }
    }

    public Resource<Bitmap> decode(InputStream source, int outWidth, int outHeight, Options options) throws IOException {
        byte[] buffer = arrayPool.get(64 * 1024, byte[].class);
        byte[] data = new byte[0];
        int length = 0;
        try (InputStream in = source) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (length + read > data.length) {
                    // Capacity doubles or jumps to just fit: from empty, a 65536-byte read grows
                    // the array to 65536, and a second one to max(131072, 131072).
                    data = Arrays.copyOf(data, Math.max(data.length * 2, length + read));
                }
                System.arraycopy(buffer, 0, data, length, read);
                length += read;
            }
        } finally {
            // The pooled buffer goes back even when a read throws.
            arrayPool.put(buffer);
        }
        // Only the first length bytes are image data; the array's tail may be unused.
        return bitmapDecoder.decode(data, length, outWidth, outHeight);
    }
}
