package com.quadedor.vv.ad.baselibrary.storage;

import com.quadedor.vv.baselibrary.storage.SharedPrefsProvider;

/**
 * The ad layer's preference store: the module's default preferences, one shared instance.
 */
public final class DefaultPrefsRegistry extends SharedPrefsProvider {
    private static final DefaultPrefsRegistry INSTANCE = new DefaultPrefsRegistry();

    public static DefaultPrefsRegistry getInstance() {
        return INSTANCE;
    }
}
