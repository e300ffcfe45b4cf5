/*
 * Static factories that give lambdas to the network library: a HeaderProvider that yields common
 * parameters, a ParamsProvider that yields cookie parameters, and an Encryptor that yields the
 * sign parameter. Each lambda rebuilds its map or string on every invocation instead of caching
 * it.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.security.SecurityUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.network.input.CommonParamsInput;
import com.quadedor.vv.export.network.input.CookieInput;
import com.quadedor.vv.netlibrary.Encryptor;
import com.quadedor.vv.netlibrary.HeaderProvider;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.ParamsProvider;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;

import java.util.Map;

/**
 * NetRequestParams - 网络请求公共参数、Cookie 与签名参数的提供者
 */
public abstract class NetRequestParams {

    public static HeaderProvider createCommonParamsProvider() {
        return () -> NetRequestParams.createCommonParams();
    }

    private static String buildSignParam(String text) {
        // The decrypted text becomes "s=<value>"; an empty decrypt result yields an empty string,
        // so a bare "s=" is never produced.
        String decrypt = SecurityUtils.decrypt(text);
        if (!StringUtils2.isEmpty(decrypt)) {
            return "s=" + decrypt;
        }
        return "";
    }

    private static Map createCommonParams() {
        // 协议未启用时使用受限的公共参数
        boolean enabled = NetGlobalState.getInstance().enabled;
        CommonParamsInput input = enabled
                ? CommonParamsInput.create()
                : CommonParamsInput.createProtocolDisable();
        // Either variant is flattened into a parameter Map by JsonUtils2.toParamMap.
        return JsonUtils2.toParamMap(input);
    }

    public static ParamsProvider createCookieProvider() {
        return () -> NetRequestParams.createCookieParams();
    }

    public static Encryptor createSignProvider() {
        return (String text) -> NetRequestParams.buildSignParam(text);
    }

    private static Map createCookieParams() {
        return JsonUtils2.toParamMap(CookieInput.create());
    }
}
