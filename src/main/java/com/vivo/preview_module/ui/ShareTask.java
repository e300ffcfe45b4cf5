/*
 * Prepares the file to share on a background thread and hands its path to the ShareCallback on the
 * main thread. Overseas builds take the path from shareItem or filePath and watermark it, except
 * for a non-online shareItem; other builds first convert an AVIF file into the share directory and
 * watermark only when addMark is set. The callback must be set before the task finishes, or the
 * result is dropped.
 */
package com.vivo.preview_module.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.image.ImageSaver;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;

import java.io.File;

public class ShareTask extends AsyncTask<Void, Object, String> {
    private String shareText;

    public interface ShareCallback {
        void onShareResult(String str);
    }

    private ShareCallback callback;
    private boolean            addMark;
    private String             filePath;

    private WallpaperViewState shareItem;

    public ShareTask(String filePath, boolean addMark, String shareText) {
        this.callback = null;
        this.shareItem = null;
        this.filePath = filePath;
        this.addMark = addMark;
        this.shareText = shareText;
    }

    /**
     * Leaves addMark false, so outside overseas builds the file is shared without a watermark.
     */
    public ShareTask(String filePath, String shareText) {
        this.callback = null;
        this.shareItem = null;
        this.filePath = filePath;
        this.shareText = shareText;
    }

    protected String prepareShareFile(Void... params) {
        String url;
        // This branch reports nothing-to-share as "" rather than null.
        if (SystemPropertyUtil2.isOverseas()) {
            url = "";
            if (this.shareItem == null && this.filePath == null) {
                LogUtils2.debug("ShareTask", "no share info or file");
                return url;
            } else if (this.shareItem == null) {
                String str = this.filePath;
                if (str != null) {
                    url = str;
                }
            } else if (this.shareItem.wallpaper == null) {
                LogUtils2.debug("ShareTask", "no share magazine info");
                return url;
            } else {
                url = this.shareItem.wallpaper.urlLocal;
                // A non-online shareItem is returned as is, without a watermark.
                if (!this.shareItem.isOnlineSource()) {
                    LogUtils2.debug("ShareTask", "share user file");
                    return url;
                }
            }
            // The context comes from AppContextHolder, so this work on the background thread holds
            // no Activity.
            return FileUtils.getWatermarkedShareFile(AppContextHolder.getApplication(), null, url, this.shareText);
        }
        long t = System.currentTimeMillis();
        // Outside overseas builds a missing path yields null, unlike the "" above.
        if (TextUtils.isEmpty(this.filePath)) {
            LogUtils2.debug("ShareTask", "no share info or file");
            return null;
        }
        String localFile = this.filePath;
        // The extension check is case-sensitive, so ".AVIF" is not converted; the path that
        // decodeAndSave returns replaces the original.
        if (localFile.endsWith(".avif")) {
            localFile = ImageSaver.decodeAndSave(filePath, new File(PreviewShareHelper.getShareDir(AppContextHolder.getApplication()),
                    PreviewShareHelper.createImageFileName()).getAbsolutePath());
        }
        String shareFile = this.addMark ? FileUtils.getWatermarkedShareFile(AppContextHolder.getApplication(), null, localFile, this.shareText) : localFile;
        // The logged time covers the AVIF conversion as well as the watermark step.
        LogUtils2.info("ShareTask", "add mark cast " + (System.currentTimeMillis() - t));
        return shareFile;
    }

    /**
     * With no callback set, the prepared path is discarded.
     */
    protected void onShareReady(String result) {
        if (this.callback != null) {
            this.callback.onShareResult(result);
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return prepareShareFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onShareReady(result);
    }
}
