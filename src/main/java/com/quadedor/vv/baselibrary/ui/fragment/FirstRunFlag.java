/*
 * Process-wide flag: isFirstRun is true until markFirstRunDone sets it.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

public abstract class FirstRunFlag {
    private static int flag;

    public static void  markFirstRunDone() {
        flag = 1;
    }

    public static boolean isFirstRun() {
        return flag == 0;
    }
}
