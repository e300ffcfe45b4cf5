/*
 * Stamps a caption, and optionally a second certificate line, near the bottom-right corner of an
 * image file and writes the result as a full-quality JPEG. addWatermark checks its inputs through
 * shouldSkip. drawAndSave then decodes the source and draws it and the text into a new ARGB_8888
 * bitmap of the same size. saveBitmap creates parent directories before writeBitmapToFile
 * truncates and writes the target. getWatermarkPath names cached output in a fixed
 * external-storage folder with a vivo_watermark_ prefix, and clearCache deletes files there whose
 * names contain that prefix.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class PictureWaterMarkHelper {
    /**
     * Resolved once when the class loads, from the external storage root plus a fixed folder name.
     * It ends in a separator so file names can be appended directly.
     */
    private static final String cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + ".yuetu_unlock" + File.separator;

    /**
     * Catches and logs any exception from recycle, so a failure there cannot change the caller's
     * result.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        try {
            bitmap.recycle();
        } catch (Exception e) {
            LogUtils2.error("PictureWaterMarkHelper", e.getMessage());
        }
    }

    /**
     * Creates the whole missing directory chain; if that fails, the later open throws
     * FileNotFoundException, which saveBitmap catches.
     */
    private static void ensureParentDir(File f) {
        File dirParent = f.getParentFile();
        if (dirParent != null && !dirParent.exists()) {
            dirParent.mkdirs();
        }
    }

    private static void deleteFiles(File[] file) {
        for (int i = 0; i < file.length; i++) {
            if (file[i] != null) {
                LogUtils2.debug("PictureWaterMarkHelper", "Delete cache file: " + file[i].getAbsolutePath());
                file[i].delete();
            }
        }
    }

    private static void drawWatermark(Context context, String text, String certificateText, Bitmap bitmap, int width, int height, Bitmap res) {
        int marginRight;
        if (BuildFeatures.isRomAtLeast91()) {
            marginRight = context.getResources().getDimensionPixelOffset(R.dimen.vivo_keyguard_magazine_water_mark_margin_right_os91);
        } else {
            marginRight = context.getResources().getDimensionPixelOffset(R.dimen.vivo_keyguard_magazine_water_mark_margin_right);
        }
        int marginBottom = context.getResources().getDimensionPixelSize(R.dimen.vivo_keyguard_magazine_water_mark_margin_bottom);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.vivo_keyguard_magazine_water_mark_text_size);
        Canvas canvas = new Canvas(res);
        // The source is copied onto res at the origin first, so the text is painted over the
        // image.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Paint p = new TextPaint();
        p.setColor(context.getResources().getColor(R.color.vivo_keyguard_magazine_water_mark_text_color));
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFilterBitmap(true);
        p.setShadowLayer(1.0f, 0.0f, 1.0f, context.getResources().getColor(R.color.vivo_keyguard_magazine_water_mark_shadow_color));
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        // With center alignment, x is the middle of the text, so subtracting half the text width
        // puts its right edge marginRight from the image edge. For width 1080, a caption 200
        // pixels wide and marginRight 40, x is 1080 - 100 - 40 = 940 and the text spans 840 to
        // 1040. The baseline is raised in the same way by half the text height plus marginBottom.
        canvas.drawText(text, (width - (bounds.width() / 2)) - marginRight, (height - (bounds.height() / 2)) - marginBottom, p);
        int copyrightInfoMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.vivo_keyguard_magazine_copyright_info_margin_bottom);
        if (certificateText != null) {
            // bounds is reused, so the certificate line is measured on its own and placed with the
            // same right margin but its own bottom margin.
            p.getTextBounds(certificateText, 0, certificateText.length(), bounds);
            canvas.drawText(certificateText, (width - (bounds.width() / 2)) - marginRight, (height - (bounds.height() / 2)) - copyrightInfoMarginBottom, p);
        }
        canvas.save();
        canvas.restore();
    }

    public static String getWatermarkPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // For /sdcard/pics/sea.png the base name is sea, giving cacheDir + vivo_watermark_sea.jpg.
        // A path with no slash, or whose last segment has no dot, yields null.
        String baseName = getBaseName(path);
        return baseName != null ? cacheDir + "vivo_watermark_" + baseName + ".jpg" : null;
    }

    private static File[] listWatermarkFiles() {
        File file = new File(cacheDir);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Matches the prefix anywhere in the name, not only at the start, and excludes
                // directories.
                return file.isFile() && file.getName().contains("vivo_watermark_");
            }
        };
        return file.listFiles(filter);
    }

    /**
     * Needs a slash and then a dot after the last slash. Only the part before the last dot is
     * kept, so /x/a.b.png gives a.b.
     */
    private static String getBaseName(String filename) {
        if (filename.contains("/")) {
            String name = filename.substring(filename.lastIndexOf("/") + 1);
            if (name.contains(".")) {
                return name.substring(0, name.lastIndexOf("."));
            }
            return null;
        }
        return null;
    }

    /**
     * Returns false without touching any file when shouldSkip rejects the input. certificateInfo
     * is not checked and may be null, in which case only the caption is drawn.
     */
    public static boolean addWatermark(Context context, String targetPath, String filePath, String content, String certificateInfo) {
        if (shouldSkip(context, targetPath, filePath, content)) {
            return false;
        }
        return drawAndSave(context, targetPath, filePath, content, certificateInfo);
    }

    private static boolean drawAndSave(Context context, String targetPath, String filePath, String content, String certificateInfo) {
        Bitmap original = BitmapFactory.decodeFile(filePath);
        if (original == null) {
            return false;
        }
        Bitmap targetBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        if (targetBitmap == null) {
            return false;
        }
        LogUtils2.debug("PictureWaterMarkHelper", "Start draw mark text");
        int wallpaperWidth = original.getWidth();
        int wallpaperHeight = original.getHeight();
        drawWatermark(context, content, certificateInfo, original, wallpaperWidth, wallpaperHeight, targetBitmap);
        // The output bitmap is recycled whichever way saving ends.
        if (saveBitmap(targetBitmap, targetPath)) {
            LogUtils2.debug("PictureWaterMarkHelper", "Save bitmap success.");
            recycleBitmap(targetBitmap);
            return true;
        }
        LogUtils2.debug("PictureWaterMarkHelper", "Save bitmap error.");
        recycleBitmap(targetBitmap);
        return false;
    }

    private static boolean shouldSkip(Context context, String targetPath, String filePath, String content) {
        // A null context, an empty source path, caption or target path, or a source file that does
        // not exist makes addWatermark return false.
        if (context == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content) || TextUtils.isEmpty(targetPath)) {
            LogUtils2.debug("PictureWaterMarkHelper", "Mark params illegal.");
            return true;
        } else if (!new File(filePath).exists()) {
            LogUtils2.debug("PictureWaterMarkHelper", "Source file not found." + filePath);
            return true;
        } else {
            return false;
        }
    }

    public static void clearCache() {
        File[] files = listWatermarkFiles();
        if (files == null) {
            return;
        }
        deleteFiles(files);
    }

    /**
     * Every exception, including the FileNotFoundException from opening the file, is logged and
     * turned into false, so callers see only a boolean.
     */
    private static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        try {
            ensureParentDir(file);
            return writeBitmapToFile(bitmap, file);
        } catch (FileNotFoundException e) {
            LogUtils2.error("PictureWaterMarkHelper", e.getMessage());
            return false;
        } catch (IOException e2) {
            LogUtils2.error("PictureWaterMarkHelper", e2.getMessage());
            return false;
        } catch (Exception e3) {
            LogUtils2.error("PictureWaterMarkHelper", e3.getMessage());
            return false;
        }
    }

    private static boolean writeBitmapToFile(Bitmap bitmap, File file) throws FileNotFoundException {
        // MODE_READ_WRITE | MODE_CREATE | MODE_TRUNCATE
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        if (pfd != null) {
            ParcelFileDescriptor.AutoCloseOutputStream fos = null;
            try {
                fos = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                // Quality 100 asks for the highest JPEG quality. A false return from compress is
                // turned into an exception so it reaches the shared catch and ends in false.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("Bitmap compress returned false");
                }
                fos.getFD().sync();
                LogUtils2.debug("PictureWaterMarkHelper", "Write bitmap to file success.");
                return true;
            } catch (Exception e) {
                LogUtils2.error("PictureWaterMarkHelper", "writeBitmapToFileImpl " + e);
            } finally {
                // Closing the auto-close stream also closes the descriptor it wraps, and this runs
                // on the success path too after the return value is chosen.
                IoUtils.closeQuietly(fos);
            }
        }
        LogUtils2.debug("PictureWaterMarkHelper", "Write bitmap to file error.");
        return false;
    }
}
