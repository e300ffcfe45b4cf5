/*
 * Hosts three stacked FrameLayouts from the preview_activity layout and lets callers place views
 * into them by layer number 1–3. It forwards activity lifecycle events through a LifeCycleProxy to
 * any added view that implements ActivityLifecycleCallbacks. Preview tab fragments live in the
 * floor container. preloadFragment attaches one there, hidden, ahead of time. switchFloorFragment
 * shows or adds the target, hides or removes the current tab's fragment (found by its tab-name
 * tag), commits synchronously, and only then records the new tab in PreviewTabManager.
 */
package com.vivo.preview_module.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.lifecycle.ActivityLifecycleCallbacks
import lifecycle.LifeCycleProxy
import app.preview2.PreviewTabBase
import app.preview2.PreviewTabManager
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperTabFragment

class MainView : FrameLayout, ActivityLifecycleCallbacks {

    /**
     * The one-argument form creates a private LifeCycleProxy; the second form lets a caller supply
     * one.
     */
    constructor(context: Context) : this(context, LifeCycleProxy())

    constructor(context: Context, lifeCycleProxy: LifeCycleProxy) : super(
        context
    ) {
        this.lifeCycleProxy = lifeCycleProxy
        mInflater = LayoutInflater.from(context)
        // Inflating with this as root attaches the layout's children directly to MainView, so the
        // three containers are found below it; each !! makes construction throw if the layout
        // lacks that id.
        mInflater.inflate(R.layout.preview_activity, this)
        mPreviewFloorContainer = findViewById(R.id.mPreviewFloorContainer)!!
        mPreviewTopContainer = findViewById(R.id.mPreviewTopContainer)!!
        mPreviewHeaderContainer = findViewById(R.id.mPreviewHeaderContainer)!!
    }

    /**
     * Holds the observers registered by addLifeCycle and fans the four forwarded lifecycle calls
     * out to them.
     */
    private val lifeCycleProxy: LifeCycleProxy
    // preview 最底层 container
    private var mPreviewFloorContainer: FrameLayout
    // preview 第二层 container
    private var mPreviewTopContainer: FrameLayout
    // preview 第三层 container
    private var mPreviewHeaderContainer: FrameLayout

    private val mInflater: LayoutInflater

    // 增加 view 到 container
    @JvmOverloads
    fun addViewToContainer(
        containerType: Int,
        view: View,
        layoutParams: ViewGroup.LayoutParams,
        index: Int = 0,
        clearPre: Boolean = true
    ) {
        // An unknown containerType makes the whole call a no-op, so the view is neither added nor
        // registered for lifecycle events.
        findContainer(containerType)?.let {
            // With clearPre (the default) the child at index is replaced, e.g. index 0 in [A, B]
            // removes A and inserts view to give [view, B]; the removed child is also unregistered
            // so it stops getting lifecycle calls. If no child exists at index, nothing is
            // removed.
            if (clearPre) {
                val preView: View? = it.getChildAt(index);
                if (preView != null) {
                    it.removeView(preView)
                    removeLifeCycle(preView)
                }
            }
            it.addView(view, index, layoutParams)
            addLifeCycle(view)
        }
    }

    fun removeViewFromContainer(containerType: Int, view: View) {
        findContainer(containerType)?.let {
            it.removeView(view)
            removeLifeCycle(view)
        }
    }

    private fun addLifeCycle(view: View) {
        // Only views implementing ActivityLifecycleCallbacks are registered; other views are added
        // without lifecycle forwarding.
        if (view is ActivityLifecycleCallbacks) {
            lifeCycleProxy.addObserver(view)
        }
    }

    private fun removeLifeCycle(view: View) {
        if (view is ActivityLifecycleCallbacks) {
            lifeCycleProxy.removeObserver(view)
        }
    }

    /**
     * Each lifecycle callback is passed unchanged to the proxy, which notifies the views
     * registered through addViewToContainer.
     */
    override fun onResume() {
        lifeCycleProxy.onResume()
    }

