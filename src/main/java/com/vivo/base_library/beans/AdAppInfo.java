/*
 * Holds an advertised app's id, name, package and two parameter strings, with plain getters and
 * setters and no checks.
 */
package com.vivo.base_library.beans;

/**
 * Description :应用信息参数
 */
public class AdAppInfo {
    private long mAppId;
    private String mAppName;
    private String mPackage;
    private String mEncryptParam;
    private String mThirdStParam;

    public long getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getEncryptParam() {
        return mEncryptParam;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getThirdStParam() {
        return mThirdStParam;
    }

    public void setAppId(long appId) {
        this.mAppId = appId;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setEncryptParam(String encryptParam) {
        this.mEncryptParam = encryptParam;
    }

    public void setPackage(String pkg) {
        this.mPackage = pkg;
    }

    public void setThirdStParam(String thirdStParam) {
        this.mThirdStParam = thirdStParam;
    }

    /**
     * Leaves out the third-party parameter and puts no separator after the class name. For
     * example, id 5 and name Foo print as AdAppInfoid: 5;name: Foo;...
     */
    @Override
    public String toString() {
        return "AdAppInfo"
                + "id: " + mAppId + ";"
                + "name: " + mAppName + ";"
                + "pkg: " + mPackage + ";"
                + "encrypt: " + mEncryptParam;
    }
}
