/*
 * Answers screen questions from a context: dp to pixel conversion, the display's full size, and on
 * foldable devices whether the inner screen is in use and in which orientation. getScreenState
 * combines isFoldableDevice and isInnerScreen into a code of 0, 1 or 2 and returns 0 whenever a
 * check fails. The device type is fetched once and cached in a static field.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.FtDeviceInfo;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: 10 dp at density 2.75 gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        Display display = wm.getDefaultDisplay();
        // getRealSize includes the areas taken by system bars, unlike getSize.
        display.getRealSize(point);

        return point;
    }


    private static final String TAG = "ScreenUtils";

    /**
     * Empty means not yet looked up; afterwards it holds the reported device type, or "-1" when
     * the lookup failed.
     */
    private static String foldableType = "";

    /**
     * Returns 0 for normal, 1 for inner screen in portrait and 2 for inner screen in landscape.
     */
    public static int getScreenState(Context context) {
        try {
            if (!isFoldableDevice()) {
                Logger.debug(TAG, "getScreenState: not foldable device, return NORMAL");
                return 0;
            }

            // 检查当前是否在内屏
            boolean isInnerScreen = isInnerScreen(context.getResources().getConfiguration());
            Logger.debug(TAG, "getScreenState: isInnerScreen = " + isInnerScreen);

            if (!isInnerScreen) {
                Logger.debug(TAG, "getScreenState: using outer screen, return NORMAL");
                return 0;
            }

            // 内屏情况下判断横竖屏
            int orientation = context.getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                // fold装帧 横屏
                Logger.debug(TAG, "getScreenState: foldable device in landscape, return FOLD_LAND");
                return 2; // FOLD_LAND equivalent
            } else {
                // fold装帧 竖屏
                Logger.debug(TAG, "getScreenState: foldable device in portrait, return FOLD_PORT");
                return 1; // FOLD_PORT equivalent
            }
        } catch (Exception e) {
            Logger.debug(TAG, "getScreenState: exception occurred = " + e);
            return 0;
        }
    }


    public static boolean isFoldableDevice() {
        Logger.debug(TAG, "isFoldableDevice: " + foldableType);
        if (!TextUtils.isEmpty(foldableType)) {
            return TextUtils.equals(foldableType, "foldable");
        }
        
            try {
                // If this returns null or an empty string the cache stays empty and the lookup
                // repeats on every call.
                foldableType = FtDeviceInfo.getDeviceType();
            } catch (Exception e) {
                Logger.debug(TAG, "isFoldableDevice: e = " + e);
                foldableType = "-1";
            } catch (Error error) {
                Logger.debug(TAG, "isFoldableDevice: error = " + error);
                foldableType = "-1";
            }
            return TextUtils.equals(foldableType, "foldable");
        
    }

    public static boolean isInnerScreen(Configuration configuration) {
        try {
            if (isFoldableDevice()) {
                // SCREENLAYOUT_LONG_NO and SCREENLAYOUT_LONG_UNDEFINED both count as the inner
                // screen.
                int mask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                Logger.debug(TAG, "isInnerScreenByFoldable: screenLayoutLongMask = " + mask);
                // a long screen layout means the outer screen
                return mask != Configuration.SCREENLAYOUT_LONG_YES;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "isInnerScreenByFoldable: e = " + e);
        }
        // Non-foldable devices and failures both report not inner.
        return false;
    }

}
