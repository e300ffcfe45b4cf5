package pd;

import com.vivo.base_library.utils.LogUtils2;

import transition.TransitionController;

/**
 * Follows one scroll of the short-video detail sheet, from begin to end: each step's scroll
 * position, the height left visible below it, whether it ends at the bottom and who moved it go to
 * the log, and the step goes on to the page transition that runs beside the sheet.
 */
public final class ScrollTracker {
    private static final String TAG = "ScrollTracker";
    private static boolean tracking;
    private static int lastScrollY;

    private ScrollTracker() {
    }

    public static void begin() {
        tracking = true;
    }

    public static void onScrolled(int scrollY, int visibleHeight, boolean isBottom, String reason) {
        if (!tracking || scrollY == lastScrollY) {
            return;
        }
        lastScrollY = scrollY;
        LogUtils2.debug(TAG, "onScrolled scrollY:" + scrollY + ",visibleHeight:" + visibleHeight
                + ",isBottom:" + isBottom + ",reason:" + reason);
        TransitionController.onScrolled(scrollY, visibleHeight);
    }

    public static void end() {
        tracking = false;
        lastScrollY = 0;
    }
}
