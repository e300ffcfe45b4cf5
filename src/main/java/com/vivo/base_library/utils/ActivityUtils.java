/*
 * Null-tolerant helpers over an Activity that arrives as a plain Context or as an Activity. A
 * Context that is not an Activity makes them do nothing, return null or return false, and failures
 * from the framework calls are logged through LogUtils2 instead of thrown.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

public abstract class ActivityUtils {
    public static void finishActivity(Context context) {
        if (context instanceof Activity) {
            try {
                ((Activity) context).finish();
            } catch (Exception e) {
                LogUtils2.error("ActivityUtils", "finishActivity :e " + e);
            }
        }
    }

    public static View getDecorView(Activity activity) {
        Window window;
        if (activity == null || (window = activity.getWindow()) == null) {
            return null;
        }
        return window.getDecorView();
    }

    public static View getContextDecorView(Context context) {
        if (context instanceof Activity) {
            return getDecorView((Activity) context);
        }
        return null;
    }

    public static String getReferrer(Activity activity) {
        if (activity == null) {
            return "";
        }
        try {
            // A null referrer Uri passes through String.valueOf and comes back as the text "null",
            // not as the empty string returned for a null activity.
            return String.valueOf(activity.getReferrer());
        } catch (Throwable e) {
            LogUtils2.error("ActivityUtils", "getReferrer :e " + e);
            return "";
        }
    }

    public static boolean hasWindowFocus(Context context) {
        return context instanceof Activity ? ((Activity) context).hasWindowFocus() : false;
    }
}
