package com.vivo.magazine.classloader.description;

import android.content.Context;
import android.graphics.Rect;

import com.vivo.magazine.classloader.util.FingerprintInsets;
import com.vivo.magazine.classloader.util.MSLog;

/**
 * Manager under-display fingerprint
 */
public class UDFingerprintHelper implements FingerprintInsets.FingerprintInsetsListener {
    private static final String TAG = "UDFingerprintHelper";

    private Context mContext;
    private boolean ready;

    private Rect mPosition;

    private FingerprintInsets mFingerprintInsets;

    private Callback mCallback;

    public UDFingerprintHelper(Context context) {
        mContext = context;
    }

    /**
     * Readiness is re-read on every call, so a callback fires each time this runs while the insets
     * report ready; callers can get onPositionGot more than once.
     */
    private void tryToGetPosition() {
        if (mFingerprintInsets != null) {
            ready = mFingerprintInsets.isReady();
        }
        // The position is only taken once both the insets object and a callback exist; otherwise
        // mPosition stays at its last value, or null before any success.
        if (ready && mFingerprintInsets != null && mCallback != null) {
            mPosition = mFingerprintInsets.getFingerprintIconPosition();
            MSLog.i(TAG, "tryToGetPosition >> mPosition = " + mPosition);
            mCallback.onPositionGot(mPosition, mFingerprintInsets.hasUnderDisplayFingerprint());
        }
    }

    /**
     * Create and start monitor under-display fingerprint icon
     *
     * @param callback Callback
     */
    public void create(Callback callback) {
        // The insets object is created before the callback is stored, so an onReady arriving in
        // between only refreshes readiness and reports nothing; the direct call below covers that
        // gap.
        mFingerprintInsets = FingerprintInsets.create(mContext, this);
        mCallback = callback;
        tryToGetPosition();
    }


    /**
     * Destroy data
     */
    public void destroy() {
        // Only the insets object is released; mCallback and mPosition are kept, and create must be
        // called again to resume monitoring.
        if (mFingerprintInsets != null) mFingerprintInsets.destroy();
    }

    @Override
    public void onIconStateChanged(int state) {
    }

    @Override
    public void onReady() {
        tryToGetPosition();
    }

    public Rect getPosition() {
        return mPosition;
    }

    /**
     * Any class who listen under-display finger print position, must implement this
     */
    public interface Callback {

        /**
         * Will be called when got under-display fingerprint position
         *
         * @param position            fingerprint rect
         * @param isHasUnderDisplayed is has device support under-display fingerprint
         */
        void onPositionGot(Rect position, boolean isHasUnderDisplayed);

    }
}
