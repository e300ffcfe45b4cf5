/*
 * Keeps a list of search records as one JSON array string under the key sp_all_searching_data.
 * Saving reads and parses the whole array, appends the new record and writes the array back;
 * reading parses it; clearing writes an empty string. Reads go through SpUtils and writes through
 * CachePrefs' default prefs, both under that key.
 */
package com.quadedor.vv.search.storage;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.AllSearchingBean;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

public class AllSearchingStorage {

    private static AllSearchingStorage instance = null;

    public static AllSearchingStorage getInstance() {
        if (instance == null) {
            synchronized (AllSearchingStorage.class) {
                if (instance == null) {
                    instance = new AllSearchingStorage();
                }
            }
        }
        return instance;
    }

    public static void saveSearching(AllSearchingBean bean) {
        // Each save rereads and rewrites the whole array. Duplicates are kept, and records stay in
        // insertion order.
        String json = SpUtils.getString("sp_all_searching_data", "");
        List<AllSearchingBean> list = JsonUtils2.parseList(json, AllSearchingBean.class);
        // When parsing gives a null or empty list, a fresh list is used so the add below has
        // somewhere to go.
        if (Utils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        list.add(bean);
        String result = JsonUtils2.toJson(list);
        CachePrefs.getInstance().getDefaultPrefs().putString("sp_all_searching_data", result);
    }

    public static List getAllSearching() {
        String allSearchingJson = SpUtils.getString("sp_all_searching_data", "");
        List<AllSearchingBean> allSearchingBeanList =
                JsonUtils2.parseList(allSearchingJson, AllSearchingBean.class);
        return allSearchingBeanList;
    }

    public static void clearAllSearching() {
        // This writes an empty string instead of removing the key, so the next read parses an
        // empty value.
        CachePrefs.getInstance().getDefaultPrefs().putString("sp_all_searching_data", "");
    }
}
