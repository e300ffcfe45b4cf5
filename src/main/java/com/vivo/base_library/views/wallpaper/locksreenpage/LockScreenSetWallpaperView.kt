/*
 * Shows a one-line set-wallpaper button whose text color and background show whether the bound
 * wallpaper item is already applied. A caller binds an item with setWallpaperInfo, and updateView
 * compares its image id with the lock-screen and desktop values held by WallpaperUpdateState.
 * While the view is attached, a settings listener reposts updateView to the main thread whenever
 * either wallpaper update key changes, so the button follows changes made elsewhere. The style
 * methods swap the color and background set that updateView picks from. updateLightStyle redraws
 * at once, while updateImmersedStyle only switches to the blurred background path and waits for
 * the next updateView call.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView

import com.vivo.base_library.R
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewUtil
import com.vivo.magazine.BaseWallpaperInfo

class LockScreenSetWallpaperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds either a BaseWallpaperInfo or a CollectionDoubleColumnData. While it is null
     * updateView changes nothing, and any other type is drawn as not applied.
     */
    private var mWallpaperInfo: Any? = null
    private val mSetWallpaperTxt = context.getString(R.string.vivo_magazine_lockscreen_set_wallpaper)
    /**
     * Text color for the not-applied state; -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
     */
    private var mSetTextColor = -0x1
    private var mResetTextColor = Color.parseColor("#5BFFFFFF")
    /**
     * Resource ids are kept beside the loaded drawables because the immersed path passes an id,
     * not a Drawable, to MagazineUiUtils.setBlurBackground.
     */
    private var mSetBgId = R.drawable.lockscreen_set_wallpaper_btn_dark_bg
    private var mResetBgId = R.drawable.lockscreen_reset_wallpaper_btn_dark_bg
    private var mSetBg: Drawable = resources.getDrawable(mSetBgId)
    private var mResetBg: Drawable = resources.getDrawable(mResetBgId)
    private lateinit var mSubscribeText: TextView
    private var mIsImmersedStyle = false

    /**
     * Settings callbacks are moved onto the main thread before the TextView or background is
     * touched.
     */
    private val mSettingGlobalChange = SettingGlobalHolder.SettingGlobalListener { key ->
        if (TextUtils.equals(key, "set_lockscreen_wallpaper_update") || TextUtils.equals(key, "set_desktop_wallpaper_update")) {
            ThreadDispatcher.getInstance().postMain { updateView() }
        }
    }

    init {
        initView()
    }

    private fun initView() {
        val horizontalPadding: Int = resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_subscribe_padding_start)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        mSubscribeText = TextView(context)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mSubscribeText.maxLines = 1
        mSubscribeText.ellipsize = TextUtils.TruncateAt.END
        ViewUtil.setDefaultTypeface(mSubscribeText)
        params.addRule(CENTER_IN_PARENT)
        addView(mSubscribeText, params)
        mSubscribeText.setTextColor(-0x1)
        mSubscribeText.includeFontPadding = false
        val textSize = context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_subscribe_text_size)
        mSubscribeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        TextStyleUtils.applyTextStyle(context, mSubscribeText, 4)
        ViewUtil.setTypefaceStyle(mSubscribeText, 500, true)
        NightModeUtil.resetNightMode(mSubscribeText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached, paired with the removal in
        // onDetachedFromWindow. The immediate updateView picks up any change missed while
        // detached.
        SettingGlobalHolder.getSystemSettingsManager().addListener(mSettingGlobalChange)
        updateView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SettingGlobalHolder.getSystemSettingsManager().removeListener(mSettingGlobalChange)
    }

    private fun updateView() {
        var imageId: String? = ""
        // With nothing bound there is nothing to compare, so the current look is kept.
        if (mWallpaperInfo == null) return
        when (mWallpaperInfo) {
            is BaseWallpaperInfo -> {
                imageId = (mWallpaperInfo as BaseWallpaperInfo).imageId
            }
            is CollectionDoubleColumnData -> {
                imageId = (mWallpaperInfo as CollectionDoubleColumnData).fImageId
            }
        }
        LogUtils2.debug(TAG, "updateView")
        // Applied means a non-empty id that matches either stored value. For example, imageId "a1"
        // with a lock-screen value "a1" gives true, while an empty id or an unmatched info type
        // gives false.
        val isApplied = !TextUtils.isEmpty(imageId) && (TextUtils.equals(imageId, WallpaperUpdateState.getLockScreenWallpaperUpdate()) || TextUtils.equals(imageId, WallpaperUpdateState.getDesktopWallpaperUpdate()))
        // The label is the same in both states; only the color and background show the state.
        mSubscribeText.text = mSetWallpaperTxt
        mSubscribeText.setTextColor(if (isApplied) mResetTextColor else mSetTextColor)
        // Immersed style draws a blurred, rounded background from the resource id, tinted with the
        // first color when applied and the second when not. Otherwise the preloaded drawable is
        // set.
        if (mIsImmersedStyle) {
            MagazineUiUtils.setBlurBackground(this, resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_view_radius_for_title), if (isApplied) mResetBgId else mSetBgId, Color.parseColor(if (isApplied) "#999999" else "#D8D8D8"))
        } else setBackgroundDrawable(if (isApplied) mResetBg else mSetBg)
    }

    fun setWallpaperInfo(wallpaperInfo: Any?) {
        mWallpaperInfo = wallpaperInfo
        updateView()
    }

    fun updateImmersedStyle() {
        NightModeUtil.resetNightMode(this)
        NightModeUtil.resetNightMode(mSubscribeText)
        // This switches updateView to the blur path but redraws nothing. The new look shows after
        // the next setWallpaperInfo, attach or settings change.
        mIsImmersedStyle = true
        mSetTextColor = -0x1
        mResetTextColor = Color.parseColor("#5BFFFFFF")
        mSetBgId = R.drawable.lockscreen_image_setwallpaper_btn_bg
        mSetBg = resources.getDrawable(mSetBgId)
        mResetBgId = R.drawable.lockscreen_image_resetwallpaper_btn_bg
        mResetBg = resources.getDrawable(mResetBgId)
    }

    fun updateLightStyle() {
        NightModeUtil.resetNightMode(this)
        NightModeUtil.resetNightMode(mSubscribeText)
        mSetTextColor = -0x1
        mResetTextColor = resources.getColor(R.color.vivo_magazine_lockscreen_reset_wallpaper_txt_light_color)
        mSetBgId = R.drawable.lockscreen_option_setwallpaper_btn_light_bg
        mSetBg = resources.getDrawable(mSetBgId)
        mResetBgId = R.drawable.lockscreen_option_resetwallpaper_btn_light_bg
        mResetBg = resources.getDrawable(mResetBgId)
        // Redraws at once so the light colors show without waiting for another trigger.
        updateView()
    }

    companion object {
        private const val TAG = "LockScreenSetWallpaperView"
    }
}
