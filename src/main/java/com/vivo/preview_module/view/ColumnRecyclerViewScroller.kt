/*
 * Sets up a two-stop RecyclerViewScroller whose resting offset is a fixed share of the second
 * entry of CommonUtil2.getScreenSize, with pull-to-exit from the top enabled. When
 * doScrollUpOrDown runs, it snaps the offset to mMaxScrollY or back to that start.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.util.AttributeSet
import com.cynoza.RecyclerViewScroller
import com.vivo.base_library.utils.CommonUtil2

class ColumnRecyclerViewScroller : RecyclerViewScroller {
    companion object {
        const val FIRST_POP_SCALE = 0.788f
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // For a second size entry of 2400, 2400 * 0.788 = 1891.2, which toInt truncates to 1891.
        mStartScrollY = (CommonUtil2.getScreenSize(context)[1] * FIRST_POP_SCALE).toInt()
        mCurrentScrollY = mStartScrollY
        mSupportPullExitFromTop = true
    }

    override fun canScrollDownOfStart(): Boolean {
        return false
    }

    override fun doScrollUpOrDown() {
        if (mScrollingUp && mCurrentScrollY < mMaxScrollY) {
            scrollSmoothAnim(mMaxScrollY - mCurrentScrollY, false)
        } else if (!mScrollingUp && mStartScrollY + 1 <= mCurrentScrollY && mCurrentScrollY < mMaxScrollY) {
            scrollSmoothAnim(mStartScrollY - mCurrentScrollY, false)
        }
    }

    override fun updateScrollProgress() {
        super.updateScrollProgress()
        if (mCurrentScrollY >= mMaxScrollY || mCurrentScrollY <= mStartScrollY) {
            mScrollingUp = false
        }
    }
}
