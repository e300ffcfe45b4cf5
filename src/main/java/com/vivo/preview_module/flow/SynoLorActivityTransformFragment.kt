/*
 * Shows a topic page made of a header image with a title, a double-column feed chosen from
 * whichever id the arguments carry, and an optional strip of recommended topics that slides in
 * from the bottom. setArguments copies the arguments into argsIntent, and onCreate reads them
 * through loadArguments before onCreateView inflates the views, builds the presenter and schedules
 * the feed. The presenter calls back into showImage and showTopics to fill the header and the
 * recommend strip. The feed's vertical scroll offset, stored in scrollOffset, drives the header
 * fade, the title movement, the title bar colours and the status bar flags. When scrolling stops
 * with the header half collapsed, the page auto-scrolls it fully open or fully closed. On exit the
 * container slides off to the right and control passes to jumpHandler, and onDestroy sends
 * exposure data to the feed view.
 */
package com.vivo.preview_module.flow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.torviria.core.blur.RecycleViewScrollBlur
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.VBlurUtils
import com.vivo.animationhelper.view.NestedScrollLayout
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.interfaces.SynoLorJumpCallback
import com.vivo.base_library.session.SessionManager
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.IntentExtraUtils
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.BezierUtils
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.StringUtils2
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.doublecolumn.MagazineDoubleColumnBaseView
import com.vivo.preview_module.doublecolumn.SecondTopicDoubleColumnView
import com.vivo.preview_module.doublecolumn.TagDoubleColumnView
import com.vivo.preview_module.doublecolumn.TopicDoubleColumnView
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.ui.BaseFragment
import com.vivo.preview_module.view.ScrollRecycleView
import com.vivo.preview_module.view.TitleBar
import com.vivo.sybenix.nestedScroll.NestedScrollCallback
import ui.edge.EdgeToEdgeUtils
import app.magazine.ui.MagazineThemeHelper
import zenvenix.wrapper.ZenveNixWrapper
import callback2.LifecycleListener
import recommend.RecommendListHelper
import recommend.RecommendTopic
import synolor.SynoLorPresenter
import java.util.ArrayList
import java.util.HashMap

