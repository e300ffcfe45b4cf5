/*
 * Draws a row of dot indicators for a paged view and keeps the highlighted dot in step with a
 * ViewPager or ViewPager2. XML attributes give the count, radius, spacing, padding, color type and
 * the ids of a pager to look for. On attach the view searches its ancestors for that pager and
 * registers cached listeners, which it removes again on detach. Every page selection goes through
 * one PageSelectedListener into selection, which clamps the index and redraws. Each dot is drawn
 * either as a filled circle in resolved colors or as a bitmap scaled into a square, placed by
 * radius, spacing, padding and optional RTL mirroring.
 */
package com.torviria.widget.vbannerindicator

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.torviria.core.utils.VDisplayUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VReflectionUtils

/**
 * 轮播指示点
 * Describe: 支持自定义轮播指示点的颜色和图标。
 */
class VBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Used as the tag for the debug log written when a page is selected.
         */
        const val TAG: String = "vbannerindicator_5.0.0.3"

        /**
         * colorType picks between the outer and inner sets of color and drawable resources in
         * updateColorAndDrawable; any value other than TYPE_OUTER gets the inner set.
         */
        const val TYPE_OUTER = 0
        const val TYPE_INNER = 1
    }

    /**
     * 指示点总个数
     */
    private var mCount = 0
    /**
     * 当前选中点
     */
    private var mSelection = 0
    /**
     * 默认指示点正常状态
     */
    private var mDefaultUnselectedBitmap: Bitmap? = null
    /**
     * 默认指示点选中状态
     */
    private var mDefaultSelectedBitmap: Bitmap? = null
    /**
     * viewPager的id
     */
    private var mViewPagerId = -1
    /**
     * viewPager2的id
     */
    private var mViewPager2Id = -1
    /**
     * viewPager
     */
    private var mViewPager: ViewPager? = null
    /**
     * viewPager2
     */
    private var mViewPager2: ViewPager2? = null
    /**
     * 基本绘图paint
     */
    private val mPaint: Paint = Paint()
    /**
     * 点间距
     */
    private var mSpacing: Int = 0
    /**
     * 半径
     */
    private var mRadius: Int = 0
    /**
     * 用来截取的矩形类对象
     */
    private val rect: Rect = Rect()
    /**
     * 未选中color
     */
    @ColorInt
    private var mUnSelectedColor = 0
    /**
     * 选中color
     */
    @ColorInt
    private var mSelectedColor = 0
    /**
     * 前景类型：TYPE_OUTER外景 TYPE_INNER内景
     */
    private var colorType = 0
    /**
     * Holds only the night-mode bits of uiMode, so onConfigurationChanged reloads colors and
     * bitmaps only when those bits change, not on other configuration changes.
     */
    private var currentUiMode = 0
    /**
     * 指示点是否跟随RTL排列,默认不跟随，按LTR排放
     */
    private var followRtl = false
    /**
     * 是否为RTL
     */
    private var isRtl = false

    /**
     * 是否支持自定义指示点的颜色，必须同时支持选中和未选中的颜色自定义，否则不生效
     */
    @ColorRes
    private var mCustomSelectedColor = -1

    /**
     * -1 means unset; custom colors are used only when this and mCustomSelectedColor are both set.
     */
    @ColorRes
    private var mCustomUnselectedColor = -1

    /**
     * 自定义指示器半径，必须大于0时才生效
     */
    var customRadius: Int = 0
        set(radius) {
            // Values that are zero or negative are ignored. A positive value overwrites mRadius
            // and, once set, makes onDraw draw plain circles instead of bitmaps.
            if (field == radius) {
                return;
            }
            if (radius > 0) {
                mRadius = radius;
                field = radius;
                requestLayout()
            }
        }

    private var mScreenWidth = 0;
    private var mScreenHeight = 0;

    /**
     * Drives visibility and layout: 1 hides the view, 0 keeps it as it is but draws nothing, and
     * any other value, negative ones included, makes it visible. onDraw and onMeasure treat a
     * count of 0 or less as no dots.
     */
    var count: Int
        get() = mCount
        set(count) {
            // Returning early on an equal value skips the redundant layout pass and leaves
            // visibility alone.
            if (mCount == count) {
                return
            }
            // A single page hides the indicator and stores the count, so a later change back to
            // more pages shows it again.
            if (count == 1) {
                mCount = count
                visibility = GONE
            } else {
                // Zero clears the stored count, so an adapter emptied to 0 items draws no dots.
                if (count == 0) {
                    mCount = count
                    requestLayout()
                    invalidate()
                    return
                }
                mCount = count
                // Switching back to VISIBLE is needed because a count of 1 set GONE earlier.
                visibility = VISIBLE
                requestLayout()
            }
        }

    var indicatorSpacing: Int
        get() = mSpacing
        set(spacing) {
            // Zero and negative spacing are ignored, so the spacing can only be changed to a
            // positive value.
            if (spacing <= 0) {
                return
            }
            mSpacing = spacing
            requestLayout()
        }

    init {
        // mRadius is still 0 here, so this assignment matches the field and returns at once;
        // customRadius stays 0 until a caller sets a positive value.
        customRadius = mRadius
        // The attribute read below overwrites this value and defaults to TYPE_OUTER.
        colorType = TYPE_INNER
        currentUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VBannerIndicator)
        // Decides whether getHorizontalPos mirrors dot positions; it only has an effect while
        // isRtl is also true.
        followRtl = typedArray.getBoolean(R.styleable.VBannerIndicator_bannerIndFollowRtl, false)
        // These ids are resolved later in bindViewPager, once the view has a parent to search; -1
        // means no pager.
        mViewPagerId = typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager, -1)
        mViewPager2Id =
            typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndViewPager2, -1)
        // A count of 1 from the attribute hides the view and stores the count.
        count = typedArray.getInt(R.styleable.VBannerIndicator_bannerIndCount, 0)
        // The radius attribute is not checked for range. It sets mRadius directly without going
        // through customRadius, so drawing still uses the bitmap path unless custom colors are
        // given.
        mRadius = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndRadius, context.resources.getDimensionPixelSize(
                R.dimen.torviria_banner_indicator_radius
            ).toFloat()
        ).toInt()
        indicatorSpacing = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndSpacing, context.resources.getDimensionPixelSize(
                R.dimen.torviria_banner_indicator_spacing
            ).toFloat()
        ).toInt()
        val paddingTopBottom = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndPaddingTopBottom,
            context.resources.getDimensionPixelSize(
                R.dimen.torviria_banner_indicator_padding_top_bottom
            ).toFloat()
        ).toInt()
        val paddingStartEnd = typedArray.getDimension(
            R.styleable.VBannerIndicator_bannerIndPaddingStartEnd,
            context.resources.getDimensionPixelSize(R.dimen.torviria_banner_indicator_padding_start_end)
                .toFloat()
        ).toInt()
        // The same value is used for the left and right padding, and another for the top and
        // bottom. getXPos and getYPos then add paddingLeft and paddingTop.
        setPadding(paddingStartEnd, paddingTopBottom, paddingStartEnd, paddingTopBottom)
        colorType = typedArray.getInt(
            R.styleable.VBannerIndicator_bannerIndType,
            TYPE_OUTER
        )
        //自定义颜色样式
        mCustomSelectedColor = typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomSelectedColor, -1)
        // Both custom color ids must be read before updateColorAndDrawable runs, because it checks
        // both to choose between custom and type colors.
        mCustomUnselectedColor = typedArray.getResourceId(R.styleable.VBannerIndicator_bannerIndCustomUnselectedColor, -1)
        typedArray.recycle()
        isRtl = VDisplayUtils.isRtl()

        //强制不适配夜间模式
        VReflectionUtils.setNightMode(this, 0)
        mScreenWidth = resources.displayMetrics.widthPixels
        mScreenHeight = resources.displayMetrics.heightPixels
        // Resolves the colors and pre-renders both bitmaps. This has to come after colorType and
        // the custom ids are read, since it depends on them.
        updateColorAndDrawable()
    }

    private var mOnPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Created once and cached, so removeOnPageChangeListener in onDetachedFromWindow gets the same
     * instance that was added.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener
        get() {
            if (null == mOnPageChangeListener) {
                mOnPageChangeListener = object : ViewPager.OnPageChangeListener {
                    // Only the selection event is forwarded; scroll progress is ignored, so the
                    // dot changes only when a page settles as selected.
                    override fun onPageSelected(position: Int) {
                        getPageChangeCallback().onPageSelected(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }
                }
            }
            return mOnPageChangeListener!!
        }

    private var mOnPage2ChangeListener: ViewPager2.OnPageChangeCallback? = null
    /**
     * Also cached, so that unregistering on detach removes the callback that was registered.
     */
    private val onPageChange2Listener: ViewPager2.OnPageChangeCallback
        get() {
            if (null == mOnPage2ChangeListener) {
                mOnPage2ChangeListener = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        getPageChangeCallback().onPageSelected(position)
                    }
                }
            }
            return mOnPage2ChangeListener!!
        }

    private var mOnAdapterChangeListener: ViewPager.OnAdapterChangeListener? = null
    /**
     * The old and new adapters are ignored. Any adapter swap just rereads the count and current
     * item from mViewPager.
     */
    private val onAdapterChangeListener: ViewPager.OnAdapterChangeListener
        get() {
            if (null == mOnAdapterChangeListener) {
                mOnAdapterChangeListener =
                    ViewPager.OnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
                        updateState(false)
                    }
            }
            return mOnAdapterChangeListener!!
        }

    /**
     * The single path by which page selections reach the indicator, whether they come from a bound
     * pager or from a caller.
     */
    interface PageSelectedListener {
        fun onPageSelected(position: Int)
    }

    private var pageChangeCallback: PageSelectedListener? = null
    internal fun getPageChangeCallback(): PageSelectedListener {
        if (null == pageChangeCallback) {
            pageChangeCallback = object : PageSelectedListener {
                override fun onPageSelected(position: Int) {
                    onPageSelect(position)
                }
            }
        }
        return pageChangeCallback!!
    }

    /**
     * Lets a caller that does not bind a pager pass positions in directly. They go through
     * onPageSelect, so they are ignored until the view has been measured.
     */
    fun manualGetChangeListener(): PageSelectedListener {
        return getPageChangeCallback()
    }

    /**
     * 页面变化事件
     */
    internal fun onPageSelect(position: Int) {
        // Selections that arrive before the first measure pass are dropped. The selection is then
        // only updated at the next page event or adapter refresh.
        if (isViewMeasured()) {
            VLogUtils.d(TAG, "onPageSelect, position = $position")
            selection = position
        }
    }

    /**
     * If the flag does not match the pager's actual type, nothing is bound. ViewPager2 gets no
     * adapter-change hook, so its item count is read only here through updateState.
     */
    fun setViewPager(pager: ViewGroup, isViewPager2: Boolean) {
        if (isViewPager2) {
            if (pager is ViewPager2) {
                mViewPager2 = pager
                mViewPager2!!.registerOnPageChangeCallback(onPageChange2Listener)
                updateState(true)
            }
        } else {
            if (pager is ViewPager) {
                mViewPager = pager
                mViewPager!!.addOnPageChangeListener(onPageChangeListener)
                mViewPager!!.addOnAdapterChangeListener(onAdapterChangeListener)
                updateState(false)
            }
        }
    }


    /**
     * Clamps the index to the range 0 to count - 1. With count 3, setting 7 stores 2 and setting
     * -4 stores 0; with count 0 every value stores 0.
     */
    var selection: Int
        get() = mSelection
        set(selection) {
            // The comparison uses the raw value before clamping, so setting 7 when 2 is stored
            // still assigns 2 again and redraws.
            if (mSelection == selection) return
            mSelection = if (selection < 0 || count == 0) {
                0
            } else {
                selection.coerceAtMost(count - 1)
            }
            invalidate()
        }

    /**
     * A view counts as measured once either measured dimension is non-zero.
     */
    private fun isViewMeasured(): Boolean {
        return measuredHeight != 0 || measuredWidth != 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The search starts at the direct parent, so the pager can be a sibling or sit anywhere
        // inside any ancestor.
        bindViewPager(parent)
    }

    override fun onDetachedFromWindow() {
        // Clearing the references means a pager bound by setViewPager without an attribute id is
        // not bound again after the view is reattached.
        if (null != mViewPager2) {
            mViewPager2!!.unregisterOnPageChangeCallback(onPageChange2Listener)
            mViewPager2 = null
        }
        if (null != mViewPager) {
            mViewPager!!.removeOnPageChangeListener(onPageChangeListener)
            mViewPager!!.removeOnAdapterChangeListener(onAdapterChangeListener)
            mViewPager = null
        }
        super.onDetachedFromWindow()
    }

    private fun bindViewPager(parent: ViewParent?) {
        // With no ids there is nothing to search for, and the ancestor walk is skipped.
        if (-1 == mViewPager2Id && -1 == mViewPagerId) {
            return
        }
        if (parent is ViewGroup) {
            var isbind = false
            // View.findViewById returns null for the id -1, so an unset ViewPager2 id falls
            // through to the ViewPager lookup. ViewPager2 takes precedence when both ids match.
            val viewPager2 = parent.findViewById<View>(mViewPager2Id)
            if (viewPager2 != null && viewPager2 is ViewPager2) {
                setViewPager(viewPager2, true)
                isbind = true
            }
            if (!isbind) {
                val viewPager = parent.findViewById<View>(mViewPagerId)
                if (viewPager != null && viewPager is ViewPager) {
                    setViewPager(viewPager, false)
                    isbind = true
                }
            }
            if (!isbind) {
                // Moves one level up the tree per call. The recursion stops when the parent is no
                // longer a ViewGroup, for example at the window root.
                bindViewPager(parent.parent)
            }
        }
    }

    /**
     * Reads the current item and the page count from the bound pager's adapter. ViewPager uses
     * count, and ViewPager2 uses itemCount.
     */
    private fun updateState(isViewPager2: Boolean) {
        var position = 0
        var count = 0
        if (isViewPager2) {
            var viewPager2 = mViewPager2
            if (viewPager2 != null && viewPager2.adapter != null) {
                position = viewPager2.currentItem
                viewPager2.adapter?.let {
                    count = it.itemCount
                }
            }
        } else {
            var viewPager = mViewPager
            if (viewPager != null && viewPager.adapter != null) {
                position = viewPager.currentItem
                viewPager.adapter?.let {
                    count = it.count
                }
            }
        }
        // A missing pager or adapter leaves count at 0, which clears the dots. position 0
        // still resets the selection.
        this.count = count
        // This runs after count is updated, so the clamp in selection uses the new page count.
        // With 5 pages and current item 4 it stores 4, while an adapter of 3 items with current
        // item 4 would store 2.
        selection = position
    }

    override fun onDraw(canvas: Canvas) {
        setCanvasNightMode(canvas)
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        // The paint is set up before this check, but with no dots nothing is drawn.
        if (count <= 0) {
            return
        }
        for (i in 0 until count) {
            // The check is the same for each dot. Either both custom color ids or a non-zero
            // customRadius selects circles. With customRadius alone, the circles use the colors of
            // the current colorType.
            if ((mCustomSelectedColor != -1 && mCustomUnselectedColor != -1) || (customRadius != 0)) {
                drawTypeCustomView(canvas, i)
            } else {
                drawTypeDrawable(canvas, i)
            }
        }
    }

    private fun drawTypeDrawable(canvas: Canvas, position: Int) {
        val selectBitmap = mDefaultSelectedBitmap
        val unSelectBitmap = mDefaultUnselectedBitmap
        // If either bitmap failed to load, that dot is skipped.
        if (selectBitmap == null || unSelectBitmap == null) {
            return
        }
        val cx = getXPos(position)
        val cy = getYPos()
        // Sets the rect as left, top, right, bottom, a 2 * mRadius square centered on the dot. The
        // bitmap is scaled into it whatever its own size is.
        rect[cx - mRadius, cy - mRadius - 0, cx + mRadius] = cy + mRadius - 0
        if (position == selection) {
            canvas.drawBitmap(selectBitmap, null, rect, null)
        } else {
            canvas.drawBitmap(unSelectBitmap, null, rect, null)
        }
    }

    private fun drawTypeCustomView(canvas: Canvas, position: Int) {
        // Highlighting compares against the clamped selection, so at most one dot differs in
        // color.
        val color = if (position == selection) mSelectedColor else mUnSelectedColor
        mPaint.color = color
        canvas.drawCircle(
            getXPos(position).toFloat(),
            getYPos().toFloat(),
        mRadius.toFloat(),
            mPaint
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            // Masking keeps only the night-mode bits, matching how currentUiMode was stored in
            // init.
            val uiModel = it.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentUiMode != uiModel) {
                currentUiMode = uiModel
                updateColorAndDrawable()
                invalidate()
            }

            //检查是否从RTL和LTR之间切换
            val isNewModeRtl = VDisplayUtils.isRtl()
            if (isRtl != isNewModeRtl) {
                isRtl = isNewModeRtl
                invalidate()
            }
        }

    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        // Depends on the drawable having a positive intrinsic size, because Bitmap.createBitmap
        // throws for zero or negative dimensions.
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        setCanvasNightMode(canvas)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    fun setCustomSelectedColorId(@ColorRes selectedColorId: Int, @ColorRes unSelectedColorId: Int) {
        // Both ids must be given. A single -1 leaves the current colors untouched, not
        // half-applied.
        if (selectedColorId == -1 || unSelectedColorId == -1) {
            return;
        }
        mCustomSelectedColor = selectedColorId;
        mCustomUnselectedColor = unSelectedColorId;
        updateColorAndDrawable()
        invalidate();
    }

    @SuppressLint("RestrictedApi")
    private fun setCanvasNightMode(canvas: Canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0)
    }

    private fun updateColorAndDrawable() {
        // Custom ids override only the circle colors. The bitmaps below are always chosen by
        // colorType.
        if (mCustomSelectedColor != -1 && mCustomUnselectedColor != -1) {
            mSelectedColor = ResourcesCompat.getColor(resources, mCustomSelectedColor, null)
            mUnSelectedColor = ResourcesCompat.getColor(resources, mCustomUnselectedColor, null)
        } else {
            if (colorType == TYPE_OUTER) {
                mSelectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_outer_ind_select, null)
                mUnSelectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_outer_ind_unselect, null)
            } else {
                mSelectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_inner_ind_select, null)
                mUnSelectedColor = ResourcesCompat.getColor(resources, R.color.torviria_banner_inner_ind_unselect, null)
            }
        }
        if (colorType == TYPE_OUTER) {
            mDefaultSelectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_outer_ind_select, null))
            mDefaultUnselectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_outer_ind_unselect, null))
        } else {
            mDefaultSelectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_inner_ind_select, null))
            mDefaultUnselectedBitmap = drawableToBitmap(ResourcesCompat.getDrawable(resources, R.drawable.torviria_banner_inner_ind_unselect, null))
        }
    }

    private fun getXPos(position: Int): Int {
        return getHorizontalPos(position) + paddingLeft
    }

    private fun getYPos(): Int {
        return getVerticalPos() + paddingTop
    }

    private fun getVerticalPos(): Int {
        return mRadius
    }

    /**
     * Gives the dot's center offset from the left padding edge: each dot adds one radius to reach
     * its center, then another radius plus spacing to reach the next dot. With radius 4 and
     * spacing 6, positions 0, 1 and 2 land at 4, 18 and 32.
     */
    private fun getHorizontalPos(position: Int): Int {
        var position = position
        var offset = 0
        // 如果开启 RTL，则需要对 position 进行对应的反转
        if (isFollowRtl()) {
            // Mirrors the index so the first page is on the right. With count 3, position 0
            // becomes 2, at offset 32 in the example above.
            if (position <= count - 1) {
                position = count - 1 - position
            }
        }
        for (i in 0 until count) {
            offset += mRadius
            if (position == i) {
                return offset
            }
            offset += mRadius + mSpacing
        }
        // Only reached when the position is out of range. It returns count * (2 * radius +
        // spacing), which is past the last dot.
        return offset
    }

    private fun isFollowRtl(): Boolean {
        return isRtl && followRtl
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Fits the dots plus padding exactly. With 3 dots, radius 4, spacing 6, horizontal padding
        // 10 and vertical padding 8, that gives 20 + 24 + 12 = 56 wide and 16 + 8 = 24 high.
        val radiusHeight = mRadius * 2
        var totalWidth = paddingLeft + paddingRight
        var totalHeight = paddingTop + paddingBottom
        if (count > 0) {
            totalWidth += radiusHeight * count + mSpacing * (count - 1)
            totalHeight += radiusHeight
        }
        val width =
            when (widthMode) {
                MeasureSpec.EXACTLY -> widthSize
                // AT_MOST uses the smaller of the content size and the limit, so a narrow parent
                // crops the dots on the right instead of shrinking them.
                MeasureSpec.AT_MOST -> totalWidth.coerceAtMost(widthSize)
                MeasureSpec.UNSPECIFIED -> totalWidth
                else -> totalWidth
            }
        val height =
            when (heightMode) {
                MeasureSpec.EXACTLY -> heightSize
                MeasureSpec.AT_MOST -> totalHeight.coerceAtMost(heightSize)
                MeasureSpec.UNSPECIFIED -> totalHeight
                else -> totalHeight
            }
        // Clamping to 0 keeps the measured size from being negative.
        setMeasuredDimension(width.coerceAtLeast(0), height.coerceAtLeast(0))
    }
}
