/*
 * Shows a dislike menu for an ad drawn inside a CommonWebView, anchored at the dislike button
 * rectangle that adBean reports in page coordinates. show picks one of two paths. Where
 * BuildFeatures.isRomAtLeast16 holds, it posts FeedbackMenuPopup menus placed at the anchor
 * centre. Otherwise it inflates a three-row CustomPopupWindow whose block row leads, after the
 * main popup animates out, to a second popup listing the dislike reasons. The popup path converts
 * the page rectangle to screen coordinates with getWebViewRect, adds a tagged background mask to
 * the activity decor view and fades it out on dismissal. The isShowAnimating and
 * isDismissAnimating flags, shared by both popups, stop a show or dismiss from starting while
 * another animation runs.
 */
package com.vivo.preview_module.ad.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import app.buried.BuriedDataHelper

import com.torviria.core.utils.VResUtils
import com.torviria.widget.feedbackmenu.FeedbackMenuItem
import com.torviria.widget.feedbackmenu.FeedbackMenuPopup
import com.torviria.widget.vclickdrawable.VBeldeDex
import com.vivo.base_library.beans.AdDislikeBean
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.views.CustomPopupWindow
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.preview_module.R
import com.vivo.preview_module.util.AdDislikeWebUtils
import com.vivo.preview_module.util.ActivityUtils

/**
 * itemClickListener receives the position id, the chosen Dislike and the dislike URL, each turned
 * to text with toString, so a null id or URL arrives as the string "null". callBack supplies a
 * vertical offset in pixels that getWebViewRect subtracts from every converted top edge.
 * dismissListener runs each time a popup shown through showPopupWindow is dismissed.
 */
