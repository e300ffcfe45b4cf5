/*
 * Stacks a no-network panel and a loading panel, both filling this frame, and switches between
 * them. The show methods make the frame visible and leave at most one child shown, while hideAll
 * collapses the whole frame. The text and listener setters are passed straight to the no-network
 * child.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class LoadStateView : FrameLayout {
    private lateinit var mLoadingView: LoadingView
    private lateinit var mNoNetworkView: NoNetworkView

    constructor(context: Context) : super(context, null) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        initSelf(context)
    }

    /**
     * The no-network view is added first, so the loading view sits above it in z-order. Both start
     * hidden, while the frame keeps its default visibility.
     */
    private fun initSelf(context: Context) {
        mNoNetworkView = NoNetworkView(context)
        mNoNetworkView.setVisible(false)
        addView(mNoNetworkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mLoadingView = LoadingView(context)
        mLoadingView.visibility = GONE
        addView(mLoadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun hideAll() {
        // Returns early when the frame is already GONE, leaving the children's own visibility as
        // it was.
        if (visibility == GONE) {
            return
        }
        mNoNetworkView.setVisible(false)
        mLoadingView.visibility = GONE
        visibility = GONE
    }

    fun hideLoading() {
        mLoadingView.visibility = GONE
    }

    fun hideNoNetWork() {
        mNoNetworkView.setVisible(false)
    }

    /**
     * Checks only the child's visibility, not this frame's, so it can be true while the frame
     * itself is GONE.
     */
    fun isNoNetWorkShowing(): Boolean {
        return mNoNetworkView.visibility == VISIBLE
    }

    fun setNoNetText(noNetText: String?) {
        mNoNetworkView.setNoNetText(noNetText)
    }

    fun setNoNetworkViewListener(listener: NoNetworkView.NoNetworkViewListener?) {
        mNoNetworkView.setNoNetworkViewListener(listener)
    }

    /**
     * The frame is made visible first, because its children show nothing while it is hidden.
     */
    fun showLoading() {
        visibility = VISIBLE
        mNoNetworkView.setVisible(false)
        mLoadingView.visibility = VISIBLE
    }

    fun showNoNetWork() {
        visibility = VISIBLE
        mNoNetworkView.setVisible(true)
        mLoadingView.visibility = GONE
    }
}
