/*
 * Wraps a scrollable child inside a ViewPager2 page and decides, per gesture, whether the pager or
 * the child gets the drag. Each intercepted event is checked against the child set via
 * setRecycleView and the pager found in onLayout. ACTION_DOWN blocks ancestors from intercepting.
 * On ACTION_MOVE, once past touch slop, the gesture goes back to ancestors if it runs across the
 * pager axis or the child cannot scroll that way. It never intercepts itself; it only toggles
 * requestDisallowInterceptTouchEvent on its parent.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.vivo.preview_module.ui.UiHelper
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    companion object {
        const val TAG = "NestedScrollableHost"
    }

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Filled by onLayout while null; setting it from outside skips that search.
     */
    var parentViewPager: ViewPager2? = null
    private var recycleView: View? = null

    fun setRecycleView(recycleView: View?) {
        this.recycleView = recycleView
    }

    fun getRecycleView(): View? {
        return recycleView
    }

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * delta is finger movement, so the child scrolls the opposite way: a finger moving right
     * (delta > 0) gives direction -1. Orientation 0 and 1 match ViewPager2's horizontal and
     * vertical constants, and a missing child gives false.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        when (orientation) {
            0 -> {
                return recycleView?.canScrollHorizontally(direction) ?: false
            }

            1 -> {
                return recycleView?.canScrollVertically(direction) ?: false
            }

            else -> return false
        }
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        if (recycleView == null || parentViewPager == null) {
            return
        }
        val orientation = parentViewPager?.orientation ?: return
        // If the child cannot scroll either way along the pager axis, the pager keeps its normal
        // control of the gesture.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            initialX = ev.x
            initialY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - initialX
            val dy = ev.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            //x軸滑動的距離
            val scaledDx = abs(dx) * (if (isVpHorizontal) .5f else 1f)
            //y軸滑動的距離
            val scaledDy = abs(dy) * (if (isVpHorizontal) 1f else .5f)

            // Movement along the pager axis counts half. For a horizontal pager with slop 24, dx
            // 40 and dy 30 give 20 and 30, so the slop is passed, and scaledDy > scaledDx marks
            // the drag as perpendicular.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The pager is searched only while the field is null, so a pager once found is reused on later
     * layouts.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (parentViewPager == null) {
            //寻找父布局ViewPager2
            parentViewPager = UiHelper.findViewPager(this, 10)
        }
    }

}
