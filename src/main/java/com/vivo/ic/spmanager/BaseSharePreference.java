package com.vivo.ic.spmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file behind typed getters and setters; a subclass opens its file
 * with init. Writes are applied in the background when init is given applyAsync, else committed.
 */
public class BaseSharePreference {
    private SharedPreferences mSp;
    private boolean mApplyAsync;

    protected void init(Context context, String name, boolean applyAsync) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mApplyAsync = applyAsync;
    }

    public long getLong(String key, long defValue) {
        return mSp == null ? defValue : mSp.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSp == null ? defValue : mSp.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        if (mSp != null) {
            save(mSp.edit().putLong(key, value));
        }
    }

    public void putString(String key, String value) {
        if (mSp != null) {
            save(mSp.edit().putString(key, value));
        }
    }

    private void save(SharedPreferences.Editor editor) {
        if (mApplyAsync) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
