/*
 * Identifies specific toolbar, title and menu widget types by comparing a view's runtime class
 * name with fixed strings, so none of those classes is needed at compile time. Each check first
 * requires a ViewGroup, or an ImageButton for the button check. Any other view, including null,
 * returns false.
 */
package hover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public abstract class HoverViewChecks {
    public static boolean isActionMenuViewInternal(View view) {
        // The match is on the exact class name, so a subclass of the named class returns false.
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.ActionMenuViewInternal".equals(view.getClass().getName());
        }
        return false;
    }

    public static boolean isAppCompatImageButton(View view) {
        if (view instanceof ImageButton) {
            return "androidx.appcompat.widget.AppCompatImageButton".equals(view.getClass().getName());
        }
        return false;
    }

    /**
     * Accepts either of two title view class names, on the view's own class or on its direct
     * superclass. One level of subclassing therefore matches, but deeper subclasses do not.
     */
    public static boolean isBbkTitleView(View view) {
        boolean z = false;
        if (view instanceof ViewGroup) {
            String name = view.getClass().getName();
            String str = null;
            if (view.getClass().getSuperclass() != null) {
                str = view.getClass().getSuperclass().getName();
            }
            if ("com.vivo.common.BbkTitleView".equals(name) || "com.vivo.vivotitleview.BbkTitleView".equals(name) || "com.vivo.common.BbkTitleView".equals(str) || "com.vivo.vivotitleview.BbkTitleView".equals(str)) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public static boolean isVActionMenuViewInternalWidget(View view) {
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.VActionMenuViewInternal".equals(view.getClass().getName());
        }
        return false;
    }

    public static boolean isVActionMenuViewLayout(View view) {
        if (view instanceof ViewGroup) {
            return "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout".equals(view.getClass().getName());
        }
        return false;
    }

    public static boolean isVToolbar(View view) {
        if (view instanceof ViewGroup) {
            return "com.torviria.widget.sidenavigation.widget.VToolbar".equals(view.getClass().getName());
        }
        return false;
    }

    public static boolean isVToolbarInternal(View view) {
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.VToolbarInternal".equals(view.getClass().getName());
        }
        return false;
    }

    public static boolean isVivoToolbar(View view) {
        if (view instanceof ViewGroup) {
            // The class name goes through HoverLog.debug, so it is printed only while debug
            // logging is enabled.
            HoverLog.debug("name = " + view.getClass().getName());
            return "com.vivo.widget.title.widget.VivoToolbar".equals(view.getClass().getName());
        }
        return false;
    }
}
