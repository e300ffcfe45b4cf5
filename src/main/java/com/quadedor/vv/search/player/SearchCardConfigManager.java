/*
 * Holds one shared set of search card sizing numbers: four float ratios and two pairs of integer
 * sizes, one pair for ordinary cards and one for hot cards. Each value is read from the default
 * CachePrefs store when an instance is built, and the literal default is used when its key is
 * absent. Later changes to the stored prefs are not seen by an instance that already exists.
 */
package com.quadedor.vv.search.player;

import com.quadedor.vv.baselibrary.storage.CachePrefs;

public class SearchCardConfigManager {

    private static SearchCardConfigManager instance;

    /**
     * These fields are public and mutable, so a caller can overwrite them in memory. Doing so does
     * not write anything back to the prefs.
     */
    public float ratio1 = CachePrefs.getInstance().getDefaultPrefs().getFloat("search_card_config_manager_k1", (float)0.75);
    public float ratio2 = CachePrefs.getInstance().getDefaultPrefs().getFloat("search_card_config_manager_k2", (float)1);
    public float ratio3 = CachePrefs.getInstance().getDefaultPrefs().getFloat("search_card_config_manager_k3", (float)2);
    public float ratio4 = CachePrefs.getInstance().getDefaultPrefs().getFloat("search_card_config_manager_k4", (float)2);

    public int cardSizeA = CachePrefs.getInstance().getDefaultPrefs().getInt("search_card_config_manager_a1", 777);
    public int cardSizeB = CachePrefs.getInstance().getDefaultPrefs().getInt("search_card_config_manager_b1", 1380);

    //hot card
    public int hotCardSizeA = CachePrefs.getInstance().getDefaultPrefs().getInt("search_card_config_manager_hot_card_a1", 777);
    public int hotCardSizeB = CachePrefs.getInstance().getDefaultPrefs().getInt("search_card_config_manager_hot_card_b1", 1035);

    /**
     * Creates the shared instance lazily under the class lock. Null is checked again inside the
     * lock, so two threads that both pass the first check still build only one instance.
     */
    public static SearchCardConfigManager getInstance() {
        if (instance == null) {
            synchronized (SearchCardConfigManager.class) {
                if(instance == null) {
                    instance = new SearchCardConfigManager();
                }
            }
        }
        return instance;
    }

}
