package utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.FtDeviceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import displayutil.RatioCalculator;
import screeninfo.ScreenSize;
import screen.ScreenSizeProvider;

/**
 * Screen and device facts for the preview and magazine screens: the screen resolution and aspect
 * ratio the server's resources are picked by, the device form, the weak animation mode, the text
 * form the description's link mark is laid on, and the views and focus an Activity lets go of when
 * it is destroyed.
 */
public final class ScreenUtil {

    private static final String TAG = "ScreenUtil";

    // Smallest width, in dp, from which a screen counts as large.
    private static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;

    private ScreenUtil() {
    }

    /**
     * The screen's size as "WIDTHxHEIGHT" with the short side first, as the server names its
     * resolutions, for example "1080x1920".
     */
    public static String getScreenResolution(Context context) {
        ScreenSize size = ScreenSizeProvider.getInstance().getScreenSize(context);
        int width = Math.min(size.getWidth(), size.getHeight());
        int height = Math.max(size.getWidth(), size.getHeight());
        return width + "x" + height;
    }

    /**
     * The screen's aspect ratio as "N:9", for example "19.5:9"; "16:9" when the size is unknown.
     */
    public static String getScreenScale(Context context) {
        String ratio = new RatioCalculator(ScreenSizeProvider.getInstance().getScreenSize(context)).calculate();
        if ("0:0".equals(ratio)) {
            Logger.debug(TAG, "getScreenScale: no screen size, use 16:9");
            return "16:9";
        }
        return ratio;
    }

    /**
     * The device's Android id; "" when the system gives none, so callers may hash it.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isPad(Context context) {
        return "tablet".equals(FtDeviceInfo.getDeviceType());
    }

    /**
     * A screen whose smallest width is at least 600 dp: a pad or an unfolded foldable.
     */
    public static boolean isLargeScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP;
    }

    /**
     * A low-RAM device plays the weak animations: pages move without the parallax.
     */
    public static boolean isSupportWeakAnim(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * The text with its trailing blanks dropped and two characters appended: the first carries
     * the link mark, the second keeps the tags apart from it.
     */
    public static String formatText(String text) {
        return text.replaceAll("\\s+$", "") + "  ";
    }

    /**
     * Removes the content view's children, so nothing in them outlives the Activity.
     */
    public static void clearViews(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).removeAllViews();
        }
    }

    /**
     * Drops the focus and the soft keyboard, so the input method holds no view of the Activity.
     */
    public static void clearReferences(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        focus.clearFocus();
    }

    public static void releaseActivityResources(Activity activity) {
        clearViews(activity);
    }

    public static void clearActivity(Activity activity) {
        clearReferences(activity);
    }
}
