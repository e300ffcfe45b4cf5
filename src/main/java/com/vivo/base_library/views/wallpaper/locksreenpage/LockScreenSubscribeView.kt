/*
 * Shows a one-line button that adds the bound wallpaper item to autoplay or cancels it, with
 * label, color and background chosen from the item's CollectionBean subscription flag.
 * setWallpaperInfo and attach redraw straight from the bound item. A change of the
 * wallpaper_update_type setting first rebinds the collection state on a worker thread through
 * CollectionStateBinder and then redraws on the main thread. Each redraw reports the flag to the
 * optional ImmersedStyleListener. The style methods swap the colors and drawables that
 * updateSubscribeView uses. updateLightStyle redraws at once, while updateImmersedStyle leaves
 * that to the next redraw.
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
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.utils.CollectionStateBinder
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewUtil
import com.vivo.magazine.BaseWallpaperInfo

class LockScreenSubscribeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds either a BaseWallpaperInfo or a CollectionDoubleColumnData; anything else, including
     * null, is drawn as not subscribed.
     */
    private var mWallpaperInfo: Any? = null
    private lateinit var mSubscribeText: TextView
    /**
     * Colors and drawables for the not-subscribed and subscribed states, replaced by the style
     * methods.
     */
    private var unSubscribeTextColor = -0x1
    private var cancelSubscribeTextColor = Color.parseColor("#5BFFFFFF")
    private var mUnSubscribeDrawable: Drawable = resources.getDrawable(R.drawable.lockscreen_option_unsubscribe_btn_dark_bg)
    private var mSubscribeDrawable: Drawable =resources.getDrawable(R.drawable.lockscreen_option_cancelsubscribe_btn_dark_bg)
    private val mAddText = context.getString(R.string.vivo_magazine_lockscreen_wallpaper_add_autoplay)
    private val mCancelText = context.getString(R.string.vivo_magazine_lockscreen_wallpaper_cancel_autoplay)
    private var mIsSceneBigCard = false

    private var mSubscribeStateChangeCallBack: ImmersedStyleListener? = null

    private val mSettingGlobalChange = SettingGlobalHolder.SettingGlobalListener { key ->
        if (TextUtils.equals(key, "wallpaper_update_type")) {
            updateSubscribeState()
        }
    }

    init {
        initView()
    }

    private fun initView() {
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_subscribe_padding_start)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        mSubscribeText = TextView(context)
        mSubscribeText.maxLines = 1
        mSubscribeText.ellipsize = TextUtils.TruncateAt.END
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(CENTER_IN_PARENT)
        addView(mSubscribeText, params)
        mSubscribeText.setTextColor(resources.getColor(R.color.vivo_magazine_lockscreen_page_subscribe_text_color))
        mSubscribeText.includeFontPadding = false
        val textSize = context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_subscribe_text_size)
        mSubscribeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        TextStyleUtils.applyTextStyle(context, mSubscribeText, 4)
        ViewUtil.setDefaultTypeface(mSubscribeText)
        ViewUtil.setTypefaceStyle(mSubscribeText, 500, true)
        NightModeUtil.resetNightMode(mSubscribeText)
    }

    private fun updateSubscribeState() {
        // The background work binds the info that was current when the update arrived
        val info = mWallpaperInfo
        if (info != null) {
            // Binding runs off the main thread. The redraw is posted back to main because it
            // touches views.
            ThreadDispatcher.getInstance().postWork {
                when (info) {
                    is BaseWallpaperInfo -> {
                        CollectionStateBinder.bindWallpaperCollection(context, info)
                    }
                    is CollectionDoubleColumnData -> {
                        CollectionStateBinder.bindCollectionBean(context, info)
                    }
                }
                // updateSubscribeView reads mWallpaperInfo again. If a different item was bound in
                // the meantime, the redraw shows that item's bean, not the one just bound.
                ThreadDispatcher.getInstance().postMain { updateSubscribeView() }
            }
        }
    }

    private fun updateSubscribeView() {
        var isSubscribed = false
        // A null bean, or an unknown or null info, leaves isSubscribed false, so the add label and
        // not-subscribed look are shown.
        val collectionBean: CollectionBean? = when (mWallpaperInfo) {
            is BaseWallpaperInfo -> {
                (mWallpaperInfo as BaseWallpaperInfo).collectionBean
            }
            is CollectionDoubleColumnData -> {
                (mWallpaperInfo as CollectionDoubleColumnData).collectionBean
            }
            else -> {
                null
            }
        }
        collectionBean?.let {
            isSubscribed = collectionBean.isSubscribed()
        }
        mSubscribeText.text = if (isSubscribed) mCancelText else mAddText
        mSubscribeText.setTextColor(if (isSubscribed) cancelSubscribeTextColor else unSubscribeTextColor)
        setBackgroundDrawable(if (isSubscribed) mSubscribeDrawable else mUnSubscribeDrawable)
        // This runs on every redraw, even when the state is unchanged, so the listener can receive
        // the same value repeatedly.
        mSubscribeStateChangeCallBack?.onChange(isSubscribed)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered only while attached, paired with the removal in
        // onDetachedFromWindow.
        SettingGlobalHolder.getSystemSettingsManager().addListener(mSettingGlobalChange)
        // Redraws from the bean already on the item, without a worker rebind.
        updateSubscribeView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SettingGlobalHolder.getSystemSettingsManager().removeListener(mSettingGlobalChange)
    }

    fun setSceneBigCard(isSceneBigCard: Boolean) {
        mIsSceneBigCard = isSceneBigCard
    }

    fun setStateChangeCallBack(subscribeStateChangeCallBack: ImmersedStyleListener?) {
        mSubscribeStateChangeCallBack = subscribeStateChangeCallBack
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // A hidden or gone button is neither enabled nor clickable, and both flags come back when
        // it is shown again.
        isEnabled = visibility == VISIBLE
        isClickable = visibility == VISIBLE
    }

    fun setWallpaperInfo(wallpaperInfo: Any?) {
        mWallpaperInfo = wallpaperInfo
        // Redraws from the current bean only; no rebind happens until the setting changes.
        updateSubscribeView()
    }

    fun updateImmersedStyle() {
        NightModeUtil.resetNightMode(this)
        NightModeUtil.resetNightMode(mSubscribeText)
        mUnSubscribeDrawable = resources.getDrawable(R.drawable.lockscreen_image_unsubscribe_btn_bg)
        // Nothing is redrawn and the text colors keep their current values. The immersed drawables
        // appear on the next updateSubscribeView.
        mSubscribeDrawable = resources.getDrawable(R.drawable.lockscreen_image_cancelsubscribe_btn_bg)
    }

    fun updateLightStyle() {
        NightModeUtil.resetNightMode(this)
        NightModeUtil.resetNightMode(mSubscribeText)
        unSubscribeTextColor = resources.getColor(R.color.vivo_magazine_lockscreen_option_btn_light_text_color)
        cancelSubscribeTextColor = resources.getColor(R.color.vivo_magazine_lockscreen_option_btn_light_cancel_subscribe_text_color)
        mUnSubscribeDrawable = resources.getDrawable(R.drawable.lockscreen_option_unsubscribe_btn_light_bg)
        mSubscribeDrawable = resources.getDrawable(R.drawable.lockscreen_option_cancelsubscribe_btn_light_bg)
        // Redraws at once so the light colors and drawables show without waiting for another
        // trigger.
        updateSubscribeView()
    }
}
