package accessibility;

import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

/**
 * The system's accessibility settings the widgets follow: whether a service (such as a screen
 * reader) is on, and whether high-contrast colours are asked for.
 */
public final class AccessibilityConfig {
    private static final AccessibilityConfig INSTANCE = new AccessibilityConfig();
    private static final String HIGH_TEXT_CONTRAST = "high_text_contrast_enabled";

    private AccessibilityConfig() {
    }

    public static AccessibilityConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public boolean isAccessibilityColorEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), HIGH_TEXT_CONTRAST, 0) == 1;
    }
}
