/*
 * Decides when a pendant ad may appear while the user swipes through images, loads it from the ad
 * SDK and hands it to a listener. The constructor reads the remote pendant config or falls back to
 * defaults, then sets canRequestAd from the shared show count, the exposure limit and the close
 * state kept in the companion object. onSlide counts swipes and moves a signed ad slot index that
 * skips zero; requestPendantAd loads an ad for that slot, and getAdData looks stored ads up by
 * slot. The top-level functions load and persist the companion's close time and show count through
 * preferences, so loadAdCloseTime should run before a manager is built if init is to see stored
 * values. showPendantAnim fades and scales the pendant view in or out.
 */
package com.vivo.preview_module.pager.view.image.data.ad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import com.vivo.adsdk.ads.AdError
import com.vivo.adsdk.ads.info.InfoAd
import com.vivo.adsdk.ads.info.InfoAdListener
import com.vivo.adsdk.ads.info.InfoAdResponse
import com.vivo.adsdk.ads.info.InfoAdSettings
import com.vivo.adsdk.common.model.ADAppInfo
import com.vivo.adsdk.common.model.ADDislikeInfo
import com.vivo.adsdk.common.model.ADMaterial
import com.vivo.adsdk.common.model.ADModel
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.UuidUtils
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.ad.parcelable.ADAppBean
import com.vivo.magazine.service_module.ad.parcelable.ADDislikeBean
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import util.id.IdGenerator
import preference.AdPreferenceHelper
import prefs.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.abs

private const val TAG = "PendantAdManager"

/**
 * Holds per-instance swipe state (slideCount, currentPosition, per-slot ads, in-flight flags,
 * cachedAd); the SDK callbacks and the delayed cache check switch onto Dispatchers.Main before
 * touching it.
 */
class PendantAdManager {

    // 手势下滑次数
    private var slideCount : Int = 0
    // 当前位置
    private var currentPosition : Int = 0
    // 广告数据缓存
    private var cachedAd: PendantAdData? = null
    // 首页是否可见
    private var homeVisible : Boolean = false
    // N张图片展示一张广告
    private var adInterval = 2
    // 第P张图片是广告
    private var adFirstPosition = 1
    // 广告ID
    private var adPositionId = "AD_POSITION_ID_PLACEHOLDER"
    // 广告展示次数限制
    private var exposureLimit = 30
    // 广告数据
    private val adsByPosition = HashMap<Int, PendantAdData?>()
    // 广告请求状态
    private var requestingByPosition = HashMap<Int, Boolean>()
    // 页面曝光次数
    private var exposureCount = 1
    // 广告展示序号
    private var adShowIndex = 1
    // 是否可以请求广告
    private var canRequestAd = false

    /**
     * Decides canRequestAd once per instance; nothing later sets it back to true, so a manager
     * that starts blocked, or is disabled, stays blocked.
     */
    init {
        // 外部配置
        val application = AppContextHolder.getApplication()
        val config = MagazineSettingsManager.getInstance(application).imagePendantConfig
        LogUtils2.info(TAG,  "init config " + config)
        // A missing or invalid config uses the defaults and honours isProcessClosed, but no timed
        // close window is applied on this branch.
        if (config == null || config.isInValid) {
            initDefaultConfig()
            if (showCount < exposureLimit && !isProcessClosed) {
                canRequestAd = true
            } else {
                LogUtils2.info(TAG,  "init default show count > show limit  or isProcessClose")
            }
        } else {
            exposureLimit = config.adExposureLimit
            adPositionId = config.adPositionId
            adInterval = config.adIntervalInt
            adFirstPosition = config.adFirstPosition
            if (showCount < exposureLimit) {
                // 免广告时长（毫秒），-1 表示不可请求
                var time = 0
                // Spans "1", "2" and "3" pick a close window of one, two or three days in
                // milliseconds, as the logs state. They are checked before isProcessClosed, so a
                // process-only close is not consulted when a span is set.
                if ("1" == config.noAdSpan) {
                    time = 86400000
                    LogUtils2.info(TAG,  "init show time 1_DAY")
                } else if ("2" == config.noAdSpan) {
                    time = 172800000
                    LogUtils2.info(TAG,  "init show time 2_DAY")
                } else if ("3" == config.noAdSpan) {
                    time = 259200000
                    LogUtils2.info(TAG,  "init show time 3_DAY")
                } else if (isProcessClosed) {
                    LogUtils2.info(TAG,  "init isProcessClose")
                    // -1 blocks requests for the rest of this process; with no span and no process
                    // close, time stays 0, so any elapsed time passes.
                    time = -1
                }
                // abs makes a lastShowTime later than now count as elapsed too. Example: span "1",
                // closed 30 hours ago gives 108000000 > 86400000, so requests are allowed; closed
                // 5 hours ago stays blocked. A lastShowTime of 0 always passes.
                if (time != -1 && abs(System.currentTimeMillis() - lastShowTime) > time) {
                    adFirstPosition = config.adFirstPosition
                    canRequestAd = true
                } else {
                    LogUtils2.info(TAG,  "can not request AD ,in close time ")
                }
            } else {
                LogUtils2.error(TAG,  "init show count > show limit")
            }

        }
    }

