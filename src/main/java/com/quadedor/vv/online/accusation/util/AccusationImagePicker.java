/*
 * Turns the result Intent of an image picker into a list of local image beans. It reads URIs from
 * the EXTRA_STREAM list or, failing that, from the ClipData, and resolves each one to a file path
 * in a thread-pool task. A resolved file is kept only if it exists on disk with a path and is
 * within the size limit; HEIF files may be swapped for a JPEG copy. The finished list is handed to
 * the callback on the main thread. It also builds the JSON array of uploaded image URLs that is
 * sent with a report.
 */
package com.quadedor.vv.online.accusation.util;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationImageBean;
import com.quadedor.vv.online.accusation.bean.AccusationTitleLocalData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AccusationImagePicker {

    public interface ImagePickCallback {
        void onImagesPicked(List<AccusationImageBean> images);
    }

    /**
     * Runs a ContentResolver query and returns the DATA column of the first row, or null when
     * there is no row or no such column. The cursor is closed in the finally block on every path.
     */
    private static String queryDataPath(Context context, Uri uri, String selection) {
        String data = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index >= 0) {
                    data = cursor.getString(index);
                }
                return data;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns "" when there is no group or it has no images. Otherwise it returns a JSON array of
     * the imgUrl values that are set: two images with only one uploaded give a one-element array.
     * The list is cast unchecked to AccusationTitleLocalData.
     */
    public static String buildImageUrlsJson(AccusationCaseGroup caseGroup) {
        if (caseGroup == null || Utils.isEmpty(caseGroup.imagePaths)) {
            return "";
        }

        JsonArray array = new JsonArray();
        for (AccusationTitleLocalData imgData : (List<AccusationTitleLocalData>) caseGroup.imagePaths) {
            if (!StringUtils2.isEmpty(imgData.imgUrl)) {
                array.add(imgData.imgUrl);
            }
        }
        return array.toString();
    }

    private static void showImageTooLargeToast() {
        ToastUtils.showResourceToast(R.string.kxk_accusation_upload_image_is_too_large);
    }

    /**
     * A null intent gets an empty list right away, on the calling thread. Every other path
     * delivers its list later, on the main thread.
     */
    public static void pickImages(Context context, Intent intent, ImagePickCallback callback) {
        if (intent == null) {
            callback.onImagesPicked(Collections.emptyList());
            return;
        }

        // Stream extras win: if they hold any URIs, the ClipData is never read.
        if (tryPickFromStreamExtras(context, intent, callback)) {
            return;
        }

        ClipData clipData = intent.getClipData();
        if (clipData == null) {
            callback.onImagesPicked(Collections.emptyList());
        } else {
            // Resolving paths and checking file sizes does disk and ContentResolver work, so it
            // runs off the calling thread.
            ExecutorUtils.getThreadPoolExecutor().execute(() -> handleClipData(clipData, context, callback));
        }
    }

    private static void handleClipData(ClipData clipData, Context context, ImagePickCallback callback) {
        ArrayList<AccusationImageBean> images = new ArrayList<>();
        for (int i = 0; i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            addImageFromUri(context, uri, images);
        }
        deliverImages(callback, images);
    }

    /**
     * Posts to the main thread so the callback can touch UI, whichever worker built the list.
     */
    private static void deliverImages(ImagePickCallback callback, List<AccusationImageBean> images) {
        ExecutorUtils.getMainThreadExecutor().execute(() -> notifyCallback(callback, images));
    }

    private static void notifyCallback(ImagePickCallback callback, List<AccusationImageBean> images) {
        callback.onImagesPicked(images);
    }

    /**
     * Resolves a URI to a file path and appends a bean for it. For document URIs it handles only
     * the media and downloads providers. For other URIs it handles the content and file schemes.
     * Any URI that does not resolve is dropped without notice.
     */
    private static void addImageFromUri(Context context, Uri uri, List<AccusationImageBean> images) {
        String data = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // A media document id is split on ":" and its second part is used as the row _ID,
                // so "image:42" queries _ID=42. An id with no ":" is not queried.
                String[] parts = docId.split(":");
                if (parts.length >= 2) {
                    String id = parts[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    data = queryDataPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // The download document id is parsed as a long and falls back to -1 if it is not
                // numeric. It is then appended to the public downloads URI.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), NumberUtils2.parseLongOrDefault(docId, -1L));
                data = queryDataPath(context, contentUri, null);
            }
        } else {
            String scheme = uri.getScheme();
            switch (scheme) {
                case "content":
                    data = queryDataPath(context, uri, null);
                    break;
                case "file":
                    data = uri.getPath();
                    break;
            }
        }
        // Images whose path could not be resolved are skipped, and no toast is shown.
        if (StringUtils2.isEmpty(data)) {
            return;
        }

        long length = FileUtils.getFileSize(new File(data));
        // Files larger than 5242880 bytes (5 × 1024 × 1024) are left out. The toast is posted to
        // the main thread because this runs on a worker.
        if (length > (5242880L)) {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showImageTooLargeToast());
            return;
        }

        AccusationImageBean bean = new AccusationImageBean();
        bean.path = data;
        // On newer devices this may replace bean.path with a JPEG copy before the bean is added.
        UploadImageCache.convertHeifToJpg(bean);
        images.add(bean);
    }

    /**
     * Returns true only when a background task was started. An empty extra, or any exception while
     * reading it, returns false so that the caller falls back to the ClipData.
     */
    private static boolean tryPickFromStreamExtras(Context context, Intent intent, ImagePickCallback callback) {
        try {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (Utils.isEmpty(uris)) {
                return false;
            }
            ExecutorUtils.getThreadPoolExecutor().execute(() -> handleParcelableUris(uris, context, callback));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void handleParcelableUris(ArrayList<Uri> uris, Context context, ImagePickCallback callback) {
        ArrayList<AccusationImageBean> images = new ArrayList<>();
        for (Uri uri : uris) {
            addImageFromUri(context, uri, images);
        }
        deliverImages(callback, images);
    }
}
