/*
 * Decides during each gesture whether the parent view may take over the touch. It stores the raw
 * down point, then on each move compares horizontal and vertical travel from that point. It keeps
 * the touch for itself on horizontal drags or small movements and lets the parent intercept on
 * vertical drags. Its return value always comes from the base class, so it only steers the parent.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.torviria.core.utils.VResUtils
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.base_library.utils.LogUtils2

class ConflictFreeRecyclerView(context: Context, attrs: AttributeSet) : VRecyclerView(context, attrs) {
    private val TAG = "ConflictFreeRecyclerView"

    private var mDownX = 0f
    private var mDownY = 0f

    private var SCROLL_DIRECTION_NONE = 0
    private val SCROLL_DIRECTION_HORIZONTAL = 1
    private val SCROLL_DIRECTION_VERTICAL = 2

    /**
     * Ten dp converted to pixels; travel at or below this on the larger axis counts as a possible
     * click rather than a drag.
     */
    val CLICK_THRESHOLD = VResUtils.dp2Px(10f).toFloat()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
                // 允许父view拦截事件
                parent?.requestDisallowInterceptTouchEvent(false)
                LogUtils2.debug(TAG, "ACTION_DOWN")
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaXAbs = Math.abs(event.rawX - mDownX)
                val deltaYAbs = Math.abs(event.rawY - mDownY)
                // Moves under one dp on both axes leave the parent's current permission unchanged.
                if (deltaXAbs > VResUtils.dp2Px(1f) || deltaYAbs > VResUtils.dp2Px(1f)) {
                    // With a 30px threshold: dx=40 and dy=10 keeps the touch here. dx=10 and dy=20
                    // falls through to the last branch and also keeps it.
                    if (deltaXAbs > deltaYAbs && deltaXAbs > CLICK_THRESHOLD) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        LogUtils2.debug(TAG, "ACTION_MOVE horizontal")
                    } else if (deltaYAbs > deltaXAbs && deltaYAbs > CLICK_THRESHOLD) {
                        parent?.requestDisallowInterceptTouchEvent(false)
                        LogUtils2.debug(TAG, "ACTION_MOVE vertical")
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        LogUtils2.debug(TAG, "ACTION_MOVE click")
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                LogUtils2.debug(TAG, "ACTION_CANCEL")
                // Lets the parent intercept again and clears the stored down point.
                cleanupTouchState(this)
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    private fun cleanupTouchState(view: View) {
        view.parent?.requestDisallowInterceptTouchEvent(false)
        mDownX = 0f
        mDownY = 0f
    }
}
