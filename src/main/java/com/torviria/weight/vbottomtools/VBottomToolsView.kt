/*
 * Inflates a bottom toolbar into this ConstraintLayout: a rounded text field (which a
 * caller-supplied view can replace), a row of icon views, a send button and a divider line.
 * Construction reads a padding variant, finds the children, binds to a ResponsiveManager and
 * paints the text background and line color. The overridden responsive callbacks then reapply
 * start and end padding and, when night mode flips, recolor text, background and line. Color
 * overrides are kept as nullable resource IDs, and each setter stores its ID and then reruns the
 * matching update, so a later mode switch keeps the override. The companion builds icon views by
 * item ID, which callers add with addIcon or addIcons and look up again with getIconByItemId.
 */
package com.torviria.weight.vbottomtools

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RawRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.torviria.core.utils.VReflectionUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.responsive.GridIndentInterface
import com.torviria.widget.responsive.ResponsiveManager
import com.torviria.widget.responsive.ResponsiveState
import com.torviria.widget.vbottomtools.R

/**
 * 底部工具栏组件。
 * 
 * 基于 ConstraintLayout，包含文本框、图标组、发送按钮和分割线。
 * 
 * 主要特性：
 * - 文本框（可替换为自定义视图）
 * - 图标列表
 * - 响应式布局支持
 * - 支持 padding 变体
 * - sendButton 按钮（needSendButton 为 true 时，有文字才显示）
 */
class VBottomToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), GridIndentInterface {

    /**
     * 根布局视图
     */
    private val rootView: View
    
    /**
     * 内容文本框
     */
    private val contentTextView: TextView
    
    /**
     * 图标布局容器
     */
    private val iconsLayout: LinearLayout
    
    /**
     * 基础约束布局
     */
    private val baseLayout: ConstraintLayout

    /**
     * 发送按钮
     */
    val sendButton: VButton

    /**
     * 分割线
     */
    val line:View

    /**
     * 是否需要发送按钮
     * - true：设置 [text] 时更新文本，并根据文本是否为空显示或隐藏 sendButton
     * - false：设置 [text] 不生效
     */
    var needSendButton: Boolean = false

    /**
     * Null means updateTextColor falls back to the default text color resource; only
     * setCustomTextColor assigns it.
     */
    @ColorRes
    private var customTextColor: Int? = null

    /**
     * Null means updateTextBg paints the default background color; only setCustomTextBgColor
     * assigns it.
     */
    @ColorRes
    private var customTextBgColor: Int? = null

    /**
     * Null means updateTextColor uses the default hint color resource.
     */
    @ColorRes
    private var customHintColor: Int? = null

    /**
     * Unlike the other color fields this one is never null; it starts at the default line color
     * and setCustomLineColor replaces it.
     */
    @ColorRes
    private var lineColor: Int = R.color.torviria_bottomtools_line_color

    /**
     * Holds the view last passed to replaceContentTextView so that the next call can remove it
     * before adding the new one; it stays null until the first replacement.
     */
    private var customContentTextView: View? = null

    /**
     * 响应式状态管理器
     */
    private val mBaseStateManager = ResponsiveManager()
    
    /**
     * 当前 UI 模式（日/夜）
     */
    private var currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    
    /**
     * 默认 padding 资源 ID
     */
    @DimenRes
    private val defaultPadding: Int

    /**
     * The order matters: defaultPadding must be set before the responsive callbacks can read it,
     * and the children must be found before updateTextBg and updateLineColor touch them.
     */
    init {
        // 获取 padding 变体，设置对应的 padding 资源 ID
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBottomToolsView)
        // When the attribute is absent the variant defaults to 1.
        val paddingVariant =
            typedArray.getInt(R.styleable.VBottomToolsView_bottomtoolspadding, 1)
        // Any value outside 1 to 3 maps to the same resource as 1, so a variant of 5 yields
        // startend_padding_1.
        defaultPadding = when (paddingVariant) {
            1 -> R.dimen.torviria_bottomtools_startend_padding_1
            2 -> R.dimen.torviria_bottomtools_startend_padding_2
            3 -> R.dimen.torviria_bottomtools_startend_padding_3
            else -> R.dimen.torviria_bottomtools_startend_padding_1
        }
        // The typed array is recycled once the variant is read and is not used afterwards.
        typedArray.recycle()

