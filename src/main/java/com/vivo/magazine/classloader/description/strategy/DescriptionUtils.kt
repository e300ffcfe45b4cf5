/*
 * Chooses the description text for a wallpaper: getNewDescription builds an ordered list of
 * interceptors from the wallpaper's type, runs it through a DescriptionChain in a coroutine on
 * Dispatchers.Default and hands the result to a DescriptionCallback. The companion also holds
 * state that the interceptors read. One part is the guide-word config, loaded here before the
 * chain starts. The other is a per-key show counter. Helpers parse switch strings, which are 0/1
 * flags joined by underscores, and templates made of day&count pairs.
 */
package com.vivo.magazine.classloader.description.strategy

import android.content.Context

import com.vivo.base_library.beans.DynamicGuideWordConfig
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 描述构造工具类
 */
class DescriptionUtils {

    companion object {
        /**
         * Set here only on the default branch of getNewDescription, before the coroutine starts,
         * so HotDesIntercept sees the value from the latest such call; the other branches leave
         * the previous value in place.
         */
        var mDynamicGuideWordConfig: DynamicGuideWordConfig? = null
        var TAG = "DescriptionUtils"

        var mUpdateTimesMap = hashMapOf<String, Int>()
        /**
         * Showing counts per getImageKeyByDay key; LocalDesIntercept compares them with the day's
         * limit and increments them on screen-off requests.
         */
        var mShowTimesMap = hashMapOf<String, Int>()
        /**
         * Accepts exactly four single 0/1 flags separated by underscores, e.g. "1_0_0_1";
         * twoPattern is the two-flag form such as "0_1".
         */
        private val fourPattern = Pattern.compile("^[01](?:_[01]){3}$")
        private val twoPattern = Pattern.compile("^[01]_[01]$")
        /**
         * Finds number&number pairs anywhere in the text, e.g. "1&3" and "7&5" inside "1&3_7&5".
         */
        private val dayPattern = Pattern.compile("\\d+&\\d+")
        private val switchFourPattern =
            Pattern.compile("^([01])_([01])_([01])_([01])$")
        private val switchTwoPattern =
            Pattern.compile("^([01])_([01])$")
        var numberRegex =
            "^\\d+$"

        fun hasPercentSFormat(description: String?): Boolean {
            return description?.contains("%s") ?: false
        }

        fun getShowTimes(text: String?, key: String): String? {
            if (text.isNullOrEmpty()) {
                return null
            }

            val matcher = dayPattern.matcher(text)

            // Returns what remains of the first pair containing key once key is removed: text
            // "1&3_7&5" with key "7&" matches "7&5" and yields "5"; null when no pair contains it.
            while (matcher.find()) {
                if (matcher.group().contains(key)) {
                    // 如果找到匹配项
                    return matcher.group().replace(key, "")
                }
            }
            // 未找到匹配项，返回null
            return null
        }

        fun check4SwitchVaild(str: String?): Boolean {
            return if (str.isNullOrEmpty()) false else fourPattern.matcher(str).matches()
        }

        fun check2SwitchVaild(str: String?): Boolean {
            return if (str.isNullOrEmpty()) false else twoPattern.matcher(str).matches()
        }

        fun getTwoSwitch(content: String?, index: Int): Boolean {
            if (content.isNullOrEmpty()) return false
            if (index < 1 || index > 2) return false
            val matcher = switchTwoPattern.matcher(content)
            if (matcher.matches()) {
                // Group numbers are 1-based, so index 1 is the first flag: "0_1" gives false for 1
                // and true for 2; malformed content gives false, the same as a 0 flag.
                val value = matcher.group(index).toInt()
                return value == 1
            }
            return false
        }

        // 用于获取指定位置的"0"或"1"的方法
        fun getFourSwitch(content: String?, index: Int): Boolean {
            if (content.isNullOrEmpty()) return false
            if (index < 1 || index > 4) return false
            val matcher = switchFourPattern.matcher(content)
            if (matcher.matches()) {
                // Same scheme with four groups: "1_0_0_1" gives true for index 4 and false for
                // index 2.
                val value = matcher.group(index).toInt()
                return value == 1
            }
            return false
        }

        fun getAfterFirstUnderscore(input: String?): String {
            if (input.isNullOrEmpty()) return ""
            val pattern = Pattern.compile("_(.*)")
            val matcher = pattern.matcher(input)
            // find stops at the first underscore and .* is greedy, so "a_b_c" yields "b_c"; input
            // with no underscore yields an empty string.
            return if (matcher.find()) {
                matcher.group(1)
            } else {
                ""
            }
        }

        /**
         * 正则表达式：匹配下划线前的所有文本
         */
        fun getMatchContent(input: String): String? {
            // Captures the text before the first underscore: "a_b_c" gives "a"; input with no
            // underscore gives null.
            val pattern = Pattern.compile("^([^_]*)_")
            val matcher = pattern.matcher(input)
            if (matcher.find()) {
                return matcher.group(1)
            }
            return null
        }

        /**
         * 用于生成当前壁纸当前显示天数的key值
         */
        fun getImageKeyByDay(baseInfo: BaseWallpaperInfo, day: Long): String {
            // Example: keyId 5, imageId 9, day 2 gives "5_9_2", so counts are kept per wallpaper
            // image per day.
            return "${baseInfo.keyId}_${baseInfo.imageId}_$day"
        }

        /**
         * 获取描述文案
         */
        fun getNewDescription(
            callBack: DescriptionCallback,
            description: String?,
            context: Context?,
            info: WallpaperInfo?,
            isScreenOff: Boolean
        ) {
            // Without a context the raw description is returned, tagged as old content,
            // synchronously on the caller's thread.
            if (context == null) {
                callBack.getInfo(
                    DescriptionInfo(
                        ThemeConstants.KEY_OLD_CONTENT,
                        description
                    )
                )
                return
            }

            // A null info returns without invoking the callback.
            if (info == null) {
                return
            }
            val params = DesRuleParams(info, description, context, isScreenOff)
            val interceptors = mutableListOf<IDescriptionStrategy<DescriptionInfo>>()
            // List order is the chain order; NormalDesIntercept is placed last in every branch.
            if (info.isAdWallpaper || info.keyId == -3 || info.festival == 3) {
                // 这些壁纸只使用普通文案
                interceptors.add(NormalDesIntercept())
            } else if (info.isSubscribed || info.isSetWallpaper) {
                //订阅或已设为壁纸
                interceptors.add(SubscribeDesIntercept())
                interceptors.add(NormalDesIntercept())
            } else if (info.isLocalWallpaper) {
                //本地相册
                interceptors.add(LocalDesIntercept())
                interceptors.add(NormalDesIntercept())
            } else {
                mDynamicGuideWordConfig = JsonUtil2.fromJson(
                    SettingGlobalHolder.getSystemSettingsManager()
                        .getString(context, "key_dynami_guide_word_config")
                    , DynamicGuideWordConfig::class.java
                )
                // 添加拦截器
                interceptors.add(DailyDesIntercept())
                interceptors.add(NewlyDesIntercept())
                interceptors.add(HotDesIntercept())
                interceptors.add(CoverDesIntercept())
                interceptors.add(NormalDesIntercept())
            }
            // The chain runs off the calling thread, so callBack.getInfo is invoked on a
            // Default-dispatcher thread rather than the caller's.
            CoroutineScope(Dispatchers.Default).launch {
                // 创建并启动拦截器链
                val interceptorChain = DescriptionChain(interceptors, 0)
                val info = interceptorChain.process(params)
                callBack.getInfo(info)
            }
        }
    }

    interface DescriptionCallback {
        fun getInfo(desInfo: DescriptionInfo)
    }
}
