/*
 * Copies collected wallpaper images into the app's wallpaper directory on a background thread, as
 * one step of a task chain. execute clears the cancel flag and compares the file names of the
 * collected images with the names already in the directory. It copies only the images not yet
 * present, or all of them when the directory listing is null or empty. CopyThread copies each
 * readable file and stops at the first IOException or when cancelled. When something was copied,
 * it asks the media scanner to scan the directory. It then removes the "move_collected" task group
 * and reports the count to the listener.
 */
package com.vivo.magazine.service_module.old;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.task.TaskManager;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.magazine.service_module.sdk.DataProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CollectedWallpaperMoveTask extends ChainTask {

    private CopyThread copyThread;
    /**
     * Static, so every instance and every CopyThread share it. Cancelling one task stops copying
     * in all of them, and execute on any instance clears it.
     */
    public static volatile boolean cancelled;

    public CollectedWallpaperMoveTask(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    private Listener listener;

    public interface Listener {
        void onCopyWorkDone(int copied);
    }

    @Override
    public void cancel() {
        LogUtils2.i("CFMTask", "cancel");
        super.cancel();
        cancelled = true;
        // The thread's listener is cleared before the interrupt, so a copy that finishes after
        // cancel reports nothing. The loop checks the flag only between files, so a file already
        // being copied completes.
        if (copyThread != null) {
            copyThread.listener = null;
            copyThread.interrupt();
            copyThread = null;
        }
        // The copy thread's own listener reference is cleared above as well, so it no longer
        // reports to this caller.
        listener = null;
    }

    @Override
    public void execute() {
        cancelled = false; // reset for new chain execution
        copyCollectedWallpapers();
    }

    private void copyCollectedWallpapers() {
        LogUtils2.i("CFMTask","schedule to cp");
        ArrayList<ScreenImg> collectedImgs = DataProvider.getCollectedImgs(mContext);

        if (collectedImgs == null || collectedImgs.isEmpty()) {
            LogUtils2.d("CFMTask","no collected wallpaper");
            return;
        }
        // When this is null nothing is copied, and the listener is never called.
        File wallpaperDir = StorageUtils.getWallpaperDirOrNull(mContext);
        if (wallpaperDir == null) {
            LogUtils2.warn("CFMTask","no yuetu directory");
            return;
        }

        // list() returns null when the path is not a readable directory; both null and an empty
        // array lead to copying every collected image.
        String[] list = wallpaperDir.list();
        if (list != null && list.length > 0) {
            ArrayList<String> thumbnailList = new ArrayList<>();
            for (int i = 0; i < list.length; i++) {
                thumbnailList.add(list[i]);
            }
            if (thumbnailList.isEmpty()) {
                startCopy(collectedImgs);
            } else {
                String fileName;
                ArrayList<ScreenImg> screenImgs = new ArrayList<>();
                for (ScreenImg img : collectedImgs) {
                    fileName = img.getPath();
                    if (!TextUtils.isEmpty(fileName)) {
                        // Images are compared by bare file name only: /a/x.jpg is skipped when
                        // x.jpg already exists in the directory, whatever its content.
                        String name = new File(fileName).getName();
                        if (!TextUtils.isEmpty(name) && !thumbnailList.contains(name)) {
                            LogUtils2.d("CFMTask", "file to cp fileName = " + fileName);
                            screenImgs.add(img);
                        }
                    }
                }
                // When every image is already present, no thread is started and the listener is
                // not notified.
                if (!screenImgs.isEmpty()) {
                    startCopy(screenImgs);
                }
            }
        } else {
            startCopy(collectedImgs);
        }
    }

    private void startCopy(ArrayList<ScreenImg> images) {
        // An existing thread object is reused as is; its image list and listener are not replaced.
        if (copyThread == null) {
            copyThread = new CopyThread(mContext,images, StorageUtils
                    .getWallpaperPath(mContext), listener);
        }
        copyThread.start();
    }

    static class CopyThread extends Thread {
        private ArrayList<ScreenImg> images;
        private String targetDir;
        private Context context;
        private volatile Listener listener;

        public CopyThread(Context context, ArrayList<ScreenImg> images, String targetDir, CollectedWallpaperMoveTask.Listener listener) {
            this.images = images;
            this.targetDir = targetDir;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void run() {
            int copied = 0;
            for (ScreenImg lockImg : images) {
                if (cancelled) {
                    break;
                }
                String path = lockImg.getPath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File image = new File(path);
                // Missing, unreadable or nameless files are skipped without counting and without
                // stopping the loop.
                if (!image.isFile() || !image.canRead() || TextUtils.isEmpty(image.getName())) {
                    continue;
                }
                try {
                    // The copy reads from the path returned by prepareForSave, while the target
                    // name still comes from the original file.
                    path = FileUtils.prepareForSave(AppContextHolder.getApplication(), null, path, lockImg.getProvider());
                    CommonUtil2.copyFile(path, targetDir + File.separator + image.getName());
                    copied++;
                } catch (IOException e) {
                    LogUtils2.warn("CFMTask", "cp file failed : " + path);
                    // The first failure ends copying; files already copied stay in place and are
                    // counted.
                    break;
                }
            }
            if (copied > 0) {
                // A single scan request covers the whole directory instead of one request per
                // file.
                Uri uri = Uri.fromFile(new File(targetDir + File.separator));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            // The group removal and the callback also happen after a cancel or a failure. The
            // listener is read once into a local because cancel may null it concurrently.
            TaskManager.getInstance().removeGroupAsync("move_collected");
            Listener currentListener = listener;
            if (currentListener != null) {
                currentListener.onCopyWorkDone(copied);
            }
        }
    }
}
