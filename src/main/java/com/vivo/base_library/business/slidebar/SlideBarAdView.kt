/*
 * Shows a side-bar ad card that starts unfolded and folds itself after a delay, fading to half
 * alpha while a horizontal offset runs from 0 to minus the slide distance; tapping the folded
 * strip unfolds it again. The view does not move itself: it reports each offset through
 * SlideBarListener.onOffsetChanged so the host can position it, and reports taps as onAdAction
 * codes 1, 2 and 3. One Runnable, mDelayRunnable, drives every automatic fold, and refreshView,
 * taps, TalkBack focus and accessibility focus events each cancel it or post it again.
 * mUnfoldSlideBarAdView holds the current state and gates taps and rescheduling. Night-mode
 * changes reload colors, and TalkBack gets content descriptions and delayed focus.
 */
package com.vivo.base_library.business.slidebar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.base_library.R
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.TextStyleUtils
import utils.AccessibilityHelper
import utils.DarkModeHelper
import utils.DeviceModeHelper
import utils.Logger
import utils.PathUtils

class SlideBarAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Host callback. Every call through it is null-safe, so with no listener set, taps and offsets
     * are simply dropped.
     */
    var mListener: SlideBarListener? = null
    private var mTvAppName: TextView? = null
    private var mTvAppDesc: TextView? = null
    private var mIvAppIcon: ImageView? = null
    private var mIvHybridIcon: ImageView? = null
    private var mIvAppClose: ImageView? = null
    private var mViewClose: View? = null
    private var mViewClick: View? = null
    private var mViewFold: View? = null
    private var mParentView: ConstraintLayout? = null
    /**
     * Replaced on every animated fold or unfold; only the latest animator is kept.
     */
    private var mMoveAnimator: ValueAnimator? = null
    private var mAnimatorInterpolator: PathInterpolator? = null
    /**
     * Stays null until refreshView first runs. Every scheduling call reuses this one instance so
     * that removeCallbacks can cancel it.
     */
    private var mDelayRunnable: Runnable? = null
    /**
     * Slide distance in pixels. It starts from a dimen and is recomputed from the measured width
     * before each animated fold. For example, a width of 600 and a fold width of 120 give 480.
     */
    private var mMoveOffsetX: Float
    private var mNightMode = false // 日夜间模式标识
    /**
     * True while the card is fully shown. A fold clears it only when its animation ends, and an
     * unfold sets it when its animation starts.
     */
    var mUnfoldSlideBarAdView = false
    /**
     * Marks the first animated fold after construction, which sizes the fold strip and moves
     * TalkBack focus to it.
     */
    private var mFirstCreateView = false

    companion object {
        private const val TAG = "SlideBarAdView"
        /**
         * Delay for the automatic fold for net app ads, when TalkBack is on, after an unfold tap,
         * and after focus is lost.
         */
        private const val FOLD_DELAY_TIME = 3000L
        private const val FOLD_ANIMATION_DURATION = 350L
        /**
         * Delay before TalkBack focus moves to the click area once the view is attached.
         */
        private const val TALKBACK_GET_FOCUS_LONG = 800L

        // 收起侧边栏广告时的偏移量系数
        private const val OFFSET_X_RATIO = 1f
    }

    /**
     * The card starts unfolded. Its layout is inflated into this view, its children are cached,
     * and the day or night background is chosen from the current mode.
     */
    init {
        mMoveOffsetX = context.resources.getDimensionPixelOffset(
            R.dimen.vivo_magazine_slide_bar_ad_move_off_set_x
        ) * OFFSET_X_RATIO
        mUnfoldSlideBarAdView = true
        mFirstCreateView = true
        mAnimatorInterpolator = PathInterpolator(
            PathUtils.buildPath(
                PointF(0.25f, 0.1f),
                PointF(0.25f, 1f)
            )
        )
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.vivo_magazine_slide_bar_ad_view, this, true)
        mTvAppName = rootView?.findViewById(R.id.ad_app_name)
        mTvAppDesc = rootView?.findViewById(R.id.ad_app_desc)
        mIvAppIcon = rootView?.findViewById(R.id.ad_app_icon)
        mIvHybridIcon = rootView?.findViewById(R.id.ad_hybrid_icon)
        mIvAppClose = rootView?.findViewById(R.id.ad_delete_icon)
        mViewClose = rootView?.findViewById(R.id.view_close_area)
        mViewClick = rootView?.findViewById(R.id.view_click_area)
        mViewFold = rootView?.findViewById(R.id.view_fold)
        mParentView = rootView?.findViewById(R.id.parent_view)
        DarkModeHelper.setForceDarkMode(mParentView, 0)
        // Cached so that onConfigurationChanged reloads resources only when the mode really flips.
        mNightMode = DarkModeHelper.isNightMode(context)
        mParentView?.setBackgroundResource(
            if (mNightMode) R.drawable.vivo_float_ad_window_dark_corner else R.drawable.vivo_float_ad_window_corner
        )
        // Text sizes are adjusted only when both text views were found in the layout.
        mTvAppName?.let { appName ->
            mTvAppDesc?.let { appDesc ->
                TextStyleUtils.adjustTextSize(
                    context, listOf(appName, appDesc),
                    4
                )
            }
        }
        mViewClose?.setOnClickListener(this)
        mViewClick?.setOnClickListener(this)
        mViewFold?.setOnClickListener(this)
        // Each attach asks for TalkBack focus on the click area. When TalkBack is on, this also
        // cancels any pending fold.
        rootView?.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                getTalkBackFocus(mViewClick, TALKBACK_GET_FOCUS_LONG)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
        mViewClose?.contentDescription =
            resources.getString(R.string.vivo_magazine_talkback_view_close)
        setViewAccessibilityFocusedListener(mViewClick, "Click slideBar adView.")
        setViewAccessibilityFocusedListener(mViewClose, "Close slideBar adView.")
    }

    /**
     * A tap on the click area reports action 1 only while unfolded, so taps on a folded card are
     * ignored. Close reports 2, and a tap on the folded strip unfolds the card and reports 3.
     */
    override fun onClick(v: View?) {
        if (v == mViewClick) {
            Logger.d(TAG, "viewClick: $mUnfoldSlideBarAdView")
            if (mUnfoldSlideBarAdView) {
                mListener?.onAdAction(1)
            }
        } else if (v == mViewClose) {
            mListener?.onAdAction(2)
        } else if (v == mViewFold) {
            clickWhenFold()
            Logger.d(TAG, "SlideBar is fold and click it unfold.")
        }
    }

    /**
     * The background, close icon and text colors are reloaded only when night mode differs from
     * the cached value. mNightMode is updated in both cases.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val nightMode = DarkModeHelper.isNightMode(context.applicationContext)
        Logger.d(TAG, "onConfigurationChanged: isNightMode = $nightMode")
        if (nightMode != mNightMode) {
            // 刷新背景
            mParentView?.setBackgroundResource(
                if (nightMode) R.drawable.vivo_float_ad_window_dark_corner else R.drawable.vivo_float_ad_window_corner
            )
            // 刷新关闭按钮和AppName、AppDesc颜色
            mIvAppClose?.setImageDrawable(
                resources.getDrawable(
                    R.drawable.vivo_magazine_ad_slidebar_delete, null
                )
            )
            mTvAppName?.setTextColor(
                resources.getColor(
                    R.color.vivo_magazine_slidebar_app_name_color,
                    null
                )
            )
            mTvAppDesc?.setTextColor(
                resources.getColor(
                    R.color.vivo_magazine_slidebar_app_desc_color,
                    null
                )
            )
            Logger.d(TAG, "Do refresh slideBar view...")
        }
        mNightMode = nightMode
    }

    /**
     * A URL is loaded with Glide only when no drawable is given, and then the hybrid padding and
     * badge are applied. Otherwise the given drawable, possibly null, is shown with app padding
     * and the badge hidden.
     */
    fun refreshSlideBarAdUI(appName: String?, logo: Drawable?, logoUrl: String?) {
        updateViewClickTalkBackContentDescription(appName)
        mTvAppName?.text = appName
        if (!TextUtils.isEmpty(logoUrl) && null == logo) {
            mIvAppIcon?.let { it ->
                Glide.with(context)
                    .load(logoUrl)
                    .transform(CenterCrop(), RoundedCorners(DensityUtil.dp2px(context, 10f)))
                    .into(it)
            }
            val padding =
                resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_hybrid_icon_padding)
            mIvAppIcon?.setPadding(padding, padding, padding, padding)
            mIvHybridIcon?.visibility = View.VISIBLE
        } else {
            val padding =
                resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_app_icon_padding)
            mIvAppIcon?.setPadding(padding, padding, padding, padding)
            mIvAppIcon?.setImageDrawable(logo)
            mIvHybridIcon?.visibility = View.GONE
        }
    }

    /**
     * Resets the card to the unfolded state and schedules its automatic fold: 3000 ms for net app
     * ads or when TalkBack is on, otherwise 1000 ms. Any pending fold is removed first, so only
     * one stays queued.
     */
    fun refreshView(
        isNetAppAd: Boolean, appName: String?, logo: Drawable?, logoUrl: String?
    ) {
        refreshSlideBarAdUI(appName, logo, logoUrl)
        mUnfoldSlideBarAdView = true
        removeCallbacks()
        // The scheduled fold passes true, so it animates the slide and the fade.
        mDelayRunnable = Runnable {
            slideBarAdFoldAnimation(true)
        }
        if (isNetAppAd || AccessibilityHelper.isTalkBackOn(context.applicationContext)) {
            postDelayed(mDelayRunnable, FOLD_DELAY_TIME)
        } else {
            // 未开启TalkBack时，1s后收起侧边栏广告
            postDelayed(mDelayRunnable, 1000)
        }
    }

    /**
     * Folds the card at once, without animation, and only while it is unfolded. Passing false
     * sends handleSlideBarAdView to its immediate branch, so the first-fold strip sizing and focus
     * move are skipped.
     */
    fun foldSlideBarAdView() {
        Logger.d(TAG, "foldSlideBarAdView: $mUnfoldSlideBarAdView")
        if (mUnfoldSlideBarAdView) {
            post {
                slideBarAdFoldAnimation(false)
                removeCallbacks()
            }
        }
    }

    /**
     * The parameter only picks animated (true) or immediate (false); the direction is always
     * folding. Nothing happens once the view is detached. The slide distance becomes the parent
     * width minus the fold width, so the strip stays visible. If the card is not wider than the
     * fold width, the previous distance is kept.
     */
    private fun slideBarAdFoldAnimation(fold: Boolean) {
        if (!isAttachedToWindow) {
            Logger.w(TAG, "SlideBar adView is closed when slideBarAdFoldAnimation")
            return
        }
        Logger.d(TAG, "Delay fold the slideBar: $fold")
        val realWidth = mParentView?.width ?: width
        val foldWidth = context.resources.getDimensionPixelOffset(
            R.dimen.vivo_magazine_slide_bar_ad_fold_width
        )
        if (realWidth > foldWidth) {
            mMoveOffsetX = (realWidth - foldWidth) * OFFSET_X_RATIO
        }
        // Only the first two vararg values are read, as the alpha range 1 to 0.5. The slide range
        // comes from mMoveOffsetX.
        handleSlideBarAdView(true, FOLD_ANIMATION_DURATION, fold, object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // State flips to folded only here, so during the fold animation the click area still
            // reports action 1.
            override fun onAnimationEnd(animation: Animator) {
                Logger.d(TAG, "slideBarAdFoldAnimation Delay fold the slideBar onAnimationEnd")
                mViewFold?.visibility = View.VISIBLE
                mUnfoldSlideBarAdView = false
                if (mFirstCreateView) {
                    // On the first fold only, the strip takes the card's current height.
                    mViewFold?.layoutParams?.height = height
                    mFirstCreateView = false
                    getTalkBackFocus(mViewFold, 200)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }, 1f, 0.5f, 0.0f, mMoveOffsetX)
    }

    /**
     * 点击折叠状态的侧边栏广告事件
     */
    private fun clickWhenFold() {
        // Cancels any pending fold and posts it again 3 s later. It then animates back: alpha from
        // 0.5 to 1 and offset from minus mMoveOffsetX to 0.
        removeCallbacks()
        // 3s后还原默认的折叠动效
        postDelayed(mDelayRunnable, FOLD_DELAY_TIME)
        handleSlideBarAdView(false, FOLD_ANIMATION_DURATION, true,
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Logger.d(TAG, "clickWhenFold UnFold_onAnimationStart: ")
                    // Set at the start so that taps on the click area work while the card is still
                    // sliding open.
                    mUnfoldSlideBarAdView = true
                    mViewFold?.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "UnFold_onAnimationEnd: ")
                    getTalkBackFocus(mViewClick, 200)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            }, 0.5f, 1f, mMoveOffsetX, 0.0f)
        mListener?.onAdAction(3)
    }

    /**
     * With withAlpha, the slide and alpha animators play together in one set that shares the
     * duration and easing. A fold runs from 0 to minus the offset and an unfold from minus the
     * offset to 0, and each Int frame goes to onOffsetChanged. Without withAlpha, the card jumps
     * to the folded state and sends a single offset, for example -480 for 480. The listener is not
     * called in that case. The alpha vararg needs at least two values.
     */
    private fun handleSlideBarAdView(
        fold: Boolean,
        duration: Long,
        withAlpha: Boolean,
        listener: Animator.AnimatorListener,
        vararg alpha: Float
    ) {
        if (withAlpha) {
            val alphaAnimator = alphaAnimator(alpha[0], alpha[1])
            mMoveAnimator = if (fold) {
                // The offset is truncated to an Int, so 480.7 ends at -480.
                ValueAnimator.ofInt(0, -mMoveOffsetX.toInt())
            } else {
                ValueAnimator.ofInt(-mMoveOffsetX.toInt(), 0)
            }
            mMoveAnimator?.addUpdateListener { animation ->
                val value = animation.animatedValue
                Logger.d(TAG, "value = $value")
                if (value is Int) {
                    mListener?.onOffsetChanged(value)
                }
            }
            val animSet = AnimatorSet()
            animSet.setDuration(duration)
            animSet.interpolator = mAnimatorInterpolator
            animSet.play(mMoveAnimator).with(alphaAnimator)
            animSet.addListener(listener)
            animSet.start()
        } else {
            mUnfoldSlideBarAdView = false
            mViewFold?.visibility = View.VISIBLE
            setSlideBarAdViewAlpha(fold)
            mListener?.onOffsetChanged(-mMoveOffsetX.toInt())
        }
    }

    /**
     * When the view gains accessibility focus, the automatic fold is cancelled. Any other event
     * posts it again after 3 s, but only while the view is attached and still unfolded.
     */
    private fun setViewAccessibilityFocusedListener(view: View?, desc: String) {
        AccessibilityHelper.setAccessibilityFocusListener(view) {
            if (it != null && it.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                Logger.d(TAG, "$desc remove delay when focused")
                removeCallbacks()
            } else {
                Logger.d(TAG, "$desc post delay when unfocused")
                if (isAttachedToWindow) {
                    // 失去焦点后，重新在3s后收起侧边栏广告
                    if (mUnfoldSlideBarAdView) {
                        removeCallbacks()
                        postDelayed(mDelayRunnable, FOLD_DELAY_TIME)
                    } else {
                        Logger.w(TAG, "SlideBar adView has been fold.")
                    }
                } else {
                    Logger.w(TAG, "SlideBar adView is closed when unfocused.")
                }
            }
        }
    }

    /**
     * Removes only mDelayRunnable; other posted actions stay queued.
     */
    fun removeCallbacks() {
        Logger.d(TAG, "removeCallbacks")
        removeCallbacks(mDelayRunnable)
    }

    /**
     * Uses transitionAlpha where supported, otherwise alpha. setSlideBarAdViewAlpha makes the same
     * choice, so the animated and immediate paths change the same property.
     */
    private fun alphaAnimator(start: Float, end: Float): ObjectAnimator {
        return if (DeviceModeHelper.isTransitionAlphaSupported()) {
            ObjectAnimator.ofFloat(this, "transitionAlpha", start, end)
        } else {
            ObjectAnimator.ofFloat(this, "alpha", start, end)
        }
    }

    /**
     * The app name is formatted into the descriptions for both the unfolded and the folded state,
     * with separate double-tap hints.
     */
    private fun updateViewClickTalkBackContentDescription(appName: CharSequence?) {
        mViewClick?.contentDescription = resources.getString(
            R.string.vivo_magazine_talkback_slide_bar_ad_unfold,
            appName
        )
        mViewFold?.contentDescription = resources.getString(
            R.string.vivo_magazine_talkback_slide_bar_ad_fold,
            appName
        )
        AccessibilityHelper.setDoubleTapHint(
            mViewClick,
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_unfold_double_click)
        )
        AccessibilityHelper.setDoubleTapHint(
            mViewFold,
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_fold_double_click)
        )
    }

    /**
     * When TalkBack is on, moves focus after the delay and cancels the pending fold so focused
     * content is not folded away. The focus listener reschedules the fold when focus is lost.
     */
    private fun getTalkBackFocus(view: View?, delayed: Long) {
        if (AccessibilityHelper.isTalkBackOn(context.applicationContext)) {
            Logger.d(TAG, "$view is focus for talk back with delay $delayed.")
            AccessibilityHelper.requestFocusWithDelay(view, delayed)
            removeCallbacks()
        }
    }

    /**
     * Immediate counterpart of alphaAnimator: folding gives 0.5 and unfolding gives 1.0.
     */
    private fun setSlideBarAdViewAlpha(fold: Boolean) {
        val defAlpha: Float = if (fold) 0.5f else 1.0f
        if (DeviceModeHelper.isTransitionAlphaSupported()) {
            transitionAlpha = defAlpha
        } else {
            alpha = defAlpha
        }
    }

    /**
     * Host callbacks. This view calls only onOffsetChanged and onAdAction.
     */
    interface SlideBarListener {
        fun onAdShown()
        fun onAdFolded()
        fun onOffsetChanged(offset: Int)
        fun onAdAction(action: Int)
        fun isInterceptable(): Boolean
    }
}
