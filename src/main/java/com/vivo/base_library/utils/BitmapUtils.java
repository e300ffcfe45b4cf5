/*
 * Static bitmap helpers that share one path per job. Wallpaper decoding runs
 * decodeWallpaperBitmap, then decodeSampledBitmap with calculateInSampleSize, then clipToRatio
 * when asked. loadWallpaperWithCache keeps the results in one process-wide LruCache, which
 * clearCache empties. Blurring runs blurBitmap, then createBlurredBitmap, then two boxBlur passes.
 * The scrim methods average the pixels in averageColor, halve that colour and give it alpha
 * SCRIM_ALPHA. The savers write through saveBitmap or a FileOutputStream and report failure as
 * null or false.
 */
package com.vivo.base_library.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import androidx.palette.graphics.Palette;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers of the lock screen and the preview screens: checks, sampled decoding of wallpaper
 * files, blur, scrims and gray values measured from a wallpaper, and saving to files.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    /**
     * 0x99 is 153 of 255, so every scrim colour made here is about 60% opaque.
     */
    private static final int SCRIM_ALPHA = 0x99;
    /**
     * The bound is counted in bytes through sizeOf, 4 * 1024 * 1024 = 4,194,304. A 720x1280
     * ARGB_8888 bitmap already takes 3,686,400 of them, so only one wallpaper of that size fits.
     */
    private static final LruCache<String, Bitmap> sWallpaperCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // getByteCount is the size of the pixel data, not of any larger buffer behind the
            // bitmap.
            return value.getByteCount();
        }
    };

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private BitmapUtils() {
    }

    /**
     * Drops every cached wallpaper bitmap (after a local import, so the next load reads the files).
     */
    public static void clearCache() {
        sWallpaperCache.evictAll();
    }

    /**
     * Every helper here checks its input with this test, so null, recycled or zero-sized bitmaps
     * never reach a draw or getPixel call.
     */
    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    public static boolean isUsable(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    /**
     * The allocation count can exceed getByteCount when a larger buffer was reused. Invalid
     * bitmaps count as 0.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return isBitmapValid(bitmap) ? bitmap.getAllocationByteCount() : 0;
    }

    /** True when the file starts with the GIF signature. */
    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            // A file shorter than three bytes, or a read that returns fewer, counts as not a GIF.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        }
    }

    /** The image's size as "width*height", or "" when the file is no image. */
    public static String getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is used. On failure outWidth and outHeight
        // stay non-positive, which the next check turns into "".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return "";
        }
        return options.outWidth + "*" + options.outHeight;
    }

    /**
     * Doubles the factor while both halved sides, divided by it, still reach the request, so the
     * result is always a power of two. For 4000x3000 asked at 1000x750 the halves are 2000x1500: 1
     * becomes 2, 2 becomes 4, then 500 < 1000 stops it at 4, which decodes 1000x750. A
     * non-positive request gives 1, the full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass fills outWidth and outHeight for the factor. The second decodes the
        // pixels, and gives null when the file is no image.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes to about the view's size, then samples down samplingRadio times more. */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight, int samplingRadio) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // samplingRadio multiplies the view-sized factor. For example 4 * 2 gives 8, and values
        // below 1 count as 1.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight) * Math.max(1, samplingRadio);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes a wallpaper for a screen of the given size; clip crops it to the screen's ratio. */
    public static Bitmap decodeWallpaperBitmap(String path, int width, int height, boolean sample, boolean clip) {
        // The unsampled branch passes 0 x 0, which calculateInSampleSize answers with 1, a
        // full-resolution decode.
        Bitmap bitmap = sample ? decodeSampledBitmap(path, width, height) : decodeSampledBitmap(path, 0, 0);
        return clip ? clipToRatio(bitmap, width, height) : bitmap;
    }

    public static Bitmap decodeBitmap(Context context, String path, int targetShort, int targetLong, boolean clip) {
        // targetShort and targetLong are passed on as the width and the height.
        return decodeWallpaperBitmap(path, targetShort, targetLong, true, clip);
    }

    public static Bitmap loadWallpaper(String path, int width, int height) {
        return decodeWallpaperBitmap(path, width, height, true, false);
    }

    /** A wallpaper decoded once for a size and kept in a small memory cache. */
    public static Bitmap loadWallpaperWithCache(Context context, String path, int width, int height, boolean clipByMaxSide) {
        // The key holds all four inputs, so the same file at another size or clip setting is a
        // separate entry, for example "/a.jpg_1080_2340_true".
        String key = path + "_" + width + "_" + height + "_" + clipByMaxSide;
        Bitmap cached = sWallpaperCache.get(key);
        // A cached bitmap that was recycled fails this test, is decoded again, and the new one
        // replaces it under the same key.
        if (isBitmapValid(cached)) {
            return cached;
        }
        Bitmap bitmap = decodeWallpaperBitmap(path, width, height, true, clipByMaxSide);
        // Failed decodes are not cached, so a missing file is looked up on every call.
        if (isBitmapValid(bitmap)) {
            sWallpaperCache.put(key, bitmap);
        }
        return bitmap;
    }

    /** The system wallpaper drawn at the given size. */
    public static Bitmap getWallpaper(Context context, String packageName, int width, int height) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap wallpaper is only cropped, so its size stays the source's pixels in the
            // target ratio, not width x height. Other drawables are drawn into exactly width x
            // height below.
            return clipToRatio(((BitmapDrawable) drawable).getBitmap(), width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The middle part of the bitmap that has the ratio width:height. */
    private static Bitmap clipToRatio(Bitmap bitmap, int width, int height) {
        if (!isBitmapValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Compares w/h with width/height by cross-multiplying in long, so large sides cannot
        // overflow int. For 1000x1000 cut to 1080:2340, 2,340,000 > 1,080,000 means the bitmap is
        // too wide. newW = 1,080,000 / 2340 = 461, starting at x = (1000 - 461) / 2 = 269.
        if ((long) w * height > (long) h * width) {
            int newW = (int) ((long) h * width / height);
            return Bitmap.createBitmap(bitmap, (w - newW) / 2, 0, Math.max(1, newW), h);
        }
        // Otherwise the bitmap is too tall or already has the ratio. With an equal ratio newH
        // equals h and the same bitmap object comes back, not a copy.
        int newH = (int) ((long) w * height / width);
        if (newH < h) {
            return Bitmap.createBitmap(bitmap, 0, (h - newH) / 2, w, Math.max(1, newH));
        }
        return bitmap;
    }

    public static Bitmap getVideoFirstFrame(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // OPTION_CLOSEST_SYNC takes the sync frame nearest time 0; the retriever can still
            // answer null.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            LogUtils2.error(TAG, "getVideoFirstFrame: " + e);
            return null;
        } finally {
            try {
                // Runs after the frame is taken, so an error while releasing is dropped and cannot
                // replace the result.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to free
            }
        }
    }

    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out has zero size and gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        // The side is the shorter edge, and the shader shift centres the source. For 300x200 the
        // side is 200 and the shift is (-50, 0). The circle of radius 100 leaves the corners
        // transparent.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Blurs a copy of the bitmap scaled down to about an eighth, with a box blur of the radius. */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        if (!isBitmapValid(bitmap)) {
            return null;
        }
        // For 1080x2340 the blur runs on 135x292. max(1, ...) keeps bitmaps narrower than 8 pixels
        // at one pixel.
        return createBlurredBitmap(context, bitmap, radius,
                Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8));
    }

    /** The bitmap scaled to width x height and blurred with the radius (in pixels of that size). */
    public static Bitmap createBlurredBitmap(Context context, Bitmap bitmap, int radius, int width, int height) {
        if (!isBitmapValid(bitmap) || width <= 0 || height <= 0) {
            return null;
        }
        // The scaled result is copied to a mutable ARGB_8888 bitmap so that setPixels below can
        // write into it. The source bitmap is never changed.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is kept between 1 and half the longer side. Radius 8 on 135x292 stays 8, and
        // 0 becomes 1.
        int r = Math.max(1, Math.min(radius, Math.max(width, height) / 2));
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // A horizontal pass and then a vertical pass over the same array give the mean of a (2r+1)
        // x (2r+1) square, at a cost per pixel that does not grow with r.
        boxBlur(pixels, width, height, r, true);
        boxBlur(pixels, width, height, r, false);
        scaled.setPixels(pixels, 0, width, 0, 0, width, height);
        return scaled;
    }

    /**
     * Sliding-window mean along each row or each column, working on all four ARGB channels
     * separately. Indices past either end are clamped, so the edge pixel repeats and every window
     * holds exactly 2r+1 values.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Each line is copied first because results are written back into pixels in place, while
        // the window must still read the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Primes the window centred on index 0. With r = 2 it sums line[0] three times (for
            // -2, -1 and 0), then line[1] and line[2].
            for (int i = -radius; i <= radius; i++) {
                int c = line[Math.max(0, Math.min(length - 1, i))];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Each channel mean is at most 255, so shifting alpha by 24 fills the sign bit
                // without spilling.
                int value = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                pixels[horizontal ? l * width + i : i * width + l] = value;
                // After writing pixel i the window slides one step: i - r leaves and i + r + 1
                // enters, both clamped at the ends.
                int out = line[Math.max(0, Math.min(length - 1, i - radius))];
                int in = line[Math.max(0, Math.min(length - 1, i + radius + 1))];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    /** Mean brightness (0 to 255) of the region, sampled every density pixels. */
    public static int getGrayValue(Bitmap bitmap, int x, int y, int width, int height, float density) {
        if (!isBitmapValid(bitmap)) {
            return -1;
        }
        // The region is cut to the bitmap, and negative x or y start at 0 in the loops.
        int right = Math.min(bitmap.getWidth(), x + width);
        int bottom = Math.min(bitmap.getHeight(), y + height);
        // density is rounded to the sampling step, so 2.75 samples every third pixel in each
        // direction. A density below 0.5 rounds to 0 and becomes 1.
        int step = Math.max(1, Math.round(density));
        long sum = 0;
        int count = 0;
        for (int j = Math.max(0, y); j < bottom; j += step) {
            for (int i = Math.max(0, x); i < right; i += step) {
                int c = bitmap.getPixel(i, j);
                // Luma with the Rec. 601 weights; alpha is ignored.
                sum += (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
                count++;
            }
        }
        // -1 means nothing was sampled, either an invalid bitmap or a region outside it, which is
        // distinct from black (0).
        return count == 0 ? -1 : (int) (sum / count);
    }

    public static int calculateGrayScale(Bitmap bitmap, int x, int y, int width, int height, float density) {
        return getGrayValue(bitmap, x, y, width, height, density);
    }

    /**
     * Takes about 32 samples per axis. On a 1080-wide bitmap the step is 33, giving columns 0
     * through 1056, 33 samples. Alpha is ignored, and a range with no rows gives opaque black.
     */
    private static int averageColor(Bitmap bitmap, int top, int height) {
        // A height below 1 still samples one row, and the range stops at the bitmap's last row.
        int bottom = Math.min(bitmap.getHeight(), top + Math.max(1, height));
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, (bottom - top) / 32);
        long r = 0, g = 0, b = 0;
        int count = 0;
        for (int j = Math.max(0, top); j < bottom; j += stepY) {
            for (int i = 0; i < bitmap.getWidth(); i += stepX) {
                int c = bitmap.getPixel(i, j);
                r += Color.red(c); g += Color.green(c); b += Color.blue(c);
                count++;
            }
        }
        if (count == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }

    /** The bitmap's mean colour darkened to half, translucent, for a scrim behind white text. */
    public static int getScrimColor(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return ThemeConstants.colorScrim;
        }
        int c = averageColor(bitmap, 0, bitmap.getHeight());
        // Each averaged channel is halved. An average of (200, 100, 50) becomes argb(0x99, 100,
        // 50, 25).
        return Color.argb(SCRIM_ALPHA, Color.red(c) / 2, Color.green(c) / 2, Color.blue(c) / 2);
    }

    public static int getVibrantColor(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return ThemeConstants.colorScrim;
        }
        Palette palette = Palette.from(bitmap).generate();
        // Vibrant colour first, then the dominant colour, then the theme's scrim colour.
        // generate() runs the palette on the calling thread.
        return palette.getVibrantColor(palette.getDominantColor(ThemeConstants.colorScrim));
    }

    /** A gradient from clear at the top to the colour at the bottom. */
    public static Drawable createScrimDrawable(int color) {
        // The given colour keeps its own alpha at the bottom edge.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, color});
    }

    /** The scrim coloured from the bitmap's bottom strip of the given height. */
    public static Drawable createScrimDrawable(Bitmap bitmap, int height) {
        return createBottomScrimDrawable(bitmap, height);
    }

    public static Drawable createBottomScrimDrawable(Bitmap bitmap, int height) {
        if (!isBitmapValid(bitmap)) {
            return createScrimDrawable(ThemeConstants.colorScrim);
        }
        // Takes the last height rows: a 2340-row bitmap with height 300 starts at row 2040. A
        // height larger than the bitmap starts at 0, the whole image.
        return createRangeScrimDrawable(bitmap, Math.max(0, bitmap.getHeight() - height), height);
    }

    public static Drawable createRangeScrimDrawable(Bitmap bitmap, int startIndex, int height) {
        if (!isBitmapValid(bitmap)) {
            return createScrimDrawable(ThemeConstants.colorScrim);
        }
        int c = averageColor(bitmap, startIndex, height);
        // Darkened the same way as getScrimColor: half of each channel, alpha 0x99.
        return createScrimDrawable(Color.argb(SCRIM_ALPHA, Color.red(c) / 2, Color.green(c) / 2, Color.blue(c) / 2));
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** JPEG bytes of the bitmap, as a share's thumbnail carries them. */
    public static byte[] getPixelBytes(Bitmap bitmap) {
        if (!isBitmapValid(bitmap)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 carries no alpha, so transparent pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes the bytes to the path; the path on success, else null. */
    public static String saveBytesToFile(String path, byte[] data) {
        if (TextUtils.isEmpty(path) || data == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is not checked. A directory that cannot be made shows up as an
            // IOException from the stream below, which gives null.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            // Returns the absolute form, which can differ from a relative path string passed in.
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils2.error(TAG, "saveBytesToFile: " + e);
            return null;
        }
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (TextUtils.isEmpty(path) || !isBitmapValid(bitmap)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The result is whatever compress reports, so a failed encode gives false even though
            // the file was opened.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils2.error(TAG, "saveBitmap: " + e);
            return false;
        }
    }

    /** Saves as PNG when the path ends in .png, else as JPEG; the path on success, else null. */
    public static String saveBitmapToFile(String path, Bitmap bitmap) {
        // The extension test ignores case, so "a.PNG" is saved as PNG, while ".webp" and names
        // with no extension are saved as JPEG.
        boolean png = path != null && path.toLowerCase().endsWith(".png");
        // Returns the path as given, not made absolute as saveBytesToFile does.
        return saveBitmap(path, bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG) ? path : null;
    }
}
