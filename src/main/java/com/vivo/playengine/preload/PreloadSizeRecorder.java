package com.vivo.playengine.preload;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PreloadSizeRecorder {

    private static volatile PreloadSizeRecorder sInstance = new PreloadSizeRecorder();
    private ConcurrentHashMap<String, Long> mMaps = new ConcurrentHashMap<>();

    private PreloadSizeRecorder() {

    }

    public static PreloadSizeRecorder getInstance() {
        return sInstance;
    }

    public long get(String key) {
        long value = 0;
        // Read-once: a found value is removed, so a second get for the same key returns 0. An
        // empty or null key, or a missing one, also gives 0. The entry is read and removed in
        // one step, so only one of two concurrent gets receives the value.
        if (!TextUtils.isEmpty(key)) {
            Long removed = mMaps.remove(key);
            if (removed != null) {
                value = removed;
            }
        }
        return value;
    }

    public void update(String key, long value) {
        // Null or empty keys are ignored so they can never be stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mMaps.put(key, value);
    }
}
