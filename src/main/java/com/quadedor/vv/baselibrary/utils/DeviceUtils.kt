/*
 * Tells the device's form factor by calling, through reflection, a static getDeviceType on
 * android.util.FtDeviceInfo. Each predicate compares the result with a fixed string, and the two
 * combined checks join those predicates with OR. An empty result or any exception counts as
 * "phone", so where that class is absent every predicate returns false.
 */
package com.quadedor.vv.baselibrary.utils

import android.text.TextUtils

object DeviceUtils {

    private var deviceType: String? = null

    /**
     * 是否是折叠屏
     */
    @JvmStatic
    fun isFoldable(): Boolean {
        return "foldable" == readDeviceType()
    }

    /**
     * 是否是翻转屏
     */
    @JvmStatic
    fun isFlip(): Boolean {
        return "flip" == readDeviceType()
    }

    /**
     * 是否是平板
     */
    @JvmStatic
    fun isTablet(): Boolean {
        return "tablet" == readDeviceType()
    }

    /**
     * 是否是大屏设备: a foldable or a tablet
     */
    @JvmStatic
    fun isLargeScreenDevice(): Boolean {
        return isFoldable() || isTablet()
    }

    /**
     * 是否支持悬停分屏: the half-folded hover of foldable and flip phones
     */
    @JvmStatic
    fun isSplitHoverSupported(): Boolean {
        return isFoldable() || isFlip()
    }

    @JvmStatic
    private fun readDeviceType(): String? {
        // Queries the class on every call and stores the result in deviceType before returning it.
        try {
            val clazz = Class.forName("android.util.FtDeviceInfo")
            val staticMethod = clazz.getDeclaredMethod("getDeviceType")
            staticMethod.setAccessible(true);
            // A null or non-String result throws at this cast and falls into the catch below,
            // which gives "phone".
            val type = staticMethod.invoke(null) as String
            deviceType = if (TextUtils.isEmpty(type)) "phone" else type
        } catch (e: Exception) {
            deviceType = "phone"
        }
        return deviceType
    }

    /** The device's HTTP user agent, as [UserAgentUtils.getUserAgent] gives it. */
    @JvmStatic
    fun getUserAgent(): String {
        return UserAgentUtils.getUserAgent()
    }
}
