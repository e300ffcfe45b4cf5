/*
 * An abstract Lottie-based bottom-toolbar icon that can show either a count badge or a custom flag
 * drawable near its top-end corner. Setting number or numberString fills realNumber; updateNumber
 * then hides the badge, or creates and attaches it through bindBadgeDrawable and writes the value.
 * The badge and the flag exclude each other: binding a badge removes the flag from the overlay,
 * and setting a flag hides and drops the badge. updateNumberColor picks colors from numberType,
 * active and the custom color resources, and reruns with updateIcon when night mode changes.
 * Subclasses supply active and updateIcon.
 */
package com.torviria.weight.vbottomtools

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.VReflectionUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.torviria.widget.vbadgedrawable.VBadgeUtils
import com.torviria.widget.vbottomtools.R

abstract class VBottomToolsIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LottieAnimationView(context, attrs),
    IVBottomToolsIcon {

    private var numberType: IVBottomToolsIcon.NumberType = IVBottomToolsIcon.NumberType.RED

    @ColorRes
    private var customNumberColor: Int? = null

    @ColorRes
    private var customActiveNumberColorRes: Int? = null

    @ColorRes
    private var customNumberBgColorRes: Int? = null

    private var badgeDrawable: VBadgeDrawable? = null
    private var customFlagDrawable: Drawable? = null
    private var realNumber: String = ""
    var onVBottomToolsItemClick: VBottomToolsIconCallback? = null
    /**
     * Only the night-mode bits of uiMode are kept, so onConfigurationChanged reacts to day/night
     * switches and ignores other uiMode changes.
     */
    private var currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    init {
        VReflectionUtils.setNightMode(this, 0)
        VViewUtils.setClickAnimByTouchListener(this)
    }

    override var itemId: Int = -1
        set(value) {
            field = value
            // The View id follows itemId, so the default -1 leaves the view without an id.
            id = value
        }

    abstract override var active: Boolean

    override var number: Int = 0
        set(value) {
            field = value
            // Zero or negative counts clear realNumber, which makes updateNumber hide the badge;
            // for example, number = 0 hides it and number = 12 shows "12".
            this.realNumber = if (value <= 0) {
                ""
            } else {
                value.toString()
            }
            updateNumber()
        }

    override var numberString: String = ""
        set(value) {
            field = value
            // number and numberString both write realNumber, so the last one set wins; an empty
            // string hides the badge.
            this.realNumber = value
            updateNumber()
        }

    override var activatable: Boolean = true

    override val view: View
        get() = this

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.also {
            val newUiMode = it.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Icon and colors are redone only when the night-mode bits actually changed.
            if (currentUiMode != newUiMode) {
                currentUiMode = newUiMode
                updateIcon()
                updateNumberColor()
            }
        }
    }

    /**
     * 恢复VBottomToolsItem按钮状态
     */
    abstract override fun updateIcon()

    /**
     * 创建 BadgeDrawable
     */
    private fun bindBadgeDrawable() {
        // A badge is bound only for a non-empty value, and the custom flag is removed first so
        // both are never shown together.
        if (realNumber.isNotEmpty()) {
            customFlagDrawable?.also {
                overlay.remove(it)
                customFlagDrawable = null
            }
            // The badge is built once and reused on later binds; setCustomFlag sets it back to
            // null, so a badge is rebuilt after a flag was shown.
            if (badgeDrawable == null) {
                badgeDrawable = VBadgeDrawable.create(context, R.xml.torviria_bottomtools_badgedrawable)
                badgeDrawable?.apply {
                    setInset(10)
                    setTextAppearanceRes(R.style.TorviRia_BottomTools_Text_Style)
                    setGravity(Gravity.END or Gravity.TOP)
                    setBadgeVisible(false)
                    isRtl = true
                }
            }
            badgeDrawable?.also {
                VBadgeUtils.attachBadge(it, this)
            }
        } else {
            badgeDrawable?.also {
                VBadgeUtils.hideBadge(it, this)
            }
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 7 dp at density 2.0 gives 14.5, which becomes 14.
     */
    private fun dpToPx(dp: Int): Int {
        val density: Float = this.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 添加自定义旗帜
     */
    fun setCustomFlag(flag: Drawable, width: Int?, height: Int?) {

        // Dropping the badge reference means the next non-empty number creates a fresh badge,
        // which in turn removes this flag.
        badgeDrawable?.also {
            VBadgeUtils.hideBadge(it, this)
            badgeDrawable = null
        }

        customFlagDrawable?.also {
            overlay.remove(it)
            customFlagDrawable = null
        }

        customFlagDrawable = flag
        // The flag is placed after a post so the view's width is known; the identity check skips
        // the work if another flag was set or this one was removed before the post ran.
        post {
            if (customFlagDrawable !== flag) return@post
            val showWidth = width ?: flag.intrinsicWidth
            val showHeight = height ?: flag.intrinsicHeight

            Rect(0, 0, showWidth, showHeight).apply {
                // With a view 100 px wide, density 2 and a 30 px high flag, the offset is (86,
                // -12), so the flag starts 7 dp inside the right edge and rises above the top.
                offset(this@VBottomToolsIconView.width - dpToPx(7), -(showHeight - dpToPx(9)))
                flag.bounds = this
            }
            overlay.add(flag)
        }
    }

    /**
     * 移除自定义旗帜
     */
    fun removeCustomFlag() {
        customFlagDrawable?.also {
            overlay.remove(it)
            customFlagDrawable = null
        }
    }

    override fun setLayerType(layerType: Int, paint: Paint?) {
        // Any requested layer type is replaced with LAYER_TYPE_NONE.
        super.setLayerType(LAYER_TYPE_NONE, paint)
    }

    /**
     * 页签点击回调函数
     */
    override fun setItemClickListener(clickListener: VBottomToolsIconCallback?) {
        onVBottomToolsItemClick = clickListener
    }

    /**
     * 设置描述文字
     */
    override fun setDescription(content: CharSequence) {
        contentDescription = content
    }

    override fun setNumberRes(
        numberType: IVBottomToolsIcon.NumberType,
        @ColorRes activeColorRes: Int?,
        @ColorRes numberColorRes: Int?,
        @ColorRes numberBgColorRes: Int?
    ) {
        // Null arguments keep any previously set custom color, so this call cannot reset a color
        // to its default.
        this.numberType = numberType
        activeColorRes?.let {
            customActiveNumberColorRes = it
        }
        numberColorRes?.let {
            this.customNumberColor = it
        }
        numberBgColorRes?.let {
            this.customNumberBgColorRes = it
        }
        updateNumber()
    }

    /**
     * 更新所有数字相关内容
     */
    private fun updateNumber() {
        // An empty value only hides the badge; the badge object is kept for reuse.
        if (realNumber.isEmpty()) {
            VBadgeUtils.hideBadge(badgeDrawable, this)
            return
        }

        // Colors are applied only when the badge is bound here, either the first time or after its
        // anchor was lost.
        if (badgeDrawable == null || badgeDrawable?.anchorView == null) {
            bindBadgeDrawable()
            updateNumberColor()
        }

        badgeDrawable?.apply {
            // For the RED type a numeric string goes through the badge's number with a four-digit
            // limit, and non-numeric text is shown as is; other types always show the text with no
            // digit limit.
            if (numberType == IVBottomToolsIcon.NumberType.RED) {
                maxDigits = 4
                realNumber.toIntOrNull()?.also {
                    number = it
                } ?: kotlin.run {
                    text = realNumber
                }
            } else {
                maxDigits = Int.MAX_VALUE
                text = realNumber
            }
        }
    }

    /**
     * 数字颜色样式更新
     */
    protected fun updateNumberColor() {
        // This does nothing until a badge exists. RED uses the custom or default background and
        // text colors; other types use a transparent background with a text color chosen by
        // active.
        badgeDrawable?.apply {
            if (numberType == IVBottomToolsIcon.NumberType.RED) {
                setBackgroundColorFixed(
                    ResourcesCompat.getColor(
                        resources,
                        customNumberBgColorRes ?: R.color.torviria_bottomtools_number_bg,
                        null
                    )
                )
                setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        customNumberColor ?: R.color.torviria_bottomtools_red_number_color,
                        null
                    )
                )
            } else {
                setBackgroundColorFixed(Color.TRANSPARENT)
                val textColor = if (active) {
                    ResourcesCompat.getColor(
                        resources,
                        customActiveNumberColorRes ?: R.color.torviria_bottomtools_active_like_color,
                        null
                    )
                } else {
                    ResourcesCompat.getColor(
                        resources,
                        customNumberColor ?: R.color.torviria_bottomtools_no_red_number_color,
                        null
                    )
                }
                setTextColor(textColor)
            }
        }
    }

}
