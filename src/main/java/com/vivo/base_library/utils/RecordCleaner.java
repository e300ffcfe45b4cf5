package com.vivo.base_library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Clears the user-action records (one time stamp per action) kept since the last launch state
 * refresh; the magazine data helper's recorder writes them.
 */
public final class RecordCleaner {
    public static final String PREFS_NAME = "user_action_records";
    private static volatile RecordCleaner instance;
    private final SharedPreferences prefs;

    private RecordCleaner(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static RecordCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordCleaner.class) {
                if (instance == null) {
                    instance = new RecordCleaner(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getRecords() {
        return prefs;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
