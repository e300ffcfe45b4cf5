package com.quadedor.vv.search.adapter.delgate;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

/**
 * A one-shot account listener kept while the login page opened for a comment is up; it
 * unregisters itself on the first account callback.
 */
final class CommentLoginListener implements AccountFacade.AccountListener {
    final SearchResultSinglePlayVideoDelegate delegate;

    CommentLoginListener(SearchResultSinglePlayVideoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoginSuccess() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onLogout() {
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onLoginCancel() {
        LoginReportHelper.reportLoginSingleEvent("4");
        AccountFacade.removeAccountListener(this);
    }

    @Override
    public void onInfoUpdated() {
        AccountFacade.removeAccountListener(this);
    }
}
