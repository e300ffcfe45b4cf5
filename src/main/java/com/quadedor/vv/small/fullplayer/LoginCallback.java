/*
 * Listens for the account outcome after a login prompt and removes itself on the first event it
 * receives. A cancelled login is reported with the same source value used when the page was
 * opened; every other event only unregisters the listener.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

final class LoginCallback implements AccountFacade.AccountListener {
    final FullPlayerVideoInfoDelegate delegate;

    LoginCallback(FullPlayerVideoInfoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onLoginSuccess() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public final void onLogout() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public final void onLoginCancel() {
        LoginReportHelper.reportLoginSingleEvent("4");
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public final void onInfoUpdated() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public final void onAccountEvent() {
        AccountFacade.removeAccountListener(this);
    }
}
