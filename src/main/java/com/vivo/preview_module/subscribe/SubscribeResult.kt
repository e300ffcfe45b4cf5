package com.vivo.preview_module.subscribe

import com.vivo.base_library.beans.IMagazineBean

/**
 * 订阅结果
 * @param stat 状态码
 * @param msg 说明信息
 */
data class SubscribeResult(val stat: Int, val msg: String) : IMagazineBean
