package tracker;

import com.vivo.base_library.utils.LogUtils2;

import base.TrackerBase;

/**
 * Records each animation handle handed out, by its owner, in the debug log.
 */
public class HandleTracker extends TrackerBase {

    private static final String TAG = "HandleTracker";

    public static void track(Object owner) {
        LogUtils2.debug(TAG, "handle obtained for " + owner);
    }
}