    /**
     * Copies the SDK app info field by field into the parcelable bean kept on AdInfo; null input
     * yields null, so mAdAppBean is null for ads without app info.
     */
    private fun createADAppBean(info: ADAppInfo?): ADAppBean? {
        if (info == null) return null
        val appBean = ADAppBean()
        appBean.id = info.id
        appBean.name = info.name
        appBean.appPackage = info.appPackage
        appBean.iconUrl = info.iconUrl
        appBean.downloadUrl = info.downloadUrl
        appBean.size = info.size
        appBean.versionCode = info.versionCode
        appBean.score = info.score
        appBean.downloadCount = info.downloadCount
        appBean.installedShow = info.installedShow
        appBean.channelTIcket = info.channelTIcket
        appBean.apkId = info.apkId
        appBean.channel = info.channel
        appBean.packageChannel = info.packageChannel
        appBean.promoteSlogan = info.promoteSlogan
        appBean.encryptParam = info.encryptParam
        appBean.thirdStParam = info.thirdStParam
        appBean.jsonStr = info.jsonStr
        appBean.className = info.className
        LogUtils2.info(TAG,  "createADAppBean: $appBean")
        return appBean
    }

    /**
     * Maps SDK dislike reasons to beans; null or empty input returns an empty list rather than
     * null, and null entries are skipped.
     */
    private fun createADDislikeBeans(infos: MutableList<ADDislikeInfo>?): List<ADDislikeBean> {
        LogUtils2.info(TAG,  "createADDislikeBeans: $infos")
        val result: MutableList<ADDislikeBean> = ArrayList()
        if (infos == null || infos.isEmpty()) return result
        for (info in infos) {
            if (info == null) continue
            val bean = ADDislikeBean()
            bean.mId = info.id
            bean.mName = info.name
            bean.mType = info.type
            bean.mLevel = info.level
            result.add(bean)
        }
        return result
    }

    /**
     * Resets the four config fields to the values their initialisers already hold.
     */
    private fun initDefaultConfig() {
        LogUtils2.info(TAG,  "initDefaultConfig")
        adInterval = 2
        adFirstPosition = 1
        exposureLimit= 30
        adPositionId = "AD_POSITION_ID_PLACEHOLDER"
    }