class AdDislikeDialogCreater(
    private val context: Context,
    private var adBean: AdDislikeBean?,
    private val isFeedAd: Boolean,
    private var webView: CommonWebView,
    private var mAnchorView: ViewGroup,
    private var itemClickListener: (String, AdDislikeBean.Dislike, String) -> Unit,
    private var callBack: () -> Float,
    private var dismissListener: () -> Unit
) : View.OnClickListener {

    /**
     * Set by showSecondMenu just before the main popup is dismissed, so the main popup's dismiss
     * listener in showPopupWindow leaves the mask in place for the second popup that follows.
     */
    private var mIsSecondShowing = false
    private var mainPopup: CustomPopupWindow? = null
    private var secondPopup: CustomPopupWindow? = null
    /**
     * Overwritten by every attachWindowListener call, so it refers to the tree of whichever popup
     * was created last.
     */
    private var windowObserver: ViewTreeObserver? = null

    /**
     * Parents of each popup's content view, captured in BWindowAttachListener once the popup
     * window is attached; the enter and exit animations scale and fade these containers rather
     * than the content views.
     */
    private var viewMain: View? = null
    private var viewSec: View? = null

    /**
     * Set while an enter or exit animation runs. showPopupWindow refuses to show while either is
     * set, and the dismiss helpers refuse to start a second exit animation.
     */
    private var isShowAnimating = false
    private var isDismissAnimating = false
    /**
     * Holds the attach listener created most recently; onWindowDetached removes whichever listener
     * this field holds at that moment.
     */
    private var mWindowAttachListeneCloseAd: ViewTreeObserver.OnWindowAttachListener? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Vertical threshold in pixels: an anchor whose converted bottom is at or below this distance
     * from the top opens the popup upward, otherwise downward.
     */
    private var mDialogMaxHeight: Int = DensityUtil.dpToPx(context, 304f)

    /**
     * Hands the position id and dislike URL to AdDislikeWebUtils as soon as the creator is built,
     * before any menu is shown.
     */
    init {
        AdDislikeWebUtils.setDislikeKey(adBean?.positionId)
        AdDislikeWebUtils.setResultKey(adBean?.dislikeUrl)
    }

    companion object {
        private const val TAG = "AdDislikeDialogCreater"

        // 背景蒙层 标签
        private const val TRANSPARENT_VIEW_TAG = "TRANSPARENT_VIEW_TAG"
    }

    // 创建主弹窗
    private fun createMainPopup(): CustomPopupWindow {
        // Inflated without a parent, so the layout root's size parameters are ignored and the
        // popup size comes from the width and height set below.
        val contentView = mInflater.inflate(R.layout.popupwindow_ad_dislike, null)
        val blocklayout =
            contentView?.findViewById<ConstraintLayout>(R.id.cl_block)
        val feedbackLayout =
            contentView?.findViewById<ConstraintLayout>(R.id.cl_feedback)
        val helpLayout =
            contentView?.findViewById<ConstraintLayout>(R.id.cl_help)
        blocklayout?.background = VBeldeDex(context)
        feedbackLayout?.background = VBeldeDex(context)
        helpLayout?.background = VBeldeDex(context)
        // All three rows share this class as click listener; onClick tells them apart by view id.
        blocklayout?.setOnClickListener(this)
        feedbackLayout?.setOnClickListener(this)
        helpLayout?.setOnClickListener(this)

        val popup = CustomPopupWindow(context)
        popup.contentView = contentView
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.setBackgroundDrawable(null)
        // Focusable plus outside-touchable lets the interceptor below receive ACTION_OUTSIDE for
        // taps beyond the popup.
        popup.isOutsideTouchable = true
        popup.isFocusable = true

        // 弹窗消失时收起并移除蒙层
        popup.setDismissListener {
            dismissMainPopup()
            removeTransparentView(webView)
        }

        // An outside tap starts the animated dismissal and mask fade, then returns true to consume
        // the event. Every other event returns false and reaches the popup normally.
        popup.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismissMainPopup()
                removeTransparentView(webView)
                return@setTouchInterceptor true
            }
            false
        }

        // Stored before showing so setPopupBackground can recognise this popup by identity. It
        // also lets animatePopupIn and animatePopupOut run, since both return early while
        // mainPopup is null.
        mainPopup = popup
        attachWindowListener(popup, true)
        return popup
    }

    // 创建二级弹窗
    private fun createSecondPopup(): CustomPopupWindow {

        // Example: reasons named A, none and C yield items A and C, so adapter position 1 picks
        // the Dislike named C.
        val items: MutableList<String> = ArrayList()
        val dislikeList: MutableList<AdDislikeBean.Dislike> = ArrayList()
        // Entries without a name are skipped. The list position maps directly
        // to the adapter position.
        adBean?.dislikes?.forEach { dislike ->
            if (dislike.name != null) {
                dislikeList.add(dislike)
                items.add(dislike.name.toString())
            }
        }

        val popup = CustomPopupWindow(context)
        //二级菜单布局
        val rootView = mInflater.inflate(R.layout.popupwindow_ad_dislike_sec, null)
        //点击标题关闭二级弹窗
        rootView.findViewById<ImageView>(R.id.iv_title)?.setOnClickListener(this)
        // 屏蔽原因列表
        val listView = rootView.findViewById<ListView>(R.id.listview)!!
        val adapter = ArrayAdapter(context, R.layout.item_ad_dislike_second_dialog, items)
        listView.adapter = adapter
        // 取消滑动到头的发光
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        // 适配黑色模式
        NightModeUtil.resetNightMode(listView)

        // Padding is given in raw pixels, not dp, so its visual size varies with screen density.
        rootView.setPadding(20, 0, 20, 0)
        popup.contentView = rootView
        popup.width = ViewGroup.LayoutParams.MATCH_PARENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // A pick reports the reason, hands it to itemClickListener with the id and URL, and shows
        // the dislike tip. It then starts the second popup's exit animation, which also fades the
        // mask.
        listView.setOnItemClickListener { _, _, position, _ ->
            dislikeList[position].also {
                reportClickBlockItem(it.name.toString())
                itemClickListener.invoke(adBean?.positionId.toString(), it, adBean?.dislikeUrl.toString())
                AdDislikeWebUtils.showDislikeTips(context)
            }
            dismissSecondPopup()
        }

        popup.setDismissListener {
            dismissSecondPopup()
        }

        popup.setBackgroundDrawable(null)
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // Same outside-tap handling as the main popup: the tap is consumed, the second popup
        // animates out and the mask is faded.
        popup.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                // 点击外部时隐藏弹窗
                dismissSecondPopup()
                removeTransparentView(webView)
                return@setTouchInterceptor true
            }
            false
        }

        // Stored so setPopupBackground selects the second popup's drawables when this popup is
        // positioned.
        secondPopup = popup
        attachWindowListener(popup, false)
        return popup
    }

    /**
     * Registers on the content view's tree so the entry animation starts only once the popup
     * window has been attached. Because the listener is kept in a single field, creating the
     * second popup replaces the reference to the first one's listener.
     */
    private fun attachWindowListener(popup: CustomPopupWindow?, isMainPop: Boolean) {
        windowObserver = popup?.contentView?.viewTreeObserver
        mWindowAttachListeneCloseAd = BWindowAttachListener(isMainPop, this, popup)
        windowObserver?.addOnWindowAttachListener(mWindowAttachListeneCloseAd)
    }

    /**
     * Binds the attach events of one popup to this creator. On attach it records and hides the
     * container view, then schedules the entry animation; on detach it unregisters and closes the
     * popup window.
     */
    private class BWindowAttachListener : ViewTreeObserver.OnWindowAttachListener {
        private var isMain = false
        private var creater: AdDislikeDialogCreater
        private var popup: CustomPopupWindow?

        constructor(isMain: Boolean, creater: AdDislikeDialogCreater, popup: CustomPopupWindow?) {
            this.isMain = isMain
            this.creater = creater
            this.popup = popup
        }

        override fun onWindowAttached() {
            if (isMain) {
                // Alpha is zeroed at once so the container stays invisible for the 36 ms delay
                // before animatePopupIn starts.
                creater.viewMain = popup?.contentView?.parent as View
                creater.viewMain?.alpha = 0f
            } else {
                creater.viewSec = popup?.contentView?.parent as View
                creater.viewSec?.alpha = 0f
            }
            popup?.contentView?.postDelayed({
                creater.animatePopupIn(isMain)
            }, 36)
        }

        override fun onWindowDetached() {
            // Removes the listener held in the creator's shared field, then closes the window
            // through CustomPopupWindow.dismissWindow.
            popup?.contentView?.viewTreeObserver?.removeOnWindowAttachListener(creater.mWindowAttachListeneCloseAd)
            popup?.dismissWindow()
        }
    }

    /**
     * Grows the chosen container from 0.8 to full scale while fading it in over 300 ms. Example:
     * at animated value 0.5 the scale is 0.8 + 0.5 × 0.2 = 0.9 and alpha 0.5. It needs mainPopup
     * even when the second popup is animating, because the pivot comes from calcZoomPoint applied
     * to mainPopup.
     */
    private fun animatePopupIn(isMain: Boolean) {
        val popup = mainPopup ?: return
        // Clears any leftover exit flag so showPopupWindow and the dismiss helpers are not blocked
        // by it after this entry.
        isDismissAnimating = false
        // 弹窗入场动画：300ms / 0.28 0.85 0.3 1 / 起始0.8
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300
        animator.interpolator = PathInterpolator(0.28f, 0.85f, 0.3f, 1f)
        animator.repeatCount = 0

        val rectPointF: Rect
        val pointYZoom: Int
        val pairZoom = calcZoomPoint(popup)
        rectPointF = pairZoom.first
        pointYZoom = pairZoom.second

        // Pivot X is the converted anchor's left edge and pivot Y the value from calcZoomPoint;
        // scaling is centred on these two values.
        val popupView = if (isMain) viewMain else viewSec
        //设置缩放点
        popupView?.pivotX = rectPointF.left.toFloat()
        popupView?.pivotY = pointYZoom.toFloat()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // The container is looked up again on each frame, so a view replaced in viewMain or
            // viewSec mid-animation is picked up.
            val containerView = if (isMain) viewMain else viewSec
            containerView?.scaleX = 0.8f + value * 0.2f
            containerView?.scaleY = 0.8f + value * 0.2f
            containerView?.alpha = value
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (isMain) {
                    viewMain?.alpha = 0f
                } else {
                    viewSec?.alpha = 0f
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                isShowAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isShowAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // showPopupWindow already sets this flag before showing; it is set again here and cleared
        // when the animator ends or is cancelled.
        isShowAnimating = true
        animator.start()
    }

    /**
     * Skips when the popup is not showing or an exit animation is already running. The touch
     * interceptor and the dismiss listener can both reach here, and only one animation starts.
     */
    private fun dismissMainPopup() {
        if (mainPopup?.isShowing == true && !isDismissAnimating) {
            animatePopupOut(mainPopup, true)
        }
    }
    /**
     * Same guard as dismissMainPopup, but this one also fades the mask.
     */
    private fun dismissSecondPopup() {
        if (secondPopup?.isShowing == true && !isDismissAnimating) {
            animatePopupOut(secondPopup, false)
            removeTransparentView(webView)
        }
    }

    /**
     * Closes the popup window only after the exit animation ends or is cancelled. It then clears
     * the creator's exit flag so later shows and dismissals are allowed again.
     */
    private class BDismissAnimatorListener : Animator.AnimatorListener{
        private var creater: AdDislikeDialogCreater
        private var popup: CustomPopupWindow?

        constructor(popup: CustomPopupWindow?, creater: AdDislikeDialogCreater){
            this.popup = popup
            this.creater = creater
        }

        override fun onAnimationEnd(animation: Animator) {
            popup?.dismissWindow()
            creater.isDismissAnimating = false
        }

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
            popup?.dismissWindow()
            creater.isDismissAnimating = false
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Shrinks the chosen container from full scale to 0.8 while fading it out over 300 ms, and
     * BDismissAnimatorListener then closes the window. Example: at animated value 0.25 the scale
     * is 0.85 and alpha 0.25. It returns without animating or closing anything while mainPopup is
     * null, and like the entry animation it takes its pivot from mainPopup.
     */
    private fun animatePopupOut(popup: CustomPopupWindow?, isMain: Boolean) {
        val main = mainPopup ?: return
        isDismissAnimating = true
        // The main container's background is set to the transparent color whichever popup is
        // animating.
        viewMain?.setBackgroundColor(VResUtils.getColor(context, R.color.bg_transparent))

        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 300
        animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        animator.repeatCount = 0

        val rectPointF: Rect
        val pointYZoom: Int

        val pairZoom = calcZoomPoint(main)
        rectPointF = pairZoom.first
        pointYZoom = pairZoom.second

        val popupView = if (isMain) viewMain else viewSec
        popupView?.pivotX = rectPointF.left.toFloat()
        popupView?.pivotY = pointYZoom.toFloat()

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            when(isMain) {
                true -> { viewMain }
                false -> { viewSec }
            }.apply {
                this?.scaleX =  0.8f + value * 0.2f
                this?.scaleY = 0.8f + value * 0.2f
                this?.alpha = value
            }
        }

        animator.addListener(BDismissAnimatorListener(popup, this))
        isDismissAnimating = true
        animator.start()
    }

    /**
     * Wraps each label with the one-argument FeedbackMenuItem constructor, keeping the order, so
     * menu indexes match the source list.
     */
    private fun toMenuItems(items: List<String>): List<FeedbackMenuItem> {
        return items.map { item ->
            FeedbackMenuItem(item)
        }
    }

    /**
     * Walks the enum in declaration order and returns the code of the first entry whose localized
     * string occurs inside the title, falling back to OTHER's code 11. Both paths return a value,
     * so the let in reportClickBlockItem runs for every title. Example: a title containing the
     * BLOCK string but not the CLOSE_AD string maps to 1.
     */
    private fun findDislikeType(title: String): Int? {
        for (adBtnTypeEnum in AdDislikeBtnTypeEnum.values()) {
            if (title.contains(context.getString(adBtnTypeEnum.key))) {
                return adBtnTypeEnum.value
            }
        }
        return AdDislikeBtnTypeEnum.OTHER.value
    }

    /**
     * Pairs a string resource used for matching titles with the numeric button code sent as btn in
     * reportDislikeEvent; the codes are not consecutive.
     */
    private enum class AdDislikeBtnTypeEnum constructor(val key: Int, val value: Int) {
        CLOSE_AD(R.string.ad_dislike_close_ad, 0),
        BLOCK(R.string.ad_dislike_block_title, 1),
        REPORT_SPAM_CONTENT(R.string.ad_dislike_report_spam_content, 2),
        WHY_CONTENT_APPEARS(R.string.ad_dislike_why_content_appears, 3),
        HAVE_SEEN(R.string.ad_dislike_have_seen, 7),
        POOR_CONTENT_QUALITY(R.string.ad_dislike_poor_content_quality, 8),
        BLOCK_PACKAGE_NAME(R.string.ad_dislike_block_package_name, 9),
        BLOCK_INDUSTRY(R.string.ad_dislike_block_industry, 10),
        OTHER(R.string.ad_dislike_other, 11)
    }

    /**
     * Returns null when the web view has no activity or the decor view is not a ViewGroup, which
     * makes the mask helpers do nothing.
     */
    private fun getActivityDecorView(webView: CommonWebView): ViewGroup? {
        val activity = webView.activity ?: return null
        return activity.window?.decorView as? ViewGroup
    }

    /**
     * The order fixes the indexes read in showFeedbackMenu: 0 is block, 1 the spam report, 2 the
     * why-shown page.
     */
    private fun buildFeedbackItems(): List<FeedbackMenuItem> {
        return listOf(
            FeedbackMenuItem(context.getString(R.string.ad_dislike_block), R.drawable.ic_ad_dislike_block),
            FeedbackMenuItem(context.getString(R.string.ad_dislike_report_spam_content), R.drawable.ic_ad_dislike_feedback),
            FeedbackMenuItem(context.getString(R.string.ad_dislike_why_content_appears), R.drawable.ic_ad_dislike_help)
        )
    }

    // 从 dislikeBoundingClientRect 计算锚点中心位置
    private fun getAnchorCenter(): Pair<Float, Float> {
        // Missing bound fields count as 0 and fractional values are truncated. Example: x 100, y
        // 50, width 40 and height 20, with scale 2, the web view at global (0, 200) and a callBack
        // offset of 0, give the screen rect (200, 300, 280, 340) and centre (240, 320).
        val dislikeBound = adBean?.dislikeBoundingClientRect
        val scaledX = dislikeBound?.x?.toInt() ?: 0
        val scaledY = dislikeBound?.y?.toInt() ?: 0
        val scaledWidth = dislikeBound?.width?.toInt() ?: 0
        val scaledHeight = dislikeBound?.height?.toInt() ?: 0
        val rect = Rect(scaledX, scaledY, scaledX + scaledWidth, scaledY + scaledHeight)
        val rectPointF = getWebViewRect(webView, rect)
        return Pair(rectPointF.centerX().toFloat(), rectPointF.centerY().toFloat())
    }

    // 计算popupWindow高度
    private fun measureContentHeight(view: View): Int {
        //重新测量布局，防止测量不到宽高
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Measuring UNSPECIFIED in both directions lets the view report its natural height, even
        // before it has been laid out in the popup window.
        return view.measuredHeight
    }

    // 将H5坐标转换为屏幕坐标
    private fun getWebViewRect(webView: CommonWebView, inputRect: Rect): Rect {
        // The web view's visible rect in global coordinates gives the page origin on screen.
        val webViewRect = Rect()
        webView.getGlobalVisibleRect(webViewRect)

        // Page coordinates are multiplied by the web view's scale. Right and bottom are built from
        // the float left and top, so only the final toInt truncates.
        val currentScale = webView.scale
        // 将H5坐标缩放后加上 webView 的全局偏移，得到全局屏幕坐标
        val left = webViewRect.left + (inputRect.left * currentScale)
        //减去 callBack 返回的顶部偏移
        val top = webViewRect.top + (inputRect.top * currentScale) - callBack.invoke()
        val right = left + (inputRect.width() * currentScale)
        val bottom = top + (inputRect.height() * currentScale)

        val resultRect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        LogUtils2.debug(TAG, "getWebViewRect..$resultRect")
        return resultRect
    }

    // 计算弹窗位置,并返回坐标
    private fun calcMainPopupPosition(popup: CustomPopupWindow): Pair<Rect, Int> {
        // Returns the anchor's screen rect and the popup's top y. If the anchor bottom is at least
        // mDialogMaxHeight, the popup sits above the anchor with its bottom on the anchor bottom;
        // otherwise its top starts at the anchor bottom. Example: with a threshold of 912 px, an
        // anchor bottom of 1000 and a content height of 600 give y 400, while an anchor bottom of
        // 500 gives y 500. The direction also chooses the background through setPopupBackground.
        var y: Int

        val localX: Int
        val localY: Int
        val scaledWidth: Int
        val scaledHeight: Int

        val dislikeBound = adBean?.dislikeBoundingClientRect

        localX = dislikeBound?.x?.toInt() ?: 0
        localY = dislikeBound?.y?.toInt() ?: 0
        scaledWidth = dislikeBound?.width?.toInt() ?: 0
        scaledHeight = dislikeBound?.height?.toInt() ?: 0

        val left = localX
        val top = localY
        val right = left + scaledWidth
        val bottom = top + scaledHeight

        // webView坐标系
        val rect = Rect(left, top, right, bottom)
        //坐标转换
        val rectPointF1 = getWebViewRect(webView, rect)
        //适配弹窗高度
        val popupView = popup.contentView

        // Measured here because the popup has not been shown yet when its position is computed.
        var contentViewHeight = measureContentHeight(popupView)
        val webHeight = webView.height
        LogUtils2.debug(TAG, "getXy contentViewHeight = " +
                contentViewHeight + ", webHeight = " + webHeight + ", dialogMaxHeight = " + mDialogMaxHeight)

        //根据锚点位置决定弹窗朝上或朝下显示
        if (rectPointF1.bottom >= mDialogMaxHeight) {
            setPopupBackground(false, popup)
            y = rectPointF1.bottom - contentViewHeight
        } else {
            setPopupBackground(true, popup)
            y = rectPointF1.bottom
        }
        return Pair(rectPointF1, y)
    }

    // 计算弹窗缩放点
    private fun calcZoomPoint(popup: CustomPopupWindow): Pair<Rect, Int> {
        // Pivot Y for the enter and exit scaling. When opening upward it is 30 percent of the
        // anchor bottom plus the content height; otherwise it is 30 percent of the anchor bottom
        // minus 250, with integer division truncating. Example: bottom 1000 and height 600 give
        // 480; bottom 500 gives 75. The rect is returned too, and its left edge becomes the pivot
        // X.
        val zoomPoint: Int

        val localX: Int
        val localY: Int
        val scaledWidth: Int
        val scaledHeight: Int

        val dislikeBound = adBean?.dislikeBoundingClientRect

        localX = dislikeBound?.x?.toInt() ?: 0
        localY = dislikeBound?.y?.toInt() ?: 0
        scaledWidth = dislikeBound?.width?.toInt() ?: 0
        scaledHeight = dislikeBound?.height?.toInt() ?: 0

        val left = localX
        val top = localY
        val right = left + scaledWidth
        val bottom = top + scaledHeight

        // webView坐标系
        val rect = Rect(left, top, right, bottom)
        //坐标转换
        val rectPointF1 = getWebViewRect(webView, rect)
        //适配弹窗高度
        val popupView = popup.contentView

        val contentViewHeight = measureContentHeight(popupView)
        val webHeight = webView.height
        LogUtils2.debug(TAG, "getZoomPoint contentViewHeight = " + contentViewHeight +
                ", webHeight = " + webHeight + ", bottom = " + rectPointF1.bottom + ", mDialogMaxHeight = " + mDialogMaxHeight)

        if (rectPointF1.bottom >= mDialogMaxHeight) {
            zoomPoint = (rectPointF1.bottom + contentViewHeight) * 3 / 10
        } else {
            zoomPoint = (rectPointF1.bottom - 250) * 3 / 10
        }
        return Pair(rectPointF1, zoomPoint)
    }

    /**
     * Passes 16, the translated title and adDeclareUrl, or an empty string when adBean has none,
     * to ActivityUtils.openWebPage. It then reports, fades the mask and animates the main popup
     * out.
     */
    private fun openWhyContentAppears() {
        val bundle = Bundle()
        bundle.putString("title", context.getString(R.string.ad_dislike_why_content_appears))
        val url = adBean?.adDeclareUrl ?: ""
        ActivityUtils.openWebPage(context, 16, url, bundle, null)
        reportWhyShown()
        removeTransparentView(webView)
        dismissMainPopup()
    }

    /**
     * Same flow as openWhyContentAppears, but passes dislikeUrlH5 and 15 and reports the spam page
     * instead.
     */
    private fun openSpamReport() {
        val bundle = Bundle()
        bundle.putString("title", context.getString(R.string.ad_dislike_report_spam_content))
        val url = adBean?.dislikeUrlH5 ?: ""
        ActivityUtils.openWebPage(context, 15, url, bundle, null)
        reportSpamShown()
        removeTransparentView(webView)
        dismissMainPopup()
    }

    /**
     * Finds the mask by its tag, fades it for 300 ms and removes it 300 ms later, matching the
     * popup exit animation. A missing decor view or mask makes it return at once, and failures
     * while removing are logged rather than thrown.
     */
    private fun removeTransparentView(webView: CommonWebView) {
        val decorView = getActivityDecorView(webView) ?: return
        // 用标签找回蒙层
        val backgroundLayout = decorView.findViewWithTag<View>(TRANSPARENT_VIEW_TAG) ?: return

        // 先淡出动画，300ms 和弹窗同步
        backgroundLayout.animate()
            .alpha(0f)
            .setDuration(300)
            .start()

        // 动画结束后再移除
        backgroundLayout.postDelayed({
            try {
                decorView.removeView(backgroundLayout)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "removeTransparentBackgroundLayout :e ${e}")
            }
        }, 300)
    }

    /**
     * Sends one tracking event per call, with ad_pos 2 for feed ads and 4 otherwise. Callers pass
     * page 0 from reportCloseAd, 1 when a secondary menu or page is opened and 2 when a reason is
     * picked, with btn taken from AdDislikeBtnTypeEnum.
     */
    private fun reportDislikeEvent(page: Int, btn: Int) {
        LogUtils2.debug(TAG, "reportData...page: $page, button: $btn")
        BuriedDataHelper.getInstance().newReportParam("008|40|2|10")
            .putString("ad_id", adBean?.adUuid)
            .putString("positionid", adBean?.positionId)
            .putInt("ad_pos", if(isFeedAd) 2 else 4)
            .putInt("page", page)
            .putInt("btn", btn)
            .putBoolean("is_newly_event_id", true)
            .report()
    }

    /**
     * Maps the reason label to a button code through findDislikeType and reports it as page 2.
     */
    fun reportClickBlockItem(itemKey: String) {
        LogUtils2.debug(TAG, "reportClickBlockItem.." + itemKey)
        findDislikeType(itemKey)?.let { reportDislikeEvent(2, it) }
    }

    fun reportCloseAd() {
        reportDislikeEvent(0, AdDislikeBtnTypeEnum.CLOSE_AD.value)
    }

    fun reportBlockShown() {
        reportDislikeEvent(1, AdDislikeBtnTypeEnum.BLOCK.value)
    }

    fun reportWhyShown() {
        reportDislikeEvent(1, AdDislikeBtnTypeEnum.WHY_CONTENT_APPEARS.value)
    }

    fun reportSpamShown() {
        reportDislikeEvent(1, AdDislikeBtnTypeEnum.REPORT_SPAM_CONTENT.value)
    }
    
    /**
     * Builds the menu used on newer ROMs: the three fixed items, a custom position at the anchor
     * centre, orientation 0 and no animation. refreshPosition is called after everything else is
     * set. No mask is added on this path, and exceptions from the menu are logged and dropped.
     */
    private fun showFeedbackMenu() {
        try {
            val feedbackMenu = FeedbackMenuPopup(context)
            feedbackMenu.setItems(buildFeedbackItems())
            feedbackMenu.setUseCustomPosition(true)
            feedbackMenu.setPopupOrientation(0)
            feedbackMenu.setAnchorView(mAnchorView)
            val center = getAnchorCenter()
            feedbackMenu.setTouchPosition(center.first, center.second)
            // The index picks the action in buildFeedbackItems order; other indexes are ignored.
            feedbackMenu.setItemClickListener { index, item ->
                when (index) {
                    0 -> showBlockReasonsMenu()
                    1 -> openSpamReport()
                    2 -> openWhyContentAppears()
                }
            }
            feedbackMenu.setAnimationEnabled(false)
            feedbackMenu.refreshPosition()
        } catch (e: Exception) {
            LogUtils2.error(TAG, "showFeedbackMenu error: $e")
        }
    }

    /**
     * Lists the named reasons with the same filtering as createSecondPopup, so the menu index
     * picks the Dislike at that index. A pick reports it, calls itemClickListener and shows the
     * tip.
     */
    private fun showBlockReasonsMenu() {
        try {
            val items: MutableList<String> = ArrayList()
            val dislikeList: MutableList<AdDislikeBean.Dislike> = ArrayList()
            adBean?.dislikes?.forEach { dislike ->
                if (dislike.name != null) {
                    dislikeList.add(dislike)
                    items.add(dislike.name.toString())
                }
            }
            val reasonsMenu = FeedbackMenuPopup(context)
            reasonsMenu.setItems(toMenuItems(items))
            reasonsMenu.setUseCustomPosition(true)
            reasonsMenu.setPopupOrientation(0)
            reasonsMenu.setAnchorView(mAnchorView)
            val center = getAnchorCenter()
            reasonsMenu.setTouchPosition(center.first, center.second)
            reasonsMenu.setItemClickListener { index, item ->
                dislikeList[index].also {
                    reportClickBlockItem(it.name.toString())
                    itemClickListener.invoke(adBean?.positionId.toString(), it, adBean?.dislikeUrl.toString())
                    AdDislikeWebUtils.showDislikeTips(context)
                }
            }
            reasonsMenu.setAnimationEnabled(false)
            reasonsMenu.refreshPosition()
        } catch (e: Exception) {
            LogUtils2.error(TAG, "showBlockReasonsMenu error: $e")
        }
    }

    /**
     * Chooses the menu path by ROM level. The feedback menu is posted to the main thread, while
     * the older path creates the main popup on the calling thread and shows it through
     * showPopupWindow. Either way, the open event is reported at once with page 0 and button 0.
     */
    fun show() {
        if (BuildFeatures.isRomAtLeast16()) {
            ThreadDispatcher.getInstance().postMain { showFeedbackMenu() }
        } else {
            showPopupWindow(createMainPopup(), true)
        }
        reportCloseAd()
    }

    /**
     * Row clicks open the reasons popup or a web page; the second popup's title image closes that
     * popup.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.cl_block -> showSecondMenu()
            R.id.img_block_title -> dismissSecondPopup()
            R.id.cl_feedback -> openSpamReport()
            R.id.cl_help -> openWhyContentAppears()
            R.id.iv_title -> dismissSecondPopup()
        }
    }

    /**
     * Runs on the main thread and returns early if the popup is showing or any animation is
     * running. Otherwise it marks a show animation, computes the location, adds the mask and shows
     * the popup on the decor view at (anchor left, y). The entry animation itself starts from
     * BWindowAttachListener once the window is attached.
     */
    private fun showPopupWindow(dialog: CustomPopupWindow, isShowMain: Boolean) {
        ThreadDispatcher.getInstance().runOrPostMain {
            // 动画进行中不重复显示
            if (dialog?.isShowing == true || isShowAnimating || isDismissAnimating) {
                return@runOrPostMain
            }
            //设置显示动画状态
            isShowAnimating = true
            //设置弹窗位置
            var point: Rect
            var yPoint: Int
            val pairPoint = calcMainPopupPosition(dialog)
            point = pairPoint.first
            yPoint = pairPoint.second

            // The mask goes into the activity's own decor view, beneath the popup's separate
            // window.
            addBackgroundMask(context, webView)

            try {
                dialog?.showAtLocation(webView.activity.window.decorView, Gravity.NO_GRAVITY,
                    point.left, yPoint)
                // 监听弹窗消失
                dialog?.setOnDismissListener {
                    try {
                        dismissListener.invoke()
                        // When the main popup closes because the second one is about to open, the
                        // mask is kept; every other dismissal fades it out. dismissListener runs
                        // in both cases.
                        if (isShowMain && mIsSecondShowing) {
                            LogUtils2.debug(TAG, "setOnDismissListener isMainPop && mIsSecondShowing")
                        } else {
                            removeTransparentView(webView)
                        }
                    } catch (e: Exception) {
                        LogUtils2.error(TAG, "invoke :e $e")
                    }
                }
            } catch (e: Exception) {
                LogUtils2.debug(TAG, "showPopupWindowAtLocation: ,e:$e")
            }
        }
    }

    /**
     * Picks the drawable by which popup it is, the opening direction and night mode, and applies
     * it to the child with id content. Any other popup gets the main day up drawable.
     */
    private fun setPopupBackground(backgroundUp: Boolean, popup: PopupWindow) {
        val isNightMode = NightModeUtil.isNightModeUsed(context)
        val bgResId = when {
            popup == mainPopup -> {
                if (backgroundUp) {
                    if (isNightMode) R.drawable.bg_ad_dislike_dialog_night_bg_up
                    else R.drawable.bg_ad_dislike_dialog_bg_up
                } else {
                    if (isNightMode) R.drawable.bg_ad_dislike_dialog_night_bg_down
                    else R.drawable.bg_ad_dislike_dialog_bg_down
                }
            }
            popup == secondPopup -> {
                if (backgroundUp) {
                    if (isNightMode) R.drawable.bg_ad_dislike_sec_dialog_night_bg_up
                    else R.drawable.bg_ad_dislike_sec_dialog_bg_up
                } else {
                    if (isNightMode) R.drawable.bg_ad_dislike_sec_dialog_night_bg_down
                    else R.drawable.bg_ad_dislike_sec_dialog_bg_down
                }
            }
            else -> {
                R.drawable.bg_ad_dislike_dialog_bg_up //其他情况统一使用向上背景
            }
        }
        popup.contentView.findViewById<View>(R.id.content)?.setBackgroundResource(bgResId)
    }

    /**
     * The 350 ms delay outlasts the 300 ms exit animation. By the time the second popup is shown,
     * BDismissAnimatorListener has cleared isDismissAnimating, so showPopupWindow does not return
     * early. The runnable is posted on the main popup's content view, so nothing is posted while
     * mainPopup is null.
     */
    private fun showSecondMenu() {
        mIsSecondShowing = true
        dismissMainPopup()
        mainPopup?.contentView?.postDelayed({
            showPopupWindow(createSecondPopup(), false)
            reportBlockShown()
        }, 350)
    }

    /**
     * Builds a full-size clickable FrameLayout in blur_bg_color; touching it fades the mask out
     * and consumes the event. It is added and faded in over 300 ms only when no tagged mask is
     * already in the decor view, so repeated calls keep a single mask.
     */
    private fun addBackgroundMask(context: Context, webView: CommonWebView){
        // 创建背景蒙层 View
        val backgroundMask = FrameLayout(context)
        backgroundMask.setBackgroundColor(context.resources.getColor(R.color.blur_bg_color, null))

        // 设置布局参数使其填充 DecorView
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        backgroundMask.layoutParams = layoutParams
        backgroundMask.isClickable = true

        // 触摸蒙层时移除蒙层并消费事件
        backgroundMask.setOnTouchListener { _, _ ->
            removeTransparentView(webView)
            true
        }

        val existingTransparentView = getActivityDecorView(webView)?.findViewWithTag<View>(TRANSPARENT_VIEW_TAG)

        if (existingTransparentView == null) {
            addTransparentView(webView, backgroundMask)
            backgroundMask.alpha = 0f
            backgroundMask.animate()
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Tags the mask so later lookups find it, and returns it even when no decor view was found and
     * nothing was added.
     */
    private fun addTransparentView(webView: CommonWebView, backgroundMask: View): View {
        backgroundMask.tag = TRANSPARENT_VIEW_TAG
        getActivityDecorView(webView)?.addView(backgroundMask)

        return backgroundMask
    }
}
