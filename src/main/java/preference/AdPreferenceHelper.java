package preference;

import android.content.Context;

import prefs.PreferenceHelper;

/**
 * The ad counters (shown counts and the like) in a preferences file of their own, apart from the
 * app's default preferences.
 */
public class AdPreferenceHelper extends PreferenceHelper {
    private static volatile AdPreferenceHelper instance;

    private AdPreferenceHelper(Context context) {
        super(context.getSharedPreferences("ad_preferences", Context.MODE_PRIVATE));
    }

    public static AdPreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPreferenceHelper.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = new AdPreferenceHelper(app);
                }
            }
        }
        return instance;
    }
}
