/*
 * Opens a collection fragment over the lock screen preview inside a given container, and closes it
 * through the fragment's own goBack animation. openCollectionFragment checks its guards, then
 * showCollectionFragment clears the container, builds the arguments and attaches a
 * LockCollectionAnimCallback built with the anchor view. It also installs a CollectionAnimTarget
 * whose prepare, reset and release callbacks hide and restore the activity's header view and
 * reapply the fullscreen system UI. The transitioning flag is set in prepare and cleared in
 * release; opening is refused while it is true, and dismissing acts only while it is true.
 */
package com.vivo.preview_module.lockscreen

import android.os.Bundle
import android.view.View
import app.collection.anim.CollectionAnimTarget
import app.collection.anim.LockCollectionAnimCallback
import com.vivo.preview_module.util.setDetailCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.adapter.LockScreenWallpaperPager
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.PreviewActivity
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment
import com.vivo.preview_module.ui.BaseFragment
import com.vivo.preview_module.util.ActivityFragmentBridge

/**
 * 锁屏预览页收藏动画管理器。
 * 处理收藏 Fragment 的打开/关闭与动画转场。
 */
class LockScreenCollectionHelper(
    mActivity: PreviewActivity,
    private val containerId: Int
) {
    /**
     * True from prepare() until release(); while true, openCollectionFragment does nothing and
     * dismissCollectionFragment forwards to goBack.
     */
    private var transitioning = false
    /**
     * Set to collectionTagName on each show, so release removes the same fragment that was added
     * under this tag.
     */
    private var fragmentTag: String? = null
    private var anchorView: View? = null
    private val collectionTagName: String = "lock_fragment_Collection"
    /**
     * Holds the most recently built fragment; dismissCollectionFragment only acts when this is
     * non-null.
     */
    private var transformFragment: CollectionTransformFragment? = null
    /**
     * Nullable copy of the constructor activity; every SystemManager call and header lookup goes
     * through it.
     */
    private var activity: PreviewActivity? = mActivity

    /**
     * Shared by reset() and release() so both paths restore the same fullscreen flag, system UI
     * and hidden status bar; each caller then also hides the navigation bar.
     */
    private fun resetPreviewState() {
        SystemManager.addFullscreenFlag(activity)
        SystemManager.setTransparentSystemUi(
            activity, 9472
        )
        SystemManager.hideStatusBar(activity)
    }

    private fun showCollectionFragment(
        parentView: LockScreenWallpaperPager,
        position: Int,
        info: BaseWallpaperInfo,
        currentPageType: String
    ) {
        // Clears whatever fragment occupies the container first, so the new fragment is the only
        // one there.
        BaseFragment.removeFragmentById(activity, containerId)
        val bundle = Bundle()
        bundle.putParcelable("WALLPAPER_INFO", info)
        // The position is passed as a string, e.g. position 3 becomes "3".
        bundle.putString("positionID", position.toString())
        bundle.putInt("anim_type", 1)
        bundle.putString("source", "2-1")
        bundle.putString("page", currentPageType)
        bundle.putString("page_source", "10")
        bundle.putString("come_from", "2-8")
        fragmentTag = collectionTagName
        transformFragment = CollectionTransformFragment()
        transformFragment?.arguments = bundle
        // anchorView is read at this point, so setAnchorView must be called before opening for it
        // to reach the animation callback.
        transformFragment?.setAnimHelper(
            LockCollectionAnimCallback(
                activity, parentView, null, anchorView
            )
        )
        transformFragment?.setCallback(object : CollectionAnimTarget {
            override fun getTargetView(): View? {
                return activity?.headerView
            }

            // Marks the transition as running, which blocks further opens and enables dismiss,
            // then hides the header view that getTargetView returns.
            override fun prepare() {
                transitioning = true
                val headerView = activity?.headerView
                if (headerView != null) {
                    headerView.visibility = View.GONE
                }
            }

            override fun reset() {
                // 重置预览状态（添加全屏标志、透明系统UI、隐藏状态栏）
                resetPreviewState()
                SystemManager.hideNavigationBar(activity)
            }

            // Undoes prepare: it shows the header, removes the fragment by its stored tag, clears
            // the detail callback and restores the system UI. transitioning is cleared last, so a
            // new open is only accepted after cleanup.
            override fun release() {
                val headerView = activity?.headerView
                if (headerView != null) {
                    headerView.visibility = View.VISIBLE
                }
                val tag: String? = fragmentTag
                if (tag != null) {
                    ActivityFragmentBridge.removeFragment(activity?.supportFragmentManager, tag)
                }
                setDetailCallback(null)
                resetPreviewState()
                SystemManager.hideNavigationBar(activity)
                transitioning = false
            }
        })
        val tag: String? = fragmentTag
        if (tag != null) {
            ActivityFragmentBridge.addFragment(
                activity?.supportFragmentManager,
                transformFragment!!,
                tag,
                containerId
            )
        }
    }


    /**
     * 收起收藏 Fragment。
     *
     * @return true 表示已处理收起操作
     */
    fun dismissCollectionFragment(): Boolean {
        // Returns false when no transition is live, leaving the caller to handle the event itself.
        if (transformFragment != null && transitioning) {
            transformFragment?.goBack()
            return true
        }
        return false
    }

    /**
     * 打开收藏 Fragment。
     * 转场进行中或 parentView 为空时不执行操作。
     *
     * @param ifo        当前壁纸信息
     * @param parentView 壁纸 View（可为 null，为 null 时不执行操作）
     * @param position   壁纸位置
     * @param page       当前页面类型
     */
    fun openCollectionFragment(
        ifo: BaseWallpaperInfo,
        parentView: LockScreenWallpaperPager?,
        position: Int,
        page: String
    ) {
        // A null pager, a running transition or a released activity makes the open a no-op.
        if (parentView == null || transitioning || activity == null) return
        showCollectionFragment(
            parentView,
            position,
            ifo,
            page
        )
    }

    /**
     * Stored for the next showCollectionFragment; null is accepted and passed on as is.
     */
    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }
}
