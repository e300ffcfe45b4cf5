/*
 * Defines the full subscription flow on top of AddSubscriptionCmd. prepare copies group details
 * into the image's collection bean, getSubscriptions supplies the ordered interceptor list, and
 * onResult logs the final SubscribeResult. The list combines checks (size limit, network, scene
 * confirmation), logging, and separate single, collection and group steps.
 */
package com.vivo.preview_module.subscribe.cmd

import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.subscribe.interceptor.CollectionDownloadSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.CollectionPreSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.CollectionSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.GroupDownloadSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.GroupSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.LimitSizeSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.LoggingSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.NetSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SceneConfirmSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SingleDownloadSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SingleSubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SubscribeInterceptor
import com.vivo.preview_module.subscribe.interceptor.SuccessOnSubscribeInterceptor
import subscribe.SubscribeParams

class SubscribeCmd(
    params: SubscribeParams
) : AddSubscriptionCmd(params) {

    override fun onResult(result: SubscribeResult) {
        LogUtils2.info("Subscribe","subscribe execute result: $result")
    }

    /**
     * listOf keeps this order, so the size, network and scene checks come before any subscribe or
     * download step. Each kind (single, collection, group) places its download after its subscribe
     * step, and the collection kind also has a pre step first.
     */
    override fun getSubscriptions(): List<SubscribeInterceptor> {
        return listOf(
            LimitSizeSubscribeInterceptor(),
            NetSubscribeInterceptor(),
            SceneConfirmSubscribeInterceptor(),
            LoggingSubscribeInterceptor(true),
            SingleSubscribeInterceptor(),
            SingleDownloadSubscribeInterceptor(),
            CollectionPreSubscribeInterceptor(),
            CollectionSubscribeInterceptor(),
            CollectionDownloadSubscribeInterceptor(),
            GroupSubscribeInterceptor(),
            GroupDownloadSubscribeInterceptor(),
            SuccessOnSubscribeInterceptor()
        )
    }

    /**
     * A group applies only when it has more than one image. For example, groupId "g1" with
     * groupNum 3 sets collectionImgNum to 3 and copies "g1" into the collection bean. A groupNum
     * of 1, or a null or empty groupId, leaves the bean unchanged.
     */
    override fun prepare(params: SubscribeParams) {
        LogUtils2.infoRomDev("Subscribe","subscribe start: ${params.subscribeImageInfo}")
        val info = params.subscribeImageInfo
        // 处理组订阅 ID
        if (!info.groupId.isNullOrEmpty() && info.groupNum > 1) {
            info.collectionBean.collectionImgNum = info.groupNum
            info.collectionBean.groupId = info.groupId
        }
    }
}
