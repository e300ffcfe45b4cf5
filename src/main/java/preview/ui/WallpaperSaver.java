/*
 * Copies a wallpaper image into the folder given by StorageUtils.getWallpaperPath on a worker
 * task, and reports the outcome through SaveCallback. saveWallpaper starts from a local file.
 * saveOnlineWallpaper first downloads the URL with Glide into a JPEG inside prepare(), then
 * follows the same copy path in run(). Tasks hold the Context and the callback through weak
 * references: a released context stops the task silently, and a released callback just misses its
 * result. Callbacks are called directly from run(), on the task's thread.
 */
package preview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import app.image.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class WallpaperSaver {

    private final Context context;
    private final SaveCallback callback;

    public interface SaveCallback {
        void onSaveSuccess();

        void onSaveFailed();
    }

    public WallpaperSaver(Context context, SaveCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A null info or a null urlLocal returns without calling either callback.
     */
    public void saveWallpaper(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        String sourcePath = wallpaperInfo.urlLocal;
        if (sourcePath == null) {
            return;
        }
        WorkerThreadManager.post(new SaveTask(context, sourcePath, wallpaperInfo.provider, callback));
    }

    public void saveOnlineWallpaper(String url, String provider) {
        if (!TextUtils.isEmpty(url)) {
            // A null or empty url is ignored without a callback.
            WorkerThreadManager.post(new OnlineSaveTask(context, url, provider, callback));
        }
    }

    static class SaveTask implements Runnable {
        protected String sourcePath;
        protected WeakReference contextRef;
        protected String provider;
        /**
         * These fields are protected and non-final so that OnlineSaveTask.prepare can swap
         * sourcePath for the downloaded file.
         */
        protected WeakReference callbackRef;

        public SaveTask(
                Context context, String sourcePath, String provider, SaveCallback callback) {
            this.sourcePath = sourcePath;
            this.contextRef = new WeakReference(context);
            this.provider = provider;
            this.callbackRef = new WeakReference(callback);
        }

        @Override
        public void run() {
            // prepare() runs before any check. For online tasks a failed download leaves the URL
            // in sourcePath, which is not a file, so run() then stops.
            prepare();
            if (TextUtils.isEmpty(sourcePath)) {
                return;
            }
            File source = new File(sourcePath);
            // A missing or unreadable source ends the task with no callback.
            if (source.isFile() && source.canRead() && !TextUtils.isEmpty(source.getName())) {
                Context context = (Context) this.contextRef.get();
                if (context == null) {
                    return;
                }
                // The destination keeps the source file name, but .avif becomes .jpg because the
                // file is decoded first. Example: /x/a.avif gives <dir>/a.jpg, with temp file
                // <dir>/a.jpg_tmp.
                String wallpaperPath = StorageUtils.getWallpaperPath(context) + File.separator + source.getName();
                if (wallpaperPath.endsWith(".avif")) {
                    wallpaperPath = wallpaperPath.substring(0, wallpaperPath.length() - ".avif".length());
                    wallpaperPath += ".jpg";
                }
                String tempPath = wallpaperPath + "_tmp";
                File dest = new File(wallpaperPath);
                // An existing destination counts as success and is not overwritten.
                if (dest.exists()) {
                    SaveCallback callback = (SaveCallback) callbackRef.get();
                    if (callback != null) {
                        callback.onSaveSuccess();
                    }
                    return;
                } else {
                    try {
                        // avif 先解码到临时文件
                        if (sourcePath.endsWith(".avif")) {
                            // An AVIF source is decoded to the temp path, and later steps copy
                            // from there; an empty result reports failure.
                            String dstPath = ImageSaver.decodeAndSave(sourcePath, tempPath);
                            if (TextUtils.isEmpty(dstPath)) {
                                SaveCallback callback = (SaveCallback) callbackRef.get();
                                if (callback != null) {
                                    callback.onSaveFailed();
                                }
                                return;
                            }
                            sourcePath = tempPath;
                        }
                        // The path returned by prepareForSave, not the original, is what gets
                        // copied.
                        sourcePath = FileUtils
                            .prepareForSave(AppContextHolder.getApplication(), null, sourcePath, provider);
                        CommonUtil2.copyFile(sourcePath, wallpaperPath);
                        // Broadcasts MEDIA_SCANNER_SCAN_FILE so the media scanner indexes the new
                        // file.
                        scanMedia(context, wallpaperPath);
                        SaveCallback callback = (SaveCallback) callbackRef.get();
                        if (callback != null) {
                            callback.onSaveSuccess();
                        }
                        FileUtils.deleteFile(tempPath);
                    } catch (IOException e) {
                        LogUtils2.warn("LCDController", "cp file failed : " + sourcePath);
                        SaveCallback callback = (SaveCallback) callbackRef.get();
                        if (callback != null) {
                            callback.onSaveFailed();
                        }
                    }
                }
            }
        }

        /**
         * Hook that runs before the file checks; it is empty for local sources.
         */
        protected void prepare() {
            // nothing
        }

        protected void scanMedia(Context context, String wallpaperPath) {
            File file = new File(wallpaperPath);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            context.sendBroadcast(intent);
        }
    }

    static class OnlineSaveTask extends SaveTask {
        public OnlineSaveTask(
                Context context, String sourcePath, String provider, SaveCallback callback) {
            super(context, sourcePath, provider, callback);
        }

        @Override
        protected void prepare() {
            Context ctx = (Context) this.contextRef.get();
            // Only sources starting with "http" are downloaded; anything else is treated as a
            // local path by run().
            if (sourcePath.startsWith("http") && ctx != null) {
                boolean success = false;
                try {
                    // Blocks until Glide delivers the bitmap, which is why this runs inside the
                    // worker task.
                    Bitmap bitmap = Glide.with(ctx).asBitmap().load(sourcePath).submit().get();
                    String bitmapPath = buildTempPath(ctx);
                    sourcePath = BitmapUtils.saveBitmapToFile(bitmapPath, bitmap);
                    success = !TextUtils.isEmpty(sourcePath);
                    scanMedia(ctx, sourcePath);
                } catch (Exception e) {
                    LogUtils2.warn(
                        "SaveOnlineWallPaperWorker",
                        "SaveOnlineWallPaperWorker saveBitmap failed : " + e);
                }
                // Failure is reported here, because run() later returns silently when sourcePath
                // is not a file.
                if (!success) {
                    SaveCallback callback = (SaveCallback) callbackRef.get();
                    if (callback != null) {
                        callback.onSaveFailed();
                    }
                }
            }
        }

        /**
         * Builds <wallpaper dir>/<provider>.jpg, or <dir>/temp.jpg when provider is empty.
         * Example: provider "abc" gives <dir>/abc.jpg. run() derives the same name in the same
         * folder, so it finds the destination already present and reports success without copying.
         */
        private String buildTempPath(Context context) {
            StringBuilder stringBuilder = new StringBuilder(StorageUtils.getWallpaperPath(context));
            stringBuilder.append(File.separator);
            if (!TextUtils.isEmpty(provider)) {
                stringBuilder.append(provider);
            } else {
                stringBuilder.append("temp");
            }
            stringBuilder.append(".jpg");
            return stringBuilder.toString();
        }
    }
}
