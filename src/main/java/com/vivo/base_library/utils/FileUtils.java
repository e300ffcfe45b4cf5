package com.vivo.base_library.utils;

import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;

import app.watermark.PictureWaterMarkHelper;
import com.vivo.base_library.R;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    /**
     * 同步生成水印图
     *
     * @param context
     * @param targetfilePath
     * @param filePath
     * @param content
     */
    public static String getWatermarkedShareFile(final Context context, String targetfilePath, final String filePath, final String content) {
        // Returns "" for an empty filePath, targetfilePath when the watermark was written, and
        // filePath in every other case.
        LogUtils2.debug("FileUtils", "sharing " + filePath + ", copyRight = " + content);
        if (TextUtils.isEmpty(filePath)) {
            LogUtils2.debug("FileUtils", "share file path is empty");
            return "";
        }
        // 生成水印图
        if (targetfilePath == null) {
            // With no target given, one is derived from the source path. If none can be derived,
            // the original is shared without a watermark.
            targetfilePath = PictureWaterMarkHelper.getWatermarkPath(filePath);
            if (targetfilePath == null) {
                LogUtils2.info("FileUtils", "cache file path null ----------------");
                return filePath;
            }
            // The cache is cleared only on the derived-path route, and only after the path has
            // been obtained.
            PictureWaterMarkHelper.clearCache();
        }
        String name = content;
        if (!TextUtils.isEmpty(content)) {
            // replace removes every "v_", not just a leading one.
            name = content.replace("v_", "");
        }
        String waterMarkText;
        boolean isOverseas = SystemPropertyUtil2.isOverseas();

        // Overseas builds use fixed text and pass the name separately. Other builds format the
        // name into the text and pass null.
        if (isOverseas) {
            waterMarkText = context.getResources().getString(
                    R.string.vivo_magazine_water_mark_text_foreign);
        } else {
            waterMarkText =
                    String.format(context.getResources().getString(R.string.vivo_magazine_water_mark_text), name);
        }

        LogUtils2.debug("FileUtils", "ShareTask, content " + waterMarkText);
        if (TextUtils.isEmpty(waterMarkText)) {
            return filePath;
        }
        String shareFile = filePath;
        // Any failure, including running out of memory on large images, leaves shareFile as the
        // original path.
        try {
            boolean ret = false;
            ret = PictureWaterMarkHelper.addWatermark(context, targetfilePath, filePath, waterMarkText, isOverseas ? name : null);

            if (ret) {
                shareFile = targetfilePath;
                LogUtils2.debug("FileUtils", "ShareTask, change sharing file to " + shareFile);
            }
        } catch (OutOfMemoryError e) {
            LogUtils2.debug("FileUtils", "no memory to generate water mark");
        } catch (Exception e) {
            LogUtils2.debug("FileUtils", "failed to generate water mark");
        }
        return shareFile;
    }

    /** The file to save: the source with the provider's watermark when one can be written. */
    public static String prepareForSave(final Context context, String targetfilePath, final String filePath, final String content) {
        return getWatermarkedShareFile(context, targetfilePath, filePath, content);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are swallowed, and a null argument is a no-op.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * This method can be used to closing all input streams
     *
     * @param inputStream
     */
    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    /**
     * Copy stream as int int.
     *
     * @param in  the in
     * @param out the out
     * @return the int
     * @throws IOException the io exception
     */
    public static int copyStreamAsInt(InputStream in, OutputStream out) throws IOException {
        long l = copyStream(in, out);
        // -1 signals a count past int range. The bytes have still all been copied.
        if (l > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) l;
    }

    /**
     * Stream copy size of buffer
     */
    private static final int BUFFER_SIZE = 0x1000; // 4k

    /**
     * Copy the given input stream to the given output stream.
     *
     * @param in         The stream to read from.
     * @param out        The stream to write to.
     * @param bufferSize The size of buffer.
     * @return The number of copied bytes.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyWithBufferSize(InputStream in, OutputStream out, int bufferSize)
            throws IOException {
        // bufferSize must be positive. A negative size throws, and a zero-length buffer makes read
        // return 0, so the loop never ends.
        return copyWithBuffer(in, out, new byte[bufferSize]);
    }

    /**
     * Stream copy.
     *
     * @param in  the in
     * @param out the out
     * @return the long
     * @throws IOException the io exception
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {

        return copyWithBufferSize(in, out, BUFFER_SIZE);
    }

    /**
     * Copy with buffer.
     *
     * @param in     the in
     * @param out    the out
     * @param buffer buffer
     * @return the long
     * @throws IOException the io exception
     */
    public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buffer)
            throws IOException {

        // Neither stream is closed here; the caller owns both.
        long bytesCopied = 0;
        int noBytesRead = 0;
        while ((noBytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, noBytesRead);
            bytesCopied += noBytesRead;
        }

        return bytesCopied;
    }

    public static boolean createDir(String d) {
        if (TextUtils.isEmpty(d)) {
            return false;
        }
        try {
            File dir = new File(d);
            // Returns true when anything exists at the path, including a regular file.
            if (dir.exists()) {
                return true;
            }
            return dir.mkdirs();
        } catch (Exception e) {
            LogUtils2.error("FileUtils", "createDir: " + e);
            return false;
        }
    }

    public static boolean deleteFile(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            File file = new File(s);
            // False covers both a missing file and a failed delete.
            if (file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils2.error("FileUtils", "deleteFile: " + e);
            return false;
        }
    }


    /**
     * 根据不同android版本,返回File的Uri
     *
     * @param photoFile
     * @return
     */
    public static Uri getUriFromFile(File photoFile) {
        Uri imageUri = Uri.fromFile(photoFile);
        // An empty VmPolicy replaces the process-wide one, so every VM check is dropped, including
        // the one on exposing file URIs. The effect lasts for the whole process, not just this
        // Uri.
        if (DeviceCompat.isFileUriRestricted()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        return imageUri;
    }

    public static boolean isFileExist(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            File file = new File(s);
            return file.exists();
        } catch (Exception e) {
            LogUtils2.errorTrace("FileUtils", "isFileExist: ", e);
            return false;
        }
    }

    /**
     * File file open file input stream.
     *
     * @param file the file
     * @return the file input stream
     * @throws IOException the io exception
     */
    public static FileInputStream openFileInputStream(File file) throws IOException {
        // Existence is checked first, so a missing path gives FileNotFoundException rather than
        // the generic IOException.
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }
        return new FileInputStream(file);
    }

    /**
     * Read file to byte [ ].
     *
     * @param file the file
     * @return the byte [ ]
     * @throws IOException the io exception
     */
    public static byte[] readFileToBytes(File file) throws IOException {
        InputStream in = null;
        try {
            in = openFileInputStream(file);
            return readStreamToBytes(in);
        } finally {
            // in is still null if opening threw. closeQuietly ignores null.
            closeInputStream(in);
        }
    }

    /**
     * Read stream to byte [ ].
     *
     * @param input the input
     * @return the byte [ ]
     * @throws IOException the io exception
     */
    public static byte[] readStreamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The -1 overflow result is ignored. The full content is returned regardless.
        copyStreamAsInt(input, output);
        return output.toByteArray();
    }

    public static File writeResponseToFile(Response response, String filePath) {
        if (response == null || response.body() == null) {
            LogUtils2.error("FileUtils", "writeToFile response == null || response.body() == null");
            return null;
        }
        FileOutputStream fos = null;
        File r = null;
        try {
            r = new File(filePath);
            byte[] body = response.body().bytes();
            fos = new FileOutputStream(r);
            fos.write(body);
            fos.flush();
        } catch (Exception e) {
            // On failure the result is null, but the file at filePath may already have been
            // created or truncated.
            r = null;
            LogUtils2.error("FileUtils", "tofile " + e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return r;
    }

    /**
     * 保存String到文件中
     *
     * @param response response
     * @param filePath file path
     * @return File
     */
    public static File writeStringToFile(String response, String filePath) {
        // Null or empty input returns null and touches no file. Otherwise any existing file is
        // overwritten, using the platform default charset.
        if (TextUtils.isEmpty(response)) {
            LogUtils2.error("FileUtils", "writeToFile response isEmpty ");
            return null;
        }
        FileOutputStream fos = null;
        File r = null;
        try {
            r = new File(filePath);
            byte[] body = response.getBytes();
            fos = new FileOutputStream(r);
            fos.write(body);
            fos.flush();
        } catch (Exception e) {
            r = null;
            LogUtils2.error("FileUtils", "tofile " + e);
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return r;
    }
}