    // 请求广告
    private fun requestPendantAd(adPosition : Int, callBack: AdDataListener?) {
        // Loads one ad for a slot. Three guards run first: the instance flag, the shared show cap
        // and a per-slot in-flight flag, which only onNoAD or onADLoaded clear, so one load at a
        // time runs per slot.
        if (!canRequestAd) {
            LogUtils2.error(TAG,  "requestPendantAd can not request AD")
            return
        }
        if (showCount >= exposureLimit) {
            LogUtils2.error(TAG,  "requestPendantAd show count > show limit")
            return
        }
        // A missing map entry counts as not requesting; only an explicit true blocks.
        if (null != requestingByPosition[adPosition] && requestingByPosition[adPosition] == true) {
            LogUtils2.error(TAG,  "requestPendantAd is not finish ")
            return
        }

        // Set before any async work, so a second call for the same slot returns early above.
        requestingByPosition[adPosition] = true

        // Cache path: 200 ms after the request starts, an ad cached by an earlier load is shown if
        // the user is still on this slot with no pending swipes and nothing stored for it. It runs
        // alongside the fresh load below; whichever fills adsByPosition first wins, and a fresh
        // result arriving later goes into cachedAd instead.
        CoroutineScope(Dispatchers.IO).launch {
            delay(200)
            withContext(Dispatchers.Main) {
                LogUtils2.error(TAG,  "requestPendantAd over 200ms ")
                val adData = cachedAd
                if (adData != null && adPosition == currentPosition &&
                    slideCount == 0 && adsByPosition[adPosition] == null) {
                    adsByPosition[adPosition] = cachedAd
                    // Emptied so the same cached ad cannot be handed to a second slot.
                    cachedAd = null
                    LogUtils2.info(TAG,  "requestPendantAd over 200ms  refresh view with cache data,remove ad cache")
                    callBack?.onAdData(adData)
                    // Counted on the main thread before the IO exposure report; the count feeds
                    // the exposureLimit guard of later requests.
                    updateShowCount()
                    withContext(Dispatchers.IO) {
                        adData.getAdInfo().infoAdResponse?.onExposured(
                            adData.getAdInfo().mADModel, "", HashMap<String, String>())
                        LogUtils2.info(TAG,  "Expose PendantAd ")
                        AdReportUtils.reportAdExpose(homeVisible,
                            adData.getAdInfo().adId, exposureCount,
                            adPositionId, adData.getRequestId(),
                            adData.getAdInfo().getReqId(), adShowIndex)
                    }
                }
            }
        }

        // Captured now so the load-time and exposure reports sent from the callback refer to this
        // request.
        val requestTime: Long = System.currentTimeMillis()
        val requestId: String = UuidUtils.getUuid()
        val infoAdSettings = InfoAdSettings(ThemeConstants.APP_KEY, adPositionId)
        LogUtils2.info(
            TAG,  "requestPendantAd mAdPositionID : " + adPositionId + "  adPosition " + adPosition
        )
        infoAdSettings.setMaxLoadTime(0)
        val infoAd = InfoAd(AppContextHolder.getApplication(), infoAdSettings, object : InfoAdListener {
                // No ad: only the in-flight flag is cleared, so a later onSlide or start request
                // may retry this slot.
                override fun onNoAD(error: AdError?) {
                     LogUtils2.info(TAG,  "requestPendantAd onNoAD")
                     CoroutineScope(Dispatchers.Main).launch {
                     requestingByPosition[adPosition] = false
                     }
                }

                // State changes are posted to the main thread, matching the delayed cache check
                // above.
                override fun onADLoaded(response: InfoAdResponse?) {
                     LogUtils2.info(TAG,  "requestPendantAd onADLoaded")
                     CoroutineScope(Dispatchers.Main).launch {
                     if (response != null) {
                         val reqId = requestId
                         val position = adPosition
                         val adModels = response.adModels
                         // Takes the first usable model from the response; null when none
                         // converts.
                         val adInfo = convertAdModelToAdInfo(adModels, "class_loader_image_pendant", reqId, response)
                         // Same four conditions as the cache path. If the user has moved on, the
                         // ad is kept in cachedAd for whichever slot requests next, replacing any
                         // ad cached before it.
                         if (adInfo != null
                             && position == currentPosition
                             && slideCount == 0
                             && adsByPosition[position] == null) {
                             LogUtils2.info(TAG,  "requestPendantAd   refresh view with request data $position")
                             adsByPosition[position] = PendantAdData(position,
                                 adInfo, reqId, adPositionId, adInterval)
                             // Delivery, show count and exposure run in a nested main coroutine
                             // after the slot is filled, so getAdData already returns this ad when
                             // the listener runs.
                             CoroutineScope(Dispatchers.Main).launch {
                                callBack?.onAdData(
                                    adsByPosition[position])
                                updateShowCount()
                                withContext(Dispatchers.IO) {
                                    adInfo.infoAdResponse
                                        ?.onExposured(adInfo.mADModel, "",
                                            HashMap<String,String>())
                                    LogUtils2.info(TAG,  "Expose PendantAd ")
                                    AdReportUtils.reportAdExpose(
                                        homeVisible,
                                        adInfo.adId,
                                        exposureCount,
                                        adPositionId,
                                        reqId,
                                        adInfo.getReqId(),
                                        adShowIndex)
                                }
                             }
                         }else if(adInfo != null) {
                             LogUtils2.info(TAG,  "cache new ad data $position")
                             cachedAd =  PendantAdData(position,
                                 adInfo, reqId, adPositionId, adInterval)
                         }
                         // 上报广告耗时
                         if(adInfo != null) {
                             // Load time is reported for every converted ad, whether shown or
                             // cached.
                             AdReportUtils.reportAdLoadTime(homeVisible, reqId,
                                 requestTime, adInfo.adId,
                                 adInfo.getReqId())
                         }
                     }
                    // Cleared whenever a response arrives, including a null one or one that fails
                    // to convert, so the slot is not left locked.
                    requestingByPosition[adPosition] = false
                     }
                 }
            })


        infoAd.loadAd()
        // The request event is reported as soon as the load starts, keyed by the same requestId as
        // the load-time report.
        AdReportUtils.reportAdEvent(homeVisible, requestId)
    }

