package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;

/**
 * Where the under-display fingerprint icon sits, for the lock-screen description to keep clear of
 * it. Android has no public query for an under-display sensor's icon, so a device without the
 * maker's fingerprint service reports itself ready at once, with no under-display fingerprint and
 * no icon position.
 */
public class FingerprintInsets {
    private static final String TAG = "FingerprintInsets";

    private FingerprintInsetsListener mListener;

    private FingerprintInsets(FingerprintInsetsListener listener) {
        mListener = listener;
    }

    public static FingerprintInsets create(Context context, FingerprintInsetsListener listener) {
        return new FingerprintInsets(listener);
    }

    /** The one model whose description keeps no bottom gap over its sensor. */
    public static boolean isX20PlusUD() {
        String model = Build.MODEL;
        return model != null && model.replace(" ", "").toUpperCase().endsWith("X20PLUSUD");
    }

    public boolean isReady() {
        return mListener != null;
    }

    public boolean hasUnderDisplayFingerprint() {
        return false;
    }

    public Rect getFingerprintIconPosition() {
        return null;
    }

    public void destroy() {
        MSLog.d(TAG, "destroy");
        mListener = null;
    }

    public interface FingerprintInsetsListener {
        void onIconStateChanged(int state);

        void onReady();
    }
}
