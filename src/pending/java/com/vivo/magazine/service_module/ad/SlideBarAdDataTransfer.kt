/*
 * Moves slide bar ad data between Bundles, the SlideBarAdHelper singleton and MagazineDataManager.
 * putSlideBarAdData always writes the delay time and the hybrid flag, and adds the helper's stored
 * ad fields only while that ad passes isDelayAdAvailable. sendSlideBarAdData reads ad fields from
 * a Bundle and forwards them to dataManager.updateAdInfo. handleAdRelease optionally stops the ad
 * manager and always clears the helper.
 */
package com.vivo.magazine.service_module.ad

import android.os.Bundle
import android.text.TextUtils
import app.slidebar.SlideBarAdHelper
import com.vivo.adsdk.common.model.ADModel
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.PackageUtils
import com.vivo.magazine.service_module.sdk.MagazineDataManager
import kotlin.math.abs

class SlideBarAdDataTransfer( private val dataManager: MagazineDataManager) {

    companion object {
        private const val TAG = "SlideBarAdDataTransfer"
    }
    /**
     * Checks in order: positive delay and exposure time, a package name or deep link present,
     * exposure within the delay window, and finally whether the package is installed.
     */
    private fun isDelayAdAvailable(deepLinkTime: Int): Boolean {
        val helper = SlideBarAdHelper.instance
        if (deepLinkTime <= 0 || helper.exposureTime <= 0) {
            return false
        }

        val hasValidInfo = !TextUtils.isEmpty(helper.packageName) || !TextUtils.isEmpty(helper.deepLink)
        if (!hasValidInfo) {
            return false
        }

        // Example: deepLinkTime 5 gives a 5000 ms window; an ad exposed 3 s ago passes.
        // Multiplying by 1000L keeps the product in Long.
        val isWithinTimeLimit = abs(System.currentTimeMillis() - helper.exposureTime) < deepLinkTime * 1000L
        if (!isWithinTimeLimit) {
            return false
        }

        // Even when only a deep link is set, the result is whatever isPackageInstalled reports for
        // packageName.
        return PackageUtils.isPackageInstalled(AppContextHolder.application, helper.packageName)
    }

    fun putSlideBarAdData(parcel: android.os.Bundle) {
        LogUtils2.debug(TAG, "putSlideBarAdData.")
        val deepLinkTime = MagazineAdConfig.instance.dpDelayTimeSeconds
        parcel.putInt("delay_open_deep_link", deepLinkTime)
        // True whenever dataManager holds an adModel, independent of the availability check below.
        parcel.putBoolean("delay_deep_ad_hybrid_available", dataManager.adModel != null)

        // When unavailable, the receiver gets only the two keys above and no delay_app_* fields.
        if (isDelayAdAvailable(deepLinkTime)) {

            SlideBarAdHelper.instance.run {
                parcel.putInt("delay_app_scene_type", sceneType)
                parcel.putInt("delay_deep_ad_type", adType)
                parcel.putInt("delay_app_ad_style", adStyle)
                parcel.putInt("delay_deep_ad_group_num", adGroupNum)
                parcel.putInt("delay_deep_ad_group_pos", adGroupPos)
                parcel.putLong("delay_app_exposure_time", exposureTime)
                parcel.putString("delay_app_package_name", packageName)
                parcel.putString("delay_app_deep_link", deepLink)
                parcel.putString("delay_app_ad_token", adToken)
                parcel.putString("delay_app_ad_id", adId)
                parcel.putString("delay_app_ad_position_id", adPositionId)
                parcel.putString("delay_app_ad_materials_id", adMaterialIds)
                parcel.putString("delay_deep_ad_pull_type", adPullType)
            }
        }
    }

    fun handleAdRelease(parcel: android.os.Bundle) {
        if (parcel.getBoolean("adRelease")) {
            dataManager.stopAdManager()
        }
        // The helper is cleared whether or not adRelease was set.
        SlideBarAdHelper.instance.clearSlideBarAd()
    }

    fun sendSlideBarAdData(parcel: android.os.Bundle) {
        // Absent keys read as Bundle defaults: 0 for Int and Long, null for String.
        val sceneType = parcel.getInt("sceneType")
        val packageName = parcel.getString("packageName")
        val adStyle = parcel.getInt("adStyle")
        val adPositionId = parcel.getString("adPositionId")
        val adMaterialId = parcel.getString("adMaterialId")
        val adId = parcel.getString("adId")
        val adToken = parcel.getString("adToken")
        val deepLink = parcel.getString("deepLink")
        val adType = parcel.getInt("adType")
        val adExposureTime = parcel.getLong("adExposureTime")
        val adGroupNum = parcel.getInt("adGroupNum")
        val adGroupPos = parcel.getInt("adGroupPos")
        // A value of another type becomes null through as?; any exception while reading is logged
        // and null is passed on.
        val adModel: ADModel? = try {
            parcel.getSerializable("adHybridModel") as? ADModel
        } catch (e: Exception) {
            LogUtils2.warnWithThrowable(TAG, "Get adModel with error: ", e)
            null
        }
        dataManager.updateAdInfo(
            sceneType,
            deepLink,
            packageName,
            adToken,
            adId,
            adPositionId,
            adMaterialId,
            adStyle,
            adType,
            adExposureTime,
            adGroupNum,
            adGroupPos,
            adModel
        )

    }
}
