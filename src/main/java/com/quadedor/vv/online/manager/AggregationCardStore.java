/*
 * Singleton holding the boolean stored under userSelectCardKey, loaded once at construction from
 * the cache preferences that getStorage opens under the name in hintKey.
 */
package com.quadedor.vv.online.manager;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.storage.PrefsWrapper;

public class AggregationCardStore {
    private static AggregationCardStore instance;
    public boolean userSelected;
    public String userSelectCardKey ="sp_aggregation_card_user_select_card";
    private String hintKey = "sp_aggregation_card_select_hint";
    private AggregationCardStore() {
        PrefsWrapper prefs = getStorage();;
        if (prefs!=null){
            // Defaults to false when the key is absent, and stays false if no preferences object
            // is returned; the stored value is not read again afterwards.
            userSelected = prefs.getBoolean(userSelectCardKey,false);
        }
    }

    public static AggregationCardStore getInstance() {
        if (instance ==null){
            synchronized (AggregationCardStore.class){
                if (instance ==null){
                    instance = new AggregationCardStore();
                }
            }
        }
        return instance;
    }
    public final PrefsWrapper getStorage() {
        return CachePrefs.getInstance().getPrefs(hintKey);

    }
}
