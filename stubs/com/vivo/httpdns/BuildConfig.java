package com.vivo.httpdns;

/**
 * Stand-in for the phone maker's HTTP DNS library (see HttpDnsSDKService): its build facts, read
 * by reflection for the version code.
 */
public final class BuildConfig {
    public static final int VERSION_CODE = 2521;
    public static final String VERSION_NAME = "stand-in";

    private BuildConfig() {
    }
}
