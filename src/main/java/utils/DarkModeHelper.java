package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.torviria.core.utils.VNightModeUtils;

/**
 * Night mode of the screens: whether the system is in it, and the ROM's forced night mode of a
 * view (mode 0 leaves the view's own colours, so a view that draws its own dark look is not
 * darkened again).
 */
public class DarkModeHelper {
    private DarkModeHelper() {
    }

    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setForceDarkMode(View view, int mode) {
        if (view != null) {
            VNightModeUtils.setNightMode(view, mode);
        }
    }

    public static void disableForceDark(View view) {
        setForceDarkMode(view, 0);
    }
}
