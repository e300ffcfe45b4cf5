/*
 * Base callbacks for one native ad request: loaded, clicked, or failed with an AdError.
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import com.vivo.adsdk.ads.AdError;

public interface NativeListener {
    void onADLoaded(NativeResponseExt nativeResponseExt);//成功拉取回调

    void onClick(NativeResponseExt nativeResponseExt);//点击广告回调

    void onNoAD(AdError adError);//广告请求失败回调

}
