/*
 * Holds the page listener for image uploads and the shared handling for a failed upload, which the
 * upload callback calls. It also offers a helper that takes the last path segment of a file path.
 */
package com.quadedor.vv.online.accusation.util;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;
import com.quadedor.vv.online.accusation.bean.AccusationTitleLocalData;
import com.quadedor.vv.online.accusation.listener.PageListener;

import java.util.List;

public final class AccusationImageUploader {
    public AccusationCaseGroup accusationBean;
    PageListener listener;

    public AccusationImageUploader(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the text after the last "/", so "a/b/c.jpg" gives "c.jpg" and a path with no slash
     * is returned whole. An empty path, or one ending in "/", gives null.
     */
    public static String extractFileName(String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            String fileName = null;
            int index = filePath.lastIndexOf("/");
            if (index < filePath.length() - 1) {
                fileName = filePath.substring(index + 1);
                return fileName;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * Removes the failed entry from the group's image list so that it is neither shown nor
     * submitted. It then shows the failure toast and tells the listener which position changed.
     */
    static void onUploadFailed(AccusationImageUploader uploader, AccusationCaseGroup caseGroup,
        AccusationTitleLocalData imageData, int position) {
        List<?> imagePaths = caseGroup.imagePaths;
        if (!Utils.isEmpty(imagePaths)) {
            imagePaths.remove(imageData);
        }
        ToastUtils.showResourceToast(R.string.kxk_accusation_upload_image_is_fail);
        PageListener pageListener = uploader.listener;
        if (pageListener != null) {
            pageListener.onPageCancelled(position);
        }
    }
}
