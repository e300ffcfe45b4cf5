/*
 * Process-wide flag that AccountFacade.login sets and setPersonInfoListener clears; the setter's
 * argument becomes the in-progress value directly.
 */
package com.quadedor.vv.baselibrary.account;

/**
 * 记录登录流程是否正在进行
 */
public abstract class LoginFlags {
    private static boolean loginInProgress = false;

    public static void setLoginInProgress(boolean done) {
        loginInProgress = done;
    }

    public static boolean isLoginInProgress() {
        return loginInProgress;
    }
}
