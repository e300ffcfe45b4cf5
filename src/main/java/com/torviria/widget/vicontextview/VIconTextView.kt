/*
 * A horizontal LinearLayout that shows an icon and a single-line label, with size, type, padding
 * and colours read from XML attributes and changeable through chained setters. The constructor
 * reads the attributes, builds both child views, then orders them with setIconLocation and applies
 * text size, text and colours. Icon work goes through updateIconColor: it tints the drawable with
 * the custom colour, or else the colour chosen by view type, sizes it from iconOriginHeight, and
 * scales it by the capped font scale. The private fields hold the current size, type, colours and
 * icon id, and the setters change them before calling the matching update method.
 */
package com.torviria.widget.vicontextview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torviria.core.utils.VFontSizeLimitUtils
import com.torviria.core.utils.VTextWeightUtils
import kotlin.math.roundToInt

@SuppressLint("CustomViewStyleable")
class VIconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Icon location, view type and view size codes are the integer values read from the XML enum
     * attributes and passed to the setters; any unlisted value falls back to the big size or the
     * normal type.
     */
    companion object {

        // 字体大小限制等级
        const val FONT_SIZE_LIMIT = 5

        // 图标在开始位置
        const val ICON_LOCATION_START = 0

        // 图标在结束位置
        const val ICON_LOCATION_END = 1

        // 无文字模式
        const val ICON_ONLY = 2

        // 按钮类型
        const val VIEW_TYPE_WEAKEN = 0
        const val VIEW_TYPE_NORMAL = 1

        // 按钮尺寸
        const val VIEW_SIZE_BIG = 0
        const val VIEW_SIZE_SMALL = 1
    }

    val textView: TextView
    val iconView: ImageView

    private var viewType = 0 // 视图 type
    private var viewSize = 0 // 尺寸 size
    /**
     * Starts at -1 so the first setIconLocation call from init never matches and always builds the
     * child views.
     */
    private var iconLocation = -1 // 图标位置
    private var paddingSpace = 0    // 间隙间距
    /**
     * Keeps only the night-mode bits, so onConfigurationChanged recolours text only when the
     * light/dark mode changes.
     */
    private var currentUiMode = resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)

    // icon res id
    @DrawableRes
    private var iconResId = 0

    // 默认颜色
    @ColorRes
    private var defaultTextColor: Int = -1

    /**
     * Colour resource ids use -1 to mean "none set": custom colours then fall back to the
     * defaults, which updateDefaultColor derives from viewType.
     */
    @ColorRes
    private var defaultIconColor: Int = -1

    // 自定义颜色
    @ColorRes
    private var customTextColor: Int = -1

    @ColorRes
    private var customIconColor: Int = -1

    // icon 原始高度
    private var iconOriginHeight: Int = 0

    /**
     * Order matters here: viewSize and viewType are read before the size-based defaults and
     * updateDefaultColor use them, and both child views exist before setIconLocation and the
     * colour updates run.
     */
    init {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VIconTextView)

        // -1 when no icon attribute is given; updateIconColor returns early on -1, so no drawable
        // is ever set.
        iconResId = typedArray.getResourceId(R.styleable.VIconTextView_iconTextViewIconResId, -1)
        val viewText = typedArray.getText(R.styleable.VIconTextView_iconTextViewText)
        val iconLocation = typedArray.getInt(
            R.styleable.VIconTextView_iconTextViewLocation,
            ICON_LOCATION_START
        )
        viewSize = typedArray.getInt(R.styleable.VIconTextView_iconTextViewSize, VIEW_SIZE_BIG)
        viewType = typedArray.getInt(R.styleable.VIconTextView_iconTextViewType, VIEW_TYPE_NORMAL)

        val startEndPadding = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewStartEndPadding,
            getStartEndPaddingByViewSize(viewSize)
        )
        val topBottomPadding = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewTopBottomPadding,
            getTopBottomPaddingByViewSize(viewSize)
        )
        paddingSpace = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewPaddingSpace,
            context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_paddingspace)
        )

        val textSize = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewTextSize,
            getTextSizeByViewSize(viewSize).toInt()
        ).toFloat()

        iconOriginHeight = typedArray.getDimensionPixelSize(
            R.styleable.VIconTextView_iconTextViewIconHeight,
            getIconHeightByViewSize(viewSize)
        )

        // 初始默认颜色设置
        updateDefaultColor()

        customTextColor = typedArray.getResourceId(
            R.styleable.VIconTextView_iconTextViewColor,
            -1
        )
        // Colours cascade: a missing text colour falls back to the shared colour attribute, and a
        // missing icon colour falls back to the text colour, so setting only iconTextViewColor
        // tints both.
        val textColor = typedArray.getResourceId(
            R.styleable.VIconTextView_iconTextViewTextColor,
            customTextColor
        )
        val iconColor = typedArray.getResourceId(
            R.styleable.VIconTextView_iconTextViewIconColor,
            textColor
        )

        customTextColor = textColor
        customIconColor = iconColor

        textView = TextView(context).apply {
            includeFontPadding = false
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            // The text is limited to font-size level FONT_SIZE_LIMIT, and getLimitFontScale
            // applies the same level to the icon so both scale together.
            VFontSizeLimitUtils.resetFontsizeIfneeded(context, this, FONT_SIZE_LIMIT)
            VTextWeightUtils.setTextWeight55(this)
        }

        iconView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding)
        // Adds the children first; LinearLayout then gives iconView default layout params, which
        // updateIconColor needs to resize it.
        setIconLocation(iconLocation)
        setTextViewSize(textSize)
        setText(viewText)
        updateTextColor()
        updateIconColor()
        typedArray.recycle()
    }

    /**
     * 更新默认颜色
     */
    private fun updateDefaultColor() {
        defaultTextColor = getTextColorByViewType(viewType)
        defaultIconColor = defaultTextColor
    }

    /**
     * 转换图标颜色
     */
    private fun updateIconColor() {
        // Also skips when the icon was never set, leaving iconView empty.
        if (iconResId == -1) {
            return
        }
        val color = if (customIconColor == -1) {
            defaultIconColor
        } else {
            customIconColor
        }

        val newDrawable = changeVectorDrawableColor(
            context,
            iconResId,
            color
        )
        if (newDrawable != null) {

            val height = iconOriginHeight
            val realHeight = height.toFloat()
            // Width keeps the drawable's aspect ratio at the target height, e.g. a 24x12 intrinsic
            // drawable with iconOriginHeight 16 gives width 24/12*16 = 32.
            val realWidth =
                newDrawable.intrinsicWidth.toFloat() / newDrawable.intrinsicHeight * realHeight

            (iconView.layoutParams)?.let {
                it.width = realWidth.roundToInt()
                it.height = height
                iconView.layoutParams = it
            }
            scaleIconHeightByFontScale()
            iconView.setImageDrawable(newDrawable)
        }
    }

    /**
     * 转换drawable的颜色
     */
    private fun changeVectorDrawableColor(
        context: Context,
        @DrawableRes vectorDrawableId: Int,
        @ColorRes color: Int
    ): Drawable? {

        // mutate() detaches this drawable's state so tinting it does not recolour other users of
        // the same resource. The return inside apply exits the whole method with the tinted
        // wrapper.
        val sourceDrawable = AppCompatResources.getDrawable(context, vectorDrawableId)?.apply {
            mutate()
            val outDrawable = DrawableCompat.wrap(this)
            DrawableCompat.setTint(
                outDrawable,
                ResourcesCompat.getColor(context.resources, color, null)
            )
            DrawableCompat.setTintMode(outDrawable, PorterDuff.Mode.SRC_IN)
            return outDrawable
        }

        // Reached only when AppCompat returns null; this drawable is returned untinted.
        return sourceDrawable ?: ResourcesCompat.getDrawable(
            context.resources,
            vectorDrawableId,
            null
        )
    }

    /**
     * 设置图标
     */
    @JvmOverloads
    fun setIcon(
        @DrawableRes iconResId: Int,
        @ColorRes customIconColor: Int? = -1,
        height: Int? = null
    ): VIconTextView {

        this.iconResId = iconResId
        // null or -1 keeps the current custom colour, so this cannot clear a custom colour;
        // setCustomIconColor(-1) does that.
        this.customIconColor =
            if (customIconColor == null || customIconColor == -1) this.customIconColor else customIconColor

        // null or a non-positive height keeps the current icon height.
        this.iconOriginHeight =
            if (height == null || height <= 0) this.iconOriginHeight else height

        updateIconColor()

        return this
    }

    /**
     * 设置按钮尺寸
     */
    fun setViewSize(sizeType: Int): VIconTextView {
        // Only text size and icon height follow the new size; paddings and the padding space keep
        // their current values.
        if (viewSize == sizeType) return this
        viewSize = sizeType
        val textSize = getTextSizeByViewSize(viewSize)
        val height = getIconHeightByViewSize(viewSize)
        this.iconOriginHeight = height
        setTextViewSize(textSize)
        updateIconColor()
        return this
    }

    /**
     * 设置按钮类型
     */
    fun setViewType(viewType: Int): VIconTextView {
        if (this.viewType == viewType) return this
        this.viewType = viewType
        updateDefaultColor()
        updateTextColor()
        updateIconColor()
        return this
    }

    /**
     * 设置图标文字间距
     */
    fun setPaddingSpace(paddingSpace: Int): VIconTextView {
        this.paddingSpace = paddingSpace
        // Child 0 gets no left margin and child 1 gets the gap, so the gap always sits between the
        // two views whichever comes first. In ICON_ONLY mode there is no child 1 and the value is
        // only stored.
        getChildAt(0)?.run {
            (layoutParams as? LayoutParams)?.let {
                it.leftMargin = 0
                layoutParams = it
            }
        }

        getChildAt(1)?.run {
            (layoutParams as? LayoutParams)?.let {
                it.leftMargin = paddingSpace
                layoutParams = it
            }
        }

        return this
    }

    fun setIconHeight(height: Int): VIconTextView {
        // Passes iconResId unchanged and leaves the colour argument at its -1 default, so only the
        // height changes.
        setIcon(iconResId, height = height)
        return this
    }

    fun setStartEndPadding(startEndPadding: Int): VIconTextView {
        // Keeps the current top and bottom padding.
        setPadding(startEndPadding, paddingTop, startEndPadding, paddingBottom)
        return this
    }

    fun setText(text: CharSequence?): VIconTextView {
        textView.text = text
        return this
    }

    fun setTextViewSize(size: Float): VIconTextView {
        // Size is in raw pixels, matching the dimension pixel sizes used by the size-based
        // defaults.
        textView.run { setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
        return this
    }

    fun setTopBottomPadding(topBottomPadding: Int): VIconTextView {
        // Uses start/end padding rather than left/right, so layout direction is kept.
        setPadding(
            paddingStart,
            topBottomPadding,
            paddingEnd,
            topBottomPadding
        )
        return this
    }

    /**
     * 设置按钮图标位置
     */
    fun setIconLocation(iconLocation: Int): VIconTextView {
        // Rebuilds children only when the location changes. An unknown value still clears the old
        // children and then adds none, leaving the view empty.
        if (this.iconLocation != iconLocation) {
            this.iconLocation = iconLocation
            removeAllViews()
            when (iconLocation) {
                ICON_LOCATION_START -> {
                    this.iconLocation = iconLocation
                    addView(iconView)
                    addView(textView)
                }

                ICON_LOCATION_END -> {
                    this.iconLocation = iconLocation
                    addView(textView)
                    addView(iconView)
                }

                ICON_ONLY -> {
                    this.iconLocation = iconLocation
                    addView(iconView)
                }

                else -> {
                    // do nothing
                }
            }
        }
        // Runs even when the location is unchanged, so margins always match the current child
        // order.
        setPaddingSpace(paddingSpace)
        return this
    }

    /**
     * 更新文字颜色
     */
    private fun updateTextColor() {
        // A custom colour set through the attributes or setters wins over the type-based default.
        if (customTextColor != -1) {
            textView.setTextColor(ResourcesCompat.getColor(resources, customTextColor, null))
        } else {
            textView.setTextColor(ResourcesCompat.getColor(resources, defaultTextColor, null))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Recreates the icon on every configuration change, which also re-applies the current font
        // scale. Text colour is only refreshed when the night-mode bits differ.
        updateIconColor()
        newConfig?.let {
            val newUiMode = it.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
            if (currentUiMode != newUiMode) {
                currentUiMode = newUiMode
                updateTextColor()
                updateIconColor()
            }
        }
    }

    private fun scaleIconHeightByFontScale() {
        val limitFontScale = getLimitFontScale(context)
        (iconView.layoutParams)?.let {
            // Multiplies the size set just before in updateIconColor, e.g. 32x16 at scale 1.2
            // becomes 38x19 (38.4 and 19.2 rounded).
            it.width = (it.width.toFloat() * limitFontScale).roundToInt()
            it.height = (it.height.toFloat() * limitFontScale).roundToInt()
            iconView.layoutParams = it
        }
    }

    private fun getLimitFontScale(context: Context): Float {
        // 获取限制等级对应的最大字体缩放比例
        val limitMax = VFontSizeLimitUtils.getSysLevel()[FONT_SIZE_LIMIT - 1]
        val scale: Float
        // The font scale is read from the application context's configuration, not from this
        // view's context.
        val fontScale = context.applicationContext.resources.configuration.fontScale
        // Result is the smaller of the system font scale and the cap, so the icon grows with the
        // font up to the same limit as the text.
        scale = if (fontScale > limitMax) {
            limitMax
        } else {
            fontScale
        }
        return scale
    }

    /**
     * 同时设置文字和图标颜色
     */
    fun setCustomViewColor(@ColorRes customViewColor: Int): VIconTextView {
        // Sets both custom colours at once; passing -1 returns both to the type-based defaults.
        this.customTextColor = customViewColor
        this.customIconColor = customViewColor
        updateTextColor()
        updateIconColor()
        return this
    }

    fun setCustomTextColor(@ColorRes textColor: Int): VIconTextView {
        this.customTextColor = textColor
        updateTextColor()
        return this
    }

    fun setCustomIconColor(@ColorRes iconColor: Int): VIconTextView {
        this.customIconColor = iconColor
        updateIconColor()
        return this
    }

    /**
     * Unknown size codes use the big dimensions here and in the other size-based lookups below.
     */
    private fun getIconHeightByViewSize(sizeType: Int): Int {
        return when (sizeType) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_big_size)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_small_size)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_icon_big_size)
        }
    }

    /**
     * Returns a resource id, not a resolved colour; updateTextColor and changeVectorDrawableColor
     * resolve it against the current resources, so night-mode variants apply.
     */
    @ColorRes
    private fun getTextColorByViewType(type: Int): Int {
        return when (type) {
            VIEW_TYPE_WEAKEN -> R.color.torviria_icontext_text_weaken_color
            VIEW_TYPE_NORMAL -> R.color.torviria_icontext_text_normal_color
            else -> R.color.torviria_icontext_text_normal_color
        }
    }

    private fun getTextSizeByViewSize(sizeType: Int): Float {
        return when (sizeType) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_big_size)
                .toFloat()

            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_small_size)
                .toFloat()

            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_text_big_size)
                .toFloat()
        }
    }

    private fun getTopBottomPaddingByViewSize(sizeType: Int): Int {
        return when (sizeType) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_topbottom_padding)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_small_topbottom_padding)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_topbottom_padding)
        }
    }

    private fun getStartEndPaddingByViewSize(sizeType: Int): Int {
        return when (sizeType) {
            VIEW_SIZE_BIG -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_startend_padding)
            VIEW_SIZE_SMALL -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_small_startend_padding)
            else -> context.resources.getDimensionPixelSize(R.dimen.torviria_icontext_big_startend_padding)
        }
    }
}
