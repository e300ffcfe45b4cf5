package com.torviria.widget.components.switches;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Reads whether a spoken-feedback accessibility service (a screen reader exploring by touch) is
 * running, in which case a switch row is clicked as a whole.
 */
public final class AccessibilityStatusUtils {
    private AccessibilityStatusUtils() {
    }

    public static boolean readAccessibilityServicesStatus(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
