/*
 * Base listener that unregisters itself from AccountFacade on the first callback it receives, so
 * an instance hears one event unless a subclass overrides a callback without calling super.
 * onLoginSuccess is final, so it always unregisters.
 */
package com.quadedor.vv.baselibrary.account;

/**
 * 所有的登录回调没有被使用，移除自己以免监听回调
 */
public abstract class AccountListenerAdapter implements AccountFacade.AccountListener {
    @Override
    public final void onLoginSuccess() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onLogout() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onLoginCancel() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onInfoUpdated() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onAccountEvent() {
        AccountFacade.removeAccountListener(this);
    }
}
