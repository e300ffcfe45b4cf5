/*
 * Singleton store of integer old-user markers in the ui_process_data_shared_prefs file. The file
 * is opened with MODE_MULTI_PROCESS, which makes Android reload it when another process has
 * written to it. isOldUser68 and isOldUser69 return true only for a stored value of 1.
 */
package ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.SharedPrefsSaver;

public class UiProcessPrefs extends SharedPrefsSaver {

    private static final String KEY_OLD_USER_41 = "old_user_41";
    private static final String KEY_OLD_USER_63 = "old_user_63";
    private static final String KEY_OLD_OS_USER = "old_os_user";
    private static final String KEY_OLD_USER_68 = "old_user_68";
    private static final String KEY_OLD_USER_69 = "old_user_69";
    public static final String KEY_OLD_USER_6906 = "old_user_6906";

    /**
     * Public key list exposed so that callers can iterate over the markers.
     */
    public static final String[] oldUserKeys = new String[] {
            KEY_OLD_USER_41, KEY_OLD_USER_63, KEY_OLD_OS_USER, KEY_OLD_USER_69, KEY_OLD_USER_6906
    };

    public static UiProcessPrefs getInstance() {
        return UiProcessPrefsHolder.instance;
    }

    private UiProcessPrefs() {
        super(AppContextHolder.getApplication());
    }

    /**
     * 是否是 old_user_68 标记的老用户
     *
     * @return true : 是, false：不是
     */
    public boolean isOldUser68() {
        // Only exactly 1 counts; any other value reads as false, including the -1 default declared
        // in getFields.
        int oldUser68Value = getInt(KEY_OLD_USER_68);
        if (oldUser68Value == 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否是 old_user_69 标记的老用户
     *
     * @return true : 是, false：不是
     */
    public boolean isOldUser69() {
        int oldUser69Value = getInt(KEY_OLD_USER_69);
        if (oldUser69Value == 1) {
            return true;
        }
        return false;
    }

    /**
     * Overrides the base file choice, so these keys live in their own prefs file.
     */
    @Override
    protected SharedPreferences openPreferences(Context context) {
        return context.getSharedPreferences("ui_process_data_shared_prefs",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Each marker is an Integer with -1 as its default value.
     */
    @Override
    protected SharedPrefsField[] getFields() {
        return new SharedPrefsField[]{
                new SharedPrefsField(KEY_OLD_USER_41, Integer.class, -1),
                new SharedPrefsField(KEY_OLD_USER_63, Integer.class, -1),
                new SharedPrefsField(KEY_OLD_OS_USER, Integer.class, -1),
                new SharedPrefsField(KEY_OLD_USER_68, Integer.class, -1),
                new SharedPrefsField(KEY_OLD_USER_6906, Integer.class, -1),
        };
    }

    /**
     * Lazy holder: the instance is built when getInstance() first touches this class.
     */
    abstract static class UiProcessPrefsHolder {
        static UiProcessPrefs instance = new UiProcessPrefs();
    }

}
