package screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import screeninfo.ScreenSize;

/**
 * The real size of the default display and the height of the status bar.
 */
public class ScreenSizeProvider {
    private static final ScreenSizeProvider INSTANCE = new ScreenSizeProvider();

    public static ScreenSizeProvider getInstance() {
        return INSTANCE;
    }

    /** The display's real size; 0 x 0 when there is no context or window manager. */
    public ScreenSize getScreenSize(Context context) {
        ScreenSize size = new ScreenSize();
        if (context == null) {
            return size;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return size;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        size.setWidth(metrics.widthPixels);
        size.setHeight(metrics.heightPixels);
        return size;
    }

    /** The system's status bar height in pixels, 0 when it has none. */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
