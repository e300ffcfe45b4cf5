/*
 * Account listener that CommonInterestView registers when a logged-out user clicks follow. Every
 * callback except onLoginSuccess removes it.
 */
package com.quadedor.vv.online.interest.widget;

import android.view.View;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

final class LoginCallback implements AccountFacade.AccountListener {
    final CommonInterestView commonInterestView;

    LoginCallback(CommonInterestView commonInterestView) {
        this.commonInterestView = commonInterestView;
    }

    /**
     * Leaves the listener registered; it stays until another callback fires or the view detaches.
     */
    @Override
    public final void onLoginSuccess() {
    }

    @Override
    public final void onLogout() {
        AccountFacade.removeAccountListener(this);
    }

    /**
     * Reports the cancel, unregisters, then calls performClick on the view's container, which runs
     * whatever click listener the container holds at that moment.
     */
    @Override
    public final void onLoginCancel() {
        LoginReportHelper.reportLoginSingleEvent("3");
        AccountFacade.removeAccountListener(this);

        View view = commonInterestView.container;
        if ((view != null)) {
            view.performClick();
        }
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
