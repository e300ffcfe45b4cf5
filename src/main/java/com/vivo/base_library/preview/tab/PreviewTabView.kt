/*
 * Builds a tab bar from the tab list that PreviewTabManager returns, and animates the icon of the
 * first tab. Every constructor runs initTabs, which clears any old tabs and adds one tab per
 * model, storing the model as the tab's tag. Tabs with a nonzero priority get an icon sized to
 * their text, and the manager's current tab is selected. A down touch is consumed when the
 * debounce check reports a rapid click or the view is not clickable.
 * updateRecommendIconLayoutParam plays a combined slide and tint on tab 0's icon, which is read by
 * reflection from the tab view.
 */
package com.vivo.base_library.preview.tab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import app.preview2.PreviewTabManager
import app.preview2.PreviewTabBase
import com.vivo.base_library.R
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ReflectionHelper

class PreviewTabView : VTabLayout {

    /**
     * Holds the icon animation that is running, so the next call can cancel it before building a
     * new one.
     */
    private var recommendPreviewTabIconAnim: AnimatorSet? = null
    constructor(context: Context): super(context) {
        initTabs()
        disableUIModeChange(true)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initTabs()
        disableUIModeChange(true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initTabs()
        disableUIModeChange(true)
    }

    /**
     * Falls back to 15dp converted to pixels if the dimension lookup throws.
     */
    private val tabTextSize: Float
        get() {
            return try {
                resources.getDimension(R.dimen.torviria_vtablayout_item_select_text_size)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "getTabTextSize $e")
                DimenUtil2.dpToPx(context,15F).toFloat()
            }
        }

    private fun initTabColor() {
        setBackgroundColorResId(R.color.vivo_magazine_tab_background_color)
        setBlurEnable(false)
        setFollowSystemColor(false)
    }

    private fun initTabs() {
        setOverScrollMode(View.OVER_SCROLL_NEVER)
        setLightEffectEnable(false)
        setDividerAlpha(0f)
        val tabs: List<PreviewTabBase> = PreviewTabManager.getTabs(context)
        disableColorInverse()
        // Clearing first means a rebuild does not leave duplicate tabs.
        if (tabCount > 0) {
            removeAllTabs()
        }
        var position = 0
        for ((index, tab) in tabs.withIndex()) {
            LogUtils2.debug(TAG, "getTabAt " + tab.getName())
            addTabItem(tab.getName(), index == 0)
            val currentTab = getTabAt(index)
            val textViewItem= currentTab
            currentTab?.setTag(tab)
            // A nonzero priority is passed straight to setIcon. Zero leaves the tab as text only.
            if (tab.priority != 0) {
                // Horizontal orientation puts the icon beside the text instead of above it.
                textViewItem?.tabView?.setOrientation(LinearLayout.HORIZONTAL)
                textViewItem?.tabView?.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE)
                textViewItem?.setIcon(tab.priority)
                val iconView = getTabIconView(textViewItem?.tabView)
                if (iconView != null) {
                    iconView.scaleType = ImageView.ScaleType.FIT_CENTER
                    // The icon is a square the size of the text. For example, 15dp text at density
                    // 3 gives a 45px by 45px icon.
                    val tabTextSize: Int = textViewItem!!.tabView.getTextView().getTextSize().toInt()
                    iconView.getLayoutParams().width = tabTextSize
                    iconView.getLayoutParams().height = tabTextSize
                    if (CommonUtil2.isRtl()) {
                        iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                    // Extra end/bottom padding shrinks the fit-centered icon inside its text-sized bounds
                    iconView.setPadding(
                        iconView.paddingStart,
                        iconView.getPaddingTop(),
                        (iconView.getPaddingEnd() + DimenUtil2.dpToPx(iconView.getContext(), 2f)).toInt(),
                        (iconView.getPaddingBottom() + DimenUtil2.dpToPx(iconView.getContext(), 1f)).toInt()
                    )
                }
            }
            // If no tab matches, position stays 0.
            if (tab == PreviewTabManager.getCurrentTab()) {
                position = index
            }
        }
        // setSelectTab is called only when a tab other than the first matches.
        if (position != 0) {
            setSelectTab(position)
        }
        setFadingEdgeLength(resources.getDimensionPixelSize(R.dimen.vivo_magazine_tab_alpha_width))
        initTabColor()
    }

