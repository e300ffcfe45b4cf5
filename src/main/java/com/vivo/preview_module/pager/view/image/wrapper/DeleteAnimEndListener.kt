/*
 * Clears the overlay group after the delete animation ends, then resets the translations of the
 * pager and of every laid-out page, so no page stays shifted after the slide-out.
 */
package com.vivo.preview_module.pager.view.image.wrapper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class DeleteAnimEndListener(
    private val group: ViewGroup,
    private val wrapper: ImagePageWrapper<*>
) : AnimatorListenerAdapter() {
    /**
     * 删除动效结束后清空视图内容并重置页面平移
     */
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        group.removeAllViews()

        //动效执行完重置页面显示(平移需要重置)
        wrapper.pager?.invalidate()
        wrapper.pager?.translationX = 0f
        wrapper.pager?.translationZ = 0f
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0, and each page view
        // there may still carry the X/Z offsets set by the page transformer.
        val recycler = wrapper.pager?.getChildAt(0)
        if (recycler is RecyclerView) {
            val end = recycler.childCount
            for (i in 0..end) {
                recycler.getChildAt(i)?.let { view ->
                    view.translationZ = 0f
                    view.translationX = 0f
                }
            }
        }
    }
}
