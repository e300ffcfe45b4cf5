/*
 * Draws a filled rounded bar whose width is the view width divided by the page count and which
 * slides with the ViewPager2 scroll. setViewPager stores the pager and its start page. The host
 * then has to pass each scroll callback to onPageScrolled, which updates the position, offset and
 * page count and redraws. Nothing is drawn while the page count is 0, which is the case until one
 * of these calls sees an adapter with items.
 */
package com.vivo.preview_module.column

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.vivo.base_library.utils.CornerDrawUtils
import com.vivo.base_library.utils.LogUtils2

/**
 * Page indicator that draws a rounded bar following the ViewPager2 scroll position.
 */
class ImageDetailPageIndicator : View {

    private lateinit var mPaint : Paint
    private var mCurrentPos: Int = 0
    private var mPositionOffset: Float = 0f
    private var mViewPager: ViewPager2? = null
    private var mTotalPageCount = 0

    private val mRectF = RectF()

    constructor(context: Context): this(context, null) {}
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        initPaint()
    }

    private fun initPaint(){
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.parseColor("#FF456FFF")
    }

    override fun onDraw(canvas: Canvas) {
        if (mTotalPageCount <= 0) return
        canvas.save()

        val width = width
        val height = height

        // Example: width 300 with 3 pages gives 100 per page, so position 1 at offset 0.5 puts the
        // bar from 150 to 250.
        val itemWidth = width.toFloat()/mTotalPageCount.toFloat()
        val layoutLeft = (mCurrentPos.toFloat()+mPositionOffset) * itemWidth
        val layoutRight = layoutLeft+itemWidth
        mRectF.set(layoutLeft, 0f, layoutRight, height.toFloat())
        // Half the height makes the bar ends fully round.
        val radius = height.toFloat()/2
        CornerDrawUtils.drawRoundCornerRectF(canvas, mRectF, radius, mPaint)

        canvas.restore()
        super.onDraw(canvas)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mCurrentPos = position
        mPositionOffset = positionOffset
        // The page count is read again on each scroll, so later changes to the adapter size change
        // the bar width.
        mTotalPageCount = mViewPager?.adapter?.itemCount ?: 0
        invalidate()
    }

    fun setViewPager(pager: ViewPager2, currentItem: Int) {
        // Without an adapter the earlier pager and counts are kept.
        if (pager.adapter == null){
            LogUtils2.debug(TAG, "setViewPager, viewPager or adapter is null")
            return
        }
        mViewPager = pager
        mCurrentPos = currentItem
        // Nothing is redrawn here; the bar shows at the new position after the next scroll
        // callback or invalidation.
        mTotalPageCount = pager.adapter?.itemCount ?: 0
    }

    companion object{
        private const val TAG = "ImageDetailPageIndicator"
    }

}