        // 加载布局并获取子视图
        val rootView: View = LayoutInflater.from(context).inflate(
            R.layout.torviria_bottomtools_view, this, true
        )
        // Inflating with attachToRoot true adds the layout under this view, and the children are
        // then looked up by ID; a missing ID makes the non-null assertion throw during
        // construction.
        this.rootView = rootView.findViewById<View>(R.id.torviria_bottomtools_root_view)!!
        this.contentTextView = rootView.findViewById<TextView>(R.id.torviria_bottomtools_text)!!
        this.iconsLayout = rootView.findViewById<LinearLayout>(R.id.torviria_bottomtools_icons)!!
        this.baseLayout = rootView.findViewById<ConstraintLayout>(R.id.baseLayout)!!
        this.line = rootView.findViewById<View>(R.id.line)!!
        this.sendButton = rootView.findViewById<VButton>(R.id.torviria_bottomtools_send)!!
        VReflectionUtils.setNightMode(contentTextView, 0)
        mBaseStateManager.bindResponsiveSubject(this)
        // Only the background and the line are painted here; updateTextColor is not called, so the
        // text and hint keep their layout colors until a color setter runs or night mode changes.
        updateTextBg()
        updateLineColor()
    }

    /**
     * Resolves lineColor with a null theme and paints it as a flat background color on the
     * divider.
     */
    private fun updateLineColor(){
        line.setBackgroundColor(ResourcesCompat.getColor(resources, lineColor, null))
    }

    /**
     * 更新响应式布局的 padding
     * 
     * @param currentState 当前响应式状态
     */
    private fun updatePadding(currentState: ResponsiveState?) {
        // A null state leaves the current padding untouched.
        currentState?.run {
            val paddingRes = if (getDevice() == 8) {
                // 折叠态使用专用 padding
                R.dimen.torviria_bottomtools_startend_padding_fold
            } else {
                // 根据 padding 变体使用对应的默认值
                defaultPadding
            }
            // The result is in pixels for the current display, so it is re-read on every
            // responsive update.
            val padding = resources.getDimensionPixelSize(paddingRes)
            // Only start and end change; the top and bottom padding, which replaceContentTextView
            // may have set, are preserved.
            baseLayout.setPadding(padding, baseLayout.paddingTop, padding, baseLayout.paddingBottom)
        }
    }

    /**
     * 添加图标到图标列表
     * 
     * 除第一个图标外，每个图标都带有起始间距
     * 
     * @param iconView 要添加的图标视图
     */
    fun addIcon(iconView: IVBottomToolsIcon) {
        // Every icon gets a square slot of this size, whatever the intrinsic size of its view.
        val iconSize =
            resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_size)

        // The params are built before addView, so childCount is the count before this icon: the
        // first icon sees 0 and gets no margin, while the third sees 2 and gets the icons_padding
        // start margin.
        iconsLayout.addView(iconView.view,LinearLayout.LayoutParams(iconSize, iconSize).apply {
            if (iconsLayout.childCount != 0) {
                marginStart =
                    resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icons_padding)
            }

        })
    }

    /**
     * 批量添加图标
     * 
     * @param icons 图标视图列表
     */
    fun addIcons(icons: List<IVBottomToolsIcon>) {
        // Icons are added in list order; the first one skips the margin only if the layout was
        // empty beforehand.
        icons.forEach { addIcon(it) }
    }

    /**
     * 根据 itemId 获取图标视图
     * 
     * @param itemId 图标的 ID
     * @return 图标视图，如果未找到则返回 null
     */
    fun getIconByItemId(@IdRes itemId: Int): IVBottomToolsIcon? {
        // The search covers iconsLayout and its descendants, so a view with this ID elsewhere in
        // the toolbar is not found, and a match that does not implement IVBottomToolsIcon yields
        // null.
        val iconViews = iconsLayout.findViewById<View>(itemId)
        return if (iconViews is IVBottomToolsIcon){
            iconViews
        }else{
            null
        }
    }

    /**
     * 返回响应式布局所依附的 Activity
     * 
     * @return 当前 Activity
     */
    override fun getResponsiveSubject(): Activity {
        return VViewUtils.getActivityFromContext(context)
    }

    /**
     * 响应式状态绑定完成回调
     * 
     * @param state 响应式状态信息
     */
    override fun onBindResponsive(state: ResponsiveState?) {
        // The initial binding goes through the same padding path as later layout changes.
        updatePadding(state)
    }

    /**
     * 配置变化时的回调
     * 
     * 通知响应式管理器配置变化
     * 
     * @param newConfig 新的配置信息
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // super runs first, and then the new configuration is passed to the manager.
        mBaseStateManager.updateResponsiveState(newConfig)
    }

    /**
     * 视图 inflate 完成后的回调
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * 更新文本颜色
     * 
     * 根据 customTextColor 和 customHintColor 设置文本和提示文本的颜色
     * 如果未设置自定义颜色，则使用默认颜色
     */
    private fun updateTextColor() {
        // Each unset override falls back to its default resource, so text and hint colors are
        // always applied together.
        val hintColorRes = customHintColor ?: R.color.torviria_bottomtools_text_hint_color
        val textColorRes = customTextColor ?: R.color.torviria_bottomtools_text_color
        contentTextView.setHintTextColor(
            ResourcesCompat.getColor(
                resources, hintColorRes, null
            )
        )
        contentTextView.setTextColor(
            ResourcesCompat.getColor(resources, textColorRes, null)
        )
    }

    /**
     * 更新文本背景
     * 
     * 根据系统圆角配置创建圆角背景
     * 使用 customTextBgColor 或默认背景色
     */
    private fun updateTextBg() {
        // 获取系统圆角配置
        val radiusDimen = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
            R.dimen.torviria_bottomtools_bg_level0_radius,
            R.dimen.torviria_bottomtools_bg_level1_radius,
            R.dimen.torviria_bottomtools_bg_level2_radius,
            R.dimen.torviria_bottomtools_bg_level3_radius
        )

        // 创建圆角背景
        val roundCornerDrawable = GradientDrawable()
        // Uses the background override if one is set, otherwise the default text background color.
        roundCornerDrawable.setColor(
            ResourcesCompat.getColor(
                resources,
                customTextBgColor ?: R.color.torviria_bottomtools_text_bg_color,
                null
            )
        )
        // getDimension returns a float in pixels, which fits cornerRadius directly.
        roundCornerDrawable.cornerRadius = resources.getDimension(radiusDimen)
        // A new drawable is created on each call and replaces any background set on the text view
        // elsewhere.
        contentTextView.background = roundCornerDrawable
    }

    /**
     * 获取默认的内容视图（文本框）
     * 
     * @return 文本框视图
     */
    fun getDefaultContentView():View{
        // This always returns the original text view, even after replaceContentTextView has
        // detached it from the layout.
        return this.contentTextView
    }

    /**
     * 替换默认的内容视图
     * 
     * 用自定义视图替换默认的文本框，并调整布局约束以适应新视图
     * 
     * @param customView 新的内容视图
     */
    fun replaceContentTextView(customView: View) {
        // The text view is removed only if its parent is a ConstraintLayout; after the first
        // replacement its parent is null, so this becomes a no-op.
        val layout1 = when(val parent = this.contentTextView.parent) {
            is ConstraintLayout -> parent
            else -> null
        }
        layout1?.run { removeView(this@VBottomToolsView.contentTextView) }

        // Removing the previous custom view keeps repeated calls from stacking several content
        // views.
        val layout2 = when(val parent = this.customContentTextView?.parent){
            is ConstraintLayout -> parent
            else -> null
        }
        layout2?.run { removeView(this@VBottomToolsView.customContentTextView) }
        // Stored before addView so that the next replacement can find and remove it.
        this.customContentTextView = customView

        // 调整根布局高度为 wrap_content
        rootView.layoutParams =
            rootView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }

        // Used as baseLayout's top and bottom padding; its left and right padding are kept as they
        // are.
        val padding =
            resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_layout_padding)
        // 调整基础布局高度和 padding
        (baseLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // wrap_content lets the toolbar grow with the height of the custom view.
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            baseLayout.layoutParams = this
            baseLayout.setPadding(baseLayout.paddingLeft, padding, baseLayout.paddingRight, padding)
        }

        // 设置新视图的布局参数
        val layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Width 0 with start-to-parent and end-to-icons constraints makes the view fill the
            // space left of the icons, less marginEnd, anchored to the bottom.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icons_start_right_padding)
            endToStart = R.id.torviria_bottomtools_icons
            // -1 is ConstraintLayout.LayoutParams.UNSET, so the new view has no top anchor and
            // grows upward from the bottom.
            topToTop = -1 // 清除顶部约束
        }
        // The view goes into baseLayout, whatever parent the old text view had.
        baseLayout.addView(customContentTextView, layoutParams)

        // 调整图标布局高度和约束
        (iconsLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The icons get a fixed height and a bottom anchor, so they sit on the bottom edge
            // beside a taller custom view.
            height = resources.getDimensionPixelSize(R.dimen.torviria_bottomtools_icon_layout_height)
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = -1 // 清除顶部约束
            iconsLayout.layoutParams = this
        }

        (sendButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // The send button loses its top anchor in the same way, so it stays aligned with the
            // icons at the bottom.
            topToTop = -1
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            sendButton.layoutParams = this
        }
    }

    /**
     * 响应式布局变化时的回调
     * 
     * 更新 padding，并在日/夜模式切换时刷新颜色和背景
     * 
     * @param configuration 配置信息
     * @param currentState 当前响应式状态
     * @param isForceUpdate 是否强制更新
     */
    override fun onResponsiveLayout(
        configuration: Configuration?,
        currentState: ResponsiveState?,
        isForceUpdate: Boolean
    ) {
        // Padding is reapplied on every callback, whether or not the night mode has changed.
        updatePadding(currentState)
        configuration?.run {
            val newUiMode = uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Only the night bits are compared; for example, going from UI_MODE_NIGHT_NO (0x10) to
            // UI_MODE_NIGHT_YES (0x20) triggers a recolor, while other configuration changes do
            // not.
            if (currentUiMode != newUiMode) {
                currentUiMode = newUiMode
                // This is also the first point where the default text and hint colors are applied
                // if no color setter has been called.
                updateTextColor()
                updateTextBg()
                updateLineColor()
            }
        }
    }

    /**
     * 获取或设置文本框中的文本
     * 
     * 仅在 needSendButton 为 true 时设置生效：
     * 文本为空时隐藏 sendButton，不为空时显示 sendButton
     */
    var text: CharSequence?
        get() = contentTextView.text
        set(value) {
            // When needSendButton is false the whole assignment is dropped, so the text stays
            // unchanged, although the getter still returns the current text.
            if(!needSendButton) return
            contentTextView.text = value
            // Both null and "" hide the button (GONE), while "a" shows it.
            sendButton.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }

    /**
     * 设置文本框的点击监听器
     * 
     * @param clickListener 点击监听器
     */
    fun setContentTextViewClickListener(clickListener: OnClickListener) {
        // The listener is attached to the default text view, not to a replacement view added by
        // replaceContentTextView.
        contentTextView.setOnClickListener(clickListener)
    }


    /**
     * 设置文本框的提示文本
     * 
     * @param text 提示文本
     */
    fun setCustomHintText(text: CharSequence) {
        contentTextView.hint = text
    }

    /**
     * 设置提示文本颜色
     * 
     * @param colorRes 颜色资源 ID
     */
    fun setCustomHintTextColor(@ColorRes colorRes: Int) {
        // Each color setter stores the ID before updating, so a later night-mode refresh reuses
        // the override.
        customHintColor = colorRes
        updateTextColor()
    }

    /**
     * 设置分割线颜色
     *
     * @param lineColor 颜色资源 ID
     */
    fun setCustomLineColor(@ColorRes lineColor: Int) {
        // The line is repainted right away; onResponsiveLayout repaints it again from this field
        // when night mode changes.
        this.lineColor = lineColor
        updateLineColor()
    }

    /**
     * 设置文本背景
     * 
     * @param colorRes 颜色资源 ID
     */
    fun setCustomTextBgColor(@ColorRes colorRes: Int) {
        // Rebuilds the rounded background with the new color while keeping the corner radius from
        // the system level.
        customTextBgColor = colorRes
        updateTextBg()
    }

    /**
     * 设置文本颜色
     * 
     * @param colorRes 颜色资源 ID
     */
    fun setCustomTextColor(@ColorRes colorRes: Int) {
        customTextColor = colorRes
        updateTextColor()
    }

    /**
     * 伴生对象，提供静态方法用于创建图标视图
     */
    companion object {

        /**
         * 创建图标视图
         * 
         * 内置 ID 使用预设图标；其他 ID 优先使用动画资源，其次使用静态图片资源
         * 
         * @param context 上下文
         * @param itemId 图标的 ID
         * @param icon 静态图标资源
         * @param checkedIcon 选中态静态图标资源
         * @param animaIcon 动画图标资源
         * @param checkAnimaIcon 选中态动画图标资源
         * @return 图标视图，无法创建时返回 null
         */
        @JvmStatic
        @JvmOverloads
        fun buildIconItemView(
            context: Context, @IdRes itemId: Int,@DrawableRes
            icon: Int? = null,@DrawableRes
            checkedIcon: Int? = null,@RawRes
            animaIcon: Int? = null,@RawRes
            checkAnimaIcon: Int? = null
        ): IVBottomToolsIcon?{
            // The built-in IDs ignore all four resource parameters and use preset resources.
            val sIcon = when (itemId) {
                R.id.torviria_bottomtools_icon_message -> {
                    VBottomToolsStaticIconView(context).apply {
                        setStaticIconRes(
                            R.drawable.torviria_bottomtools_icon_message
                        )
                        // The message and share icons are made non-activatable, unlike the
                        // animated built-ins.
                        activatable = false
                    }
                }

                R.id.torviria_bottomtools_icon_share
                    -> {
                    VBottomToolsStaticIconView(context).apply {
                        setStaticIconRes(
                            R.drawable.torviria_bottomtools_icon_share
                        )
                        activatable = false
                    }
                }

                R.id.torviria_bottomtools_icon_like -> {
                    // Each animated built-in passes a day and a night raw resource.
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(
                            R.raw.torviria_bottomtools_like,
                            R.raw.torviria_bottomtools_likenight
                        )
                        // Like and like_love share the RED number type and the like color, and
                        // collect uses its own collect color.
                        setNumberRes(
                            IVBottomToolsIcon.NumberType.RED,
                            R.color.torviria_bottomtools_active_like_color
                        )
                    }
                }

                R.id.torviria_bottomtools_icon_like_love -> {
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(
                            R.raw.torviria_bottomtools_likelove,
                            R.raw.torviria_bottomtools_likelovenight
                        )
                        setNumberRes(
                            IVBottomToolsIcon.NumberType.RED,
                            R.color.torviria_bottomtools_active_like_color
                        )
                    }
                }

                R.id.torviria_bottomtools_icon_collect -> {
                    VBottomToolsAnimaIconView(context).apply {
                        setAnimaIconRes(
                            R.raw.torviria_bottomtools_collect,
                            R.raw.torviria_bottomtools_collectnight
                        )
                        setNumberRes(
                            IVBottomToolsIcon.NumberType.RED,
                            R.color.torviria_bottomtools_active_collect_color
                        )
                    }
                }

                else -> when {
                    // An animation resource takes precedence over a static one; checkAnimaIcon may
                    // be null.
                    animaIcon != null ->{
                        VBottomToolsAnimaIconView(context).apply {
                            setAnimaIconRes(animaIcon, checkAnimaIcon)
                        }
                    }
                    // A static icon is built only when no animation resource was given, and
                    // checkedIcon may be null.
                    icon!= null ->{
                        VBottomToolsStaticIconView(context).apply {
                            setStaticIconRes(icon, checkedIcon)
                        }
                    }
                    else -> null
                }
            }
            // Every created icon receives the requested itemId; the result is null only for a
            // non-built-in ID with neither an animation nor a static resource.
            sIcon?.let { it.itemId = itemId }
            return sIcon
        }

    }
}
