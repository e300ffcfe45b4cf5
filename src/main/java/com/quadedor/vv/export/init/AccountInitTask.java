/*
 * Registers the account service once per process. The first onInit builds an AccountImpl inner
 * instance bound to the HostAccountManager singleton and passes it to AccountFacade. A static flag
 * then turns later calls into no-ops.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.export.account.HostAccountManager;

/**
 * 账号相关实现初始化
 */
public final class AccountInitTask extends AppInitTask {
    private static boolean initialized = false;
    @Override
    public final void onInit(Context context) {
        if (initialized) {
            return;
        }
        HostAccountManager hostAccountManager = HostAccountManager.getInstance();
        AccountFacade.setAccountService(hostAccountManager.new AccountImpl());
        initialized = true;
    }

}
