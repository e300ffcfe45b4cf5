/*
 * Starts activities and turns null inputs and thrown exceptions into a false return. A multi-user
 * variant calls startActivityAsUser by reflection for the current activity-manager user.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

public class ActivityStarter {
    private static final String TAG = "AStarter";
    /**
     * 安全地开启Activity
     *
     * @param context 上下文
     * @param intent  开启Activity的intent
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            MSLog.e(TAG, "startActivitySafely, context or intent is null.");
            return false;
        }
        try {
            context.startActivity(intent);
            // True means only that startActivity returned without throwing, for example when a
            // matching activity was found.
            return true;
        } catch (Exception e) {
            MSLog.e(TAG, "startActivitySafely " + e);
            return false;
        }
    }

    public static boolean startActivitySafelyAsUser(Context context, Intent intent) {
        if (context == null || intent == null) {
            MSLog.e(TAG, "startActivitySafelyAsUser, context or intent is null.");
            return false;
        }
        // Without multi-user support, this falls back to the plain start, including its own
        // exception handling.
        if (!CommonUtil.isSupportMultiUser()) {
            return startActivitySafely(context, intent);
        }
        try {
            // Any exception thrown while resolving the user or invoking the method lands in the
            // catch below, and the method returns false.
            ReflectionUnit.callObjectMethod(context, null,"startActivityAsUser",
                    new Class<?>[]{Intent.class, UserHandle.class},
                    intent,
                    ReflectionUnit.getUserHandle(
                            ReflectionUnit.getActivityManagerCurrentUser()));
            return true;
        } catch (Exception e) {
           MSLog.e(TAG, "startActivitySafelyAsUser", e);
        }
        return false;
    }
}
