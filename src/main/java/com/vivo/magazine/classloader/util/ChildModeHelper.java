/*
 * Tracks child mode from the vivo_children_mode_enable setting, preferring the secure table and
 * falling back to the system table. The text is parsed as a boolean and kept in a static field. A
 * content observer refreshes the field and notifies a listener on each change.
 */
package com.vivo.magazine.classloader.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingsHelper;

public class ChildModeHelper {
    private static final String TAG = "ChildModeHelper";
    private Context mContext;
    /**
     * Static, so the latest helper constructed or updated sets it for every caller.
     * isInChildMode(Context) returns it without reading the setting, and before any helper exists
     * it is false.
     */
    private static boolean mIsChildMod;
    private ContentObserver mContentObserver;
    private ChangeListener mChangeListener;
    public static final String URI_CHILDMOD = "vivo_children_mode_enable";

    private boolean isInChildMode() {
        // Null from the secure table means the key is absent there, so the system value applies,
        // with "false" as its default.
        String isChildModeStr = SettingsHelper.getSecureString(mContext,URI_CHILDMOD, null);
        if (isChildModeStr == null) {
            isChildModeStr = SettingsHelper.getSystemString(mContext,URI_CHILDMOD, "false");
            LogUtils2.info(TAG, "isInChildMode: from system setting");
        }

        try {
            // parseBoolean does not throw. It yields true only for "true" in any letter case, so a
            // value such as "1" counts as off.
            return Boolean.parseBoolean(isChildModeStr);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "isInChildMode: ", e);
            return false;
        }

    }

    public static boolean isInChildMode(Context context) {
        return mIsChildMod;
    }

    public ChildModeHelper(Context context, ChangeListener changeListener) {
        mContext = context;
        mIsChildMod = isInChildMode();
        // The Handler binds to the constructing thread's Looper, so onChange runs there. A thread
        // without a Looper throws here.
        mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                mIsChildMod = isInChildMode();
                if (mChangeListener != null) {
                    mChangeListener.onChange(mIsChildMod);
                }
                MSLog.d(TAG, "VivoConstants.URI_CHILDMOD mIsChildMod = " + mIsChildMod);
            }
        };
        // The listener is set before watching can start, so onChange sees it. The initial state is
        // not reported.
        mChangeListener = changeListener;
    }

    private void watchForChildMod() {
        // The table to observe is chosen once, based on whether the secure key exists at this
        // moment. The other table is not observed afterwards.
        if (SettingsHelper.getSecureString(mContext, URI_CHILDMOD, null) != null) {
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(URI_CHILDMOD), true, mContentObserver);
            LogUtils2.info(TAG, "watchForChildMod: with secure setting");
        } else {
            mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(URI_CHILDMOD), true, mContentObserver);
            LogUtils2.info(TAG, "watchForChildMod: with system setting");
        }

    }

    public void startWatch() {
        watchForChildMod();
    }

    public void stopWatch() {
        try {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            // Any exception from unregistering, for example when startWatch was never called, is
            // logged and swallowed.
            MSLog.w(TAG, e.getLocalizedMessage());
        }
    }

    public interface ChangeListener {
        void onChange(boolean isChildModel);
    }

}
