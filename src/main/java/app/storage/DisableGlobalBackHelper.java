/*
 * In legacy mode only, broadcasts to the side-slide-back service whether global back gesture is
 * available for the given activity's package and class. Static fields remember the last activity
 * class name and flag that were sent, so repeating the same pair sends nothing.
 */
package app.storage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;

public abstract class DisableGlobalBackHelper {
    private static final String TAG = "DisableGlobalBackHelper";

    private static String lastActivityName = "";
    private static boolean globalBackEnabled = true;

    public static void setGlobalBackEnabled(final Activity activity, final boolean enable) {
        if (activity == null) {
            LogUtils2.error(TAG, "enableGlobalBack err: activity is null");
            return;
        }
        if (!MagazineSettingsManager.isLegacyMode()) {
            return;
        }
        // Duplicate suppression compares the class name, not the instance. A new instance of the
        // same activity class with an unchanged flag sends no broadcast.
        if (TextUtils.equals(activity.getClass().getName(), lastActivityName)
                && enable == globalBackEnabled) {
            return;
        }
        Intent intent = new Intent("com.vivo.upslide.intent.action_SET_SIDE_SLIDE_BACK_AVAILABILITY");
        intent.putExtra("package_name", activity.getPackageName());
        intent.putExtra("activity_name", activity.getClass().getName());
        intent.putExtra("available", enable);
        intent.setPackage("com.vivo.upslide");
        activity.sendBroadcast(intent);
        // The cached state changes only after a broadcast is sent. Early returns for a null
        // activity or non-legacy mode leave the previous values in place.
        globalBackEnabled = enable;
        lastActivityName = activity.getClass().getName();
        LogUtils2.debug(TAG, "enableGlobalBack  enable : " + enable + " , activity : " + activity);
    }
}
