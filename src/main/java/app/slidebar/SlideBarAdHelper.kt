/*
 * Holds the current slide-bar ad as a process-wide singleton. On first use it parses a JSON copy
 * from system settings into slideBarBean and marks the numeric caches as unloaded with -1. Each
 * value getter returns the bean's field when a bean is present, otherwise a cached field,
 * otherwise a read from the sp_slide_bar_ad preferences, which it then caches. saveSlideBarAd
 * fills the caches and a new bean and writes that bean back to system settings as JSON.
 * clearSlideBarAd wipes the preferences, the caches, the settings entry and the bean.
 */
package app.slidebar

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.SlideBarAdAppBean
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.StorageContextUtils

object SlideBarAdHelper {
    private var packageName: String? = null
    private var adToken: String? = null
    private var adId: String? = null
    private var adPositionId: String? = null
    private var adMaterialIds: String? = null
    private var deepLink: String? = null
    private var adPullType: String? = null
    private var adHybridIcon: String? = null
    private var adHybridName: String? = null
    /**
     * Opened once when the object is created. The getters read from it, and clearSlideBarAd
     * empties it.
     */
    private var prefs: SharedPreferences? =
        AppContextHolder.getInstance()
            .let { StorageContextUtils.getStorageContext(it).getSharedPreferences("sp_slide_bar_ad", Context.MODE_PRIVATE) }
    /**
     * Marked volatile so that a bean set by saveSlideBarAd or cleared by clearSlideBarAd is
     * visible to other threads that call the getters. While it is non-null, it takes priority over
     * every cached field.
     */
    @Volatile
    private var slideBarBean: SlideBarAdAppBean? = null
    private var adStyle = 0
    private var exposureTime: Long = 0
    private var adType = 0
    private var sceneType = 0
    private var adGroupNum = 0 //广告组内总广告数量
    private var adGroupPos = 0 //当前广告索引
    private var adValidateTime = 0 // 广告赛马竞价活动有效期

    init {
        val slideBarAd = SettingGlobalHolder.getSystemSettingsManager()
            .getStringOrDefault(
                StorageContextUtils.getStorageContext(AppContextHolder.getInstance()),
                "sp_slide_bar_ad", ""
            )
        // Whatever this returns decides the source for all getters: a non-null bean takes priority
        // over both the cached fields and the preferences.
        slideBarBean = JsonUtil2.fromJson(slideBarAd, SlideBarAdAppBean::class.java)
        LogUtils2.info(
            "SlideBarAdHelper",
            "SlideBarAdHelper.init: ,slideBarBean:$slideBarBean"
        )
        // -1 in each numeric field means the value is not loaded yet, so the first getter call
        // reads preferences; these assignments replace the 0 initializers.
        adStyle = -1
        exposureTime = -1
        adType = -1
        sceneType = -1
        adGroupNum = -1
        adGroupPos = -1
        adValidateTime = -1
    }

