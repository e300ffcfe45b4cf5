/*
 * Process-wide singleton that tracks whether the navigation bar is on and how tall it is.
 * Construction uses reflection on the hidden window manager service to check whether the device
 * has a navigation bar. Only if it does is a content observer registered on a secure setting and
 * the state read. The observer's handler is bound to a worker looper, so later setting changes
 * refresh navBarOn off the main thread, and navBarOn is volatile so isNavBarOn sees those writes.
 */
package navbar;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.lang.reflect.Method;

public class AutoPlayStateChecker {
    private static final String NAVBAR_TAG = "NavBarManager";
    private static volatile AutoPlayStateChecker instance;
    private Context context;
    /**
     * Display id passed to the one-argument hasNavigationBar; 0 is the default display.
     */
    private final int displayId = 0;
    private final String settingKey = "navigation_gesture_on";
    private final Uri settingUri = Settings.Secure.getUriFor(settingKey);
    /**
     * Shared and static: -1 until updateNavBarHeight first runs, then the bar height in pixels, or
     * 0 when there is no bar.
     */
    private static int navBarHeight = -1;
    private static volatile boolean navBarOn;
    /**
     * Built with the instance but inert until checkNavBarSupport registers it; onChange then runs
     * on the worker looper.
     */
    private final ContentObserver settingObserver = new ContentObserver(new ObserverHandler(ThreadDispatcher
            .getInstance().getWorkLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtils2.debug(NAVBAR_TAG, "onChange, selfChange = " + selfChange);
            updateNavBarState();
        }
    };

    /**
     * 单例
     */
    public static AutoPlayStateChecker getInstance(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock. Only the
        // first caller's Context is used, and later arguments are ignored.
        if (instance == null) {
            synchronized (AutoPlayStateChecker.class) {
                if (instance == null) {
                    instance = new AutoPlayStateChecker(context);
                }
            }
        }
        return instance;
    }

    private AutoPlayStateChecker(Context context) {
        // The application context keeps this long-lived singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        checkNavBarSupport();
    }

    /**
     * 获取导航栏高度.
     */
    private void updateNavBarHeight() {
        boolean armKeyOn = ViewConfiguration.get(context).hasPermanentMenuKey();
        int resourceId = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        // A permanent menu key, or a missing framework dimension, counts as no bar, so the height
        // becomes 0.
        if (resourceId > 0 && !armKeyOn) {
            navBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            navBarHeight = 0;
        }
    }

    /**
     * 判断导航栏是否开启.
     */
    public boolean isNavBarOn() {
        return navBarOn;
    }

    /**
     * 判断是否支持导航栏.
     */
    public void checkNavBarSupport() {
        boolean supportNavBar = false;
        try {
            // The window manager classes are hidden, so they are reached by reflection; any
            // failure falls into the catch and leaves supportNavBar false.
            Class<?> windowMGClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = windowMGClass.getDeclaredMethod("getWindowManagerService");
            Object windowMGService = method.invoke(null);
            Class<?> windowMGServiceClass = Class.forName("android.view.IWindowManager");
            int sdkInt = Build.VERSION.SDK_INT;
            LogUtils2.debug(NAVBAR_TAG, "sdkInt: " + sdkInt);
            // Above P the one-argument overload is called with displayId; on P and earlier the
            // no-argument overload is used.
            if (sdkInt > Build.VERSION_CODES.P) {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                LogUtils2.debug(NAVBAR_TAG, "displayId: " + manager.getDefaultDisplay().getDisplayId());
                method = windowMGServiceClass.getDeclaredMethod("hasNavigationBar", int.class);
                supportNavBar = (boolean) method.invoke(windowMGService, displayId);
            } else {
                method = windowMGServiceClass.getDeclaredMethod("hasNavigationBar");
                supportNavBar = (boolean) method.invoke(windowMGService);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(NAVBAR_TAG, "get windowManagerService failed", e);
        }
        if (supportNavBar) {
            // The observer is registered before the first read, so a change made in between still
            // triggers an update.
            context.getContentResolver().registerContentObserver(settingUri, true, settingObserver);
            updateNavBarState();
        } else {
            LogUtils2.debug(NAVBAR_TAG, "mSupportNavBar is false ! ");
            navBarOn = false;
        }
        // The height is computed whether or not the bar is supported.
        updateNavBarHeight();
        LogUtils2.debug(NAVBAR_TAG, "init, mNavBarOn = " + navBarOn + "; mNavBarHeight = " + navBarHeight);
    }

    /**
     * 更新导航栏开关状态.
     */
    public void updateNavBarState() {
        // A stored 0, or no stored value (default 0), means the bar is on; any other value, e.g.
        // 1, gives false.
        navBarOn = Settings.Secure.getInt(context.getContentResolver(), settingKey, 0) == 0;
        LogUtils2.debug(NAVBAR_TAG, "updateVirKeyOnOff, mNavBarOn = " + navBarOn);
    }

    /**
     * Plain Handler that only decides which looper the observer's onChange runs on.
     */
    static class ObserverHandler extends Handler {
        public ObserverHandler(Looper looper) {
            super(looper);
        }
    }
}
