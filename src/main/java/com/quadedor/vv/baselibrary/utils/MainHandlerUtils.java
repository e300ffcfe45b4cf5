/*
 * Builds a main-Looper Handler when the class loads; calling the empty init forces that load.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class MainHandlerUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init() {

    }

}
