/*
 * Shows and hides a swipe-guide overlay inside a caller-supplied container layout. showLockTip
 * inflates the layout that the slide strategy picks for the slide type, fills its tip image from a
 * saved image path, aligns the image left or right, and fades the container in. The saved image is
 * decoded on a loader thread and posted back through the host view; if the file is missing or
 * fails to decode, a bundled drawable is used instead. dismissLockTip fades the container out,
 * then empties it and sets it to GONE, so the container is state shared by both calls.
 */
package com.vivo.magazine.classloader.guide

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import app.navigation.SlideStrategyFactory
import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener
import com.vivo.base_library.prefs.CrossSlidRemindSaver
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.FileUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.classloader.R
import com.vivo.magazine.classloader.MagazineHostView
import com.vivo.magazine.classloader.util.MSLog

class LockTipController constructor(context: Context, mHostView: MagazineHostView?, mViewContainer: RelativeLayout?) {
    companion object {
        const val TAG = "LockTipController"
    }

    init {
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(context, "remind_img")
    }

    /**
     * Lazy, so the saver is built on the first showLockTip; by then mContext, declared below, has
     * been assigned, even though the delegate is created before it.
     */
    private val instance: CrossSlidRemindSaver by lazy {
        CrossSlidRemindSaver(mContext)
    }

    private var mHostView: MagazineHostView? = mHostView
    private var mViewContainer: RelativeLayout? = mViewContainer

    private val mContext: Context = context

    fun showLockTip(slideType: Int) {
        MSLog.i(TAG, "showLockTip...")

        val layoutId = SlideStrategyFactory.getSlideStrategy(slideType).lockTipLayoutId
        // Inflated with no parent, so the root gets its layout params only when it is added to the
        // container below.
        val viewLockTip = LayoutInflater.from(mContext).inflate(layoutId, null)
        // Every layout returned by a slide strategy must contain iv_slide_tip, or this throws.
        val ivTip = viewLockTip.findViewById<ImageView>(R.id.iv_slide_tip)!!
        NightModeUtil.resetNightMode(ivTip)
        val path = instance.remindImg
        // May finish later, after the view is attached, because decoding a saved file is posted to
        // another thread.
        loadBitmap(path, ivTip, slideType)

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Only takes effect when the image's parent in the inflated layout is a RelativeLayout.
        setLockTipViewParams(ivTip, slideType)
        mViewContainer?.let {
            // Clearing first means a repeated call replaces the previous tip instead of stacking a
            // second one.
            it.removeAllViews()
            it.addView(viewLockTip, params)
            it.visibility = View.VISIBLE
            // Starting at alpha 0 and posting the fade lets it begin after the new child has been
            // laid out.
            it.alpha = 0f
            it.post {
                alphaShow(it)
            }
        }
    }

    private fun alphaShow(view: View) {
        view.animate().alpha(1f)
                .setDuration(250)
                .setInterpolator(PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                .setListener(null).start()
    }

    private fun loadBitmap(path: String?, view: ImageView, slideType: Int) {
        MSLog.i(TAG, "loadBitmap:$path")
        // A missing file or null path loads the default drawable at once, on the calling thread.
        if (!FileUtils.isFileExist(path)) {
            MSLog.d(TAG, "loadBitmap with null path, load default")
            loadDefaultBitmap(view, slideType)
            return
        }

        ThreadDispatcher.getInstance().postLoader(Runnable {
            var width = view.width
            var height = view.height
            // If the view has not been measured yet, the decode falls back to the default tip
            // dimensions.
            if (width == 0 || height == 0) {
                // view not measured yet, use the default tip size
                width = mContext.resources.getDimensionPixelSize(R.dimen.vivo_magazine_slide_tip_width).let { it }
                height = mContext.resources.getDimensionPixelSize(R.dimen.vivo_magazine_slide_tip_height).let { it }
            }
            MSLog.i(TAG, "loadBitmap:$width")
            val bitmap = BitmapUtils.loadWallpaper(path, width, height)

            if (bitmap != null) {
                // Both outcomes are posted through the host view so the ImageView is changed on
                // its thread; if mHostView is null the result is not applied.
                mHostView?.post {
                    view.setImageBitmap(bitmap)
                }
            } else {
                mHostView?.post {
                    loadDefaultBitmap(view, slideType)
                }
            }
        })
    }

    private fun loadDefaultBitmap(view: ImageView?, slideType: Int) {
        view?.let {
            // Compares the raw slide type: 1 gives the left-slide drawable, and any other value
            // gives the right one.
            it.setImageResource(if (slideType == 1)
                R.drawable.lock_tip_slide_left
            else
                R.drawable.lock_tip_slide_right)
        }
    }

    private fun setLockTipViewParams(view: View?, slideType: Int) {
        if (view == null) {
            MSLog.e(TAG, "setLockTipViewParams, tipContainer is null.")
            return
        }
        val params = view.layoutParams
        if (params is RelativeLayout.LayoutParams) {
            val slideGuideForward = SlideStrategyFactory.getSlideStrategy(slideType).slideGuideForward
            // slideGuideForward 1 pins the image to the right edge; any other value pins it to the
            // left. It is always centred vertically.
            if (slideGuideForward == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }

            params.addRule(RelativeLayout.CENTER_VERTICAL)
        }
        // Setting the params again makes the view request a new layout with the added rules.
        view.layoutParams = params
    }

    fun dismissLockTip() {
        mViewContainer?.let {
            // A GONE or INVISIBLE container is left alone; while a fade-out is still running it
            // remains VISIBLE, so a second call starts the fade again.
            if (it.visibility != View.VISIBLE) return
            it.animate().alpha(0f)
                    .setDuration(250)
                    .setInterpolator(PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                    .setListener(object : SimpleAnimatorListener() {
                        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                            mViewContainer?.removeAllViews()
                            mViewContainer?.visibility = View.GONE
                        }

                        // A cancelled fade takes the same clearing path as a finished one, so the
                        // container still ends up empty and GONE.
                        override fun onAnimationCancel(animation: Animator) {
                            mViewContainer?.removeAllViews()
                            mViewContainer?.visibility = View.GONE
                        }
                    }).start()

        }
    }

}
