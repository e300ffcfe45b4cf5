/*
 * Process-wide holder of an enabled flag, created lazily with double-checked locking on the
 * volatile instance field. Only the context from the first getInstance call is stored; later
 * contexts are ignored. The flag starts false and lives only in memory.
 */
package app.sdk.init;

import android.content.Context;

public class EnabledFlagHolder {
    private static volatile EnabledFlagHolder instance;

    private Context appContext;
    private boolean enabled;

    private EnabledFlagHolder(Context context) {
        appContext = context;
    }

    public static EnabledFlagHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (EnabledFlagHolder.class) {
                if (instance == null) {
                    instance = new EnabledFlagHolder(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
