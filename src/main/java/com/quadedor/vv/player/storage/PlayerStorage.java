/*
 * Holds the process-wide PlayerStorage instance, created eagerly at class load, over
 * SharedPrefsProvider storage.
 */
package com.quadedor.vv.player.storage;

import com.quadedor.vv.baselibrary.storage.SharedPrefsProvider;

public final class PlayerStorage extends SharedPrefsProvider {

    private static PlayerStorage sInstance = new PlayerStorage();

    public static PlayerStorage getInstance() {
        return sInstance;
    }

}