    // 广告展示序号
    fun setAdShowIndex(index: Int) {
        // Read when exposure reports are sent, so a change applies to later reports only.
        adShowIndex = index
    }

    // 设置首页是否可见
    fun setHomeVisible(visible: Boolean) {
        homeVisible = visible
    }

    // 页面曝光次数
    fun setExposureCount(count : Int) {
        // Like homeVisible, read at report time rather than request time.
        exposureCount =count
    }

    // 广告数据转换
    fun convertAdModelToAdInfo(
        list: List<ADModel?>,
        target: String,
        requestId: String, infoAdResponse: InfoAdResponse
    ): AdInfo? {
        // Returns an AdInfo for the first model that is non-null and either has no interval list
        // or is within its validity period; a model whose conversion throws is logged and the next
        // one tried; null if none qualifies or the list is empty.
        if (!ListUtils.isEmpty(list)) {
            for (adModel in list) {
                if (adModel == null) {
                    continue
                } else if (ListUtils.isEmpty(adModel.adIntervalList) || adModel.isWithinValidityPeriod) {
                    val adKid = IdGenerator.nextSequence()
                    try {
                        val adInfo = AdInfo()
                        adInfo.adKeyId = adKid
                        adInfo.uniqueId = IdGenerator.generateId()
                        adInfo.requestId = requestId
                        adInfo.adId = adModel.adUUID
                        adInfo.infoAdResponse = infoAdResponse
                        adInfo.target = target
                        adInfo.adPositionId = adModel.positionID
                        adInfo.imageId = adModel.materialUUID
                        // Title comes from the first material; empty when there are no materials.
                        adInfo.title =
                            if ((adModel.materials != null && !adModel.materials.isEmpty())) (adModel.materials[0] as ADMaterial?)?.materialTitle else ""

                        adInfo.mADDislikeBeans = createADDislikeBeans(adModel.adDislikeInfos)

                        // Content prefers the first material's summary and falls back to the app
                        // description, which is null when there is no app info.
                        adInfo.content = if (adModel.materials != null && !adModel.materials.isEmpty() && !TextUtils.isEmpty(
                                (adModel.materials[0] as ADMaterial).materialSummary
                            )
                        ) (adModel.materials[0] as ADMaterial).materialSummary else adModel.appInfo?.description
                        adInfo.linkUrl = adModel.linkUrl
                        adInfo.mAdAppBean = createADAppBean(adModel.appInfo)

                        if (adModel.appInfo != null) {
                            adInfo.packageName = adModel.appInfo.appPackage
                        }

                        if (adModel.deepLink != null) {
                            adInfo.deeplink = adModel.deepLink.url
                        }
                        adInfo.adStyle = adModel.adStyle
                        adInfo.mADModel = adModel
                        adInfo.token = adModel.token
                        // Swipe-up is set off for every converted ad.
                        adInfo.swipeUpEnable = 0
                        return adInfo
                    } catch (e: Exception) {
                        LogUtils2.error(TAG,  "convertAdModelAdInfo :e $e")
                    }
                }
            }
        }
        return null
    }