class SynoLorActivityTransformFragment : BaseFragment(),
    SynoLorPresenter.SynoLorView, SynoLorJumpCallback {
    /**
     * Value put under "cmd" in the bundle that onPause reports to the wallpaper host.
     */
    private val pageCmd = 86
    private var magazineType = 0
    private lateinit var rootLayout: FrameLayout
    /**
     * Largest count of feed items seen fully on screen, taken as the last completely visible
     * position plus one. It is updated only while recommendations are enabled and is reported in
     * onDestroy.
     */
    private var maxExposeCount = 0
    private var presenter: SynoLorPresenter? = null
    /**
     * Set in loadArguments to true when topic_index is below 4. It gates creation of the recommend
     * strip, showTopics and exposure tracking.
     */
    private var recommendEnabled = false
    /**
     * Raw topic_index extra, default 1, also handed to the recommend adapter.
     */
    private var topicActivityIndex = 1
    /**
     * jumpWhere holds the latest destination from notifyJump, and exitPage copies it into
     * fromWhere. Both start as the exp_type extra, and fromWhere is the value reported in
     * onDestroy.
     */
    private var jumpWhere: String? = null
    private var fromWhere: String? = null
    private var imageId: String? = null
    private var imgAlgoId: String? = null
    private lateinit var headPicLayout: FrameLayout
    /**
     * headPic shows the default placeholder, and headPicReal receives the loaded image. showImage
     * cross-fades between them and then removes the placeholder.
     */
    private var headPic: ImageView? = null
    private var headPicReal: ImageView? = null
    private var headMaskDark: ImageView? = null
    private var textContent: View? = null
    private var titleView: TextView? = null
    private var recommendListContainer: LinearLayout? = null
    private var recommendListBody: LinearLayout? = null
    private var bottomDivider: View? = null
    private var recommendScrollLayout: NestedScrollLayout? = null
    private var recommendLayoutHelper: RecommendListHelper? = null
    private var recommendAdapter: SynoLorRecommendAdapter? = null
    /**
     * Last state requested for the recommend strip, so onExposedPositions animates only when
     * visibility has to change.
     */
    private var recommendShown = false
    /**
     * Last vertical scroll offset of the feed in pixels. onOffsetChanged compares the next value
     * with it to find the scroll direction, and the auto-scroll animators subtract it from their
     * target to get each step.
     */
    private var scrollOffset = 0f
    private var synoLorContainer: View? = null
    /**
     * True once dark status bar icons are applied in day mode past the switch threshold. onResume
     * reapplies the matching flags from it.
     */
    private var statusBarDark = false
    /**
     * Lets only one auto-scroll animator run at a time. It is cleared on end, on cancel, when the
     * animated value reaches its target, and by startExitAnimation.
     */
    private var animating = false
    private var recommendAnimator: ValueAnimator? = null
    private var scrollDownAnimator: ValueAnimator? = null
    private var scrollUpAnimator: ValueAnimator? = null
    private var recommendSlideAnimator: Animator? = null
    private var headPicAnimator: Animator? = null
    /**
     * Holds the cancelled flag from the last onDragEnded and is passed as stop when the feed
     * becomes idle, choosing between expanding and collapsing the header.
     */
    private var dragging = false
    private var jumpHandler: LifecycleListener? = null
    private var doubleColumnView: MagazineDoubleColumnBaseView<*, *>? = null
    private var titleBar: TitleBar? = null
    private var navigationMode = 0
    /**
     * Global blur setting read in initViews. While it is true, the solid title bar colours are
     * skipped and the blur callbacks draw the toolbar background instead.
     */
    private var blurEnabled = false
    private var topicInfo:TopicInfo? = null
    /**
     * Set in onResume; onPause reports the time elapsed since then.
     */
    private var openTime:Long = 0
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * 推荐专题列表（上次请求得到的数据）
     */
    private val recommendTopicList = ArrayList<RecommendTopic>()
    /**
     * Cubic-bezier easing curves. colorInterpolator eases title colours, scrollInterpolator eases
     * auto-scroll, and the default/reverse pair is picked by scroll direction for the fades.
     * easeOutInterpolator turns the current offset into the starting fraction of an auto-scroll.
     */
    private val colorInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
    private val accelerateInterpolator = PathInterpolator(0.7f, 0.0f, 0.9f, 0.35f)
    private val defaultInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    private val reverseInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    private val scrollInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
    private val easeOutInterpolator = PathInterpolator(0.1f, 0.25f, 1.0f, 0.25f)
    /**
     * Callback given to each feed view; it supplies the title bar as the feed's title layout.
     * While the feed's network-error page is visible, it hides the title divider and the header
     * text, and it restores both when the page goes away.
     */
    private val doubleColumnInterface: IUgcSdkDoubleColumnInterface =
        object : IUgcSdkDoubleColumnInterface {
            override fun getTitleBarLayout(): View? {
                return titleBar
            }

            override fun notifyNetErrorPageVisibleChange(visibility: Int) {
                if (visibility == View.VISIBLE) {
                    titleBar?.setTitleDividerVisibility(false)
                    textContent?.visibility = View.INVISIBLE
                } else {
                    titleBar?.setTitleDividerVisibility(true)
                    textContent?.visibility = View.VISIBLE
                }
            }
        }
    /**
     * Holds a copy of the fragment arguments as extras so the intent helper utilities can read
     * them. It stays empty until setArguments runs, so everything loadArguments reads depends on
     * arguments being set before onCreate.
     */
    private val argsIntent = Intent()

    /**
     * 根据专题信息添加对应的双列流视图
     */
    private fun addFlowView() {
        if (topicInfo == null) {
            return
        }
        LogUtils2.debug(TAG, "addFlowView:,mTopicInfo:$topicInfo")
        if (topicInfo!!.topicId != -1) {
            addTopicView()
        } else if (topicInfo!!.tagId != -1) {
            addTagView()
        } else if (!TextUtils.isEmpty(topicInfo!!.secondTypeId)) {
            addSecondTopicView()
        } else {
            jumpHandler?.onStop()
        }
    }

    /**
     * Builds the second-topic feed inside a 100 ms post on textContent, so the title bar has
     * measured by then. If textContent is null nothing is posted and no feed appears. The field
     * doubleColumnView is assigned only at the end of the post, so calls made through it in
     * onPause or onDestroy before then do nothing.
     */
    private fun addSecondTopicView() {
        // use uidDoublecolumn Topic　view
        textContent?.postDelayed(Runnable {
            // Places the header text just below the toolbar, at toolbar height plus 20 dp of
            // padding. Scrolling later overwrites this in updateTitleTextAlpha.
            textContent?.translationY  =(titleBar!!.vToolbarMeasureHeight + defaultPadding).toFloat()
            val cpInfo =
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?
            val doubleColumnView = SecondTopicDoubleColumnView(context)
            // Loads as soon as init runs, adds no extra top padding on the first row and preloads
            // 4 items. Six placeholders are shown only if the network is connected when the config
            // is built.
            val doubleColumnConfig = UgcSdkDoubleColumnConfigBuilder()
                .setLoadByInit(true)
                .setFirstLinePaddingTop(0)
                .setPreLoadCount(4)
                .setNeedPlaceHolder(NetworkUtils2.isNetworkConnected(safeActivity))
                .setPlaceHolderSize(6)
                .setHostEntrance("magazine_double_column_subject")

            doubleColumnConfig.setSessionId(SessionManager.getInstance().getSessionId())
            if (cpInfo != null) {
                doubleColumnConfig.setCpId(cpInfo.cpId.toString())
                LogUtils2.debug(TAG, "setCpId: ,cpId:" + cpInfo.cpId)
            }
            // 设置透明背景
            ZenveNixWrapper.instance.setNoBackground(doubleColumnConfig, true)
            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The interface is set before init so the feed can already ask for the title bar while
            // it initialises.
            doubleColumnView.setIUgcSdkDoubleColumnInterface(doubleColumnInterface)
            doubleColumnView.init(
                doubleColumnConfig,
                topicInfo?.secondTypeId.toString() + "",
                topicName,
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?
            )
            doubleColumnView.setDoubleColumnViewVisible(true)
            rootLayout.addView(doubleColumnView, layoutParam)
            // 与 UIdoublecolumn　绑定
            bindFlowView(doubleColumnView.recyclerView as ScrollRecycleView)
            titleBar?.setOnTitleClickListener { v: View? ->
                //监听到点击回调，回到页面余顶部
                (doubleColumnView.recyclerView as ScrollRecycleView).backTop()
            }
            // Makes accessibility focus reach the feed after the header text block.
            AccessibilityUtils.setTraversalAfter(doubleColumnView.recyclerView, R.id.special_topic_text_content)
            this@SynoLorActivityTransformFragment.doubleColumnView = doubleColumnView
        }, 100)
    }

    /**
     * Same flow as addSecondTopicView, but for a tag. It passes the tag id, the topic name with
     * "#" removed, and the "source" and "page" extras, with an empty page when that extra is
     * absent.
     */
    private fun addTagView() {
        // use uidDoublecolumn Topic　view
        textContent?.postDelayed(Runnable {
            textContent?.translationY = (titleBar!!.vToolbarMeasureHeight + defaultPadding).toFloat()
            val cpInfo =
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?
            val doubleColumnView = TagDoubleColumnView(context)
            val doubleColumnConfig = UgcSdkDoubleColumnConfigBuilder()
                .setLoadByInit(true)
                .setFirstLinePaddingTop(0)
                .setPreLoadCount(4)
                .setNeedPlaceHolder(NetworkUtils2.isNetworkConnected(safeActivity))
                .setPlaceHolderSize(6)
                .setHostEntrance("magazine_double_column_label")
                .setMagazinePageFrom("11")
            doubleColumnConfig.setSessionId(SessionManager.getInstance().getSessionId())
            // 设置透明背景
            ZenveNixWrapper.instance.setNoBackground(doubleColumnConfig, true)
            if (cpInfo != null) {
                doubleColumnConfig.setCpId(cpInfo.cpId.toString())
                LogUtils2.debug(
                    TAG,
                    "setCpId: ,cpId:" + cpInfo.cpId
                )
            }
            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            doubleColumnView.setIUgcSdkDoubleColumnInterface(doubleColumnInterface)
            doubleColumnView.init(
                doubleColumnConfig,
                topicInfo?.tagId.toString() + "",
                StringUtils2.replaceString(topicName, "#", ""),
                IntentUtil.getStringFromIntent(argsIntent, "source"),
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?,
                IntentUtil.getStringWithDefault(
                    argsIntent,
                    "page",
                    ""
                )
            )
            doubleColumnView.setDoubleColumnViewVisible(true)
            rootLayout.addView(doubleColumnView, layoutParam)
            // 与 UIdoublecolumn　绑定
            bindFlowView(doubleColumnView.recyclerView as ScrollRecycleView)
            titleBar?.setOnTitleClickListener { v: View? ->
                (doubleColumnView.recyclerView as ScrollRecycleView).backTop()
            }
            AccessibilityUtils.setTraversalAfter(doubleColumnView.recyclerView, R.id.special_topic_text_content)
            this@SynoLorActivityTransformFragment.doubleColumnView = doubleColumnView
        }, 100)
    }

    /**
     * Same flow as the other feed builders, plus two extras. A listener reloads the head data for
     * the current topicId through the presenter, and an item decoration adds space below the last
     * item.
     */
    private fun addTopicView() {
        // use uidDoublecolumn Topic　view
        textContent?.postDelayed(Runnable {
            textContent?.translationY = (titleBar!!.vToolbarMeasureHeight + defaultPadding).toFloat()
            val cpInfo =
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?
            val doubleColumnView = TopicDoubleColumnView(context)
            val doubleColumnConfig = UgcSdkDoubleColumnConfigBuilder()
                .setLoadByInit(true)
                .setFirstLinePaddingTop(0)
                .setMagazinePageFrom("2")
                .setMagazineEnterState(DoubleColumnHostEntrance.defaultSource)
                .setPreLoadCount(4)
                .setNeedPlaceHolder(NetworkUtils2.isNetworkConnected(safeActivity))
                .setPlaceHolderSize(6)
                .setHostEntrance("magazine_double_column_subject")

            doubleColumnConfig.setSessionId(SessionManager.getInstance().getSessionId())
            // 设置透明背景
            ZenveNixWrapper.instance.setNoBackground(doubleColumnConfig, true)
            if (cpInfo != null) {
                doubleColumnConfig.setCpId(cpInfo.cpId.toString())
                LogUtils2.debug(
                    TAG,
                    "setCpId: ,cpId:" + cpInfo.cpId
                )
            }
            val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Runs the same head-data request as onCreateView, using topicInfo as it is when the
            // feed fires the callback.
            doubleColumnView.setIMagazineDoubleColumnViewListener {
                val info = topicInfo
                if (info != null) {
                    val topicId = info.topicId
                    presenter?.loadHeadData(topicId)
                }
            }
            doubleColumnView.setIUgcSdkDoubleColumnInterface(doubleColumnInterface)
            doubleColumnView.init(
                doubleColumnConfig,
                (topicInfo?.topicId).toString() + "",
                topicName,
                IntentUtil.getParcelableExtra(
                    argsIntent,
                    "WALLPAPER_INFO"
                ) as BaseWallpaperInfo?
            )
            doubleColumnView.setDoubleColumnViewVisible(true)
            rootLayout.addView(doubleColumnView, layoutParam)
            //最后一行增加底部间距
            doubleColumnView.recyclerView?.addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the adapter's last position gets a bottom offset, half of
                    // recommendOffset. With navigationMode 0 that is BASE_OFFSET / 2, about 34 dp.
                    // Every other item gets 0.
                    val position = parent.getChildLayoutPosition(view)
                    val adapter = parent.adapter
                    outRect.bottom =
                        if (adapter != null && position == adapter.itemCount - 1) (recommendOffset / 2).toInt() else 0
                }
            })
            // 与 UIdoublecolumn　绑定
            bindFlowView(doubleColumnView.recyclerView as ScrollRecycleView)
            titleBar?.setOnTitleClickListener { v: View? ->
                //监听到点击回调，回到页面余顶部
                (doubleColumnView.recyclerView as ScrollRecycleView).backTop()
            }
            AccessibilityUtils.setTraversalAfter(doubleColumnView.recyclerView, R.id.special_topic_text_content)
            this@SynoLorActivityTransformFragment.doubleColumnView = doubleColumnView
        }, 100)
    }

    /**
     * 自动滚动以收起头图
     */
    private fun animateRecommendUp(recyclerView: RecyclerView?) {
        if (animating) {
            return
        }
        if (recyclerView != null) {
            animating = true
            scrollUpAnimator = ValueAnimator.ofInt(0, SCROLL_THRESHOLD.toInt())
            scrollUpAnimator?.setDuration(300L)
            scrollUpAnimator?.setInterpolator(scrollInterpolator)
            scrollUpAnimator?.addUpdateListener {
                val newOffset = (it.animatedValue as Int)
                // Clears the guard as soon as the target is reached, before the end callback
                // fires.
                if (newOffset >= SCROLL_THRESHOLD.toInt()) {
                    animating = false
                }
                // Each frame scrolls by the gap between the animated target and the offset that
                // onScrolled last stored. A negative gap means the content is already past the
                // target, so that frame does nothing instead of scrolling back.
                val dy = (newOffset - scrollOffset.toInt())
                if (dy < 0) {
                    return@addUpdateListener
                }
                recyclerView.scrollBy(0, dy)
            }
            scrollUpAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            val progress = (scrollOffset - 0f) / (SCROLL_THRESHOLD - 0f)
            var currentFraction = easeOutInterpolator.getInterpolation(progress)
            scrollUpAnimator?.setCurrentFraction(currentFraction)
            scrollUpAnimator?.start()
        }
    }

    /**
     * Slides the recommend container between recommendOffset (hidden below) and 0 (shown) over 350
     * ms. Accessibility importance follows the state so a hidden strip is not announced.
     * recommendShown records the request at once, before the animation ends.
     */
    private fun animateRecommendList(show: Boolean) {
        if (recommendListContainer == null) {
            return
        }
        recommendShown = show
        val slideInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        if (show) {
            AccessibilityUtils.setImportantForAccessibility(
                recommendListContainer, View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        } else {
            AccessibilityUtils.setImportantForAccessibility(
                recommendListContainer, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
        }
        // Hidden position in pixels; this local shadows the companion's scrollThreshold within
        // this method.
        val scrollThreshold = recommendOffset.toInt()
        if (show) {
            recommendAnimator = ValueAnimator.ofInt(scrollThreshold, 0)
        } else {
            recommendAnimator = ValueAnimator.ofInt(0, scrollThreshold)
        }
        // 设置动画参数
        recommendAnimator?.setDuration(350L)
        recommendAnimator?.setInterpolator(slideInterpolator)
        // 添加动画更新监听器
        recommendAnimator?.addUpdateListener(
            ValueAnimator.AnimatorUpdateListener { animation ->
                if (recommendListContainer != null) {
                    recommendListContainer?.setTranslationY ((animation.getAnimatedValue() as Int).toFloat())
                }
                // 完全收起时隐藏分割线
                if ((animation.getAnimatedValue() as Int) >= scrollThreshold) {
                    bottomDivider?.setVisibility(View.GONE)
                } else {
                    bottomDivider?.setVisibility(View.VISIBLE)
                }
            })
        // 开始动画
        recommendAnimator?.start()
    }

    /**
     * 自动滚动以展开头图
     */
    private fun animateRecommendDown(recyclerView: RecyclerView?) {
        if (animating) {
            return
        }
        if (recyclerView != null) {
            animating = true
            scrollDownAnimator = ValueAnimator.ofInt(SCROLL_THRESHOLD.toInt(), 0)
            scrollDownAnimator?.setDuration(300L)
            scrollDownAnimator?.setInterpolator(scrollInterpolator)
            scrollDownAnimator?.addUpdateListener {
                val newOffset = (it.animatedValue as Int)
                if (newOffset <= 0f) {
                    animating = false
                }
                val dy = (newOffset - scrollOffset.toInt())
                if (dy > 0) {
                    return@addUpdateListener
                }
                recyclerView.scrollBy(0, dy)
            }
            scrollDownAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            var currentFraction =
                easeOutInterpolator.getInterpolation((SCROLL_THRESHOLD - scrollOffset) / (SCROLL_THRESHOLD - 0f))
            scrollDownAnimator?.setCurrentFraction(currentFraction)
            scrollDownAnimator?.start()
        }
    }

    /**
     * Colours the navigation bar. When opened from the topic detail page, it keeps the navigation
     * bar full-screen right away and skips the slide-in. Otherwise it applies that same navigation
     * setting after 100 ms and slides the container in from the right, from screenWidth to 0 over
     * 350 ms. A second call while that slide runs is ignored.
     */
    private fun startEnterAnimation() {
        SystemManager.setNavigationBarColor(
            safeActivity,
            requireContext().getColor(R.color.vivo_magazine_wallpaper_detail_background_color)
        )
        val from = IntentExtraUtils.getStringExtra(argsIntent, "from")
        if ("from_topic_detail" == from) {
            //从专题详页跳过来，固定全面屏
            if (safeActivity?.window != null) {
                SystemManager.setNavBarKeepFullScreen(
                    safeActivity,
                    safeActivity?.window,
                    NightModeUtil.isNightModeUsed(
                        safeActivity
                    )
                )
            }
            return
        }
        ThreadDispatcher.getInstance().postMainDelayed(Runnable {
            if (safeActivity?.window != null) {
                SystemManager.setNavBarKeepFullScreen(
                    safeActivity,
                    safeActivity?.window,
                    NightModeUtil.isNightModeUsed(
                        safeActivity
                    )
                )
            }
        }, 100.toLong())
        val contentView: View? = synoLorContainer
        if(contentView != null){
            headPicAnimator?.let {
                if (it.isRunning()) {
                    return
                }
            }
            headPicAnimator = createTranslationAnimator( //
                contentView, "translationX", screenWidth.toFloat(), 0f, 350L, //
                null, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (synoLorContainer != null) {
                            // Pins translationX to exactly 0 when the slide ends.
                            synoLorContainer!!.translationX = 0f
                        }
                    }
                })
        }
    }

    /**
     * In night mode it first clears the window background, then hides the feed. When opened from
     * the topic detail page, it hands off to jumpHandler.onStop at once. Otherwise it ignores
     * repeat calls while the slide-out runs, cancels both auto-scroll animators and resets the
     * guard. It then slides the container out to screenWidth.
     */
    private fun startExitAnimation() {
        if (NightModeUtil.isNightModeUsed(safeActivity)) {
            safeActivity?.window?.setBackgroundDrawable(ColorDrawable(0))
        }
        doubleColumnView?.setDoubleColumnViewVisible(false)
        if ("from_topic_detail" == IntentExtraUtils.getStringExtra(argsIntent, "from")) {
            jumpHandler?.onStop()
            return
        }
        val contentView: View? = synoLorContainer
        if (contentView != null) {
            recommendSlideAnimator?.let {
                if (it.isRunning()) {
                    return
                }
            }
            // Listeners are removed before cancel so their cancel callbacks do not run during the
            // exit.
            scrollUpAnimator?.let {
                it.removeAllListeners()
                it.cancel()
            }
            scrollDownAnimator?.let {
                it.removeAllListeners()
                it.cancel()
            }
            animating = false
            recommendSlideAnimator = createTranslationAnimator(
                contentView, "translationX", 0f, screenWidth.toFloat(), 350L,
                ValueAnimator.AnimatorUpdateListener { animation ->
                    if ((animation.animatedValue as Float) == screenWidth.toFloat()) {
                        if (isFrameMode) {
                            jumpHandler?.onStop()
                        } else {
                            SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_LIGHT_STATUS_BAR)
                            jumpHandler?.onSaveState(arguments)
                        }
                    }
                },
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (isFrameMode) {
                            hideNavigationBarIfNeeded()
                        }
                    }
                })
        }
    }

    private fun hideNavigationBarIfNeeded() {
        if (safeActivity?.window != null) {
            SystemManager.hideNavigationBar(safeActivity)
        }
    }

    /**
     * Creates and starts a float ObjectAnimator on the named property, eased by a bezier curve
     * through five points. It is returned so callers can check isRunning. The listener parameter
     * named clickListener is attached as the animator's lifecycle listener.
     */
    private fun createTranslationAnimator(
        target: View, property: String,
        fValue: Float, toValue: Float, duration: Long, //
        updateListener: ValueAnimator.AnimatorUpdateListener?,
        clickListener: AnimatorListenerAdapter?
    ): Animator {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(target, property, fValue, toValue)!!
        animator.setInterpolator(
            BezierUtils.createInterpolator(
                arrayOf(PointF(0.111f, 0.033f), PointF(0.13f, 0.228f),
                PointF(0.167f, 0.381f), PointF(0.307f, 0.986f),
                PointF(0.339f, 1.0f))
            )
        )
        animator.setDuration(duration)
        if (updateListener != null) {
            animator.addUpdateListener(updateListener)
        }
        if (clickListener != null) {
            animator.addListener(clickListener)
        }
        animator.start()
        return animator
    }

    /**
     * In frame mode it makes the status bar transparent and hides the navigation bar before the
     * exit slide. It then copies jumpWhere into fromWhere so onDestroy reports the last recorded
     * jump destination.
     */
    private fun exitPage() {
        if (isFrameMode) {
            val activity: Activity? = safeActivity
            if (activity != null) {
                activity.window?.setStatusBarColor(Color.TRANSPARENT)
                if (activity.window != null) {
                    SystemManager.hideNavigationBar(safeActivity)
                }
            }
        }
        startExitAnimation()
        fromWhere = jumpWhere
    }

    /**
     * Returns null when the fragment is detached or its activity is finishing, so the system-UI
     * calls that use it are skipped in those cases.
     */
    private val safeActivity: Activity?
        get() {
            val current = activity
            if (current != null && !current.isFinishing) {
                return current
            }
            return null
        }
    /**
     * True for any value of the "frame" extra other than 1.
     */
    private val isFrameMode: Boolean
        get() = IntentExtraUtils.getIntExtra(
            argsIntent,
            "frame"
        ) != 1

    private fun getMagazineType() : Int{
        return  IntentExtraUtils.getIntExtra(
            argsIntent,
            "magazine_type")

    }


    fun isRecommendEnabled() : Boolean {
        return recommendEnabled
    }

    /**
     * Applies every offset-driven header update in a fixed order; it is called on each scroll and
     * on header reset.
     */
    private fun updateHeaderByOffset(scrollOffset:Float, isScrollingDown:Boolean) {
        updateHeadPicAlpha(scrollOffset, isScrollingDown)
        updateTitleTextAlpha(scrollOffset, isScrollingDown)
        updateTitleColors(scrollOffset)
        updateStatusBarColor(scrollOffset)
    }

    /**
     * 下拉：图片渐显
     * 上推：图片渐隐
     */
    private fun updateHeadPicAlpha(scrollOffset:Float, isScrollingDown:Boolean) {
        val interpolator = if (isScrollingDown) reverseInterpolator else defaultInterpolator
        val alphaValue: Float
        if (scrollOffset >= HEAD_PIC_END) {
            alphaValue = 0f
        } else if (scrollOffset >= HEAD_PIC_FADE_START && scrollOffset < HEAD_PIC_END) {
            alphaValue = 1 - interpolator.getInterpolation(
                (scrollOffset - HEAD_PIC_FADE_START) / (HEAD_PIC_END - HEAD_PIC_FADE_START)
            )
        } else {
            alphaValue = 1f
        }
        headPicLayout.alpha = alphaValue
    }

    /**
     * 专题文字下移
     * 文字半透明 下拉:文字渐显;上推：文字渐隐
     */
    private fun updateTitleTextAlpha(scrollOffset:Float, isScrollingDown:Boolean) {
        if (textContent == null) {
            return
        }
        val interpolator = if (isScrollingDown) reverseInterpolator else defaultInterpolator
        textContent!!.translationY  = -(scrollOffset - (DensityUtil.dpToPx(
            context,
            110f //默认配置值
        ).toFloat()))
        if (scrollOffset >= TITLE_FADE_END) {
            titleView?.alpha = 0f
        } else if (scrollOffset < TITLE_FADE_END && scrollOffset >= TITLE_FADE_START) {
            val progress = (scrollOffset - TITLE_FADE_START) / (TITLE_FADE_END - TITLE_FADE_START)
            titleView?.alpha =
                1 - interpolator.getInterpolation(progress)
        } else {
            titleView?.alpha = 1f
        }
    }

    /**
     * 根据滑动距离切换状态栏图标颜色
     */
    private fun updateStatusBarColor(scrollOffset:Float) {
        if (safeActivity?.window != null) {
            if (scrollOffset >= STATUS_BAR_SWITCH_THRESHOLD && !statusBarDark) {
                if (!NightModeUtil.isNightModeUsed(safeActivity)) {
                    statusBarDark = true
                    SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_LIGHT_STATUS_BAR)
                } else {
                    SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_DEFAULT)
                }
            } else if (scrollOffset < STATUS_BAR_SWITCH_THRESHOLD && statusBarDark) {
                statusBarDark = false
                SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_DEFAULT)
            }
        }
    }

    /**
     * 更新标题栏颜色,下拉：背景变白，文字变黑
     */
    private fun updateTitleColors(scrollOffset:Float) {
        val interpolator = colorInterpolator
        val evaluator = ArgbEvaluator()
        if (scrollOffset >= HEAD_PIC_END) {
            titleBar?.setTitleDividerVisibility(true)
            val isDarkMode: Boolean = NightModeUtil.isNightModeUsed(safeActivity)
            if (isDarkMode) {
                if (!blurEnabled) {
                    titleBar?.setBackgroundColor(Color.BLACK)
                }
                titleBar?.setNavigationIconTint(
                    ColorStateList.valueOf(Color.WHITE),
                    PorterDuff.Mode.SRC_IN
                )
                titleBar?.setTitleTextColor(Color.WHITE)
            } else {
                if (!blurEnabled) {
                    titleBar?.setBackgroundColor(Color.WHITE)
                }
                titleBar?.setNavigationIconTint(
                    ColorStateList.valueOf(Color.BLACK),
                    PorterDuff.Mode.SRC_IN
                )
                titleBar?.setTitleTextColor(Color.BLACK)
            }
        } else if (scrollOffset >= HEAD_PIC_FADE_START && scrollOffset < HEAD_PIC_END) {
            val progress = (scrollOffset - HEAD_PIC_FADE_START) / ( HEAD_PIC_END - HEAD_PIC_FADE_START)
            // The progress goes through colorInterpolator here, and again in each evaluate call
            // below, so the colour follows the curve applied twice. In day mode the icon blends
            // from white toward black along it.
            val interpolatedProgress = interpolator.getInterpolation(progress)
            if (!blurEnabled) {
                titleBar!!.setBackgroundColor(0x00FFFFFF)
            }
            titleBar?.setTitleDividerVisibility(false)
            if (!NightModeUtil.isNightModeUsed(safeActivity)) {
                val greyColor = evaluator.evaluate(
                    interpolator.getInterpolation(interpolatedProgress), Color.WHITE, Color.BLACK
                ) as Int
                titleBar?.setNavigationIconTint(
                    ColorStateList.valueOf(greyColor),
                    PorterDuff.Mode.SRC_IN
                )
                val textColor = evaluator.evaluate(
                    interpolator.getInterpolation(interpolatedProgress),
                    Color.TRANSPARENT, Color.BLACK
                ) as Int
                titleBar?.setTitleTextColor(textColor)
            } else {
                titleBar?.setNavigationIconTint(
                    ColorStateList.valueOf(Color.WHITE),
                    PorterDuff.Mode.SRC_IN
                )
                val textColor = evaluator.evaluate(
                    interpolator.getInterpolation(interpolatedProgress), 0x00FFFFFF, Color.WHITE
                ) as Int
                titleBar?.setTitleTextColor(textColor)
            }
        } else {
            if (!blurEnabled) {
                titleBar!!.setBackgroundColor(0x00FFFFFF)
            }
            titleBar?.setTitleDividerVisibility(false)
            titleBar?.setNavigationIconTint(
                ColorStateList.valueOf(Color.WHITE),
                PorterDuff.Mode.SRC_IN
            )
            titleBar?.setTitleTextColor(Color.TRANSPARENT)
        }
    }

    override fun dismissKeyguard(action: Runnable) {
        runAfterKeyguard(action)
    }

    /**
     * Runs the action at once when WallpaperHost has no dismiss listener. Otherwise it wraps the
     * action in DismissRunnable and hands it to the listener to run around keyguard dismissal. If
     * that hand-off throws, the error is logged and the action does not run.
     */
    private fun runAfterKeyguard(action: Runnable) {
        if (WallpaperHost.getDismissListener() == null) {
            action.run()
        } else {
            try {
                WallpaperHost.getDismissListener().startRunnableDismissingKeyguard(
                    DismissRunnable(action)
                )
            } catch (e: Exception) {
                LogUtils2.error( TAG, "runAfterDismiss, $e")
            }
        }
    }

    /**
     * Does nothing while recommendations are disabled. Empty input goes to showEmptyState.
     * Otherwise the container becomes visible but stays hidden from accessibility until
     * animateRecommendList shows it. The stored list is rebuilt from pairs up to the shorter list,
     * so 3 ids and 2 titles give 2 topics. Ids must be Numbers and titles Strings, or the casts
     * throw.
     */
    override fun showTopics(
        idList: List<*>,
        titleList: List<*>
    ) {
        if (!recommendEnabled) {
            return
        }
        if (idList.isEmpty() || titleList.isEmpty()) {
            LogUtils2.debug(
                TAG, "idList or titleList is empty!"
            )
            showEmptyState()
            return
        }
        if (recommendListContainer != null) {
            AccessibilityUtils.setImportantForAccessibility(
                recommendListContainer, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
            recommendListContainer?.setVisibility(View.VISIBLE)
        }
        recommendTopicList.clear()
        for (i in 0 until Math.min(idList.size, titleList.size)) {
            recommendTopicList.add(
                RecommendTopic(
                    (idList[i] as Number).toInt(),
                    titleList[i] as String
                )
            )
        }
        recommendAdapter!!.setItems(recommendTopicList)
    }

    /**
     * Only logs; the strip keeps whatever it showed before.
     */
    override fun showEmptyState() {
        LogUtils2.debug(TAG, "refreshRecommendUIByDefault")
    }

    /**
     * Makes headPicReal visible but transparent, then loads the URL with Glide in ARGB_8888. It
     * returns early when headPicReal is missing or the activity is gone or destroyed. Exceptions
     * thrown while starting the load are logged.
     */
    override fun showImage(imgUrl: String) {
        if (headPicReal == null) {
            LogUtils2.error(TAG, "mHeadPicReal is null!")
            return
        }
        val activity = safeActivity
        if (activity == null || activity.isDestroyed) {
            LogUtils2.error(TAG, "Activity is Destroyed")
            return
        }
        headPicReal?.visibility = View.VISIBLE
        headPicReal?.alpha = 0f //先将 real.imgView 设置为不可见
        try {
            Glide.with(this)
                .load(imgUrl)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogUtils2.warn(
                            TAG, "refreshHeadPicUI err"
                        )
                        // Returning false lets Glide's normal failure handling continue; the
                        // placeholder stays in view.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val animator =
                            ValueAnimator.ofFloat(0f, 1f)
                        animator.setDuration(200L) //0.2s
                        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                            if (headPicReal != null) {
                                //此时才设置 real.imgView 为可见
                                headPicReal!!.alpha = (animation.animatedValue as Float)
                            }
                            headPicReal?.setImageDrawable(resource)
                            val pic = headPic
                            if (pic != null) {
                                pic.alpha = 1 - (animation.animatedValue as Float)
                                if (pic.alpha == 0f) {
                                    headPicLayout.removeView(pic)
                                }
                            }
                        })
                        animator.start()
                        // Returning true tells Glide not to set the drawable itself. The 200 ms
                        // animator sets it and fades the real image in while the placeholder fades
                        // out, removing the placeholder from the layout once its alpha reaches 0.
                        return true
                    } //
                })
                .into(headPicReal!!)
        } catch (e: Exception) {
            LogUtils2.error(
                TAG, "refreshHeadPicUI :e $e"
            )
        }
    }

    /**
     * 20 dp converted to pixels with the fragment's context.
     */
    private val defaultPadding: Int
        private get() = DensityUtil.dpToPx(
            context,
            20f
        ).toInt()
    private val topicName: String
        private get() {
            return IntentExtraUtils.getStringExtra(
                argsIntent,
                "topic_name"
            )
        }
    /**
     * 绑定 uiDoubleColumn 的 滚动事件
     */
    fun bindFlowView(flowView: ScrollRecycleView) {
        //计算 uiDoubleColumn 的 padding top
        flowView.post(Runnable {
            val padding =
                textContent!!.measuredHeight + defaultPadding * 2 +
                        (titleBar?.vToolbarMeasureHeight ?: flowView.paddingTop)
            flowView.setPadding(
                flowView.paddingStart, padding,
                flowView.paddingEnd, flowView.paddingBottom
            )
            // Lets items draw inside the padding so they scroll up under the header and toolbar.
            flowView.clipToPadding = false
            flowView.scrollBy(0, -padding)
            // The header text is revealed only when the network is connected; rootLayout, kept
            // invisible since initViews, is revealed now.
            if (NetworkUtils2.isNetworkConnected(context)) {
                textContent?.visibility = View.VISIBLE
            }
            rootLayout.visibility = View.VISIBLE
        })
        flowView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the feed settles, the last drag flag decides whether a half-collapsed
                // header expands or collapses.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListener.onScrollDirectionChanged(dragging, flowView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the recycler's computed total offset rather than dy, so the header state
                // follows absolute position.
                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                scrollListener.onOffsetChanged(scrollOffset.toFloat())
            }
        })
        val scrollBlur: RecycleViewScrollBlur = RecycleViewScrollBlur()
        //滚动模糊回调
        val blurCallback: ScrollBlurCallback = object : ScrollBlurCallback {
            override fun onScrollBottomCalculated(offset: Float) {
            }

            override fun onScrollTopCalculated(offset: Float) {
                if (blurEnabled) {
                    titleBar?.setVToolbarBlurAlpha(offset)
                    titleBar?.setSupportCustomBackgroundBlur(true)
                    titleBar?.setCustomVToolBarBackground(
                        ColorDrawable(
                            requireContext().getColor(
                                R.color.vivo_magazine_page_color
                            )
                        )
                    )
                }
            }
        }
        // With the nested-scroll parent, blur and exposure come from its callbacks, and fling also
        // recalculates blur. Otherwise the view's own scroll-change listener does blur and
        // exposure.
        if (flowView.getParent() is com.vivo.springkit.nestedScroll.NestedScrollLayout) {
            (flowView.getParent() as com.vivo.springkit.nestedScroll.NestedScrollLayout).setNestedListener(
                object : NestedScrollCallback {
                    override fun onScrollStart() {
                    }

                    override fun onNestedScrollChanged(target: View, x: Int, y: Int, dx: Int, dy: Int) {
                        if (blurEnabled) {
                            scrollBlur.calculateScroll(
                                flowView, ThemeConstants.cornerRadiusPx, 0,
                                titleBar, null, blurCallback
                            )
                        }
                        // Assumes a StaggeredGridLayoutManager; it gets one last fully visible
                        // position per span, which may be -1 for a span with none.
                        val staggeredGridLayoutManager =
                            flowView.getLayoutManager() as StaggeredGridLayoutManager?
                        val position = staggeredGridLayoutManager!!.
                            findLastCompletelyVisibleItemPositions(null)
                        scrollListener.onExposedPositions(position)
                    }

                    override fun onFling(offset: Float) {
                        if (blurEnabled) {
                            scrollBlur.calculateNestedScroll(
                                flowView, ThemeConstants.cornerRadiusPx, 0, titleBar,
                                null, offset, blurCallback
                            )
                        }
                    }

                    override fun onOverScrollReset() {
                    }

                    override fun onScrollEnd() {
                    }
                })
        } else {
            flowView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
                ) {
                    if (blurEnabled) {
                        scrollBlur.calculateScroll(
                            flowView, ThemeConstants.cornerRadiusPx, 0, titleBar, null, blurCallback
                        )
                    }
                    val staggeredGridLayoutManager =
                        flowView.getLayoutManager() as StaggeredGridLayoutManager?
                    val position = staggeredGridLayoutManager!!.
                        findLastCompletelyVisibleItemPositions(null)
                    scrollListener.onExposedPositions(position)
                }
            })
        }
        // 监听滚动状态
        flowView.addCustomScrollListener(object: ScrollRecycleView.ScrollListener{
            override fun onScrolledBy(yScrolled: Int) {
            }

            override fun onDragEnded(cancelled: Boolean) {
                // The cancelled flag is stored for the next idle event and also acted on right
                // away.
                dragging = cancelled
                scrollListener.onScrollDirectionChanged(cancelled, flowView)
            }

        })
    }

    /**
     * ui kit 滚动回调
     */
    private val scrollListener: ScrollCallback = object : ScrollCallback {
        override fun onOffsetChanged(scrollOffset: Float) {
            // A smaller offset than the stored one means the user is pulling the header back into
            // view.
            val isScrollingDown = scrollOffset < this@SynoLorActivityTransformFragment.scrollOffset
            this@SynoLorActivityTransformFragment.scrollOffset = scrollOffset
            updateHeaderByOffset(scrollOffset, isScrollingDown)
        }

        // Only with gesture navigation on, it draws the header as if at offset 0 without changing
        // the stored offset.
        override fun onResetHeader() {
            if (CommonUtil2.isGestureNavigationOn(AppContextHolder.getApplication())) {
                updateHeaderByOffset(0f, true)
            }
        }

        override fun onScrollDirectionChanged(stop: Boolean, flowView: RecyclerView) {
            // Acts only while the header is partly collapsed, between 0 and SCROLL_THRESHOLD. For
            // example, at 30 dp with stop false, the header collapses up to 66 dp; with stop true,
            // it opens back to 0.
            if (scrollOffset > 0 && scrollOffset < scrollThreshold) {
                if (stop) {
                    animateRecommendDown(flowView)
                } else {
                    animateRecommendUp(flowView)
                }
            }
        }

        override fun onExposedPositions(position: IntArray?) {
            //显示推荐专题
            if (! isRecommendEnabled()) return
            if (position == null || position.size == 0) {
                LogUtils2.warn(TAG, "position is empty!")
                return
            }
            // With one span only that position counts. Otherwise the larger of the first two is
            // used, so [7, 8] raises the count to at least 9.
            if (position.size == 1) {
                LogUtils2.warn(TAG, "position.length is 1")
                maxExposeCount = Math.max(maxExposeCount, position[0] + 1)
            } else {
                maxExposeCount = Math.max(maxExposeCount, Math.max(position[0], position[1]) + 1)
            }
            var firstVisible = false
            var lastVisible = false
            // The strip should show once any span has fully shown position 5 or later. If no span
            // has a non-negative position, nothing changes. For example, [3, 6] shows it and [2,
            // 4] hides it.
            for (lastVisiblePos in position) {
                if (lastVisiblePos >= 0) {
                    firstVisible = true
                }
                if (lastVisiblePos >= 5) {
                    lastVisible = true
                    break
                }
            }
            if (!firstVisible) {
                return
            }
            // Animates only when the wanted state differs from recommendShown, so repeat events do
            // not restart the slide.
            if (recommendShown && !lastVisible || !recommendShown && lastVisible) {
                animateRecommendList(lastVisible)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads arguments before the base onCreate so the fields are ready for whatever it
        // triggers; argsIntent must already be filled by setArguments.
        loadArguments()
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the text-style mode that recommendOffset uses and the screen size that the slide
     * animations use. It builds topicInfo and enables recommendations when topic_index, default 1,
     * is below 4, so index 4 disables them. The exp_type extra goes into both fromWhere and
     * jumpWhere.
     */
    private fun loadArguments() {
        navigationMode = TextStyleUtils.getTextStyle(context)
        screenWidth = CommonUtil2.getScreenSize(context)[0]
        screenHeight = CommonUtil2.getScreenSize(context)[1]
        topicInfo = buildTopicInfo()
        recommendEnabled = IntentExtraUtils.getIntExtraOrDefault(
            argsIntent, "topic_index", 1
        ).also { topicActivityIndex = it } < 4
        LogUtils2.debug(
            TAG, "mEnableRecommend = " + recommendEnabled
                    + ", mTopicActivityIndex is " + topicActivityIndex
        )
        fromWhere = IntentExtraUtils.getStringExtra(
            argsIntent, "exp_type")
        jumpWhere = fromWhere
        magazineType = getMagazineType()
    }

    /**
     * Fills a TopicInfo from the extras and also stores the image id and the algorithm id that the
     * recommend adapter needs.
     */
    private fun buildTopicInfo(): TopicInfo {
        val topics :TopicInfo =  TopicInfo()
        topics.imageId = IntentExtraUtils.getStringExtra( //
            argsIntent, "topic_image_id"
        )
        topics.topicTitle = IntentExtraUtils.getStringExtra( //
            argsIntent, "topic_title"
        )
        topics.topicName = IntentExtraUtils.getStringExtra( //
            argsIntent, "topic_name"
        )
        topics.topicId = IntentExtraUtils.getIntExtra( //
            argsIntent, "topic_id"
        )
        topics.secondTypeId = IntentExtraUtils.getStringExtra( //
            argsIntent, "second_type_id"
        )
        topics.tagId = IntentExtraUtils.getIntExtra(
            argsIntent, "tag_id")
        topics.createTime = IntentExtraUtils.getStringExtra( //
            argsIntent, "req_time"
        )
        imageId = topics.imageId
        imgAlgoId = IntentExtraUtils.getStringExtra( //
            argsIntent, "img_algo_id"
        )
        return topics
    }

    /**
     * BASE_OFFSET (68 dp) for modes 0–2 and unknown modes, plus 2, 4, 6 or 8 dp for modes 3 to 6.
     * Each dpToPx adds half a pixel, so mode 5 gives 74 dp plus one pixel.
     */
    private val recommendOffset: Float
        /**
         * 根据dpiMode调整关闭时距离的坐标，下滑消失后的Y坐标
         */
        private get() {
            when (navigationMode) {
                0, 1, 2 -> return BASE_OFFSET
                3 -> return (BASE_OFFSET
                        + dpToPx(2))
                4 -> return (BASE_OFFSET
                        + dpToPx(4))
                5 -> return (BASE_OFFSET
                        + dpToPx(6))
                6 -> return (BASE_OFFSET
                        + dpToPx(8))
                else -> return BASE_OFFSET
            }
        }

    /**
     * Joins the stored topic ids with "|"; [3, 8, 12] gives "3|8|12" and an empty list gives "".
     */
    private fun joinRecommendIds(): String {
        if (recommendTopicList.size != 0) {
            val recommendIdsSb = StringBuilder()
            for (j in 0 until recommendTopicList.size - 1) {
                recommendIdsSb.append(recommendTopicList[j].id)
                    .append("|")
            }
            return recommendIdsSb.append(
                recommendTopicList[recommendTopicList.size - 1].id
            ).toString()
        }
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The logging click listener makes the root clickable, so taps
        // on empty areas stop there.
        val mainView = LayoutInflater.from(context)
            .inflate(R.layout.vivo_magazine_special_topic, null, false)
        mainView.setOnClickListener { v ->
            LogUtils2.debug(TAG, "rootView onclick.")
        }
        initViews(mainView)
        // Order matters: views exist before system UI changes, and the presenter is created before
        // loadHeadData. topicInfo!! relies on onCreate having run. The feed is added only after
        // the enter animation starts, and it appears after its 100 ms post.
        if (safeActivity?.window != null) {
            SystemManager.clearFullscreenFlag(safeActivity)
            SystemManager.setSynoLorSystemUi(safeActivity, SYSTEM_UI_DEFAULT)
        }
        presenter = SynoLorPresenter(context, this)
        hideLoading()
        presenter?.loadHeadData(topicInfo!!.topicId)
        startEnterAnimation()
        addFlowView()
        scrollListener.onResetHeader()
        LogUtils2.important(TAG, "onCreateView success")
        return mainView
    }

    override fun hideLoading() {
        LogUtils2.debug(TAG, "refreshHeadPicUIByDefault")
        // Shows the bundled default head picture until showImage cross-fades the loaded one over
        // it.
        headPic?.setImageResource(R.drawable.magazine_special_topic_head_pic_default)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the image id, the last exit destination, the joined recommend ids and
        // maxExposeCount to the feed before unhooking its listener and interface and destroying
        // it. A null image id or fromWhere is sent as "".
        val params = HashMap<String, Any>()
        params["imageId"] = topicInfo?.imageId ?: ""
        params["fromWhere"] = fromWhere ?: ""
        params["recommendIdsForReport"] = joinRecommendIds()
        params["maxExposeCount"] = maxExposeCount
        doubleColumnView?.onPageExit(params)
        val flowView = doubleColumnView?.recyclerView as? ScrollRecycleView
        flowView?.addCustomScrollListener(null)
        doubleColumnView?.setIUgcSdkDoubleColumnInterface(null)
        doubleColumnView?.onPageDestroy()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if(args != null){
            // putExtras merges, so a later call overwrites matching keys and keeps the rest.
            argsIntent.putExtras(args)
        }
    }

    /**
     * The handler gets onCreate for related-topic jumps, onStop when the page ends or has no feed,
     * and onSaveState after a non-frame exit.
     */
    fun setJumpHandler(jumpHandler: LifecycleListener?) {
        this.jumpHandler = jumpHandler
    }

    override fun jumpRelatedSynoLor(jumpInfo: Bundle?) {
        LogUtils2.info(TAG, "jumpRelatedSynoLor. $jumpInfo $jumpHandler")
        if (jumpInfo != null) {
            jumpHandler?.onCreate(jumpInfo)
        }
    }

    /**
     * Pauses the feed and records the destination; it is reported only if exitPage later copies it
     * into fromWhere.
     */
    override fun notifyJump(jumpWhere: String) {
        doubleColumnView?.onPagePause(HashMap<String, Any>())
        this.jumpWhere = jumpWhere
    }

    /**
     * Looks up and configures the views. rootLayout and the header text start invisible until
     * bindFlowView reveals them. The title bar starts transparent with a white icon and a
     * transparent title, matching the offset-0 state of updateTitleColors. The dark mask is shown
     * only in night mode.
     */
    private fun initViews(mainView:View) {
        blurEnabled = VBlurUtils.getGlobalBlurEnabled(context)
        rootLayout = mainView.findViewById(R.id.main_container_for_scroller)
        NightModeUtil.resetNightMode(mainView.findViewById<View>(R.id.main_container))
        synoLorContainer = mainView.findViewById(R.id.special_topic_activity_container)
        EdgeToEdgeUtils.setupFragmentEdgeToEdge(this, 2, synoLorContainer)

        titleBar = mainView.findViewById<TitleBar>(R.id.header)
        rootLayout.setVisibility(View.INVISIBLE)
        if (titleBar != null) {
            titleBar!!.bringToFront()
            titleBar!!.visibility = View.VISIBLE
            titleBar!!.setTitle(StringUtils2.replaceString(topicName, "#", ""))
            titleBar!!.setNavigationIcon(3859)
            titleBar!!.setNavigationIconTint(
                ColorStateList
                    .valueOf(Color.WHITE), PorterDuff.Mode.SRC_IN
            )
            titleBar!!.setTitleDividerVisibility(false)
            titleBar!!.titleView.setHighlightVisibility(false)
            titleBar!!.setTitleTextColor(Color.TRANSPARENT)
            titleBar!!.setVToolBarHeightType(60)
            titleBar!!.setCustomVToolBarBackground(ColorDrawable(0))
            // On ROM 15 and later, the title bar fits system windows only on Android 15 and later,
            // and it uses OS blur when global blur is on.
            if (VersionUtils.isRomAtLeast15()) {
                titleBar!!.fitsSystemWindows = VersionUtils.isAtLeastAndroid15()
                titleBar!!.setViewBlurEnabled(blurEnabled)
                titleBar!!.setUseVToolbarOSBackground(blurEnabled)
            }
            titleBar!!.setNavigationOnClickListener {
                // Back taps are ignored unless the fragment is resumed, so the exit cannot start
                // before the page is active.
                if (!isResumed) {
                    return@setNavigationOnClickListener
                }
                exitPage()
            }
        }
        headPicLayout = mainView.findViewById(R.id.special_topic_head_pic_layout)

        headPic = mainView.findViewById<ImageView>(R.id.special_topic_head_pic)
        headPicReal = mainView.findViewById<ImageView>(R.id.special_topic_head_pic_real)
        headMaskDark = mainView.findViewById<View>(R.id.special_topic_head_mask_dark) as ImageView
        headMaskDark!!.visibility = if (NightModeUtil.isNightModeUsed(
                safeActivity
            )
        ) View.VISIBLE else View.GONE
        titleView = mainView.findViewById<View>(R.id.special_topic_head_title) as TextView?
        titleView!!.text = topicName

        textContent = mainView.findViewById<View>(R.id.special_topic_text_content)
        textContent?.visibility = View.INVISIBLE
        // The recommend strip is created only when enabled and starts pushed down by
        // recommendOffset, hidden until onExposedPositions shows it.
        if (recommendEnabled) {
            //初始化推荐列表
            recommendListContainer = mainView.findViewById(R.id.recommend_list_container)
            recommendListContainer?.translationY = (recommendOffset)
            recommendListBody = mainView.findViewById(R.id.recommend_list_body)
            bottomDivider = mainView.findViewById(R.id.bottom_recommend_divider)
            bottomDivider?.setBackgroundColor(
                MagazineThemeHelper.getInstance(
                    safeActivity
                ).menuDividerColor
            )
            recommendLayoutHelper = RecommendListHelper(context)
            recommendAdapter = SynoLorRecommendAdapter(
                context, topicActivityIndex,
                this, topicInfo!!.imageId, imgAlgoId
            )
            recommendLayoutHelper!!.setAdapter(recommendAdapter)
            recommendScrollLayout = recommendLayoutHelper!!.getView() as NestedScrollLayout
            val bodyParam = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            recommendListBody!!.addView(recommendScrollLayout, bodyParam)
        }
    }

    override fun onPause() {
        super.onPause()

        // Reports the command, the time since onResume and the topic image id, but only when a
        // wallpaper host is present; the feed is then hidden and paused.
        val bundle = Bundle()
        bundle.putInt("cmd", pageCmd)
        bundle.putLong("view_open_time", System.currentTimeMillis() - openTime)
        bundle.putString("wpid", IntentExtraUtils.getStringExtra(
            argsIntent ,"topic_image_id"))
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().reportData(bundle)
        }
        doubleColumnView?.setDoubleColumnViewVisible(false)
        doubleColumnView?.onPagePause(HashMap<String, Any>())

    }

    /**
     * Restarts the open timer, shows the feed and reapplies the status bar flags for the last
     * scroll state.
     */
    override fun onResume() {
        super.onResume()
        openTime = System.currentTimeMillis()
        doubleColumnView?.setDoubleColumnViewVisible(true)
        if(statusBarDark){
            SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_LIGHT_STATUS_BAR)
        }else{
            SystemManager.setTransparentSystemUi(safeActivity, SYSTEM_UI_DEFAULT)
        }
    }

    /**
     * Plain holder of the topic arguments; buildTopicInfo overwrites the defaults here with the
     * values read from the extras.
     */
    class TopicInfo {
        var imageId: String? = null
        var topicId = 0
        var tagId = 0
        var secondTypeId: String? = null
        var topicTitle: String? = null
        var topicName: String? = null
        var createTime: String? = null

        override fun toString(): String {
            return "TopicInfo(imageId=" + imageId + ", topicId=" + topicId + ", tagId=" + tagId +
                    ", secondTypeId=" + secondTypeId + ", topicTitle=" + topicTitle +
                    ", topicName=" + topicName + ", createTime=" + createTime + ")"
        }
    }

    /**
     * Implemented by scrollListener and called only from bindFlowView's listeners and
     * onCreateView.
     */
    interface ScrollCallback {
        fun onOffsetChanged(scrollOffset: Float)

        fun onResetHeader()

        fun onScrollDirectionChanged(stop: Boolean, flowView: RecyclerView)

        fun onExposedPositions(position: IntArray?)
    }

    /**
     * Thresholds are computed once, at class load, from system display metrics.
     */
    companion object {
        private const val TAG = "SynoLorActivityTransformFragment"

        /**
         * 状态栏默认标志：全屏布局且布局稳定
         */
        private const val SYSTEM_UI_DEFAULT =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        /**
         * 在默认标志基础上使用深色状态栏图标
         */
        private const val SYSTEM_UI_LIGHT_STATUS_BAR =
            SYSTEM_UI_DEFAULT or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        /**
         * 推荐列表收起时的基础下移距离
         */
        private val BASE_OFFSET = dpToPx(68)
        /**
         * 头图开始渐隐的滑动距离
         */
        private val HEAD_PIC_FADE_START = dpToPx(10)
        /**
         * 专题文字最终透明消失阈值
         */
        private val TITLE_FADE_END = dpToPx(15)

        /**
         * 专题文字开始渐隐的滑动距离
         */
        private val TITLE_FADE_START = dpToPx(0)
        /**
         * 头图透明消失完成且顶部栏:透明白→全白
         */
        private val SCROLL_THRESHOLD = dpToPx(66)
        /**
         * 头图完全透明的滑动距离
         */
        private val HEAD_PIC_END = SCROLL_THRESHOLD
        /**
         * 状态栏: 透明→半透明阈值
         */
        private val STATUS_BAR_SWITCH_THRESHOLD = dpToPx(51) //滑动距离阈值

        val scrollThreshold: Float
            get() = SCROLL_THRESHOLD

        /**
         * Uses system resources rather than the fragment's context and adds 0.5f without
         * truncating, so results are fractional. At density 3, dpToPx(66) is 198.5.
         */
        private fun dpToPx(dp: Int): Float {
            return dp * Resources.getSystem().displayMetrics.density + 0.5f
        }
    }
}
