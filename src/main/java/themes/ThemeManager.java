package themes;

import android.content.Context;

/**
 * Gives the theme that a widget wraps its context in: the application's theme.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public int getThemeResId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
