package com.vivo.v5.common.loader;

import dalvik.system.PathClassLoader;

/**
 * Loads the V5 core's classes from its installed apk, with its native libraries from the given
 * directory.
 */
public class ApkClassLoader extends PathClassLoader {

    public ApkClassLoader(String apkPath, String libsPath, ClassLoader parent) {
        super(apkPath, libsPath, parent);
    }
}
