/*
 * Uses the proxy cache only when all of these hold: PlayerParams is non-null, useProxyCache is
 * set, the URL starts with "http" (so https also passes), and ExoPlayer infers content type 4 from
 * the URL.
 */
package com.vivo.playersdk.common;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;
import com.vivo.playersdk.model.PlayerParams;

public class ProxyCacheChecker {
    public static boolean shouldUseProxyCache(PlayerParams param){
        if(param == null){
            return false;
        }

        return param.useProxyCache()
                && !TextUtils.isEmpty(param.getPlayUrl())
                && param.getPlayUrl().startsWith("http")
                && Util.inferContentType(Uri.parse(param.getPlayUrl())) == 4;
    }
}
