/*
 * Inflates a lock-screen clock layout holding a time text and a date text, then rescales their
 * sizes by a density factor and applies the default typeface and night-mode reset.
 * updateTimeDisplay reads the last slide time from PreferenceStore, seeding it with the current
 * time when it is missing or zero, and shows it as HH:mm next to a Chinese date string.
 * setTextColorsByStyle picks white or black text from a grayscale value.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.base_library.R
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewUtil
import prefs.PreferenceStore

class LockScreenClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = "LockScreenClockView"
    /**
     * Grayscale cutoff for the text colour: values below it get white text and values at or above
     * it get black, e.g. 215 gives white and 216 gives black.
     */
    private val GRAY_THRESHOLD = 216

    private lateinit var mLocalTime: TextView
    private lateinit var mLocalDate: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.magazine_lockscreen_clock_view_layout, this, true)

        mLocalTime = findViewById<TextView>(R.id.local_time)!!
        mLocalDate = findViewById<TextView>(R.id.local_date)!!

        // 按缩放因子换算文字像素大小
        val scaleDensity = LockScreenSlideUtils.getDensityScale(context)
        // The inflated size is already in pixels and is divided by the scale, e.g. 60px with a
        // scale of 1.5 becomes 40px.
        mLocalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLocalTime.textSize / scaleDensity)
        mLocalDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLocalDate.textSize / scaleDensity)
        ViewUtil.setDefaultTypeface(mLocalDate)
        ViewUtil.setDefaultTypeface(mLocalTime)
        NightModeUtil.resetNightModeAll(mLocalTime, mLocalDate)
    }

    /**
     * 根据灰度值设置文字颜色
     * @param calculatedGrayscale 灰度值
     */
    fun setTextColorsByStyle(calculatedGrayscale: Int) {
        if (calculatedGrayscale < GRAY_THRESHOLD) {
            mLocalTime.setTextColor(Color.WHITE)
            mLocalDate.setTextColor(Color.WHITE)
        } else {
            mLocalTime.setTextColor(Color.BLACK)
            mLocalDate.setTextColor(Color.BLACK)
        }
    }

    /**
     * 更新当前显示的时间和日期
     */
    fun updateTimeDisplay() {
        // 未记录或记录为0时，以当前时间作为上次滑动时间
        if (PreferenceStore.get(LockScreenSlideUtils.getLastSlideTimeKey()) != null) {
            val savedTime = PreferenceStore.get(LockScreenSlideUtils.getLastSlideTimeKey()) as Long?
            if (savedTime != null && savedTime == 0L) {
                PreferenceStore.put(LockScreenSlideUtils.getLastSlideTimeKey(), System.currentTimeMillis())
            }
        } else {
            PreferenceStore.put(LockScreenSlideUtils.getLastSlideTimeKey(), System.currentTimeMillis())
        }
        // The non-null cast relies on the branches above having stored a value under the key,
        // either a non-zero saved time or the time just written.
        val lastTime = PreferenceStore.get(LockScreenSlideUtils.getLastSlideTimeKey()) as Long

        mLocalTime.text = DateUtils2.formatWithPattern(lastTime, "HH:mm")
        // Only the time comes from the saved slide time; the date is built from the context alone,
        // so it does not follow lastTime.
        mLocalDate.text = DateUtils2.getChineseDateString(context)
    }
}
