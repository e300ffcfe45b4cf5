package com.vivo.preview_module.lockscreen;

import android.database.ContentObserver;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.collection.CollectionDbHelper;

/**
 * Watches the collection table for subscription changes while registered, and runs the given
 * update on each change.
 */
public class SubscribeStateObserver {
    private final ContentObserver observer;

    public SubscribeStateObserver(Runnable onChanged) {
        observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                onChanged.run();
            }
        };
    }

    public void register() {
        CollectionDbHelper.INSTANCE.registerObserver(AppContextHolder.getApplication(), observer);
    }

    public void unregister() {
        CollectionDbHelper.INSTANCE.unregisterObserver(AppContextHolder.getApplication(), observer);
    }
}
