package com.vivo.analytics;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.vivo.analytics";
    public static final String BUILD_TIME = "2024-05-29_11:25:38";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String GIT_HASH = "release_3408_effb9259";
    public static final String LIBRARY_PACKAGE_NAME = "com.vivo.analytics";
    public static final int PRODUCT_TYPE = 1;
    public static final boolean SUPPORT_IDENTIFIER = true;
    public static final int VERSION_CODE = 3408;
    public static final String VERSION_NAME = "3.4.0.8";
}
