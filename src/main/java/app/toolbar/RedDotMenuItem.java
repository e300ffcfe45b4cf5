/*
 * A subtype of MenuItem2 with no extra instance state. Its static helper returns the red-dot
 * colour: a themed resource colour on ROM 15 and later, and a fixed hex colour otherwise.
 */
package app.toolbar;

import android.content.Context;
import android.graphics.Color;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_resources.R;

/**
 * 带小红点的菜单项
 */
public class RedDotMenuItem extends MenuItem2 {

    public static int getRedDotColor() {
        Context context = AppContextHolder.getApplication().getApplicationContext();
        if (VersionUtils.isRomAtLeast15()) {
            return context.getColor(R.color.vivo_magazine_red_dot);
        }
        return Color.parseColor("#F55353");
    }
}
