/*
 * Holds process-wide settings for the video preloading client: the application context, a log flag
 * and a warm-up flag, all copied from a ConfigBuilder by init. When BravoZoManager has already
 * recorded a warm-up request, init connects right away. isUgcVideoSupported checks that the video
 * app is installed and carries the expected metadata key, and BravoZoManager checks it before it
 * warms up or preloads.
 */
package bravozo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.base_library.utils.LogUtils2;

public abstract class BravoZoConfig {
    private static boolean logEnabled = false;
    private static boolean warmUpEnabled = false;
    private static Context appContext;

    /**
     * Returns null until init has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化LightVideoManager配置
     */
    public static void init(ConfigBuilder config) {
        appContext = config.context;
        logEnabled = config.logEnabled;
        warmUpEnabled = config.warmUpEnabled;

        // 如果有预warmUp的请求，则在init的时候直接warmUp
        if (BravoZoManager.warmUpRequested) {
            // connect binds only when its state is 0, so this does nothing while a bind is pending
            // or already open.
            BravoZoManager.getInstance().connect();
        }
    }

    /**
     * 是否支持预热
     */
    public static boolean isWarmUpEnabled() {
        return warmUpEnabled;
    }

    // 判断是否需要预加载
    public static boolean isUgcVideoSupported() {
        // Preloading needs the video app installed with the bravozo metadata key; any failure,
        // including the app missing, reads as unsupported.
        try {
            if (appContext == null) {
                return false;
            }

            PackageManager pm = appContext.getPackageManager();
            // GET_META_DATA is required for metaData to be filled in; a missing package throws and
            // is caught below.
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.kaixinkan.ugc.video", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.containsKey("com.quadedor.ugc.video.bravozo");
            }
        } catch (Throwable e) {
            LogUtils2.error("BravoZoConfig", "isUgcVideoSupport error:" + e);
        }
        return false;
    }

    /**
     * There is no build step: the builder itself is passed to init, which reads its fields
     * directly.
     */
    public static class ConfigBuilder {
        private boolean logEnabled;
        private boolean warmUpEnabled;
        private Context context;

        public ConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public ConfigBuilder setWarmUpEnabled(boolean warmUpEnabled) {
            this.warmUpEnabled = warmUpEnabled;
            return this;
        }
    }
}
