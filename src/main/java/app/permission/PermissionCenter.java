/*
 * Holds shared permission constants and a static map of pending callbacks keyed by activity and
 * request code. onRequestPermissionsResult removes the entry for the incoming result and logs it
 * together with the permissions and grant results.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;

import com.airbnb.lottie.NoOp;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class PermissionCenter {
    private static final String TAG = "PermissionCenter";

    public static final String[] CALENDAR_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR};

    private static final Map callbackRegistry = new HashMap<String, Object>();

    /**
     * Created lazily on first use; the map is static, so its entries outlive any single activity
     * instance.
     */
    private static Map getPendingCallbacks() {
        if (pendingCallbacks == null) {
            pendingCallbacks = new HashMap();
        }
        return pendingCallbacks;
    }

    private static Map pendingCallbacks;


    /**
     * Builds the key from the activity's toString and the code; for example "A@1f" with 7080 gives
     * "A@1f_7080".
     */
    private static String requestKey(Activity activity, int requestCode) {
        return activity + "_" + requestCode;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (activity == null) {
            LogUtils2.e(TAG, "onRequestPermissionsResult activity == null ");
            return;
        }

        // 请求时缓存的含有callback的参数
        Object callback = getPendingCallbacks().remove(requestKey(activity, requestCode));

        NoOp.ignore(callback);
        LogUtils2.i(TAG, "onRequestPermissionsResult:" +
                ",activity:" + activity +
                ",requestCode:" + requestCode +
                ",permissions:" + Arrays.toString(permissions) +
                ",grantResults:" + Arrays.toString(grantResults) +
                ",keyOfMap:" + requestKey(activity, requestCode) +
                ",callback:" + callback);

        // remove consumes the entry, so a repeated result for the same activity and code finds
        // nothing and stops here.
        if (callback == null) {
            LogUtils2.e(TAG, "onRequestPermissionsResult callback == null");
            return;
        }
    }
}
