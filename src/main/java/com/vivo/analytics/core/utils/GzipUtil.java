/*
 * Gzip-compresses byte arrays in memory, and inflates gzip data held in a String whose characters
 * stand one-to-one for bytes under ISO-8859-1. Both methods return null for null or empty input
 * instead of producing or reading a stream.
 */
package com.vivo.analytics.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.vivo.analytics.internal.log.Logger;

public final class GzipUtil {

    private static final String TAG = "ZipUtil";
    /**
     * Chunk size for each read in decompress.
     */
    private static final int bufferSize = 256;

    /**
     * compress by gzip
     *
     * @param value --value
     * @return --null return
     */
    public static byte[] compress(byte[] value) {

        if (value == null || value.length == 0) {
            return null;
        }
        byte[] bytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(baos);
            gzip.write(value);
        } catch (Exception e) {
            Logger.error(TAG, "compress error: ", e);
        } finally {
            // Closing the gzip stream writes the remaining deflated bytes and the gzip trailer
            // into baos, so toByteArray must come after it. If write failed, the error is only
            // logged and whatever bytes reached baos are still returned.
            CommonUtils.closeQuietly(gzip);
        }
        bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * Decompression
     *
     * @param compressAfterEncodString --byte to encoed string
     * @return --null return
     * @throws IOException
     */
    public static byte[] decompress(String compressAfterEncodString) throws IOException {

        if (compressAfterEncodString == null || compressAfterEncodString.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so compressed bytes carried
        // in a String come back unchanged. Building GZIPInputStream reads the header right away,
        // so a bad header throws IOException to the caller from here.
        ByteArrayInputStream in = new ByteArrayInputStream(compressAfterEncodString.getBytes("ISO-8859-1"));
        GZIPInputStream gzipInputStream = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[bufferSize];
            int offset;
            // read returns -1 only at end of stream, so 1000 inflated bytes take at least four
            // passes with the 256-byte buffer (256, 256, 256, 232).
            while ((offset = gzipInputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            return out.toByteArray();
        } finally {
            CommonUtils.closeQuietly(gzipInputStream);
        }
    }

    /**
     * tool util
     */
    private GzipUtil() {

    }
}
