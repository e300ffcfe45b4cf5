/*
 * Stand-in for the phone maker's analytics SDK (com.vivo.vcode), which the first commit lacks
 * wholly: a module that reports through the SDK (its id, package and version).
 */
package com.vivo.vcode.bean;

public class ModuleInfo {
    private final String mModuleId;
    private final String mPkgName;
    private final String mVersionName;
    private final long mVersionCode;

    public ModuleInfo(String moduleId, String pkgName, String versionName, long versionCode) {
        mModuleId = moduleId;
        mPkgName = pkgName;
        mVersionName = versionName;
        mVersionCode = versionCode;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public long getVersionCode() {
        return mVersionCode;
    }
}
