package com.vivo.base_library.utils;

import android.os.FtBuild;

/**
 * Reads the platform check once, when the class loads, and returns that cached answer on every
 * later call.
 */
public abstract class MtkPlatformUtils {

    private static boolean isMtk;

    static {
        // 判断是否为mtk平台
        isMtk = FtBuild.isMTKPlatform();
    }

    /**
     * 判断是否为mtk平台
     * @return true mtk平台
     */
    public static boolean isMtkPlatform() {
        return isMtk;
    }
}
