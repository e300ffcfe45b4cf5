/*
 * Supplies the restricted package list; getRestrictedPackages returns a new zero-length array on
 * each call.
 */
package com.quadedor.vv.small.videoshare;

public abstract class ShareRestrictions {

    private static final String[] restrictedPackages = new String[]{"com.vivo.magazine"};

    public static String[] getRestrictedPackages() {
        return new String[0];
    }
}
