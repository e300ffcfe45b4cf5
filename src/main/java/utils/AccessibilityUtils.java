package utils;

import android.view.View;
import android.widget.Button;

/**
 * TalkBack marks of the lock-screen ad views: a view that takes clicks is read as a button with a
 * click action, one that doesn't as plain content.
 */
public abstract class AccessibilityUtils {

    /** Reads the view on its own, as content. */
    public static void initAccessibility(View view) {
        AccessibilityHelper.setFocusableForAccessibility(view);
    }

    public static void markClickable(View... views) {
        for (View view : views) {
            if (view != null) {
                AccessibilityHelper.setFocusableForAccessibility(view);
                AccessibilityHelper.setAccessibilityClassName(view, Button.class.getName());
            }
        }
    }

    public static void markNotClickable(View... views) {
        for (View view : views) {
            if (view != null) {
                AccessibilityHelper.setAccessibilityClassName(view, View.class.getName());
                view.setClickable(false);
            }
        }
    }
}
