package fold;

import android.app.Activity;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;

/** A foldable's state for the works panel's layout. */
public class DeviceFoldUtils {

    /** Whether the device folds (the activity's window does not change the answer). */
    public static boolean isFoldDevice(Activity activity) {
        return ScreenUtils.isFoldableDevice();
    }

    /** A foldable in use on its small outer screen, that is, folded. */
    public static boolean isInFoldState() {
        return ScreenUtils.isFoldableDevice() && !ScreenUtils.isInnerScreen();
    }
}
