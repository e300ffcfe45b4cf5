/*
 * Reports whether the system bold font setting, the secure setting font_weight_adjustment, is on,
 * and caches the answer in a singleton. The first call with a usable context reads the setting and
 * registers a ContentObserver that refreshes the cache on each change; later calls return the
 * cache. isBoldFontWeightOpen answers false without reading anything when
 * VReflectionUtils.isOverSeas() is false.
 */
package fontweight;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;

/**
 * @Description: 加粗字体 Manager
 */
public class FontWeightManager {

    private static final String TAG = "VFontWeightManger";

    private static volatile FontWeightManager sInstance;
    private boolean boldFontWeightOpen;
    private boolean initialized = false;
    private Context appContext;
    private ContentObserver observer;

    private FontWeightManager() {
    }

    public static FontWeightManager getInstance() {
        if (sInstance == null) {
            synchronized (FontWeightManager.class) {
                if (sInstance == null) {
                    sInstance = new FontWeightManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean queryBoldFontWeight(Context context) {
        try {
            // Any non-zero value counts as on; an unset setting defaults to 0 and reads as off,
            // and an exception also yields false.
            return Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0) != 0;
        } catch (Exception e) {
            VLogUtils.e(TAG, "isBoldFontWeightOpen error" + e.getMessage());
        }
        return false;
    }

    /**
     * 判断系统字体加粗是否打开了
     *
     * @param context context
     * @return true 打开
     */
    public boolean isBoldFontWeightOpen(Context context) {
        if (!VReflectionUtils.isOverSeas()) {
            return false;
        }
        if (initialized) {
            return boldFontWeightOpen;
        }
        // A null context returns false without setting initialized, so a later call can still
        // initialize.
        if (context != null && context.getApplicationContext() != null) {
            if (!initialized) {
                initialized = true;
                appContext = context.getApplicationContext();
                boldFontWeightOpen = queryBoldFontWeight(appContext);
                VLogUtils.d(TAG, "isBoldFontWeightOpen init:" + boldFontWeightOpen);
                // The handler on the main looper makes onChange run on the main thread.
                observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        boolean boldOpen = queryBoldFontWeight(appContext);
                        VLogUtils.d(TAG, "isBoldFontWeightOpen:" + boldOpen);
                        if (boldFontWeightOpen != boldOpen) {
                            boldFontWeightOpen = boldOpen;
                        }
                    }
                };
                // notifyForDescendants is false, so only changes to this exact setting URI trigger
                // onChange.
                appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, observer);
            }
            return boldFontWeightOpen;
        }
        VLogUtils.d(TAG, "context is null");
        return false;
    }
}
