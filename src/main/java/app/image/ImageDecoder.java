/*
 * Decodes a local image path to a Bitmap, trying AVIF first when MagazineGlobalConfig allows it
 * and otherwise, or on failure, using the BitmapFactory-based decoder. The type comes from a .avif
 * suffix or, failing that, from the file header via Glide's parser utilities; any sniffing error
 * leaves the type null. Each attempt goes through decodeWith, which times and logs the decode and
 * unwraps the Resource to a Bitmap, returning null on failure.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.LogUtils2;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import app.background.MagazineGlobalConfig;
import com.bumptech.glide.load.Options;
import decoding.Decoder;

/**
 * Decoder for decode local image file to {@link Bitmap}.
 * <p>
 * This class aims to decode more image format.
 * <p>
 * First it will determine the image type by extension or content, and try decode with optimal implement,
 * final failover to common decoder of {@link android.graphics.BitmapFactory}.
 */
public abstract class ImageDecoder {
    /**
     * The shared header parser list and byte pool are used only for type sniffing; the AVIF
     * decoder keeps its own.
     */
    private static final List headerParsers = Collections.singletonList(new DefaultImageHeaderParser());
    private static final LruArrayPool bitmapPool = new LruArrayPool(4194304);

    private static final AvifDecoder avifDecoder = new AvifDecoder();
    private static final DefaultDecoder defaultDecoder = new DefaultDecoder();

    public static Bitmap decode(String path, int outWidth, int outHeight, Options options) {

        if (MagazineGlobalConfig.isSupported()) {
            // Avif support.
            long now = SystemClock.elapsedRealtime();

            // Parse image type.
            ImageHeaderParser.ImageType imageType = null;
            try {
                // A .avif suffix is accepted without reading the file, and the match is
                // case-sensitive, so .AVIF files go through header sniffing.
                if (path.endsWith(".avif")) {
                    imageType = ImageHeaderParser.ImageType.AVIF;
                } else {
                    try (InputStream in = Files.newInputStream(Paths.get(path))) {
                        imageType = ImageHeaderParserUtils.getType(
                                headerParsers,
                                in,
                                bitmapPool);
                    }
                }
            } catch (Throwable ignore) {
            }

            LogUtils2.debug("MagazineLocalImageDecoder", "decode: "
                    + ",imageType:" + imageType
                    + ",duration:" + (SystemClock.elapsedRealtime() - now)
                    + ",path:" + path);

            // An AVIF result that is null or fails isBitmapValid falls through to the default
            // decoder, so a file is decoded at most twice.
            if (ImageHeaderParser.ImageType.AVIF.equals(imageType)) {
                Bitmap bitmap = decodeWith(avifDecoder, path, outWidth, outHeight, options);
                if (BitmapUtils.isBitmapValid(bitmap)) {
                    return bitmap;
                }
            }
        }

        // Decode with default implement.
        return decodeWith(defaultDecoder, path, outWidth, outHeight, options);
    }

    private static Bitmap decodeWith(Decoder decoder, String path, int outWidth, int outHeight, Options options) {
        long now = SystemClock.elapsedRealtime();

        Resource result = null;
        try {
            // Exceptions from either decoder are swallowed here, so result stays null and the
            // caller gets a null bitmap.
            result = decoder.decode(path, outWidth, outHeight, options);
        } catch (Throwable ignore) {
        }

        LogUtils2.debug("MagazineLocalImageDecoder", "decode: "
                + ",duration:" + (SystemClock.elapsedRealtime() - now)
                + ",getAllocationByteCount:" + BitmapUtils.getBitmapSize(result != null ? (Bitmap) result.get() : null)
                + ",path:" + path
                + ",decoder:" + decoder);

        return result != null ? (Bitmap) result.get() : null;
    }
}
