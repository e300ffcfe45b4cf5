package com.vivo.adsdk.ads.api;

import android.content.Context;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DeepLinkUtil;

/**
 * 广告跳转
 */
public class AdJumpUtil {
    /**
     * Private constructor keeps this a static helper that is never instantiated.
     */
    private AdJumpUtil() {

    }

    /**
     * 处理RPK快应用跳转
     *
     * @param context 上下文
     * @param adModel 广告数据对象
     * @param isVideo 是否视频广告
     */
    public static boolean dealRpkQuickLink(Context context, ADModel adModel, boolean isVideo) {
        // A video ad passes 2 and any other ad passes 1 as the type argument; the remaining
        // optional arguments are left empty.
        return DeepLinkUtil.dealRpkQuickLink(context, adModel, null, null, false, null, null, isVideo ? 2 : 1, true, null);
    }

    /**
     * 处理微信小程序跳转
     *
     * @param context
     * @param adModel
     * @return
     */
    public static boolean dealWXMiniProgramLaunch(Context context, ADModel adModel) {
        // Passes an empty string and nulls for the optional jump arguments.
        return DeepLinkUtil.dealWxMiniProgram(context, adModel, "", null, null);
    }
}
