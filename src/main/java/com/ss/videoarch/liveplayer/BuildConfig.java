package com.ss.videoarch.liveplayer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ss.videoarch.liveplayer";
  @Deprecated
  public static final String APPLICATION_ID = "com.ss.videoarch.liveplayer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110190290;
  public static final String VERSION_NAME = "1.10.190-csj-tob-test2-tob";
  public static final boolean DEBUG_REALX = false;
  public static final boolean TOB = true;
  public static final boolean TOB_BYTEPLUS = false;
}