    override fun onPause() {
        lifeCycleProxy.onPause()
    }

    override fun onStart() {
        lifeCycleProxy.onStart()
    }

    override fun onStop() {
        lifeCycleProxy.onStop()
    }

    // containerType: 1 最底层, 2 第二层, 3 第三层
    private fun findContainer(containerType: Int): FrameLayout? {
        // Any value other than 1, 2 or 3 yields null, which the public add and remove methods
        // treat as nothing to do.
        return when (containerType) {
            1 -> mPreviewFloorContainer
            2 -> mPreviewTopContainer
            3 -> mPreviewHeaderContainer
            else -> null
        }
    }

    /**
     * 预加载待切换的fragment，添加到底层 container 后隐藏，等待切换.
     */
    fun preloadFragment(fragmentManager: FragmentManager, showFragment: Fragment?, tab: PreviewTabBase) {
        LogUtils2.info(
            "MainView",
            "preloadFragment: ,showFragment:" + showFragment + ",tab:" + tab
        )
        // A null fragment is ignored without logging.
        if (showFragment != null) {
            try {
                // The tab name becomes the fragment tag, which switchFloorFragment later passes to
                // findFragmentByTag. Hiding in the same transaction leaves the fragment attached
                // but invisible. commitAllowingStateLoss runs later rather than immediately.
                val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                // Add showFragment.
                transaction.add(R.id.mPreviewFloorContainer, showFragment, tab.getName())
                transaction.hide(showFragment)
                //尝试提交fragment事务
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                // Any exception while building or committing is logged and swallowed.
                LogUtils2.error(
                    "MainView",
                    "preloadFragment: ,showFragment:" + showFragment + ",e:" + e
                );
            }
        }
    }

    fun updateTabStatusBar() {
    }

    // switch the fragment shown in the floor container
    fun switchFloorFragment(fragmentManager: FragmentManager, showFragment: Fragment?, tab: PreviewTabBase) {
        try {
            if (showFragment == null) {
                LogUtils2.error("MainView", "switchFloorFragment error with null showFragment")
                return;
            }
            // The exit animation defaults to none. It switches to the animated one when the
            // incoming fragment is a WallpaperTabFragment or the current tab's type is 5.
            var exitAnim = R.anim.preview_fragment_no_anim_exit
            if (showFragment is WallpaperTabFragment) {
                exitAnim = R.anim.preview_fragment_anim_exit
            } else {
                val currentTab = PreviewTabManager.getCurrentTab()
                if (currentTab != null && currentTab.getTabType() == 5) {
                    exitAnim = R.anim.preview_fragment_anim_exit
                }
            }
            //开启事务
            val transaction =
                fragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.preview_fragment_anim_enter,
                        exitAnim
                    )
            // A fragment already attached, for example by preloadFragment, only needs show;
            // otherwise it is added under its tab name.
            if (showFragment.isAdded) {
                transaction.show(showFragment)
            } else {
                transaction.add(R.id.mPreviewFloorContainer, showFragment, tab.getName())
            }
            // The current tab is read before setCurrentTab below. If it has the same type as the
            // target, nothing is hidden or removed.
            val hideTab = PreviewTabManager.getCurrentTab()
            if (hideTab != null && hideTab.getTabType() != tab.getTabType()) {
                val hideFragment = fragmentManager.findFragmentByTag(hideTab.getName())
                if (hideFragment != null) {
                    // A selectable tab's fragment is removed outright, while a non-selectable one
                    // is only hidden and stays attached for a later show.
                    if (hideTab.isSelectable()) {
                        transaction.remove(hideFragment);
                    } else {
                        transaction.hide(hideFragment);
                    }
                }
            }
            // commitNow applies the transaction synchronously. If it throws, control jumps to
            // catch and the current tab in PreviewTabManager stays unchanged.
            transaction.commitNow();
            PreviewTabManager.setCurrentTab(tab)
            updateTabStatusBar()
        } catch (e: Exception) {
            LogUtils2.error("MainView", "popMiddleFragment " + e)
        }
    }

}
