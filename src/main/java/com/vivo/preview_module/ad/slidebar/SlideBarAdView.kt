/*
 * Shows an ad card with a name, description, icon, optional badge and close area; the card starts
 * unfolded and, after a posted delay, folds by sliding aside and fading to half opacity.
 * refreshView fills the card, then creates and posts the fold runnable. clickWhenFold,
 * accessibility focus changes and foldSlideBarAdView cancel or re-post the runnable that
 * refreshView last created. The view never moves itself: handleSlideBarAdView animates an integer
 * offset between 0 and -mMoveOffsetX and hands each value to the Listener, which places the card,
 * while alpha is animated on this view. mUnfoldSlideBarAdView is the shared fold state read by the
 * click and focus callbacks.
 */
package com.vivo.preview_module.ad.slidebar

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
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.vivo.base_library.R
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.BezierUtils
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.EntranceUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.base_library.utils.DimenUtil2

class SlideBarAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        private const val TAG = "SlideBarAdView"
        /**
         * Multiplies every computed slide distance; at 1 the distance stays in plain pixels.
         */
        private const val OFFSET_X_RATIO = 1f

        /**
         * Delay before TalkBack is pointed at the click area once this view is attached.
         */
        private const val TALKBACK_GET_FOCUS_LONG = 800L
        /**
         * Fold delay used after an unfold click, after any non-focus accessibility event, and by
         * refreshView for hybrid ads or when TalkBack is on.
         */
        private const val FOLD_DELAY_TIME = 3000L
        /**
         * Shared by both the fold and the unfold animation.
         */
        private const val FOLD_ANIMATION_DURATION = 350L
    }

    // 移动动画
    private var mMoveAnimator: ValueAnimator? = null
    // 移动距离
    private var mMoveOffsetX: Float = 0f
    /**
     * Set only by refreshView, which posts a new runnable that runs the animated fold; every
     * cancel and re-post in this class targets this instance.
     */
    private var mDelayRunnable: Runnable? = null
    // 是否展开AdView
    var mUnfoldSlideBarAdView: Boolean = false
    /**
     * Stays true until the first animated fold ends; that fold alone sizes the fold area and moves
     * TalkBack focus to it.
     */
    private var mFirstCreateView = false
    // 插值器
    private var mAnimatorInterpolator: PathInterpolator

    // 广告名称
    private var mTvAppName: TextView? = null
    // 广告简介
    private var mTvAppDesc: TextView? = null
    // 应用图标
    private var mIvAppIcon: ImageView? = null
    // 应用图标角标
    private var mIvHybridIcon: ImageView? = null
    // 关闭
    private var mIvAppClose: ImageView? = null
    // 关闭区域
    private var mViewClose: View? = null
    // 点击区域
    private var mViewClick: View? = null
    // 收缩点击区域
    private var mViewFold: View? = null
    // 背景区域
    private var mParentView: ConstraintLayout? = null
    /**
     * Night mode seen at the last check; onConfigurationChanged compares against it so colours are
     * reloaded only on an actual switch.
     */
    private var mNightMode = false

    /**
     * Receives click codes and every slide offset; with no listener, the card fades but nothing
     * moves it.
     */
    var mListener: Listener? = null

    init {
        // Starting slide distance from a dimension; slideBarAdFoldAnimation replaces it with the
        // measured width minus the folded width when the card is wider.
        mMoveOffsetX =
            context.resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_ad_move_off_set_x)
                .toFloat() * OFFSET_X_RATIO
        mUnfoldSlideBarAdView = true
        mFirstCreateView = true
        // Curve built from two control points and shared by both animations through the
        // AnimatorSet.
        mAnimatorInterpolator = PathInterpolator(
            BezierUtils.createBezierPath(
                arrayOf(
                    PointF(0.25f, 0.1f), PointF(0.25f, 1f)
                )
            )
        )
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this view's children and the attach listener fires for this view.
        val view: View? =
            LayoutInflater.from(context).inflate(
                R.layout.vivo_magazine_slide_bar_ad_view, this, true
            )
        mTvAppName = view?.findViewById(R.id.ad_app_name)
        mTvAppDesc = view?.findViewById(R.id.ad_app_desc)
        mIvAppIcon = view?.findViewById(R.id.ad_app_icon)
        mIvHybridIcon = view?.findViewById(R.id.ad_hybrid_icon)
        mIvAppClose = view?.findViewById(R.id.ad_delete_icon)
        mViewClose = view?.findViewById(R.id.view_close_area)
        mViewClick = view?.findViewById(R.id.view_click_area)
        mViewFold = view?.findViewById(R.id.view_fold)
        mParentView = view?.findViewById(R.id.parent_view)

        NightModeUtil.setNightMode(mParentView, 0)
        mNightMode = NightModeUtil.isNightModeUsed(context)
        mParentView?.setBackgroundResource(
            if (mNightMode) R.drawable.vivo_float_ad_window_dark_corner
            else R.drawable.vivo_float_ad_window_corner
        )
        // Local copies let the null check hold for the call that needs both non-null views.
        val tvAppName = mTvAppName
        val tvAppDesc = mTvAppDesc
        if (tvAppName != null && tvAppDesc != null) {
            EntranceUtils.limitTextViewsFontSize(
                context,
                listOf(tvAppName, tvAppDesc), 4
            )
        }

        mViewClose?.setOnClickListener(this)
        mViewClick?.setOnClickListener(this)
        mViewFold?.setOnClickListener(this)
        // On every attach with TalkBack active, focus is requested for the click area, which also
        // cancels any pending fold.
        view?.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                getTalkBackFocus(mViewClick, TALKBACK_GET_FOCUS_LONG)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
        mViewClose?.contentDescription =
            resources.getString(R.string.vivo_magazine_talkback_view_close)
        // 添加无障碍感知回调，获取焦点时不启动倒计时
        setViewAccessibilityFocusedListener(mViewClick, "Click slideBar adView.")
        setViewAccessibilityFocusedListener(mViewClose, "Close slideBar adView.")
    }

    /**
     * On Q and later the transitionAlpha property is animated instead of alpha, matching
     * setSlideBarAdViewAlpha.
     */
    private fun initAlphaAnim(start: Float, end: Float): ObjectAnimator {
        return if (BuildFeatures.isAtLeastQ()) {
            ObjectAnimator.ofFloat(this, "transitionAlpha", start, end)
        } else {
            ObjectAnimator.ofFloat(this, "alpha", start, end)
        }
    }

    /**
     * Unfold path for a tap on the fold area: the pending fold is replaced by a new one 3 s out,
     * then the card slides back from -mMoveOffsetX to 0 while fading from 0.5 to 1.
     */
    private fun clickWhenFold() {
        removeCallbacks()
        postDelayed(mDelayRunnable, FOLD_DELAY_TIME)
        handleSlideBarAdView(
            false,
            FOLD_ANIMATION_DURATION,
            true,
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    LogUtils2.debug(TAG, "clickWhenFold UnFold_onAnimationStart: ")
                    // Set at start so clicks landing during the animation already count as
                    // unfolded; hiding the fold area lets taps reach the click area beneath.
                    mUnfoldSlideBarAdView = true
                    mViewFold?.visibility = GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    LogUtils2.debug(TAG, "UnFold_onAnimationEnd: ")
                    getTalkBackFocus(mViewClick, 200)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            },
            0.5f,
            1f,
            mMoveOffsetX,
            0f
        )
        // Code 3 reports an unfold triggered from the folded state.
        mListener?.onActionClick(3)
    }

    /**
     * Does nothing unless TalkBack is active; then it hands the view and delay to
     * postPaneTitleDelayed and cancels the pending fold, so the card stays as it is while being
     * read.
     */
    private fun getTalkBackFocus(view: View?, delayed: Long) {
        if (AccessibilityUtils.isTalkBackActive(context.applicationContext)) {
            LogUtils2.debug(
                TAG, "$view is focus for talk back with delay $delayed."
            )
            AccessibilityUtils.postPaneTitleDelayed(view, delayed)
            removeCallbacks()
        }
    }

    /**
     * Alpha reads the first two values; the slide range comes only from isFold and mMoveOffsetX.
     * Example: isFold true with mMoveOffsetX 700 sends 0 down to -700 to onOffsetChanged.
     */
    private fun handleSlideBarAdView(
        isFold: Boolean,
        duration: Long,
        animated: Boolean,
        listener: Animator.AnimatorListener,
        vararg values: Float
    ) {
        if (animated) {
            // 透明度
            val alphaAnimator = initAlphaAnim(values[0], values[1])
            // 移动
            mMoveAnimator = if (isFold) {
                ValueAnimator.ofInt(0, -mMoveOffsetX.toInt())
            } else {
                ValueAnimator.ofInt(-mMoveOffsetX.toInt(), 0)
            }
            // animatedValue comes from ofInt, so the Int check passes for every frame; each frame
            // forwards one offset.
            mMoveAnimator!!.addUpdateListener { animation ->
                val offset = animation.animatedValue
                if (offset is Int) {
                    mListener?.onOffsetChanged(offset)
                }
            }
            AnimatorSet().apply {
                setDuration(duration)
                interpolator = mAnimatorInterpolator
                // Slide and fade run together under one duration and curve, and the listener sees
                // the set's start and end.
                play(mMoveAnimator).with(alphaAnimator)
                addListener(listener)
            }.start()
        } else {
            // The non-animated branch always lands in the folded state, whatever isFold is: fold
            // area shown, flag cleared, offset pushed straight to -mMoveOffsetX.
            mUnfoldSlideBarAdView = false
            mViewFold?.visibility = View.VISIBLE
            setSlideBarAdViewAlpha(isFold)
            mListener?.onOffsetChanged(-mMoveOffsetX.toInt())
        }
    }

    /**
     * 调整透明度
     * @param isFold 是否折叠
     */
    private fun setSlideBarAdViewAlpha(isFold: Boolean) {
        if (BuildFeatures.isAtLeastQ()) {
            transitionAlpha = if (isFold) 0.5f else 1.0f
        } else {
            alpha = if (isFold) 0.5f else 1.0f
        }
    }

    /**
     * 设置无障碍视图感知的回调
     */
    private fun setViewAccessibilityFocusedListener(view: View?, tag: String) {
        // Any event that is not TYPE_VIEW_ACCESSIBILITY_FOCUSED, including a null event, takes the
        // restart branch, not only a loss of focus.
        AccessibilityUtils.setAccessibilityEventCallback(view) { event: AccessibilityEvent? ->
            // 当前视图获取到无障碍焦点时移除倒计时
            if (event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                LogUtils2.debug(
                    TAG,
                    "$tag remove delay when focused"
                )
                removeCallbacks()
            } else { // 当前视图失去无障碍焦点时重新开始倒计时
                LogUtils2.debug(
                    TAG, "$tag post delay when unfocused"
                )
                // The countdown restarts only while attached and unfolded; a folded card is left
                // alone.
                if (isAttachedToWindow) {
                    if (mUnfoldSlideBarAdView) {
                        removeCallbacks() // 先移除所有倒计时动画回调，防止动画重复执行
                        postDelayed(
                            mDelayRunnable,
                            FOLD_DELAY_TIME
                        )
                    } else {
                        LogUtils2.warn(TAG, "SlideBar adView has been fold.")
                    }
                } else {
                    LogUtils2.warn(TAG, "SlideBar adView is closed when unfocused.")
                }
            }
            // Value returned to setAccessibilityEventCallback for every event.
            null
        }
    }

    /**
     * 折叠slideBarAd动画
     * @param isAnim 是否开启动画
     */
    private fun slideBarAdFoldAnimation(isAnim: Boolean) {
        // A detached card is not folded, so a late runnable or post has no effect.
        if (!isAttachedToWindow) {
            LogUtils2.warn(TAG, "SlideBar adView is closed when slideBarAdFoldAnimation")
            return
        }
        LogUtils2.debug(TAG, "Delay fold the slideBar: $isAnim")
        // Falls back to this view's width when mParentView is missing. Example: width 900 and fold
        // width 200 give mMoveOffsetX 700; width 150 keeps the previous distance.
        val viewWidth = mParentView?.width ?: width
        val slideBarAdViewFoldWidth =
            context.resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_ad_fold_width)
        if (viewWidth > slideBarAdViewFoldWidth) {
            mMoveOffsetX = (viewWidth - slideBarAdViewFoldWidth) * OFFSET_X_RATIO
        }
        handleSlideBarAdView(
            true,
            FOLD_ANIMATION_DURATION,
            isAnim,
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    LogUtils2.debug(
                        TAG,
                        "slideBarAdFoldAnimation Delay fold the slideBar onAnimationEnd"
                    )
                    mViewFold?.visibility = View.VISIBLE
                    mUnfoldSlideBarAdView = false
                    if (mFirstCreateView) {
                        // On the first fold, the fold area is stretched to the view's current
                        // height.
                        mViewFold?.layoutParams?.height = height
                        mFirstCreateView = false
                        // 收缩状态的无障碍提示
                        getTalkBackFocus(mViewFold, 200)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            },
            1f,
            0.5f,
            0f,
            mMoveOffsetX
        )
    }

    /**
     * 收缩时会变化的标签
     */
    private fun updateViewClickTalkBackContentDescription(label: CharSequence?) {
        // Both descriptions are built from the same label, so refreshing the app name updates what
        // TalkBack reads in either state.
        mViewClick?.contentDescription =
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_unfold, label)
        mViewFold?.contentDescription =
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_fold, label)
        // 设置双击操作的无障碍提示
        AccessibilityUtils.setCustomAccessibilityAction(
            mViewClick,
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_unfold_double_click)
        )
        AccessibilityUtils.setCustomAccessibilityAction(
            mViewFold,
            resources.getString(R.string.vivo_magazine_talkback_slide_bar_ad_fold_double_click)
        )
    }

    /**
     * Folds at once without animation, and only if currently unfolded. The work is posted, so it
     * runs after the current message; the pending timed fold is then cancelled so it cannot fold a
     * second time.
     */
    fun foldSlideBarAdView() {
        LogUtils2.debug(TAG, "foldSlideBarAdView: $mUnfoldSlideBarAdView")
        if (mUnfoldSlideBarAdView) {
            post {
                slideBarAdFoldAnimation(false)
                removeCallbacks()
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps on the click area count only while unfolded. Close reports code 2 in both states,
        // and a tap on the fold area unfolds the card.
        if (v === mViewClick) {
            LogUtils2.debug(TAG, "viewClick: $mUnfoldSlideBarAdView")
            if (mUnfoldSlideBarAdView) {
                mListener?.onActionClick(1)
            }
        } else if (v === mViewClose) {
            mListener?.onActionClick(2)
        } else if (v === mViewFold) {
            clickWhenFold()
            LogUtils2.debug(TAG, "SlideBar is fold and click it unfold.")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Resources are re-read through this view's context, so the drawables and colours below
        // resolve for the new mode.
        val isNightMode = NightModeUtil.isNightModeUsed(context.applicationContext)
        LogUtils2.debug(TAG, "onConfigurationChanged: isNightMode = $isNightMode")
        if (isNightMode != mNightMode) {
            mParentView?.setBackgroundResource(
                if (isNightMode) R.drawable.vivo_float_ad_window_dark_corner
                else R.drawable.vivo_float_ad_window_corner
            )
            mIvAppClose?.setImageDrawable(
                resources.getDrawable(R.drawable.vivo_magazine_ad_slidebar_delete, null)
            )
            mTvAppName?.setTextColor(
                resources.getColor(R.color.vivo_magazine_slidebar_app_name_color, null)
            )
            mTvAppDesc?.setTextColor(
                resources.getColor(R.color.vivo_magazine_slidebar_app_desc_color, null)
            )
            LogUtils2.debug(TAG, "Do refresh slideBar view...")
        }
        // Updated on every change so the next comparison uses the latest mode.
        mNightMode = isNightMode
    }

    /**
     * 刷新slideBar上的广告素材
     * @param appName 应用名/标题
     * @param appLogo 应用图标加载出图片后传入
     * @param imgUrl 图片链接，若没有加载出图片，传给图标占位
     */
    fun refreshSlideBarAdUI(appName: String?, appLogo: Drawable?, imgUrl: String?) {
        updateViewClickTalkBackContentDescription(appName)
        // APP名称
        mTvAppName?.text = appName
        // APP图标
        if (!TextUtils.isEmpty(imgUrl) && appLogo == null) {
            if (mIvAppIcon != null) {
                (Glide.with(context).load(imgUrl)
                    .transform(CenterCrop(), RoundedCorners(DimenUtil2.dp2px(context, 10f)))
                     as RequestBuilder<Drawable>)
                    .into(mIvAppIcon as ImageView)
            }
            val padding =
                resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_hybrid_icon_padding)
            mIvAppIcon?.setPadding(padding, padding, padding, padding)
            mIvHybridIcon?.visibility = View.VISIBLE
        } else {
            val padding =
                resources.getDimensionPixelOffset(R.dimen.vivo_magazine_slide_bar_app_icon_padding)
            mIvAppIcon?.setPadding(padding, padding, padding, padding)
            mIvAppIcon?.setImageDrawable(appLogo)
            mIvHybridIcon?.visibility = View.GONE
        }
    }

    /**
     * Each call resets to unfolded and re-arms the fold. Example: a plain ad with TalkBack off
     * folds after 1000 ms, while a hybrid ad or TalkBack on gives 3000 ms.
     */
    fun refreshView(isHybrid: Boolean, appName: String?, appLogo: Drawable?, imgUrl: String?) {
        refreshSlideBarAdUI(appName, appLogo, imgUrl)
        mUnfoldSlideBarAdView = true
        // Must run before mDelayRunnable is replaced, because removal matches the runnable
        // instance and the old one could no longer be reached.
        removeCallbacks()
        mDelayRunnable = Runnable { slideBarAdFoldAnimation(true) }

        // isHybrid 或无障碍已开启时多增加2秒倒计时延迟
        if ((isHybrid || AccessibilityUtils.isTalkBackActive(context.applicationContext))
        ) {
            postDelayed(
                mDelayRunnable,
                FOLD_DELAY_TIME
            )
        } else {
            postDelayed(mDelayRunnable, 1000)
        }
    }

    /**
     * Removes only the runnable currently held in mDelayRunnable.
     */
    fun removeCallbacks() {
        LogUtils2.debug(TAG, "removeCallbacks")
        removeCallbacks(mDelayRunnable)
    }

    /**
     * onActionClick receives 1 for a click while unfolded, 2 for close and 3 for an unfold from
     * the fold area. onOffsetChanged receives values from -mMoveOffsetX to 0.
     */
    interface Listener {
        /**
         * 点击事件处理
         */
        fun onActionClick(type: Int)

        /**
         * 主动收缩完成
         */
        fun onFoldComplete()

        /**
         * 主动展开完成
         */
        fun onUnfold()

        /**
         * 是否允许隐藏
         */
        fun canFold(): Boolean

        /**
         * 偏移处理
         * @param offset 偏移值
         */
        fun onOffsetChanged(offset: Int)
    }
}
