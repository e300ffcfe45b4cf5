package com.quadedor.vv.online.accusation.util;

import android.os.Build;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.online.accusation.bean.AccusationImageBean;
import com.quadedor.vv.online.accusation.heif.HeifTransferUtils;

import java.io.File;

/**
 * Temporary folder in the app cache that holds converted images until clearUploadCache deletes it.
 */
public abstract class UploadImageCache {
    public static final String UPLOAD_CACHE_DIR = GlobalContext.get().getCacheDir().getPath() + "/kxk_upload_picture/";

    public static void clearUploadCache() {
        File cacheFile = new File(UPLOAD_CACHE_DIR);
        FileUtils.deleteRecursive(cacheFile);
    }

    // HEIC/HEIF images are converted to a JPEG copy in the upload cache directory
    public static void convertHeifToJpg(AccusationImageBean imageBean) {
        // Conversion only runs from API 27 upward; on older devices the original path is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return;
        }

        if (TextUtils.isEmpty(imageBean.path)) {
            return;
        }

        String filePath = imageBean.path;
        String fileExtension = "";
        if (!TextUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(".");
            int size = filePath.length();
            if (index >= 0 && index < size - 1) {
                fileExtension = filePath.substring(index + 1);
            }
        }
        // The extension check ignores case, so ".HEIC" and ".heif" both match.
        if (!fileExtension.equalsIgnoreCase("heic") && !fileExtension.equalsIgnoreCase("heif")) {
            return;
        }

        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        String realName = "";
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            int size = fileName.length();
            // A name whose only dot is the first character is kept whole, e.g. ".heic" stays
            // ".heic".
            if (index > 0 && index < size - 1) {
                realName = fileName.substring(0, index);
            } else {
                realName = fileName;
            }
        }
        if (TextUtils.isEmpty(realName)) {
            return;
        }

        File uploadCache = new File(UPLOAD_CACHE_DIR);
        if (!uploadCache.exists()) {
            uploadCache.mkdir();
        }
        // The output name is the base name plus a hash of the full source path and ".jpg", so
        // sources with the same base name in different folders write to different files.
        String targetPath = UPLOAD_CACHE_DIR + realName + "_" + Integer.toHexString(filePath.hashCode()) + ".jpg";
        // The bean's path is replaced with the target path only when transferToJpeg succeeds; on
        // failure the original path is kept.
        if (HeifTransferUtils.transferToJpeg(filePath, targetPath)) {
            imageBean.path = targetPath;
        }
    }

}
