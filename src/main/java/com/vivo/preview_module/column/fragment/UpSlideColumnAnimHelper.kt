/*
 * Slides a full-screen column view up over a keyguard page as the user drags, then settles it open
 * or closed with a 350 ms animation. The shared state is curTransY, the column's translationY:
 * screenHeight means hidden and 0 means fully open. updateViewPos moves the column and the dragged
 * page view together and reports progress through SlideUpCallback. attachColumnView must run
 * before any drag, since it builds the container and the column; onSlideMove feeds drag deltas,
 * and settleAfterDrag then picks autoScrollUp or autoScrollBack. resetState tears everything down
 * after closing and reports how long the column was open.
 */
package com.vivo.preview_module.column.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo

class UpSlideColumnAnimHelper(
    private val context: Activity,
    private val slideCallback: SlideCallback,
    private val slideUpCallback: SlideUpCallback

) {
    private var columnView: UpSlideColumnView? = null
    private var container: LinearLayout? = null
    /**
     * Read once at construction; curTransY starts equal to it, so the column begins fully hidden.
     */
    private var screenHeight: Int = CommonUtil2.getScreenSize(context)[1]
    private var curTransY = screenHeight
    /**
     * Set when the first drag makes the column visible, and cleared when it settles or resets.
     */
    private var viewShown = false
    private var currentView: View? = null
    private var scrollAnimator: ValueAnimator? = null
    /**
     * True once the open animation has finished; while set, onSlideMove ignores drags.
     */
    private var doubleColumnShown = false
    private var resetMode = 1
    private var openTimeMillis: Long = 0
    private var page = ""
    /**
     * Guards the window state so that ensureWindowState and restoreWindowState each act only once
     * per open and close cycle.
     */
    private var windowStateApplied = false

    interface SlideUpCallback {
        fun onSlideOffset(dy: Float, slideOffset: Float)
    }

    private fun restoreWindowState(activity: Activity) {
        if (!windowStateApplied) {
            return
        }
        LogUtils2.debug("UpSlideColumnAnimHelper", "recoveryWindowStatus: ")
        SystemManager.hideStatusBar(activity)
        SystemManager.applyTransparentUi(activity, false)
        windowStateApplied = false
    }

    /**
     * Clearing container matters because attachColumnView returns early while it is non-null.
     */
    private fun removeColumnContainer() {
        val linearLayout = container
        if (linearLayout == null) {
            return
        }
        val parent = linearLayout.parent
        if (parent is ViewGroup) {
            parent.removeView(container)
        }
        container = null
    }

    /**
     * With screenHeight 2400, a fling below -1000 that has raised the column 200 px opens it,
     * since 200 >= 150. Without a fling, a 1000 px raise is under half the screen (1200) and
     * closes, while a 1300 px raise opens.
     */
    private fun settleAfterDrag(dragDistancePx: Int) {
        if (currentView == null) {
            return
        }
        // A fast upward fling past a small distance always opens the column
        val shouldDismiss = if (dragDistancePx < -1000 &&
            (screenHeight - curTransY).toFloat() >= screenHeight * 0.0625f
        ) {
            false
        } else {
            (screenHeight - curTransY) < screenHeight / 2
        }
        if (shouldDismiss) {
            autoScrollBack(true)
        } else {
            autoScrollUp(true)
        }
    }

    /**
     * Positive dy moves the column up. curTransY is capped at screenHeight only. The page view
     * follows at curTransY - screenHeight, so curTransY 1800 puts the page at -600.
     */
    private fun updateViewPos(dy: Float) {
        curTransY -= dy.toInt()
        LogUtils2.debug("UpSlideColumnAnimHelper", "updateViewPos: dy=$dy, curTransY=$curTransY")
        curTransY = curTransY.coerceAtMost(screenHeight)
        applyTranslation((curTransY - screenHeight).toFloat())
        val view = columnView
        if (view != null) {
            if (view.visibility == View.VISIBLE) {
                view.translationY = curTransY.toFloat()
            }
        }
        // Data preloading starts only on upward movement while the column is off its hidden
        // position.
        if (dy <= 0f || curTransY >= screenHeight) {
            return
        }
        columnView?.preloadData()
        columnView?.setDoubleColumnViewVisibleNew(true)
    }

    /**
     * Picks one of two visibility values depending on night mode and ORs in a fixed set of flags.
     */
    private fun updateWindowState(activity: Activity) {
        LogUtils2.debug("UpSlideColumnAnimHelper", "updateWindowState: ")
        SystemManager.showStatusBar(activity)
        val uiVisibility = if (NightModeUtil.isNightModeUsed(activity)) {
            1280
        } else {
            9472
        }
        SystemManager.setTransparentSystemUi(activity, uiVisibility or 0x1202)
    }

    private fun ensureWindowState(activity: Activity) {
        if (windowStateApplied) {
            return
        }
        updateWindowState(activity)
        windowStateApplied = true
    }

    /**
     * Animates from 0 to curTransY - screenHeight (zero or negative) and feeds per-frame deltas to
     * updateViewPos. For example, from curTransY 1800 the deltas sum to -600, which returns
     * curTransY to 2400.
     */
    private fun autoScrollBack(isFromDrag: Boolean) {
        LogUtils2.debug("UpSlideColumnAnimHelper", "autoScrollBack:$curTransY")
        val animator = scrollAnimator
        if (animator != null && animator.isRunning) {
            scrollAnimator?.cancel()
        }
        val targetDistance = curTransY - screenHeight
        columnView?.stopLoadData()
        scrollAnimator = ValueAnimator.ofInt(0, targetDistance)
        var cancelled = false
        scrollAnimator?.duration = 350L
        scrollAnimator?.interpolator = PathInterpolator(0.0f, 0.4f, 0.2f, 1.0f)
        // Tracks the previous animated value so that only the change since the last frame is
        // applied.
        var lastValue = 0
        scrollAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { interpolatedAnim ->
            val currentValue = interpolatedAnim.getAnimatedValue() as Int
            updateViewPos((currentValue - lastValue).toFloat())
            lastValue = currentValue
        })
        scrollAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Android still calls onAnimationEnd after a cancel, so this flag skips the
                // teardown when a newer animation has replaced this one.
                if (cancelled) {
                    return
                }
                if (doubleColumnShown) {
                    columnView?.setDoubleColumnViewVisible(false)
                    columnView?.setDoubleColumnViewVisibleNew(false)
                    slideCallback.onSlideBackDone()
                }
                // resetState reports stats and drops the column; only then is the window state
                // undone.
                resetState()
                restoreWindowState(context)
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtils2.info("UpSlideColumnAnimHelper", "onAnimationCancel autoScrollBack")
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        scrollAnimator?.start()
    }

    /**
     * Animates from 0 to curTransY with positive deltas, which bring curTransY down to 0, the
     * fully open position.
     */
    private fun autoScrollUp(isFromDrag: Boolean) {
        LogUtils2.debug("UpSlideColumnAnimHelper", "autoScrollUp:$curTransY")
        val animator = scrollAnimator
        if (animator != null && animator.isRunning) {
            scrollAnimator?.cancel()
        }
        scrollAnimator = ValueAnimator.ofInt(0, curTransY)
        scrollAnimator?.duration = 350L
        scrollAnimator?.interpolator = PathInterpolator(0.0f, 0.4f, 0.2f, 1.0f)
        var lastValue = 0
        scrollAnimator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { interpolatedAnim ->
            val currentValue = interpolatedAnim.getAnimatedValue() as Int
            updateViewPos((currentValue - lastValue).toFloat())
            lastValue = currentValue
        })
        scrollAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isFromDrag) {
                    columnView?.preloadData()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                viewShown = false
                // onSlideUpBegin fires only on the first completed open, not on repeated settles.
                if (!doubleColumnShown) {
                    doubleColumnShown = true
                    slideCallback.onSlideUpBegin()
                    columnView?.setDoubleColumnViewVisible(true)
                }
                // Lazy data notification and onSlideUpEnd happen only for opens that came from a
                // finger drag.
                if (isFromDrag) {
                    columnView?.preDataLazyNotify()
                    columnView?.onUpSlideInto()
                    slideCallback.onSlideUpEnd()
                }
                ensureWindowState(context)
            }

            override fun onAnimationCancel(animation: Animator) {
                LogUtils2.info("UpSlideColumnAnimHelper", "onAnimationCancel autoScrollUp")
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        scrollAnimator?.start()
    }

    /**
     * Reapplies the window flags directly without changing windowStateApplied.
     */
    fun resumeColumn() {
        columnView?.onResume()
        if (isColumnShowing()) {
            updateWindowState(context)
        }
    }

    /**
     * The stats bundle is built before columnView is nulled because the wallpaper id is read from
     * it. The open time is measured from the last attachColumnView call.
     */
    fun resetState() {
        viewShown = false
        doubleColumnShown = false
        columnView?.reset(resetMode)
        val lockStats = Bundle()
        lockStats.putInt("cmd", 86)
        lockStats.putLong("view_open_time", System.currentTimeMillis() - openTimeMillis)
        val wpid = columnView?.mWallpaperInfo?.imageId
        lockStats.putString("wpid", wpid)
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(lockStats)
        }
        columnView?.visibility = View.GONE
        columnView = null
        currentView = null
        removeColumnContainer()
    }

    /**
     * The view is recorded even when the move is ignored, so a later applyTranslation targets it.
     */
    fun onSlideMove(dy: Float, dragDistancePx: Int, view: View?) {
        currentView = view
        if (scrollAnimator?.isRunning == true || doubleColumnShown) {
            return
        }
        // While the column is fully hidden, deltas of 6 or less are ignored, so a drag must exceed
        // that to start the slide.
        if (curTransY == screenHeight && dy <= 6.0f) {
            return
        }
        if (!viewShown) {
            viewShown = true
            columnView?.visibility = View.VISIBLE
        }
        updateViewPos(dy)
        // -Int.MAX_VALUE marks an in-progress move: the position updates without settling.
        if (dragDistancePx == -Int.MAX_VALUE) {
            return
        }
        settleAfterDrag(dragDistancePx)
    }

    fun setResetMode(mode: Int) {
        resetMode = mode
    }

    fun setPage(page: String) {
        this.page = page
    }

    /**
     * Progress is (maxTop + translationY) / maxTop, clamped to 0..1. With screenHeight 2400,
     * maxTop is 1600, so a translation of -400 gives 0.75 and -1600 or beyond gives 0.
     */
    fun applyTranslation(translationY: Float) {
        val view = currentView
        if (view != null) {
            view.translationY = translationY
            val maxTop = screenHeight * 2 / 3.0f
            slideUpCallback.onSlideOffset(
                translationY,
                ((maxTop + translationY) / maxTop).coerceIn(0.0f, 1.0f)
            )
        }
    }

    /**
     * openTimeMillis is reset even when a container already exists. The new column starts at
     * curTransY and stays GONE until the first drag shows it.
     */
    fun attachColumnView(
        keyguardPageContainer: FrameLayout,
        info: WallpaperInfo?,
        type: Int,
        closeType: Int,
        pageSource: String
    ) {
        openTimeMillis = System.currentTimeMillis()
        if (container != null) {
            return
        }
        val linearLayout = LinearLayout(context)
        container = linearLayout
        keyguardPageContainer.addView(linearLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        columnView = UpSlideColumnView(context, false, info, closeType, this.page, pageSource)
        columnView?.setExposeType(type)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container?.addView(columnView, params)
        columnView!!.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        columnView?.setAnimCallback(object : UpSlideColumnView.AnimCallback {
            override fun settleSlide(scrollBack: Boolean) {
                if (scrollBack) {
                    restoreWindowState(context)
                    autoScrollBack(false)
                } else {
                    autoScrollUp(false)
                }
            }

            // Here dy is an absolute position, not a delta: it becomes curTransY, and the page is
            // moved to dy - screenHeight, while the column's own translation is left to the column
            // view.
            override fun onSlideProgress(dy: Float) {
                restoreWindowState(context)
                applyTranslation(dy - screenHeight)
                curTransY = dy.toInt()
            }
        })
        columnView?.translationY = curTransY.toFloat()
        columnView?.visibility = View.GONE
    }

    /**
     * When fully open (curTransY 0), this always reports touching; otherwise it asks the column
     * view.
     */
    fun isHandTouching(): Boolean {
        val slideUpView = columnView
        if (curTransY != 0) {
            return slideUpView?.isHandTouchEvent() == true
        }
        return true
    }

    fun isColumnShowing(): Boolean {
        // Showing requires a finished open, an attached container and a visible column, all at
        // once.
        return if (doubleColumnShown && container != null && columnView?.visibility == View.VISIBLE) true else false
    }

    /**
     * Returns true whenever the column is showing, but starts the close only if an animator exists
     * and is idle.
     */
    fun dismissIfShowing(): Boolean {
        if (!isColumnShowing()) {
            return false
        }
        val animator = scrollAnimator
        if (animator != null && !animator.isRunning) {
            restoreWindowState(context)
            autoScrollBack(false)
        }
        return true
    }

    fun destroyColumn() {
        columnView?.onDestroy()
    }

    fun onScrollIdle() {
        columnView?.onScrollStateIdle()
    }

    fun pauseColumn() {
        columnView?.onPause()
    }

    /**
     * Notified from the settle animations: Begin and End on opening, and BackDone after a close
     * that follows a completed open.
     */
    interface SlideCallback {
        fun onSlideUpBegin()
        fun onSlideUpEnd()
        fun onSlideBackDone()
    }

    companion object {}
}
