/*
 * Listens for account events after InterestHandler opens the account page because a follow or
 * unfollow request failed with error 10009. On a cancelled login the listener unregisters and
 * clicks the handler's interest view container again, if the view and container exist. An account
 * event reports login source "3" and unregisters. The other callbacks do nothing.
 */
package com.quadedor.vv.online.interest;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

final class FollowLoginCallback implements AccountFacade.AccountListener {
    final InterestHandler handler;

    FollowLoginCallback(InterestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginCancel() {
        AccountFacade.removeAccountListener(this);
        CommonInterestView view = this.handler.interestView;
        if (view != null && view.container != null) {
            this.handler.interestView.container.performClick();
        }
    }

    @Override
    public void onInfoUpdated() {
    }

    @Override
    public void onAccountEvent() {
        LoginReportHelper.reportLoginSingleEvent("3");
        AccountFacade.removeAccountListener(this);
    }
}
