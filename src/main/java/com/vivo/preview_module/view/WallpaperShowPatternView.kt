/*
 * A card view that shows an image, a label and a time label, with an optional stroked border drawn
 * inside its bounds. The constructor inflates the layout first and then applies styled attributes
 * to the inflated views and the border paint. onDraw strokes the border inset by half its width
 * before the card's own drawing. The border and corner setters change the same fields onDraw reads
 * and then request a redraw. setLocalTimeVisibility stores a timestamp in PreferenceStore and
 * shows it as hours and minutes.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import prefs.PreferenceStore
import com.vivo.base_library.R
import com.vivo.base_library.utils.CornerDrawUtils
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.view.RoundImageView

import java.util.Arrays

import kotlin.math.max

class WallpaperShowPatternView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    private val TAG = "WallpaperShowPatternView"

    /**
     * PreferenceStore key for a millisecond timestamp, read back as a Long.
     */
    private val LAST_SLIDE_TIME = "last_slide_time"

    private lateinit var mShowPatternImageView: RoundImageView
    private lateinit var mShowPatternTextView: TextView

    private lateinit var mLocalTime: TextView

    private lateinit var mBgPlaceholder: View

    private lateinit var mPath: Path

    private lateinit var paintFlagsDrawFilter: PaintFlagsDrawFilter

    private lateinit var mBorderRect: RectF

    /**
     * The border width in pixels, from a dimension attribute. At 0 the border is not drawn.
     */
    private var mBorderWidth = 0f
    private var mBorderColor = 0

    private lateinit var mBorderPaint: Paint

    private lateinit var mCornerPoints: FloatArray

    private var mCardCornerRadius = 0f

    private var mRectF: RectF? = null

    init {
        // initView must run first, because initAttributes writes into views and the paint that
        // initView creates; the other order would hit uninitialised lateinit properties.
        initView()
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.WallpaperShowPatternView)
        try {
            // The corner radius comes from CornerDrawUtils, not from the styled attributes. The
            // same value drives the card radius and the border radius in onDraw.
            mCardCornerRadius = CornerDrawUtils.getMagazineRadius(context, "RADIUS_DXXS_")
            // Eight equal values: an x and a y radius for each of the four corners.
            mCornerPoints = floatArrayOf(
                mCardCornerRadius, mCardCornerRadius,
                mCardCornerRadius, mCardCornerRadius,
                mCardCornerRadius, mCardCornerRadius,
                mCardCornerRadius, mCardCornerRadius
            )

            radius = mCardCornerRadius

            val imageSrcResID =
                a.getResourceId(R.styleable.WallpaperShowPatternView_image_src, -1)
            // -1 is the default getResourceId returns when the attribute is missing; in that case
            // the image is left as inflated.
            if (imageSrcResID != -1) {
                mShowPatternImageView.setImageResource(imageSrcResID)
            }

            val textColor = a.getColor(R.styleable.WallpaperShowPatternView_text_color, Color.BLACK)

            val patternText = a.getString(R.styleable.WallpaperShowPatternView_text)

            mShowPatternTextView.setTextColor(textColor)
            mShowPatternTextView.text = patternText

            mBorderColor = a.getColor(R.styleable.WallpaperShowPatternView_card_border_color, 0)
            mBorderWidth = a.getDimension(R.styleable.WallpaperShowPatternView_card_border_width, 0f)
            // The paint is only set up for a positive width. With width 0 the border is skipped in
            // onDraw whatever the colour.
            if (mBorderWidth > 0f) {
                mBorderPaint.color = mBorderColor
                mBorderPaint.strokeWidth = mBorderWidth
            }
        } finally {
            a.recycle()
        }
    }

    private fun initView() {
        setCardBackgroundColor(
            context.getColor(
                R.color.vivo_magazine_show_pattern_card_bg_color
            )
        )
        val showPatternRootView = LayoutInflater.from(context)
            .inflate(R.layout.wallpaper_show_pattern_view_layout, this, true)
        mShowPatternImageView = showPatternRootView.findViewById(R.id.show_pattern_image_view)
        mLocalTime = showPatternRootView.findViewById(R.id.local_time)
        mShowPatternTextView = showPatternRootView.findViewById(R.id.show_pattern_text_view)
        mBgPlaceholder = showPatternRootView.findViewById(R.id.bg_placeholder)
        mPath = Path()
        mBorderRect = RectF()
        // Adds anti-aliasing and bitmap filtering to everything drawn on the canvas in onDraw.
        paintFlagsDrawFilter =
            PaintFlagsDrawFilter(
                0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            )
        mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // A stroke is centred on its outline, which is why onDraw insets the border rectangle by
        // half the stroke width.
        mBorderPaint.style = Paint.Style.STROKE
    }

    fun getBgPlaceHolderView(): View {
        return mBgPlaceholder
    }

    fun getLocalTimeView(): TextView {
        return mLocalTime
    }

    fun getLocalTimeVisibility(): Int {
        return mLocalTime.visibility
    }

    fun setLocalTimeVisibility(visibility: Int) {
        mLocalTime.visibility = (visibility)
        // Store the current time when no slide time has been recorded yet
        if (PreferenceStore.get(LAST_SLIDE_TIME) != null) {
            // A stored 0L is replaced with the current time; any other stored value is kept. This
            // runs for every visibility value, hiding included.
            val lastSlideTime = PreferenceStore.get(LAST_SLIDE_TIME) as Long?
            if (lastSlideTime != null && lastSlideTime == 0L) {
                PreferenceStore.put(LAST_SLIDE_TIME, System.currentTimeMillis())
            }
        } else {
            PreferenceStore.put(LAST_SLIDE_TIME, System.currentTimeMillis())
        }
        // Assumes the key now holds a Long, which both branches above ensure for the first-time
        // case.
        mLocalTime.text = DateUtils2.formatWithPattern(
            PreferenceStore.get(LAST_SLIDE_TIME) as Long, "HH:mm"
        )
    }

    fun getShowPatternImageView(): RoundImageView {
        return mShowPatternImageView
    }

    fun setTextColor(color: Int) {
        mShowPatternTextView.setTextColor(color)
    }

    override fun onDraw(canvas: Canvas?) {
        try {
            canvas?.drawFilter = paintFlagsDrawFilter
            canvas?.save()
            // The border needs a positive width and a non-zero paint colour. It is drawn before
            // super.onDraw, and child views, drawn after onDraw, paint over it.
            if (mBorderWidth > 0 && mBorderPaint.color != 0) {
                val borderPaintHalfWidth = mBorderWidth / 2
                // Example: width 4 on a 200x100 view gives the rectangle (2,2,198,98), so the
                // outer edge of the stroke meets the view bounds.
                mBorderRect[borderPaintHalfWidth, borderPaintHalfWidth, width - borderPaintHalfWidth] =
                    height - borderPaintHalfWidth
                // A corner radius of 12 with a half-width of 2 gives 10. max keeps the radius at 0
                // when the stroke is wider than twice the corner radius.
                val borderRadius = max(mCardCornerRadius - borderPaintHalfWidth, 0F)
                canvas?.drawRoundRect(mBorderRect, borderRadius, borderRadius, mBorderPaint)
            }
            super.onDraw(canvas)
            canvas?.restore()
        } catch (e: Exception) {
            // Any drawing exception is logged and swallowed, so this frame goes on without the
            // border.
            LogUtils.warn(TAG, "View don't care. $e")
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            val borderPaintHalfWidth = max(0.0, (mBorderWidth / 2).toDouble()).toFloat()
            // Example: w=3 with border width 8 gives a half-width of 4, and 3-4=-1 < 4. The method
            // then returns early and keeps the previous mRectF.
            if ((w - borderPaintHalfWidth) < borderPaintHalfWidth || (h - borderPaintHalfWidth) < borderPaintHalfWidth) {
                LogUtils.warn(TAG, "Invalid border width")
                return
            }
            mRectF = RectF(
                borderPaintHalfWidth,
                borderPaintHalfWidth,
                (w - borderPaintHalfWidth),
                (h - borderPaintHalfWidth)
            )
        } else {
            mRectF = RectF()
        }
    }

    fun setBorderColor(borderColor: Int) {
        mBorderColor = borderColor
        mBorderPaint.color = borderColor
        // Before measurement there is no redraw request; the first draw picks up the new colour.
        if (measuredWidth > 0 && measuredHeight > 0) {
            invalidate()
        }
    }

    fun setBorderWidth(borderWidth: Float) {
        mBorderWidth = borderWidth
        mBorderPaint.strokeWidth = borderWidth
        if (measuredWidth > 0 && measuredHeight > 0) {
            invalidate()
        }
    }

    fun setCornerRadius(corner: Float) {
        mCardCornerRadius = corner
        radius = corner
        // mCornerPoints, the card radius and mCardCornerRadius, which onDraw uses for the border,
        // all take the new value.
        Arrays.fill(mCornerPoints, corner)
        // Unlike the border setters, this always invalidates, even before the view is measured.
        invalidate()
    }
}
