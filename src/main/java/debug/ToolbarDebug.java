package debug;

import com.torviria.core.utils.VLogUtils;

/**
 * The toolbar's debug switch: its parts log their drawing while the widget library's debug log is on.
 */
public final class ToolbarDebug {
    public static final boolean DEBUG = VLogUtils.sIsDebugOn;

    private ToolbarDebug() {
    }
}
