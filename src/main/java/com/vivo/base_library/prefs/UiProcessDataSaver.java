/*
 * Declares one string field, "common_link_page" with an empty default, for the SharedPrefsSaver
 * base. It is kept in the SharedPreferences file "ui_process_data_shared_prefs", opened on the
 * storage context with MODE_MULTI_PROCESS.
 */
package com.vivo.base_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.utils.StorageContextUtils;

/**
 * 多进程共享的UI进程数据
 */
public class UiProcessDataSaver extends SharedPrefsSaver {
    public UiProcessDataSaver(Context context) {
        super(context);
    }

    @Override
    protected SharedPrefsField[] getFields() {
        return new SharedPrefsField[] {
                new SharedPrefsField("common_link_page", String.class, ""),
        };
    }

    @Override
    protected SharedPreferences openPreferences(Context context) {
        return StorageContextUtils.getStorageContext(context)
                .getSharedPreferences("ui_process_data_shared_prefs", Context.MODE_MULTI_PROCESS);
    }
}