    // 获取广告数据
    fun getAdData(swipeDown : Int) : PendantAdData? {
        // Slot 0 means no ad slot has been reached yet, so there is nothing to return.
        if (abs(currentPosition) == 0) {
            return null
        }

        if (!canRequestAd) {
            return null
        }
        // Looks one swipe ahead: with adInterval 2 and slideCount 2, swipeDown 1 gives 3 == 3, so
        // the ad for the next slot is returned; slideCount -2 with swipeDown -1 looks at the
        // previous slot.
        var positionAd = abs(slideCount + swipeDown) == (adInterval+1)
        val curPosition : Int
        if (positionAd) {
            if (swipeDown > 0) {
                // Slots skip zero: forward from -1 lands on 1, back from 1 lands on -1.
                curPosition = if (currentPosition == -1) 1 else currentPosition + 1
            } else {
                curPosition = if (currentPosition == 1) -1 else currentPosition - 1
            }
            LogUtils2.debug(TAG,  "getAdData adPosition " + curPosition + " ")
            return adsByPosition[curPosition]
        } else if (slideCount == 0 && swipeDown == 0) {
            // No pending swipe and no lookahead: the ad for the current slot is returned.
            positionAd = true
        }

        if (positionAd) {
            return adsByPosition[currentPosition]
        }
        return null
    }

    // 停止请求广告
    fun disable() {
        // Blocks this instance and records the close in the shared state, so managers built later
        // honour the configured close window.
        canRequestAd = false
        updateAdCloseTime()
    }

    // 滑动时，触发广告数据加载
    fun onSlide(isLeftSlide : Boolean, canShowAd: Boolean, callBack: AdDataListener?) {
        LogUtils2.debug(TAG,  "onSlide isLeftSlide " + isLeftSlide + "  canShowAd " + canShowAd + " ")
        // Counts one swipe and, once the count passes the interval, moves to the next ad slot and
        // requests its ad if none is stored.
        if (!canRequestAd) {
            LogUtils2.error(TAG,  "onSlide can not request AD")
            return
        }
        if (isLeftSlide) {
            slideCount++
        } else {
            slideCount--
        }
        // Worked: adInterval 2, currentPosition 1, three left swipes give slideCount 3 > 2, so the
        // slot moves to 2. From currentPosition 0 with adFirstPosition 3, two swipes give 2 >= 2
        // and slot 1 is entered. With adFirstPosition 1 the threshold is 0, so the first swipe
        // enters a slot.
        val isAdPosition: Boolean =
            (abs(slideCount) > adInterval && currentPosition !=0) ||
                    (currentPosition == 0 && abs(slideCount) >= (adFirstPosition - 1))
        // When canShowAd is false the slot does not move, but the swipe has already been counted
        // above.
        if (isAdPosition && canShowAd) {
            LogUtils2.debug(TAG,  "onSlide is ad position ")
            if (isLeftSlide) {
                currentPosition++
                if (currentPosition == 0) {
                    currentPosition =1
                }
            } else {
                currentPosition--
                if (currentPosition ==0) {
                    currentPosition = -1
                }
            }
            // Reset so getAdData(0) below takes its current-slot branch.
            slideCount =0
            if (getAdData(0) == null) {
                requestPendantAd(currentPosition, callBack)
            }
        } else if (slideCount == 0 && canShowAd && getAdData(0) == null) {
            // Swiping back onto the ad image (count back to 0) retries the request if its slot is
            // still empty, for example after clearAd.
            requestPendantAd(currentPosition, callBack)
        } else {
            LogUtils2.debug(TAG,  "onSlide can not request AD slideCount >= mInterval  " + (abs(slideCount) > adInterval) + " ")
        }
    }

    // 清理广告数据
    fun clearAd(adPosition: Int?) {
        if (adPosition != null) {
            // Emptying a slot lets a later onSlide that lands on it request again; a null position
            // is ignored.
            adsByPosition[adPosition] = null
        }
    }

    // 首张即为广告位时，启动后直接请求
    fun requestAdOnStartIfNeeded(callBack: AdDataListener?) {
        // Only when the first image is the ad slot: jumps straight to slot 1 and requests without
        // waiting for a swipe.
        if(adFirstPosition ==1 && canRequestAd) {
            LogUtils2.debug(TAG,  "requestAdOnStartIfNeeded")
            currentPosition = adFirstPosition
            requestPendantAd(currentPosition, callBack)
        }
    }

