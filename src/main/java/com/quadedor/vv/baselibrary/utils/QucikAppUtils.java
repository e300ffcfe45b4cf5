/*
 * Looks up version details of a fixed installed package through PackageManager once, then serves
 * them from static fields. loadPlatformInfo fills a HybridPlatformInfo with the package's
 * versionCode and versionName and with two application meta-data entries. It then marks the lookup
 * done, and the public getters read from the cached object. When the package is missing or has no
 * such meta-data, the matching fields keep their Java defaults of 0 or null.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class QucikAppUtils {
    private static HybridPlatformInfo platformInfo;
    /**
     * Set after the first lookup, whether that lookup succeeded or not.
     */
    private static boolean initialized;

    private static HybridPlatformInfo loadPlatformInfo() {
        HybridPlatformInfo info;
        if(initialized) {
            info = platformInfo;
        } else {
            platformInfo = new HybridPlatformInfo();
            PackageManager pm = GlobalContext.get().getPackageManager();
            PackageInfo pkg = null;
            if(pm != null) {
                try {
                    // GET_META_DATA is needed so applicationInfo.metaData is filled in below.
                    pkg = pm.getPackageInfo("com.vivo.hybrid", PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package is only logged. pkg stays null, so all fields stay at
                    // their defaults.
                    VideoLog.printStackTrace(e);
                }
            }

            if(pkg != null) {
                int tmp = pkg.versionCode;
                HybridPlatformInfo s = platformInfo;
                if(s != null) {
                    s.setPkgVersionCode(tmp);
                }

                String pkgVersionName = pkg.versionName;
                HybridPlatformInfo s1 = platformInfo;
                if(s1 != null) {
                    s1.setPkgVersionName(pkgVersionName);
                }

                // metaData is null when the package declares no meta-data entries, and then both
                // platform fields keep their defaults.
                BaseBundle data = pkg.applicationInfo.metaData;
                if(data != null) {
                    Object platformVersion = data.get("platformVersion");
                    Object platformVersionName = data.get("platformVersionName");
                    if(platformVersion != null) {
                        // The meta-data value may be stored as a number or as text. toString turns
                        // either into text before parsing.
                        int platformVersion1 = StringUtils2.parseInt(platformVersion.toString());
                        HybridPlatformInfo platformVersionName1 = platformInfo;
                        if(platformVersionName1 != null) {
                            platformVersionName1.setPlatformVersionCode(platformVersion1);
                        }
                    }

                    if(platformVersionName != null) {
                        String platformVersionName2 = platformVersionName.toString();
                        HybridPlatformInfo pn = platformInfo;
                        if(pn != null) {
                            pn.setPlatformVersionName(platformVersionName2);
                        }
                    }
                }
            }

            // Because this flag is set even when the lookup failed, no later call retries it, and
            // the getters keep returning 0 or null.
            initialized = true;
            info = platformInfo;
        }

        return info;
    }

    /**
     * The first call to either getter runs the package lookup. Later calls read the cached object.
     */
    public static int getPlatformVersionCode() {
        HybridPlatformInfo info = loadPlatformInfo();
        return info.getPlatformVersionCode();
    }

    public static String getPlatformVersionName() {
        HybridPlatformInfo info = loadPlatformInfo();
        return info.getPlatformVersionName();
    }

    /**
     * A plain holder for the four values read from the package. It is filled only through its
     * setters.
     */
    @Keep
    public static class HybridPlatformInfo {
        private int pkgVersionCode;
        private String mPkgVersionName;
        private int platformVersionCode;
        private String mPlatformVersionName;

        public HybridPlatformInfo() {
        }

        public int getPkgVersionCode() {
            return this.pkgVersionCode;
        }

        public String getPkgVersionName() {
            return this.mPkgVersionName;
        }

        public int getPlatformVersionCode() {
            return this.platformVersionCode;
        }

        public String getPlatformVersionName() {
            return this.mPlatformVersionName;
        }

        public void setPkgVersionCode(int pkgVersionCode) {
            this.pkgVersionCode = pkgVersionCode;
        }

        public void setPkgVersionName(String pkgVersionName) {
            this.mPkgVersionName = pkgVersionName;
        }

        public void setPlatformVersionCode(int platformVersionCode) {
            this.platformVersionCode = platformVersionCode;
        }

        public void setPlatformVersionName(String platformVersionName) {
            this.mPlatformVersionName = platformVersionName;
        }
    }
}
