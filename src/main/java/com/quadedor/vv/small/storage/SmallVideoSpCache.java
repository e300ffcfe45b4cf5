/*
 * Lazily creates one shared preference provider for the small-video UI module, using
 * double-checked locking on a volatile field. getPrefs ignores the name it is asked for and always
 * opens the "small_video_sp" store.
 */
package com.quadedor.vv.small.storage;

import com.quadedor.vv.baselibrary.storage.PrefsWrapper;
import com.quadedor.vv.baselibrary.storage.SharedPrefsProvider;

/**
 * 小视频UI界面模块的配置缓存
 */
public class SmallVideoSpCache extends SharedPrefsProvider {
    private static volatile SmallVideoSpCache sInstance;

    public static SmallVideoSpCache getInstance() {
        if (sInstance == null) {
            synchronized (SmallVideoSpCache.class) {
                if (sInstance == null) {
                    sInstance = new SmallVideoSpCache();
                }
            }
        }
        return sInstance;
    }

    @Override
    public final PrefsWrapper getPrefs(String name) {
        return super.getPrefs("small_video_sp");
    }
}
