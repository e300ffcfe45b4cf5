/*
 * Computes a signature for a request URL and parameter map through an external signing utility.
 * Calls are serialized on the class lock.
 */
package com.quadedor.vv.netlibrary.internal;

import java.util.HashMap;

import com.quadedor.vv.baselibrary.GlobalContext;

public class CoSignUtil {


    /**
     * 获取ss
     * @param uuid 请求地址
     * @param parameters  签名参数
     */
    public static synchronized String getSignForApp(String uuid, HashMap<String, String> parameters) {
        return com.vivo.security.AccountSignUtils.getPostSign(GlobalContext.get(), uuid, parameters);
    }
}
