/*
 * Base for the wallpaper update checkers that keeps request and download bookkeeping in
 * WallpaperUpdateEnv. A sync records when and in which window a request was made and how many
 * images it found; a completed download marks that window as updated and clears the pending count.
 * The window registry is created in onInit, and both listeners, as well as the subclasses, depend
 * on it having been created.
 */
package wallpaper.update;

import android.content.Context;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.autoupdate.MagazineUpdater;
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask;
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater;

import wallpaper.WallpaperUpdateEnv;

public abstract class WallpaperUpdateChecker extends MagazineUpdater {


    /**
     * Null until onInit runs; every window lookup in this class and its subclasses goes through
     * it.
     */
    protected WindowRegistry windowRegistry;

    protected DownloadTask.DownloadStateListener downloadListener = new DownloadTask.DownloadStateListener() {

        public void onDownloadStart(int allDownloadCount) {
        }

        public void onOneDownloadCompleted(int totalSize) {

        }

        public void onAllDownloadCompleted(int downloadState, int failSize) {
            // Only download states 1 and 4 update the bookkeeping; every other state leaves it
            // untouched.
            if (downloadState == 1 || downloadState == 4) {
                WallpaperUpdateEnv updateEnv = WallpaperUpdateEnv.getInstance();

                long lastRequested = updateEnv.getLastRequestedTime();

                // The window comes from the stored last request time, not the completion time, so
                // a download that finishes after its window ended still counts for the window it
                // was requested in.
                int window = windowRegistry.findWindowId(lastRequested);

                updateEnv.saveUpdated(window, lastRequested);

                // Clearing the count makes WallpaperEventChecker stop scheduling downloads until
                // the next sync finds new images.
                updateEnv.setUndownloadCount(0);

                LogUtils2.info("MUpdater-WUChecker", "checker request downloaded" +
                        " window=" + window + ", hour=" + DateUtils2.getHourOfDay(lastRequested));

                // Only window 9 clears the next-time update flag.
                if (window == 9) {
                    updateEnv.setNextTimeUpdateWp(false);
                }
            }

        }

        public void onTaskCancel() {
        }

        public void onDownloadFailed() {
        }
    };

    private MagazineWallpaperUpdater.SyncImageListener syncImageListener = new MagazineWallpaperUpdater.SyncImageListener() {

        public void onSyncBefore() {
            // The time is taken just before the sync starts and saved together with the window it
            // falls in; -1 is saved when no window covers it.
            final long lastRequestTime = System.currentTimeMillis();

            final int lastRequestWindow = windowRegistry.findWindowId(lastRequestTime);

            LogUtils2.debug("MUpdater-WUChecker", "onSyncBefore"
                    + ", lastRequestTime=" + lastRequestTime
                    + ", lastRequestWindow=" + lastRequestWindow);

            WallpaperUpdateEnv updateEnv = WallpaperUpdateEnv.getInstance();

            updateEnv.saveRequested(lastRequestWindow, lastRequestTime);
        }

        public void onSyncResult(int syncImgCount) {
            LogUtils2.debug("MUpdater-WUChecker", "onSyncResult"
                    + ", syncImgCount=" + syncImgCount);

            // The number of images found by this sync becomes the pending download count that
            // later checks read.
            WallpaperUpdateEnv.getInstance().setUndownloadCount(syncImgCount);
        }
    };

    public WallpaperUpdateChecker(Context context, String actionName, UpdateCallback callback) {
        super(context, actionName, callback);
    }

    @Override
    protected void onInit() {
        super.onInit();
        windowRegistry = new WindowRegistry();
    }

    @Override
    protected void onUpdateSkipped() {
        // Posted to the main thread; false is passed for the force flag together with both
        // listeners.
        ThreadDispatcher.getInstance().postMain(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onWallpaperUpdateWithForce(downloadListener, syncImageListener, false);
                }
            }
        });
    }

}
