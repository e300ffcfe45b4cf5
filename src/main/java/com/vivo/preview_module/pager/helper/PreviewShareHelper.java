/*
 * Shares a wallpaper image, or a short video's link, through an ACTION_SEND intent and reports the
 * outcome to a ShareResultListener. The intent goes either to one named activity or to the system
 * chooser. Raw bytes, or an image loaded by Glide, are first written to a timestamp-named file in
 * a freshly emptied share directory and wrapped in a WallpaperInfo. Every path then goes through
 * shareWallpaper or shareWallpaperTo, which store the target and call shareWithWatermark. Online
 * or commercial images pass through an asynchronous ShareTask that calls back onShareResult with
 * its output path; other images reach onShareResult directly. A second share started before a
 * ShareTask returns overwrites the target fields that onShareResult reads.
 */
package com.vivo.preview_module.pager.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.ui.ShareTask;
import com.vivo.preview_module.ui.ShareTask.ShareCallback;
import web.share.ShareTargetTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class PreviewShareHelper implements ShareCallback {

    private static final String TAG = "PreviewShareHelper";

    private static final String DIR_SHARE = "share";

    private Activity activity;

    private WallpaperInfo wallpaperInfo;

    /**
     * Only set for online or commercial images; cancelShareTask detaches it and clears it.
     */
    private ShareTask shareTask = null;

    private ShareResultListener shareResultListener;

    /**
     * Null for shareWallpaper, which sends through the chooser. onShareResult reads both target
     * fields when the result arrives, not when the share starts.
     */
    private String targetPackage;

    private String targetActivity;

    /**
     * Passed to createChooser as its title, a single space.
     */
    private String chooserTitle = " ";

    /**
     * Set in shareWithWatermark and read in onShareResult, which resets it to false after sending
     * a link.
     */
    private boolean shortVideoShare;

    /**
     * Copied from the WallpaperInfo in shareWithWatermark; sent as EXTRA_TEXT when a short video
     * is shared.
     */
    private String shareLink;

    public PreviewShareHelper(Activity activity, ShareResultListener listener) {
        this.activity = activity;
        shareResultListener = listener;
    }

    /**
     * Builds the path from the download dir and creates the directory if it is absent. Otherwise
     * it deletes the directory's entries, so files from earlier shares are gone before the new
     * file is written. Any exception is logged and the path is returned anyway; callers check
     * exists() before writing.
     */
    public static String getShareDir(Context context) {
        String shareDir = WallpaperFileUtils.getDownloadDir(context) + File.separator + DIR_SHARE;
        try {
            File dir = new File(shareDir);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "confirmShareDir error: " + e);
        }
        return shareDir;
    }

    /**
     * Example: at 1234 ms the name is "/1234.jpg"; the leading separator lets callers append it
     * straight to a directory path.
     */
    public static String createImageFileName() {
        String fileName = File.separator + System.currentTimeMillis() + ".jpg";
        return fileName;
    }

    /**
     * Runs on a worker thread through shareImageAsync, because Glide's submit().get() blocks until
     * the bitmap is loaded and Glide rejects that call on the main thread. Any exception,
     * including a failed load, reports "0" to the listener.
     */
    private void saveAndShare(String imageId,
            String provider, int imgType, String shareLink, String targetPackage, String targetActivity) {
        try {
            File cacheDir = new File(getShareDir(activity));
            if (cacheDir.exists()) {
                byte[] bytes = BitmapUtils.bitmapToPngBytes(Glide.with(activity).asBitmap().load(imageId).submit().get());
                String fileName = cacheDir.getAbsolutePath() + createImageFileName();
                String path = BitmapUtils.saveBytesToFile(fileName, bytes);
                if (!TextUtils.isEmpty(path)) {
                    // The saved path, provider, type and link go with fixed url and imageId
                    // values. shareWithWatermark decides from this info whether a ShareTask runs.
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    wallpaperInfo.url = "https://download";
                    wallpaperInfo.imageId = "magazine";
                    wallpaperInfo.provider = provider;
                    wallpaperInfo.urlLocal = path;
                    wallpaperInfo.imgType = imgType;
                    wallpaperInfo.shareLink = shareLink;
                    shareWallpaperTo(wallpaperInfo, targetPackage, targetActivity);
                }
            } else {
                LogUtils2.info(TAG, "Err, target dir is not exists");
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "startShareInThread: " + e);
            if (shareResultListener != null) {
                shareResultListener.onShareFinished("0",
                        ShareTargetTypes.getShareType(targetPackage, targetActivity));
            }
        }
    }

    /**
     * Returns early when there is nothing to share: no info, or a short video without a link.
     */
    private void shareWithWatermark() {
        if (wallpaperInfo == null) {
            LogUtils2.debug(TAG, "shareWithWaterMask,mWallpaperInfo is null,return");
            return;
        }
        shortVideoShare = wallpaperInfo.isShortVideoWallpaper();
        shareLink = wallpaperInfo.shareLink;
        if (shortVideoShare && shareLink == null) {
            LogUtils2.debug(TAG, "shareWithWaterMask,mShortVideoShareLink is null,return");
            return;
        }
        LogUtils2.debug(TAG,
                "shareWithWaterMask,isMagazineOnlineWallpaper = " + wallpaperInfo.isOnlineImage()
                        + ",isCommercialWallpaper = " + wallpaperInfo.isCommercialWallpaper());
        if (wallpaperInfo.isOnlineImage() || wallpaperInfo.isCommercialWallpaper()) {
            if (SystemPropertyUtil2.isOverseas()) {
                shareTask = new ShareTask(wallpaperInfo.urlLocal, wallpaperInfo.mImgCopyright);
            } else {
                shareTask = new ShareTask(wallpaperInfo.urlLocal, true, wallpaperInfo.provider);
            }
            // The task reports back through onShareResult on this object, unless cancelShareTask
            // detaches it first.
            shareTask.setCallback(this);
            shareTask.execute();
        } else {
            // Images that are neither online nor commercial are shared from their local file as
            // they are.
            onShareResult(wallpaperInfo.urlLocal);
        }
        // Cleared once the share is handed off, so a later call without new info stops at the null
        // check.
        wallpaperInfo = null;
    }

    /**
     * Builds and starts the send intent. For an image, a null path or a missing file reports "0"
     * and stops; otherwise the listener gets "1" after the start call returns. For a short video
     * the path is ignored and the link goes as plain text.
     */
    @Override
    public void onShareResult(String resultPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (!shortVideoShare) {
            File saveFile = null;
            if (resultPath != null) {
                saveFile = new File(resultPath);
            }
            if (saveFile == null || !saveFile.exists()) {
                if (shareResultListener != null) {
                    shareResultListener.onShareFinished("0",
                            ShareTargetTypes.getShareType(targetPackage, targetActivity));
                }
                return;
            }
            // From Android 11 the file is shared as a FileProvider content URI under the image
            // provider authority; older versions take the URI from FileUtils.getUriFromFile.
            // Android 14 and later also put that URI into the intent's ClipData.
            if (BuildFeatures.isAtLeastAndroid11()) {
                Uri imageUri = FileProvider.getUriForFile(activity, "com.vivo.magazine.image.provider", saveFile);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                if (BuildFeatures.isAtLeastAndroid14()) {
                    intent.setClipData(ClipData.newRawUri("", imageUri));
                }
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriFromFile(saveFile));
            }
            intent.setType("image/*");
        } else {
            shortVideoShare = false;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareLink);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A non-empty target activity sends the intent straight to targetPackage/targetActivity;
        // otherwise the chooser is shown.
        if (!TextUtils.isEmpty(targetActivity)) {
            if (BuildFeatures.isAtLeastAndroid13Checked()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setClassName(targetPackage, targetActivity);
            ActivityStarter2.startActivitySafely(activity, intent);
        } else {
            // When isAtLeastAndroid13Checked is true, each package whose activity resolves the
            // chooser intent is granted read and write access to the URI that IntentExtras.getData
            // returns for the send intent. A failure is logged and the chooser still starts.
            if (BuildFeatures.isAtLeastAndroid13Checked()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                try {
                    List<ResolveInfo> resolvedInfoList = activity.getPackageManager()
                            .queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolvedInfo : resolvedInfoList) {
                        String packageName = resolvedInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, IntentExtras.getData(intent),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onTaskComplete: grantUriPermission error, " + e);
                }
                ActivityStarter2.startActivitySafely(activity, chooserIntent);
            } else {
                ActivityStarter2.startActivitySafely(activity, Intent.createChooser(intent, chooserTitle));
            }
        }
        LogUtils2.info(TAG, "share to " + targetPackage + "/" + targetActivity + ", file "
                + resultPath);
        if (shareResultListener != null) {
            shareResultListener.onShareFinished("1",
                    ShareTargetTypes.getShareType(targetPackage, targetActivity));
        }
    }

    /**
     * Detaches this helper before cancelling, so a task that completes afterwards does not reach
     * onShareResult. With no task running, the call only clears the field.
     */
    public void cancelShareTask() {
        if (shareTask != null && !shareTask.isCancelled()) {
            shareTask.setCallback(null);
            shareTask.cancel(true);
        }
        shareTask = null;
    }

    /**
     * Draws the drawable at its intrinsic size into a bitmap and returns the bitmap as PNG bytes.
     * A null drawable gives an empty array; a non-positive width or height gives null, and so does
     * any exception while drawing or compressing.
     */
    public byte[] drawableToBytes(Drawable drawable) {
        if (drawable == null) {
            LogUtils2.error(TAG, "drawableToBytes, drawable is null.");
            return new byte[0];
        }

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            // Opaque drawables use RGB_565 at 2 bytes per pixel and others ARGB_8888 at 4.
            // Example: a 100x50 opaque drawable needs 10,000 bytes of pixels instead of 20,000.
            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] result = baos.toByteArray();
            return result;
        } catch (Exception e) {
            LogUtils2.warn(TAG, "drawableToBytes, " + e);
        } finally {
            IoUtils.closeQuietly(baos);
        }
        return null;
    }

    /**
     * Returns what BitmapUtils.saveBytesToFile gives; shareBytes treats an empty result as nothing
     * to share.
     */
    public String saveBytes(byte[] bytes, String fileName) {
        String path = BitmapUtils.saveBytesToFile(fileName, bytes);
        return path;
    }

    /**
     * Both target fields are cleared first, so a target from an earlier share does not carry over
     * and the chooser is used.
     */
    public void shareWallpaper(WallpaperInfo info) {
        wallpaperInfo = info;
        targetPackage = null;
        targetActivity = null;
        shareWithWatermark();
    }

    public void shareWallpaperTo(WallpaperInfo info, String targetPackage, String targetActivity) {
        wallpaperInfo = info;
        this.targetPackage = targetPackage;
        this.targetActivity = targetActivity;
        shareWithWatermark();
    }

    /**
     * Moves the Glide load and the file save off the calling thread; the arguments are captured as
     * given.
     */
    public void shareImageAsync(String image_id,
            String targetPackage, String targetActivity, String provider, int imgType, String shareLink) {
        WorkerThreadManager.post(() -> saveAndShare(image_id, provider, imgType, shareLink, targetPackage, targetActivity));
    }

    /**
     * Runs on the calling thread and locates the share directory through the application context,
     * not the activity. Any exception while saving or sharing reports "0" to the listener.
     */
    public void shareBytes(byte[] bytes,
            String targetPackage, String targetActivity, String provider, int imgType, String shareLink) {
        try {
            File cacheDir = new File(getShareDir(AppContextHolder.getApplication()));
            if (cacheDir.exists()) {
                String fileName = cacheDir.getAbsolutePath() + createImageFileName();
                String path = saveBytes(bytes, fileName);
                if (!TextUtils.isEmpty(path)) {
                    WallpaperInfo wallpaperInfo = new WallpaperInfo();
                    wallpaperInfo.url = "https://download";
                    wallpaperInfo.imageId = "magazine";
                    wallpaperInfo.provider = provider;
                    wallpaperInfo.urlLocal = path;
                    wallpaperInfo.imgType = imgType;
                    wallpaperInfo.shareLink = shareLink;
                    shareWallpaperTo(wallpaperInfo, targetPackage, targetActivity);
                }
            } else {
                LogUtils2.info(TAG, "Err, target dir is not exists");
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "startShareInThread: " + e);
            if (shareResultListener != null) {
                shareResultListener.onShareFinished("0",
                        ShareTargetTypes.getShareType(targetPackage, targetActivity));
            }
        }
    }

    /**
     * success is "1" after the send intent was started, and "0" when the file was missing or
     * saving failed. shareType comes from ShareTargetTypes.getShareType for the stored target,
     * whose fields are null for chooser shares.
     */
    public interface ShareResultListener {

        void onShareFinished(String success, int shareType);
    }
}
