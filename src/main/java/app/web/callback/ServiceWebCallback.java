/*
 * Web callback for the preview process, which routes every report and cache clear to the wallpaper
 * held by WallpaperHost. When no wallpaper is set, reports are dropped without logging.
 * reportAdEvent and onReportData both end in reportPreviewAction, which calls reportData on the
 * wallpaper. Click actions can be deferred through the host's keyguard dismiss listener.
 */
package app.web.callback;

import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.MagazineCancelableTask;
import com.vivo.preview_module.pager.view.WallpaperHost;

public class ServiceWebCallback extends BaseWebCallback {

    @Override
    public void clearAdReporterCache() {
        // getWallpaper is called again after the null check, so both calls are expected to return
        // the same object.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().clearAdCache();
        }
    }

    @Override
    public void onClickRefresh(String transAdInfo, String shownTime, String index, String why,
        String cacheStr) {

    }

    @Override
    public void reportAdEvent(int action, String eventId, String url) {
        Bundle bundle = new Bundle();
        // Uses the same command-22 bundle layout as the other callbacks, so the receiver can
        // handle ad events the same way in every process.
        bundle.putInt("cmd", 22);
        bundle.putInt("action", action);
        bundle.putString("adInfo", eventId);
        bundle.putString("data", url);
        this.reportPreviewAction(bundle);
    }

    @Override
    public void onReportData(Bundle bundle) {
        reportPreviewAction(bundle);
    }

    @Override
    public void report(String position, String data, String url, String algoId) {
        if (WallpaperHost.getWallpaper() != null) {
            // The data string is passed through unchanged; no page field is added here, unlike the
            // other two callbacks.
            WallpaperHost.getWallpaper().reportWebEvent(position, data, url, algoId);
        }
    }

    @Override
    public void reportPreviewAction(Bundle bundle) {
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle);
        }
    }

    @Override
    public void runClickAction(Runnable action) {
        try {
            // When a dismiss listener exists, the action is wrapped in a cancelable task and
            // handed to it, so the listener decides when, or whether, it runs after the keyguard
            // is dismissed.
            if (WallpaperHost.getDismissListener() != null) {
                WallpaperHost.getDismissListener().startRunnableDismissingKeyguard(new MagazineCancelableTask() {
                    @Override
                    public void run() {
                        if (action != null) {
                            action.run();
                        }
                    }
                });
            } else if (action != null) {
                action.run();
            }
        } catch (Exception e) {
            LogUtils2.error("PreviewWebCallback", "runClickAction err,  " + e);
        }
    }
}