    /**
     * Shared by all instances in the process; loadAdCloseTime fills lastShowTime and showCount
     * from preferences, while updateAdCloseTime and updateShowCount change them.
     */
    companion object {
        // 用于计算免广告时长的时间点
        var lastShowTime: Long = 0
        // 广告展示次数
        var showCount  = 0
        // 是否是APP完全进程被清理
        var isProcessClosed = false
    }
}

/**
 * 加载广告关闭时间
 */
internal fun loadAdCloseTime() {
    // Clears the process-close flag at once, but the stored close time and show count arrive only
    // when the IO read finishes, so a manager built before then sees the earlier in-memory values.
    // Missing keys read as 0: no close time, no shows.
    LogUtils2.debug(TAG, "loadAdCloseTime")
    PendantAdManager.isProcessClosed = false
    CoroutineScope(Dispatchers.IO).launch {
        val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getApplication())
        val adPreferenceHelper = AdPreferenceHelper.getInstance(AppContextHolder.getApplication())
        PendantAdManager.lastShowTime = preferenceHelper.getLong("image_pendant_ad_close_time", 0)
        PendantAdManager.showCount = adPreferenceHelper.getInt("image_pendant_ad_show_count", 0)
    }
}

/**
 * 展示角标动画
 */
internal fun showPendantAnim(view: View?, show: Boolean, end: (() -> Unit?)?) {
    // Showing animates alpha 0 to 1 and scale 0.3 to 1; hiding runs the reverse, all three
    // together over 250 ms, and end runs on completion. A null view returns without calling end,
    // and an exception is logged without calling end.
    view ?: return
    try {
        val animatorSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(view, "alpha", if (show) 0f else 1f, if (show) 1f else 0f)
        // Opacity and the two scales use separate cubic easing curves.
        alpha.interpolator = PathInterpolator(0.25f, 0.7f, 0.3f, 1f)

        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", if (show) 0.3f else 1f, if (show) 1f else 0.3f)
        scaleX.interpolator = PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", if (show) 0.3f else 1f, if (show) 1f else 0.3f)
        scaleY.interpolator = PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f)

        animatorSet.duration = 250
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end?.invoke()
            }
        })
        animatorSet.playTogether(alpha, scaleX, scaleY)
        animatorSet.start()
    } catch (e: Exception) {
        LogUtils2.error(TAG, "showPendantAnim  failed $e")
    }
}

/**
 * 记录广告关闭时间
 */
internal fun updateAdCloseTime() {
    // Runs on IO. With span "1", "2" or "3" it stamps the close time and persists it, so managers
    // built later wait out that window, across restarts too. Otherwise it only sets
    // isProcessClosed, which is not persisted and is cleared by loadAdCloseTime.
    LogUtils2.debug(TAG, "updateAdCloseTime")
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val config = MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).getImagePendantConfig()
            if (config != null) {
                // 1、2、3时，记录关闭时间
                if ("1" == config.noAdSpan || "2" == config.noAdSpan || "3" == config.noAdSpan) {
                    PendantAdManager.lastShowTime = System.currentTimeMillis()
                    PreferenceHelper.getInstance(AppContextHolder.getApplication())
                        .putLong("image_pendant_ad_close_time", PendantAdManager.lastShowTime)
                } else {
                    // 仅当前进程关闭
                    PendantAdManager.isProcessClosed = true
                    // Resets only the in-memory time; the stored close time is left as it was.
                    PendantAdManager.lastShowTime = 0L
                }
            } else {
                // 仅当前进程关闭
                PendantAdManager.isProcessClosed = true
                PendantAdManager.lastShowTime = 0L
            }
        } catch (e: Exception) {
            LogUtils2.debug(TAG, "updateAdCloseTime $e ")
        }
    }
}

/**
 * 记录广告展示次数
 */
internal fun updateShowCount() {
    // Incremented in memory at once, so exposureLimit guards in this process see it immediately;
    // the preference write follows on IO.
    PendantAdManager.showCount++
    LogUtils2.debug(TAG, "updateShowCount ${PendantAdManager.showCount}")
    CoroutineScope(Dispatchers.IO).launch {
        val adPreferenceHelper = AdPreferenceHelper.getInstance(AppContextHolder.getApplication())
        adPreferenceHelper.putInt("image_pendant_ad_show_count", PendantAdManager.showCount)
    }
}
