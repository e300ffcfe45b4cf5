/*
 * Starts a one-time background warm-up of preview-related settings and authorization reads.
 * preload only null-checks its three arguments, then, if preloading is enabled and has not yet
 * started, marks it started and submits preloadOnBackThread to the preload thread pool. The flags
 * are static, so once preloadStarted is set later calls do nothing, even if the background task
 * failed.
 */
package app.preview3;

import androidx.fragment.app.FragmentActivity;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.preview_module.main.MainView;
import com.vivo.preview_module.pager.view.preview.WallpaperPreviewController;

import preload.pool.MagazinePreloadThreadPool;

public abstract class PreviewPreloader {
    private static boolean preloadEnabled = true;
    private static boolean preloadStarted;

    private static void preloadOnBackThread() {
        LogUtils2.info("PreviewPreload", "preLoadOnBackThread start");
        if (AppContextHolder.getApplication() == null){
            return;
        }
        try {
            // Return values are discarded; each read is made only for its effect, and any
            // exception skips the remaining reads and is logged rather than rethrown.
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isServerPageType2();
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isHalfScreenAdClickable();
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isWallpaperTopAdVisible(true);
            SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(AppContextHolder.getApplication(), "key_vivo_host_page_type_array", "");
            SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(AppContextHolder.getApplication(), "js_sdk_version", "");
            new AuthenticationSaver(AppContextHolder.getApplication()).getAuthorizeParams();
        } catch (Exception e) {
            LogUtils2.error("PreviewPreload", "preLoadOnBackThread :e " + e);
        }
    }

    public static void preload(FragmentActivity fragmentActivity, WallpaperPreviewController wallpaperPreviewController, MainView mainView) {
        if (fragmentActivity == null) {
            return;
        }
        if (wallpaperPreviewController == null) {
            return;
        }
        if (mainView == null) {
            return;
        }
        if (!preloadStarted && preloadEnabled) {
            preloadStarted = true;
            startPreload();
        }
    }

    private static void startPreload() {
        // Runs on the preload pool, so the settings reads stay off the caller's thread.
        MagazinePreloadThreadPool.getInstance().execute(() -> preloadOnBackThread());
    }

    /**
     * Takes effect only before preloadStarted is set; disabling after the warm-up has been
     * submitted changes nothing.
     */
    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }
}
