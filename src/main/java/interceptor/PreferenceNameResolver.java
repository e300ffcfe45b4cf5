package interceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the preferences provider which preferences file holds a key: the keys that ServiceSettings
 * writes live in "custom_settings"; any other key answers null and stays in the default file.
 */
public final class PreferenceNameResolver {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        for (String key : new String[]{"update_enable", "key_magazine_is_enable", "key_time_magazine_enable",
                "magazine_slide_enable", "auto_play_enable", "auto_play_enable_caller", "auto_play_time",
                "is_updated_to_v1", "magazine_slide_default", "magazine_default", "first_use_reported",
                "times_fetch_magazine_enableState", "magazine_rotate_init", "entrance_is_open",
                "keyguard_collocted_tips", "recommendation_enable", "user_action", "shortcut_created_once"}) {
            NAMES.put(key, "custom_settings");
        }
    }

    private PreferenceNameResolver() {
    }

    public static String resolveName(String key) {
        return NAMES.get(key);
    }
}
