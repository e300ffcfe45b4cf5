/*
 * Process-wide singleton that keeps one boolean, pinned_dropped, in SharedPrefsSaver storage with
 * a default of false.
 */
package ui.prefs;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.SharedPrefsSaver;

public class PinnedPrefs extends SharedPrefsSaver {

    public static PinnedPrefs getInstance() {
        return PinnedPrefs.PinnedPrefsHolder.instance;
    }

    private PinnedPrefs() {
        super(AppContextHolder.getApplication());
    }

    /**
     * 设置是否已经被拖拽
     */
    public void setPinnedDropped(boolean isPinnedDropped) {
        setBoolean("pinned_dropped", isPinnedDropped);
    }

    public boolean isPinnedDropped() {
        return getBoolean("pinned_dropped", false);
    }

    /**
     * Declares the stored key with its type and default for the base class.
     */
    @Override
    protected SharedPrefsField[] getFields() {
        return new SharedPrefsField[]{
                new SharedPrefsField("pinned_dropped", Boolean.class, false),
        };
    }

    /**
     * The holder class creates the instance on first getInstance(), relying on JVM class
     * initialisation for thread safety.
     */
    abstract static class PinnedPrefsHolder {
        static PinnedPrefs instance = new PinnedPrefs();
    }
}