    /**
     * String getters treat null as not loaded. A preference read stores "" when the key is missing
     * or prefs is null, so the read happens once, until saveSlideBarAd sets the field again,
     * possibly back to null.
     */
    val deepLinkValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.deepLink
            }
            if (deepLink != null) {
                return deepLink
            }
            deepLink = prefs?.getString(
                "key_ad_app_deeplink",
                ""
            ) ?: ""
            return deepLink
        }

    /**
     * Numeric getters treat a negative value as not loaded. For example, after init exposureTime
     * is -1, so the first call reads key_ad_app_exposure_time (0 if absent), and later calls
     * return the cached number.
     */
    val exposureTimeValue: Long
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.exposureTime
            }
            if (exposureTime < 0) {
                exposureTime = prefs?.getLong(
                    "key_ad_app_exposure_time",
                    0L
                ) ?: 0L
            }
            return exposureTime
        }
    val adGroupNumValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adGroupNum
            }
            if (adGroupNum < 0) {
                adGroupNum = prefs?.getInt(
                    "key_ad_group_num",
                    0
                ) ?: 0
            }
            return adGroupNum
        }
    val adGroupPosValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adGroupPos
            }
            if (adGroupPos < 0) {
                adGroupPos = prefs?.getInt(
                    "key_ad_group_pos",
                    0
                ) ?: 0
            }
            return adGroupPos
        }

    val adHybridIconValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adHybridIcon
            }
            if (adHybridIcon != null) {
                return adHybridIcon
            }
            adHybridIcon = prefs?.getString(
                "key_ad_hybrid_icon",
                ""
            ) ?: ""
            return adHybridIcon
        }
    val adHybridNameValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adHybridName
            }
            if (adHybridName != null) {
                return adHybridName
            }
            adHybridName = prefs?.getString("key_ad_hybrid_name", "") ?: ""
            return adHybridName
        }
    val adIdValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adId
            }
            if (adId != null) {
                return adId
            }
            adId = prefs?.getString("key_ad_app_ad_id", "") ?: ""
            return adId
        }
    val adMaterialIdsValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adMaterialIds
            }
            if (adMaterialIds != null) {
                return adMaterialIds
            }
            adMaterialIds = prefs?.getString(
                "key_ad_app_ad_materials_id",
                ""
            ) ?: ""
            return adMaterialIds
        }
    val packageNameValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.packageName
            }
            if (packageName != null) {
                return packageName
            }
            packageName = prefs?.getString(
                "key_ad_app_package_name",
                ""
            ) ?: ""
            return packageName
        }
    val adPositionIdValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adPositionId
            }
            if (adPositionId != null) {
                return adPositionId
            }
            adPositionId = prefs?.getString(
                "key_ad_app_ad_position_id",
                ""
            ) ?: ""
            return adPositionId
        }
    val adPullTypeValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adPullType
            }
            if (adPullType != null) {
                return adPullType
            }
            adPullType = prefs?.getString(
                "key_ad_app_pull_type",
                ""
            ) ?: ""
            return adPullType
        }
    val sceneTypeValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.sceneType
            }
            if (sceneType < 0) {
                sceneType = prefs?.getInt("key_ad_app_scene_type", 0) ?: 0
            }
            return sceneType
        }
    /**
     * This getter reloads only on exactly -1, so another negative value stored by saveSlideBarAd
     * is returned as it is.
     */
    val adStyleValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adStyle
            }
            if (adStyle == -1) {
                adStyle = prefs?.getInt("key_ad_app_ad_style", 0) ?: 0
            }
            return adStyle
        }
    val adTokenValue: String?
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adToken
            }
            if (adToken != null) {
                return adToken
            }
            adToken = prefs?.getString(
                "key_ad_app_ad_token",
                ""
            ) ?: ""
            return adToken
        }
    val adTypeValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adType
            }
            if (adType < 0) {
                adType = prefs?.getInt("key_ad_app_ad_type", 0) ?: 0
            }
            return adType
        }
    /**
     * Used by getDefaultDelayTime. It is 0 when neither the bean nor the preferences supply a
     * value.
     */
    val adValidateTimeValue: Int
        get() {
            if (slideBarBean != null) {
                return slideBarBean!!.adValidateTime
            }
            if (adValidateTime < 0) {
                adValidateTime = prefs?.getInt("key_ad_validate_time", 0) ?: 0
            }
            return adValidateTime
        }

    /**
     * The delay an ad gets when the wallpaper service hands none: the saved ad's valid time.
     */
    fun getDefaultDelayTime(): Int = adValidateTimeValue

    fun release() {}
    /**
     * Erases state only when the package name or deep link from the getters is non-empty; those
     * getters may first load from preferences. slideBarBean is dropped in every case. For example,
     * with no bean and empty preferences both values are "", so only the bean reference is
     * cleared.
     */
    fun clearSlideBarAd() {
        LogUtils2.info(
            "SlideBarAdHelper", "resetSlideBarAd: ,slideBarAdPackageName:"
                    + packageNameValue
        )
        if (!TextUtils.isEmpty(packageNameValue) || !TextUtils.isEmpty(deepLinkValue)) {
            prefs?.edit()?.clear()?.apply()
            // Resetting to "" and 0 rather than null and -1 stops the getters from reading the
            // just-cleared preferences again.
            packageName = ""
            adToken = ""
            adId = ""
            adPositionId = ""
            adMaterialIds = ""
            adStyle = 0
            deepLink = ""
            exposureTime = 0L
            adType = 0
            sceneType = 0
            adPullType = ""
            adValidateTime = 0
            adHybridIcon = ""
            adHybridName = ""
            adGroupNum = 0
            adGroupPos = 0
            // Also blanks the JSON copy in system settings, so init in a new process reads an
            // empty string instead of the old ad.
            SettingGlobalHolder.getSystemSettingsManager()
                .putString(
                    StorageContextUtils
                        .getStorageContext(AppContextHolder.getInstance()),
                    "sp_slide_bar_ad", ""
                )
        }
        // Once the bean is null, the getters fall back to the cached fields that were just reset
        // or kept.
        slideBarBean = null
    }

    /**
     * Returns early when both the package name and the deep link are empty, the same test that
     * clearSlideBarAd uses. Otherwise it sets the cache fields, builds a new bean with the same
     * values and publishes it to slideBarBean, so the getters return the new ad at once. It then
     * stores the bean as JSON in system settings.
     */
    fun saveSlideBarAd(
        packageName: String?, token: String?, adId: String?, positionId: String?,
        materialsId: String?, adStyle: Int, deepLink: String?, adType: Int,
        sceneType: Int, adPullType: String?, hybridIcon: String?, hybridName: String?,
        exposureTime: Long, adGroupNum: Int, adGroupPos: Int, adValidateTime: Int,
    ) {
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(deepLink)) {
            return
        }
        this.packageName = packageName
        adToken = token
        this.adId = adId
        adPositionId = positionId
        adMaterialIds = materialsId
        this.adStyle = adStyle
        this.deepLink = deepLink
        this.exposureTime = exposureTime
        this.adType = adType
        this.sceneType = sceneType
        this.adPullType = adPullType
        adHybridIcon = hybridIcon
        adHybridName = hybridName
        this.adGroupNum = adGroupNum
        this.adGroupPos = adGroupPos
        this.adValidateTime = adValidateTime
        // The local bean shadows the field and is filled before it is assigned, so readers of the
        // volatile field never see a partly filled bean.
        val slideBarBean = SlideBarAdAppBean()
        if (slideBarBean != null) {
            slideBarBean!!.packageName = packageName
            slideBarBean!!.adToken = token
            slideBarBean!!.adId = adId
            slideBarBean!!.adPositionId = positionId
            slideBarBean!!.adMaterialIds = materialsId
            slideBarBean!!.adStyle = adStyle
            slideBarBean!!.deepLink = deepLink
            slideBarBean!!.exposureTime = exposureTime
            slideBarBean!!.adType = adType
            slideBarBean!!.sceneType = sceneType
            slideBarBean!!.adPullType = adPullType
            slideBarBean!!.adHybridIcon = hybridIcon
            slideBarBean!!.adHybridName = hybridName
            slideBarBean!!.adGroupNum = adGroupNum
            slideBarBean!!.adGroupPos = adGroupPos
            slideBarBean!!.adValidateTime = adValidateTime
        }
        this.slideBarBean = slideBarBean
        LogUtils2.info(
            "SlideBarAdHelper",
            "updateSlideBarAdInfo: ,slideBarBean:$slideBarBean"
        )
        // The JSON copy is written only when an application context is available.
        if (AppContextHolder.getInstance() != null) {
            SettingGlobalHolder.getSystemSettingsManager()
                .putString(
                    StorageContextUtils
                        .getStorageContext(AppContextHolder.getInstance()),
                    "sp_slide_bar_ad", JsonUtil2.toJson(
                        slideBarBean
                    )
                )
        }
    }
}
