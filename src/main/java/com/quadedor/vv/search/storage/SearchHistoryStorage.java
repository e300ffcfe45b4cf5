/*
 * Stores search history as a JSON list of SearchHistoryBean under key_history, newest first.
 * addHistory loads the list, puts the entry at the front and writes the whole list back through
 * saveHistory.
 */
package com.quadedor.vv.search.storage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryStorage extends BaseModel {

    private static SearchHistoryStorage instance = null;

    private SearchHistoryStorage() {
    }

    public static SearchHistoryStorage getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryStorage.class) {
                if (instance == null) {
                    instance = new SearchHistoryStorage();
                }
            }
        }
        return instance;
    }

    public final void addHistory(SearchHistoryBean model) {
        List history = getHistory();
        // Matching uses SearchHistoryBean's equals. An equal entry is moved instead of duplicated,
        // e.g. [a, b, c] plus b becomes [b, a, c]. The list has no size limit here.
        int index = history.indexOf(model);
        if (index != -1) {
            history.remove(index);
        }
        history.add(0, model);
        saveHistory(history);
    }

    public final List getHistory() {
        String historyJson = SpUtils.getString("key_history", null);
        // A missing or empty value gives a new mutable list, so addHistory can always insert into
        // the result.
        if (TextUtils.isEmpty(historyJson)) {
            return new ArrayList<SearchHistoryBean>();
        }
        Type type = new TypeToken<List<SearchHistoryBean>>() {
        }.getType();
        // The JSON is parsed once to test for a null result, then parsed again to build the
        // returned list.
        if (JsonUtils2.fromJsonType(historyJson, type) == null) {
            return new ArrayList<SearchHistoryBean>();
        }
        List history = (List<SearchHistoryBean>) JsonUtils2.fromJsonType(historyJson, type);
        return history;
    }

    public static void saveHistory(List history) {
        SpUtils.putString("key_history", JsonUtils2.toJson(history));
    }

    public static void clearHistory() {
        // The empty string written here is read back by getHistory as an empty history.
        SpUtils.putString("key_history", "");
    }
}
