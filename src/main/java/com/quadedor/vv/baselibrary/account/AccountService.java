/*
 * Contract that AccountFacade forwards its account calls to once an implementation is installed
 * with AccountFacade.setAccountService. The facade checks for a missing implementation before
 * every call, so implementations are only called after installation.
 */
package com.quadedor.vv.baselibrary.account;

import android.app.Activity;

/**
 * 账户服务接口
 */
public interface AccountService {



    /**
     * 监听帐户信息
     *
     * @param listener 监听回调函数
     */
    void setPersonInfoListener(AccountFacade.PersonInfoListener listener);

    /**
     * 修改帐户信息
     *
     * @param personInfo 修改后的信息
     */
    void updatePersonInfo(PersonInfo personInfo);

    /**
     * 获取AccountInfo，主要用于显示
     */
    AccountInfo getAccountInfo();

    /**
     * 登出帐户
     */
    void logout();

    boolean isLoggedIn();

    void openAccountPage(Activity context, String fromTag);

    void login(Activity context, String fromTag);

    void clearLoginData();
}
