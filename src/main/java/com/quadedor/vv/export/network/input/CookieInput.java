/*
 * Builds cookie values from the current account's open id and token. It returns null instead of a
 * partly filled object when either is empty, so callers must handle null.
 */
package com.quadedor.vv.export.network.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

@Keep
public class CookieInput {
    public String userid;
    public String vivotoken;

    public static CookieInput create() {
        CookieInput cookieInput = new CookieInput();
        cookieInput.userid = AccountFacade.getAccountInfo().openId;
        cookieInput.vivotoken = AccountFacade.getAccountInfo().token;
        if (StringUtils2.isEmpty(cookieInput.userid) || StringUtils2.isEmpty(cookieInput.vivotoken)) {
            return null;
        }
        return cookieInput;
    }
}
