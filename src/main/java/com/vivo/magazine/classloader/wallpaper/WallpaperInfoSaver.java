/*
 * Holds the paused lock-screen wallpaper state: image id, key id, pinned value and custom flag.
 * restoreWallpaperInfo loads that state either from the system UI package's shared preferences or
 * from a bundle the service supplies. update then overwrites it from a WallpaperInfo, and save
 * writes it back through the service. Until restoreWallpaperInfo or update runs, the fields hold
 * Java defaults (null, 0, false), so mKeyId is 0 rather than the -1 the restore path uses when a
 * key is missing.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.magazine.classloader.util.MSLog;

public class WallpaperInfoSaver {
    private static final String TAG = "WallpaperInfoSaver";

    public static final String KEYGUARD_MAGAZINE_APP_PATH = "keygaurd_magazine_app_path";
    public static final String KEYGUARD_MAGAZINE_PAUSE_INDEX_FLAG = "keyguard_magazine_pause_index_flag";
    public static final String KEYGUARD_MAGAZINE_PAUSE_KEYID = "keyguard_magazine_pause_keyid";
    public static final String KEYGUARD_MAGAZINE_PAUSE_PINNED = "keyguard_magazine_pause_pinned";
    public static final String KEYGUARD_MAGAZINE_CUSTOM_FLAG = "keyguard_magazine_custom_flag";

    public static final String DATA_APP_INSTALL_PATH_PRE = "/data/app/";

    private Context mContext;

    private String mImageId;
    private int mKeyId;
    private int mPinned;
    private boolean mIsCustom;

    public WallpaperInfoSaver(Context context) {
        mContext = context;
    }

    public void restoreWallpaperInfo(MagazineServiceDelegate service) {
        // A null bundle is replaced with an empty one, so every lookup below falls back to its
        // default.
        Bundle bundle = service.getWallpaperInfo();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // falls back to the bundle when SystemUI's preferences cannot be read
        boolean restoredFromSystemUI = false;
        if (shouldRestoreFromSystemUI(bundle)) {
            try {
                // Only NameNotFoundException is caught, so any other failure while opening the
                // preferences propagates to the caller.
                Context ctx = mContext.createPackageContext(
                        "com.android.systemui",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                SharedPreferences sp = ctx.getSharedPreferences(
                        "keyguard_magazine_states", Context.MODE_PRIVATE);

                mImageId = sp.getString(KEYGUARD_MAGAZINE_PAUSE_INDEX_FLAG, null);
                // Missing keys give keyId -1, pinned 0 and custom false; the bundle path below
                // uses the same defaults.
                mKeyId = sp.getInt(KEYGUARD_MAGAZINE_PAUSE_KEYID, -1);
                mPinned = sp.getInt(KEYGUARD_MAGAZINE_PAUSE_PINNED, 0);
                mIsCustom = sp.getBoolean(KEYGUARD_MAGAZINE_CUSTOM_FLAG, false);
                MSLog.i(TAG, "restoreFromSysUi: " + toString());
                // Set only after all four reads, so if the package context cannot be created the
                // bundle path still runs.
                restoredFromSystemUI = true;
            } catch (PackageManager.NameNotFoundException e) {
                MSLog.i(TAG, "restoreFromSysUi: error");
            }
        }
        if (!restoredFromSystemUI) {
            mImageId = bundle.getString(KEYGUARD_MAGAZINE_PAUSE_INDEX_FLAG, null);
            mKeyId = bundle.getInt(KEYGUARD_MAGAZINE_PAUSE_KEYID, -1);
            mPinned = bundle.getInt(KEYGUARD_MAGAZINE_PAUSE_PINNED, 0);
            mIsCustom = bundle.getBoolean(KEYGUARD_MAGAZINE_CUSTOM_FLAG, false);
        }

        MSLog.d(TAG, "restoreWallpaperInfo >> id = " + mImageId + ", keyId = " + mKeyId + ", pinned = " + mPinned + ", isCustom = " + mIsCustom);
    }

    private boolean shouldRestoreFromSystemUI(Bundle bundle) {
        String appPath = bundle.getString(KEYGUARD_MAGAZINE_APP_PATH);
        // An appPath under "/data/app/" means the system UI path is never taken: "/data/app/x"
        // returns false even when from_4_2 is true. An empty path falls through to the from_4_2
        // flag, which defaults to false.
        if (!TextUtils.isEmpty(appPath) && appPath.startsWith(DATA_APP_INSTALL_PATH_PRE)) {
            // 4.3设置的appPath，说明是4.3以上覆盖安装，不再需要从systemUi流程处理
            MSLog.i(TAG, "upgrade from 4.3, no need to restore from system.");
            return false;
        }

        boolean isUpgradeFrom42 = bundle.getBoolean("from_4_2", false);

        return isUpgradeFrom42;
    }

    public void save(MagazineServiceDelegate service) {
        MSLog.i(TAG, "save...." +mIsCustom);
        // The fields are passed exactly as they stand, with no null or default check, so a null
        // mImageId reaches the service as null.
        service.saveWallpaperStatesToPrefs(mImageId, mKeyId, mPinned,mIsCustom);
    }

    public boolean isCustom() {
        MSLog.i(TAG, "get...." +mIsCustom);
        return mIsCustom;
    }

    public void updateCustomFlag(boolean custom) {
        // Logs the previous value, because the assignment comes after the log call.
        MSLog.i(TAG, "updateCustomFlag...." +mIsCustom);
        mIsCustom = custom;
    }

    public String getImageId() {
        return mImageId;
    }

    public int getKeyId() {
        return mKeyId;
    }

    public int getPinned() {
        return mPinned;
    }

    @Override
    public String toString() {
        // The custom flag is left out of this output.
        return " saved info : { " + mImageId + ", " + mKeyId + ", " + mPinned + " }";
    }

    public void update(WallpaperInfo info) {
        // A null info and any wallpaperType other than 0 leave the state unchanged. The custom
        // flag is never touched here; only updateCustomFlag changes it.
        if (info != null && info.getWallpaperType() == 0){
            mImageId = info.getImageId();
            mKeyId = info.getKeyId();
            mPinned = info.getPinned();
        }
    }
}
