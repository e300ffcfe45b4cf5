package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.vivo.security.AccountSignUtils;

import java.util.HashMap;

/**
 * Signs request parameters.
 */
public final class RequestSigner {
    /**
     * 对url和params进行签名。
     *
     * @param url
     * @param params
     * @return 签名结果
     */
    public static synchronized String sign(final String url, HashMap<String, String> params) {
        // Uses the application-wide context from GlobalContext, not a caller-supplied one.
        return AccountSignUtils.getPostSign(GlobalContext.get(), url, params);
    }
}