    /**
     * Only ACTION_DOWN is checked here. Returning true consumes the down event so the tab layout
     * never sees it. Every other action goes to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (ev.action == MotionEvent.ACTION_DOWN && context.applicationContext != null) {
                val intercept: Boolean = ClickDebounceUtils.isRapidClickA()
                LogUtils2.debug(TAG, "intercept $intercept")
                if (intercept) {
                    return true
                }
                // A bar that is not clickable still consumes the down event instead of passing it
                // on.
                if (!isClickable) {
                    return true
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only the first tab's icon drawable is tinted with the new colors. Icons on other tabs are
     * not tinted here.
     */
    override fun setTabItemColors(colors: ColorStateList?) {
        super.setTabItemColors(colors)
        val iconView = getTabIconView(getTabAt(0)?.tabView)
        if (iconView != null && iconView.drawable != null) {
            val drawable = iconView.drawable
            drawable.setTintList(colors)
        }
    }

    /**
     * Despite its name, this method starts an animation and changes no layout params. It acts only
     * on tab 0.
     */
    fun updateRecommendIconLayoutParam(select: Boolean) {
        LogUtils2.info(TAG, "updateRecommendIconLayoutParam:$select")
        val textView = getTabAt(0)
        val iconView = getTabIconView(textView?.tabView)
        if (iconView != null) {
            LogUtils2.info(TAG, "updateRecommendIconLayoutParam:$iconView")
            animateChildIcon(iconView, select)
        }
    }

    private fun animateChildIcon(icon: ImageView, selected: Boolean) {
        recommendPreviewTabIconAnim?.cancel()
        // When no slide is needed, the method returns before the tint animation is built. The
        // earlier cancel still applies, so the tint and selected state stay as the cancel left
        // them.
        val translationAnim = animateChildIconTransY(icon, selected) ?: return
        val colorAnim = animateChildIconColor(icon, selected)
        recommendPreviewTabIconAnim = AnimatorSet().apply {
            this.duration = 300
            // The 300ms duration and the curve apply to both child animators.
            this.interpolator = PathInterpolatorCompat.create(0.68f, 0.6f, 0.2f, 1f)
            this.playTogether(translationAnim, colorAnim)
        }
        recommendPreviewTabIconAnim?.start()
    }

    private fun animateChildIconColor(icon: ImageView, selected: Boolean): ValueAnimator {
        // Selecting goes from the normal color to the selected color, and deselecting goes the
        // other way.
        val startColor = if (selected) {
            mNormalColor
        } else {
            mSelectColor
        }
        val endColor = if (selected) {
            mSelectColor
        } else {
            mNormalColor
        }
        val colorAnimator = ValueAnimator.ofInt(startColor, endColor).apply {
            setEvaluator(ArgbEvaluator())
            addUpdateListener {
                // On each frame the expected colors are read again from mNormalColor and
                // mSelectColor. If those have changed, for example through a new color list, this
                // animator cancels and starts a new one from the new colors. The new animator runs
                // alone, outside the set and without its duration and curve.
                if (startColor == if (selected) {
                        mNormalColor
                    } else {
                        mSelectColor
                    } &&
                    endColor == if (selected) {
                        mSelectColor
                    } else {
                        mNormalColor
                    }
                ) {
                    icon.drawable?.setTint((it.animatedValue as Int))
                } else {
                    cancel()
                    animateChildIconColor(icon, selected).start()
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                // Animator.cancel also calls onAnimationEnd, so isSelected is set even when the
                // tint is cut short.
                override fun onAnimationEnd(animation: Animator) {
                    icon.isSelected = selected
                }
            })
        }
        return colorAnimator
    }

    private fun animateChildIconTransY(icon: ImageView, selected: Boolean): ValueAnimator? {
        // The icon is not shifted in this tab layout area
        if (mTabLayoutArea == 200) {
            return null
        }
        // The offset is 2dp, about 6px at density 3. Selecting slides from 6px to 0, and
        // deselecting slides from 0 to 6px.
        val end = DimenUtil2.dpToPx(context, 2f).toFloat()
        val start = if (selected) end else 0f
        val finish = if (selected) 0f else end
        // This is an exact float comparison. An animation cancelled partway leaves a value in
        // between, such as 3px, so the next select jumps to 6px and slides from there.
        if (icon.translationY == finish) {
            return null
        }
        LogUtils2.info(TAG, "animateChildIconPosition translationY=$translationY, end = $end")
        // The animator runs a fraction from 0 to 1 and maps it linearly from start to finish. The
        // timing comes from the set.
        val colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val transY = start + (finish - start) * (it.animatedValue as Float)
                icon.translationY = transY
            }
        }
        return colorAnimator
    }

    /**
     * Reads the tab view's private iconView field by reflection. The method returns null if the
     * value is not an ImageView.
     */
    private fun getTabIconView(tabView: TabView?): ImageView? {
        if (tabView == null) {
            return null
        }
        return ReflectionHelper.getFieldValue(tabView, "iconView") as? ImageView
    }

    companion object {
        private const val TAG = "PreviewTabView"
    }
}
