/*
 * Holds process-wide clear-screen state in a lazily created singleton: a public enabled switch, an
 * extras map that is checked for a default receiver key, and a flag set and read through its
 * accessors.
 */
package com.quadedor.vv.baselibrary.utils;

import android.text.TextUtils;

import java.util.Map;

public class ClearScreenHelper {
    private boolean initialized = false;
    public boolean enabled;
    public Map extras;
    protected boolean flag;

    private static ClearScreenHelper instance;

    /**
     * Creates the instance on the first call under a class lock, then returns that same object.
     */
    public static ClearScreenHelper getInstance() {
        if (instance == null) {
            synchronized (ClearScreenHelper.class) {
                if (instance == null) {
                    instance = new ClearScreenHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True only when extras passes the Utils.isEmpty check and contains the default receiver key.
     */
    public final boolean hasDefaultKey() {
        TextUtils.isEmpty("clear_screen_receiver_default_key");
        if (!Utils.isEmpty(extras) && extras.containsKey("clear_screen_receiver_default_key")) {
            return true;
        }
        return false;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final boolean isFlag() {
        return flag;
    }

    /**
     * Lets a holder report whether clear-screen is currently active and whether it is supported.
     */
    public interface Callback2 {
        boolean isActive();

        boolean isSupported();
    }
}
