/*
 * Holds the subscription request and the response models it and related calls parse into.
 * fetchSubscriptions passes the category URL, an empty JSON body "{}", the SubscriptionResponse
 * class and the callback to OkHttpProxy.enequeRequest. Every response type extends BaseResponse,
 * which supplies stat and msg. The two platform responses also share paging fields and differ only
 * in their data type.
 */
package com.vivo.base_library.collection

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.SubscriptionTypeBean
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.utils.ActivityRequestBuilder

object CollectionHttp {

    /**
     * 获取订阅列表
     */
    fun fetchSubscriptions(callback: OkHttpProxy.Callback<SubscriptionResponse>) {
        OkHttpProxy.get().enequeRequest(
            ActivityRequestBuilder(AppContextHolder.getApplication()).queryCategoryUrl,
            "{}",
            SubscriptionResponse::class.java,
            callback
        )
    }

    /**
     * List elements may be null, unlike the list in SubscribePlatformCollectionResponse.
     */
    class SubscriptionResponse : BaseResponse() {
        var data: MutableList<SubscriptionTypeBean?>? = null
    }


    /**
     * 订阅平台返回基类
     */
    open class BaseSubscribePlatformResponse : BaseResponse() {
        var total: Int = 0
        var hasNext: Boolean = false
        /**
         * requestTime and bizType are nullable and start as null, while total and hasNext start as
         * 0 and false.
         */
        var requestTime: String? = null
        var bizType: Int? = null
    }


    /**
     * 订阅平台壁纸返回
     */
    class SubscribePlatformWallpaperResponse : BaseSubscribePlatformResponse() {
        var data: WallpaperInfosReturnByServer? = null
    }

    /**
     * 订阅平台合集返回
     */
    class SubscribePlatformCollectionResponse : BaseSubscribePlatformResponse() {
        var data: MutableList<CollectionBean>? = null
    }


    /**
     * 合集列表
     */
    class CollectionResponse : BaseResponse() {
        var data: MutableList<CollectionBean?>? = null
        var total: Int = 0
        var hasNext: Boolean = false
    }

    /**
     * 基础response
     */
    abstract class BaseResponse : IMagazineBean {
        /**
         * Both fields start at 0 and "" for every response subclass.
         */
        var stat: Int = 0
        var msg: String = ""
    }
}
