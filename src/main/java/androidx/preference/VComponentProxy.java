package androidx.preference;

import android.content.Context;

import com.torviria.widget.vclickdrawable.VBeldeDex;

/**
 * Exposes VBeldeDex creation to the preference package through one protected static factory.
 */
public class VComponentProxy {
    protected static VBeldeDex createBackgroundDrawable(Context context, int colorResId, boolean lightThemeEnabaled) {
        return new VBeldeDex(context, colorResId, lightThemeEnabaled);
    }
}
