/*
 * Copies bytes between a file and a stream, with a size cap checked as it goes, and turns every
 * open or I/O failure into a CopyFileException with a numeric code. Each public entry point opens
 * the file side itself and hands both streams to copyStream, which does the copy and closes both
 * streams.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.baselibrary.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCacheUtils {

    /**
     * FileOutputStream creates or truncates the target file; if it cannot be opened the result is
     * code 12.
     */
    public static int copyStreamToFile(InputStream is, int maxSize, File file) throws CopyFileException {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            return copyStream(is, maxSize, fos);
        } catch (FileNotFoundException e) {
            throw new CopyFileException(12, e.getMessage());
        }
    }

    /**
     * Takes ownership of both streams: they are closed in finally, whether the copy ends normally,
     * stops at the cap or fails.
     */
    private static int copyStream(InputStream is, int maxSize, OutputStream os) throws CopyFileException {
        int size = 0;

        try {
            if (is == null) {
                throw new CopyFileException(7, "FileCacheUtils inputStream  empty");
            }
            if (os == null) {
                throw new CopyFileException(8, "FileCacheUtils outputStream empty");
            }

            byte[] buf = new byte[8192];

            while (true) {
                int count = is.read(buf);
                // The cap is checked before each write, so the total can pass maxSize by up to one
                // buffer. With maxSize 10000, the first 8192-byte read leaves size at 8192, still
                // below the cap, so a second full read is written too and 16384 is returned. A
                // read of 0 or -1 also ends the loop.
                if (count > 0 && size < maxSize) {
                    size += count;
                    os.write(buf, 0, count);
                    continue;
                }
                break;
            }
        } catch (IOException e) {
            // Read or write failures give code 9; the null checks above give codes 7 and 8.
            throw new CopyFileException(9, e.getMessage());
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }
        // Bytes actually written, which is zero for empty input.
        return size;
    }

    /**
     * A path that cannot be opened gives code 11. Once the file opens, os is closed by copyStream,
     * so the caller must not write to it afterwards.
     */
    public static int copyFileToStream(String fullpath, int maxSize, OutputStream os) throws CopyFileException {
        try {
            FileInputStream fis = new FileInputStream(fullpath);
            return copyStream(fis, maxSize, os);
        } catch (FileNotFoundException e) {
            throw new CopyFileException(11, e.getMessage());
        }
    }
}
