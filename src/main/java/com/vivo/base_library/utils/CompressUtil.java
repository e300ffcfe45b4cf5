/*
 * Turns an image file into a bitmap of an exact target size by taking the largest centered crop
 * with the target aspect ratio. decodeCroppedBitmap reads only the bounds and, for JPEG, the EXIF
 * orientation, then picks the crop in viewing orientation and maps it back to raw pixels. It
 * decodes just that region, or decodes the whole image and cuts it in memory, then rotates and
 * scales the result onto a new canvas. Between passes, streams from getStreamFromFile are rewound
 * or reopened by resetOrReopenStream. The other helpers decide whether a file needs compressing,
 * sniff a file's type from its header, and save a bitmap to a temporary copy, keeping the smaller
 * file.
 */
package com.vivo.base_library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CompressUtil {
    /**
     * Hidden directory under the external storage root. saveBitmapToFile mirrors each source
     * file's parent path beneath it for temporary copies.
     */
    public static final String imagesDir = Environment.getExternalStorageDirectory() + "/.vivoimages";

    /**
     * Result of getFileType. Only JPG, PNG and WEBP lead to distinct output formats in
     * saveBitmapToFile.
     */
    public enum FileType {
        JPG,
        PNG,
        GIF,
        TIF,
        BMP,
        WEBP,
        SWF,
        AVI
    }

    /**
     * Returns null for null or empty input. Otherwise it writes two lowercase hex digits per byte:
     * the mask turns signed bytes into 0..255, and values below 16 get a leading zero. For
     * example, {-1, 10} becomes "ff0a".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    private static boolean isJpegMime(String mimeType) {
        return "image/jpeg".equalsIgnoreCase(mimeType);
    }

    /**
     * Returns a targetWidth x targetHeight bitmap, or null when the path is empty, the file can't
     * be opened, the crop is empty, decoding fails, memory runs out or an Exception is thrown. The
     * stream is closed on every exit, and other Throwables are rethrown after closing.
     */
    public static Bitmap decodeCroppedBitmap(String path, int targetWidth, int targetHeight) {
        Bitmap bitmap;
        Bitmap croppedBitmap = null;
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            try {
                inputStream = getStreamFromFile(path);
                if (inputStream == null) {
                    LogUtils2.debug("CompressUtil =====>", "decodeSampledBitmapFromFile, failed to getStreamFrom : " + path);
                    Crc64Util.closeQuietly(inputStream);
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass that fills outWidth, outHeight and outMimeType without
                // allocating pixels. It consumes the stream, which is why each later decode first
                // calls resetOrReopenStream.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // EXIF is read only for image/jpeg; every other type is treated as upright.
                Orientation readExifOrientation = isJpegMime(options.outMimeType) ? readExifOrientation(path) : new Orientation();
                // imageSize holds the swapped dimensions for 90 and 270 degrees, so the crop is
                // chosen as the image is viewed. point keeps the raw stored size used for
                // decoding.
                ImageSize imageSize = new ImageSize(options.outWidth, options.outHeight, readExifOrientation.rotation);
                Point point = new Point(options.outWidth, options.outHeight);
                RectF maxCropRect = getMaxCropRect(imageSize.width, imageSize.height, targetWidth, targetHeight);
                LogUtils2.debug("CompressUtil =====>", "getMaxCropRect, orgin " + maxCropRect);
                Rect rect = new Rect();
                Matrix matrix = new Matrix();
                Matrix matrix2 = new Matrix();
                int rotation = readExifOrientation.rotation;
                // Maps the crop from viewed to raw coordinates: center it on the origin using the
                // rotated extents, rotate by minus the EXIF angle, then shift by half the raw
                // size. Example: raw 4000x3000 at 90 degrees is viewed as 3000x4000, and a
                // 1080x1920 target gives crop (375,0,2625,4000). Centered it becomes
                // (-1125,-2000,1125,2000), rotated back (-2000,-1125,2000,1125), and shifted by
                // (2000,1500) it ends as (0,375,4000,2625).
                if (rotation > 0) {
                    LogUtils2.debug("CompressUtil =====>", "bitmap rotation: " + rotation + ", real size: " + imageSize.width + "/" + imageSize.height);
                    matrix.setRotate(readExifOrientation.rotation);
                    matrix2.setRotate((float) (-readExifOrientation.rotation));
                    maxCropRect.roundOut(rect);
                    RectF rectF = new RectF(rect);
                    float[] size = {(float) point.x, (float) point.y};
                    matrix.mapPoints(size);
                    size[0] = Math.abs(size[0]);
                    float abs = Math.abs(size[1]);
                    size[1] = abs;
                    rectF.offset(-size[0] / 2.0f, (-abs) / 2.0f);
                    matrix2.mapRect(rectF);
                    rectF.offset((float) (point.x / 2), (float) (point.y / 2));
                    maxCropRect = rectF;
                }
                maxCropRect.roundOut(rect);
                LogUtils2.debug("CompressUtil =====>", "getMaxCropRect, last " + rect);
                // A crop that rounds to zero width or height cannot be decoded, so the method
                // stops here.
                if (rect.width() <= 0 || rect.height() <= 0) {
                    LogUtils2.warn("CompressUtil =====>", "crop has bad values for full size image");
                    Crc64Util.closeQuietly(inputStream);
                    return null;
                }
                // Integer subsampling from the crop's width and height, each divided by
                // targetWidth. For a 4000x2250 crop and targetWidth 1080 it is min(3, 2) = 2.
                // Values of 0 or 1 leave inSampleSize at its default.
                int min = Math.min(rect.width() / targetWidth, rect.height() / targetWidth);
                LogUtils2.debug("CompressUtil =====>", "scaleDownloadSampleSize: " + min);
                BitmapRegionDecoder decoder = null;
                // The region decoder is tried only for image types other than GIF and BMP. If it
                // can't be created, decoder stays null and the in-memory path runs.
                if (isCompressibleImage(options.outMimeType)) {
                    try {
                        inputStream = resetOrReopenStream(inputStream, path);
                        LogUtils2.debug("CompressUtil =====>", "new instance for BitmapRegionDecoder");
                        decoder = BitmapRegionDecoder.newInstance(inputStream, true);
                    } catch (IOException unused) {
                        LogUtils2.warn("CompressUtil =====>", "cannot open region decoder for default wallpaper");
                    }
                }
                if (decoder != null) {
                    options.inJustDecodeBounds = false;
                    if (min > 1) {
                        options.inSampleSize = min;
                    }
                    LogUtils2.debug("CompressUtil =====>", "Try to decodeRegion, with crop " + rect);
                    croppedBitmap = decoder.decodeRegion(rect, options);
                    decoder.recycle();
                }
                // Fallback when there is no region decoder or decodeRegion returned null: decode
                // the whole image with the same subsampling, then cut the crop from it.
                if (croppedBitmap == null) {
                    LogUtils2.debug("CompressUtil =====>", "BitmapRegionDecoder has failed, try to crop in-memory.");
                    options.inJustDecodeBounds = false;
                    if (min > 1) {
                        options.inSampleSize = min;
                    }
                    inputStream = resetOrReopenStream(inputStream, path);
                    if (inputStream != null) {
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        Crc64Util.closeQuietly(inputStream);
                    } else {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        // The raw-coordinate crop is divided by the integer ratio of raw width to
                        // decoded width. With a 4000-wide image decoded at 2000, the ratio is 2,
                        // and (0,375,4000,2625) becomes (0,187,2000,1313) after roundOut.
                        int scale = point.x / bitmap.getWidth();
                        maxCropRect.left /= (float) scale;
                        maxCropRect.top /= (float) scale;
                        maxCropRect.bottom /= (float) scale;
                        maxCropRect.right /= (float) scale;
                        maxCropRect.roundOut(rect);
                        // roundOut can push the crop a pixel past the decoded bitmap, which would
                        // make createBitmap throw. These checks first cap the width and height to
                        // the bitmap, then shift the rectangle back inside without resizing it.
                        if (rect.width() > bitmap.getWidth()) {
                            rect.right = rect.left + bitmap.getWidth();
                        }
                        if (rect.right > bitmap.getWidth()) {
                            int shift = rect.right - bitmap.getWidth();
                            rect.left -= shift;
                            rect.right -= shift;
                        }
                        if (rect.height() > bitmap.getHeight()) {
                            rect.bottom = rect.top + bitmap.getHeight();
                        }
                        if (rect.bottom > bitmap.getHeight()) {
                            int shift2 = rect.bottom - bitmap.getHeight();
                            rect.top -= shift2;
                            rect.bottom -= shift2;
                        }
                        croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    }
                }
                if (croppedBitmap == null) {
                    LogUtils2.debug("CompressUtil =====>", "Failed to decode " + path);
                    Crc64Util.closeQuietly(inputStream);
                    return null;
                }
                LogUtils2.debug("CompressUtil =====>", "bingo get crop bitmap for " + path + " size : " + croppedBitmap.getWidth() + "/" + croppedBitmap.getHeight());
                // Crop size after the EXIF rotation; abs drops the sign the rotation introduces.
                // matrix is still identity when rotation is 0, so the size is unchanged then.
                float[] bitmapSize = {(float) croppedBitmap.getWidth(), (float) croppedBitmap.getHeight()};
                matrix.mapPoints(bitmapSize);
                bitmapSize[0] = Math.abs(bitmapSize[0]);
                bitmapSize[1] = Math.abs(bitmapSize[1]);
                RectF rectF2 = new RectF(0.0f, 0.0f, bitmapSize[0], bitmapSize[1]);
                RectF rectF3 = new RectF(0.0f, 0.0f, (float) targetWidth, (float) targetHeight);
                Matrix matrix3 = new Matrix();
                if (readExifOrientation.rotation == 0) {
                    matrix3.setRectToRect(rectF2, rectF3, Matrix.ScaleToFit.FILL);
                } else {
                    // setConcat(a, b) applies b first. The combined transform therefore moves the
                    // crop's center to the origin, rotates by the EXIF angle, moves it into bounds
                    // of size bitmapSize, and scales those bounds to the target.
                    Matrix matrix4 = new Matrix();
                    matrix4.setTranslate(-(((float) croppedBitmap.getWidth()) / 2.0f), -(((float) croppedBitmap.getHeight()) / 2.0f));
                    Matrix matrix5 = new Matrix();
                    matrix5.setRotate((float) readExifOrientation.rotation);
                    Matrix matrix6 = new Matrix();
                    matrix6.setTranslate(bitmapSize[0] / 2.0f, bitmapSize[1] / 2.0f);
                    Matrix matrix7 = new Matrix();
                    matrix7.setRectToRect(rectF2, rectF3, Matrix.ScaleToFit.FILL);
                    Matrix matrix8 = new Matrix();
                    matrix8.setConcat(matrix5, matrix4);
                    Matrix matrix9 = new Matrix();
                    matrix9.setConcat(matrix7, matrix6);
                    matrix3.setConcat(matrix9, matrix8);
                }
                // The output always has the exact target dimensions; filtered drawing smooths the
                // scaling and rotation.
                Bitmap createBitmap = Bitmap.createBitmap((int) rectF3.width(), (int) rectF3.height(), Bitmap.Config.ARGB_8888);
                if (createBitmap != null) {
                    Canvas canvas = new Canvas(createBitmap);
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(croppedBitmap, matrix3, paint);
                    LogUtils2.debug("CompressUtil =====>", "draw scale bitmap, size: " + createBitmap.getWidth() + "/" + createBitmap.getHeight());
                    croppedBitmap = createBitmap;
                }
                Crc64Util.closeQuietly(inputStream);
                return croppedBitmap;
            } catch (OutOfMemoryError unused2) {
                logInfo("CompressUtil =====>", "no enough memory to decode bitmap");
                Crc64Util.closeQuietly(inputStream);
                return null;
            } catch (Exception e) {
                logInfo("CompressUtil =====>", "===========get wallpaper failed : " + e.getClass().getName());
                Crc64Util.closeQuietly(inputStream);
                return null;
            }
        } catch (Throwable th) {
            Crc64Util.closeQuietly(inputStream);
            throw th;
        }
    }

    /**
     * Image dimensions in viewing orientation; decodeCroppedBitmap uses them to size the crop.
     */
    protected static class ImageSize {
        private final int height;
        private final int width;

        public ImageSize(int width, int height, int rotation) {
            // A rotation of 90 or 270 degrees swaps width and height
            if (rotation % 180 == 0) {
                this.width = width;
                this.height = height;
                return;
            }
            this.width = height;
            this.height = width;
        }
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) and whether the image is mirrored. The
     * no-argument form means upright and not mirrored.
     */
    protected static class Orientation {
        public final boolean flipped;
        public final int rotation;

        protected Orientation() {
            this.rotation = 0;
            this.flipped = false;
        }

        protected Orientation(int rotation, boolean flipped) {
            this.rotation = rotation;
            this.flipped = flipped;
        }
    }

    /**
     * A missing tag reads as 1, the upright value. An unreadable file or a value outside 1 to 8
     * also gives 0 degrees, not mirrored. Values 2, 4, 5 and 7 are the mirrored ones; for example,
     * 6 gives 90 degrees and 5 gives 270 mirrored.
     */
    protected static Orientation readExifOrientation(String path) {
        ExifInterface exifInterface;
        boolean flipped;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception e) {
            LogUtils2.warn("CompressUtil =====>", "Can't read EXIF tags from file " + path);
            return new Orientation(0, false);
        }
        switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            case 1:
                return new Orientation();
            case 2:
                flipped = true;
                return new Orientation(0, flipped);
            case 3:
                flipped = false;
                return new Orientation(180, flipped);
            case 4:
                flipped = true;
                return new Orientation(180, flipped);
            case 5:
                flipped = true;
                return new Orientation(270, flipped);
            case 6:
                flipped = false;
                return new Orientation(90, flipped);
            case 7:
                flipped = true;
                return new Orientation(90, flipped);
            case 8:
                flipped = false;
                return new Orientation(270, flipped);
            default:
                flipped = false;
                return new Orientation(0, flipped);
        }
    }

    /**
     * Returns the largest centered rectangle with the target aspect ratio. A relatively wider
     * image keeps full height and trims the sides; otherwise full width is kept and top and bottom
     * are trimmed. Example: 3000x4000 with target 1080x1920 compares 0.75 > 0.5625, so width is
     * 1080*(4000/1920) = 2250 and left is (3000-2250)/2 = 375. The arithmetic is float, so zero
     * sizes yield Infinity or NaN instead of throwing.
     */
    private static RectF getMaxCropRect(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
        RectF rectF = new RectF();
        float f = imageWidth;
        float f2 = imageHeight;
        float f3 = targetWidth;
        float f4 = targetHeight;
        if (f / f2 > f3 / f4) {
            rectF.top = 0.0f;
            rectF.bottom = f2;
            float cropWidth = f3 * (f2 / f4);
            rectF.left = (f - cropWidth) * 0.5f;
            rectF.right = rectF.left + cropWidth;
        } else {
            rectF.left = 0.0f;
            rectF.right = f;
            float cropHeight = f4 * (f / f3);
            rectF.top = (f2 - cropHeight) * 0.5f;
            rectF.bottom = rectF.top + cropHeight;
        }
        return rectF;
    }

    /**
     * Free bytes on the external storage volume, computed as block size times available blocks in
     * long arithmetic.
     */
    public static long getAvailableStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    /**
     * Opens the file behind a 32 KB buffer, wrapped in SizedInputStream with the file's length. On
     * an IOException, such as a missing file, it closes the raw stream and returns null; other
     * Throwables are rethrown after closing.
     */
    private static InputStream getStreamFromFile(String path) {
        FileInputStream fileInputStream = null;
        InputStream inputStream;
        try {
            fileInputStream = new FileInputStream(path);
            inputStream = new SizedInputStream(new BufferedInputStream(fileInputStream, 32768), (int) new File(path).length());
        } catch (IOException e) {
            LogUtils2.error("CompressUtil =====>", "getStreamFromFile, IOException=" + e.getMessage());
            Crc64Util.closeQuietly(fileInputStream);
            return null;
        } catch (Throwable th) {
            Crc64Util.closeQuietly(fileInputStream);
            throw th;
        }
        return inputStream;
    }

    /**
     * Matches the uppercase hex of the first 12 bytes against each type's signature prefix and
     * falls back to JPG when none matches. The stream is left 12 bytes further on, and a failed or
     * short read leaves zeros in the header.
     */
    public static FileType getFileType(FileInputStream fileInputStream) {
        byte[] header = new byte[12];
        try {
            fileInputStream.read(header, 0, 12);
        } catch (IOException e) {
            LogUtils2.error("CompressUtil =====>", "getTypeByStream " + e);
        }
        String bytesToHex = bytesToHex(header);
        if (bytesToHex == null) {
            return FileType.JPG;
        }
        String upperCase = bytesToHex.toUpperCase();
        logInfo("CompressUtil =====>", "type =" + upperCase);
        if (upperCase.startsWith("FFD8FF")) {
            logInfo("CompressUtil =====>", "is a JPG file");
            return FileType.JPG;
        } else if (upperCase.startsWith("89504E47")) {
            logInfo("CompressUtil =====>", "is a PNG file");
            return FileType.PNG;
        } else if (upperCase.startsWith("424D")) {
            logInfo("CompressUtil =====>", "is a BMP file");
            return FileType.BMP;
        } else if (upperCase.startsWith("52494646") && upperCase.startsWith("57454250", 16)) {
            logInfo("CompressUtil =====>", "is a WEBP file");
            return FileType.WEBP;
        } else if (upperCase.startsWith("47494638")) {
            return FileType.GIF;
        } else {
            if (upperCase.startsWith("49492A00")) {
                return FileType.TIF;
            }
            if (upperCase.startsWith("cws") || upperCase.startsWith("fws")) {
                return FileType.SWF;
            }
            if (upperCase.startsWith("41564920")) {
                return FileType.AVI;
            }
            return FileType.JPG;
        }
    }

    public static boolean isCompressibleImage(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String lowerCase = mimeType.toLowerCase();
        return lowerCase.startsWith("image/") && !"image/gif".equals(lowerCase) && !lowerCase.endsWith("bmp");
    }

    public static void logInfo(String tag, String message) {
        LogUtils2.error(tag, message);
    }

    /**
     * True when the file is at least 5 MiB, when either pixel dimension exceeds ScreenConstants,
     * or when the check throws an Exception. False for a null file, a file that can't be opened,
     * or an image that fits the screen. Size is compared in whole MiB, so 5,242,880 bytes is the
     * threshold and anything smaller goes on to the bounds check.
     */
    public static boolean needCompress(File file) {
        if (file == null) {
            LogUtils2.debug("CompressUtil =====>", "failed to check, null file");
            return false;
        }
        if (file.length() / 1048576 >= 5) {
            LogUtils2.debug("CompressUtil =====>", "file is larger than 5M, need compress, " + file.getAbsolutePath());
            return true;
        }
        InputStream inputStream = null;
        try {
            inputStream = getStreamFromFile(file.getAbsolutePath());
            if (inputStream == null) {
                LogUtils2.debug("CompressUtil =====>", "needCompress, failed to getstreamfrom : " + file.getAbsolutePath());
                Crc64Util.closeQuietly(inputStream);
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (options.outWidth > ScreenConstants.screenWidth || options.outHeight > ScreenConstants.screenHeight) {
                Crc64Util.closeQuietly(inputStream);
                return true;
            }
            LogUtils2.debug("CompressUtil =====>", "file width and height is suited, no need to compress -- " + file.getAbsolutePath());
            Crc64Util.closeQuietly(inputStream);
            return false;
        } catch (Exception e) {
            LogUtils2.error("CompressUtil =====>", "needCompress " + e);
            Crc64Util.closeQuietly(inputStream);
            return true;
        } catch (Throwable th) {
            Crc64Util.closeQuietly(inputStream);
            throw th;
        }
    }

    /**
     * Callers must use the returned stream, which may be null. If reset throws, the old stream is
     * closed and a new one is opened from path.
     */
    protected static InputStream resetOrReopenStream(InputStream inputStream, String path) {
        try {
            inputStream.reset();
            return inputStream;
        } catch (Exception unused) {
            LogUtils2.debug("CompressUtil =====>", "failed to reset imageStream");
            Crc64Util.closeQuietly(inputStream);
            return getStreamFromFile(path);
        }
    }

    /**
     * Returns the temp copy's path, or the original path when the copy is larger, or null for a
     * null or recycled bitmap or a null path. The format follows the header of the existing file
     * at path. On an IOException the temp file is deleted and the exception rethrown.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null || path == null || bitmap.isRecycled()) {
            return null;
        }
        File file = new File(path);
        String parent = file.getParent();
        String name = file.getName();
        logInfo("CompressUtil =====>", "==========nameBlock1 " + parent);
        logInfo("CompressUtil =====>", "==========nameBlock2 " + name);
        String tempName = "._vivotmp" + name;
        // The copy keeps the original's full parent path under imagesDir with a prefixed name; for
        // example, "/a/b.jpg" becomes imagesDir + "/a/" + prefix + "b.jpg". Any earlier copy is
        // deleted first.
        String tempPath = imagesDir + parent + File.separator + tempName;
        File tempFile = new File(tempPath);
        File tempDir = new File(tempFile.getParent());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();
        FileInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(path);
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            switch (getFileType(inputStream)) {
                case JPG:
                    // JPEG and WEBP are written at quality 100 and PNG at 20; every other type is
                    // written as JPEG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    break;
                case PNG:
                    bitmap.compress(Bitmap.CompressFormat.PNG, 20, outputStream);
                    break;
                case WEBP:
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
                    break;
                default:
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    break;
            }
            outputStream.flush();
        } catch (IOException e) {
            LogUtils2.error("CompressUtil =====>", "saveFile " + e);
            Crc64Util.closeQuietly(outputStream);
            tempFile.delete();
            throw e;
        } finally {
            Crc64Util.closeQuietly(outputStream);
            Crc64Util.closeQuietly(inputStream);
        }
        // Keep the original file when the compressed copy turned out larger
        if (file.exists() && !file.isDirectory() && tempFile.length() > file.length()) {
            tempFile.delete();
            return path;
        }
        return tempPath;
    }
}
