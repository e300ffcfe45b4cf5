/*
 * Shows one wallpaper page: binds the item layout's views, loads the picture with Glide and fades
 * the title and action controls out when the image is zoomed past 1.02 and back in at or below it.
 * Touches on the PhotoView pass through a TouchInterceptor. While zoomed, it forwards them to the
 * nearest RecyclerView ancestor and decides whether that list's parent may intercept; otherwise
 * horizontal moves go to mItemOptionsListener. Button, title and pendant-ad clicks are routed by
 * view id to mItemOptionsListener. Views stay null until init binds them, every access uses safe
 * calls, and updateContent sets mInfo before resetView and updateWallpaperContent set which
 * controls show.
 */
package com.vivo.preview_module.pager.view.image.adapter

import app.color.ColorExtractManager
import app.magazine2.MagazineMethodProvider
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.base_library.R as BaseR
import com.vivo.base_library.business.photoview.PhotoView
import com.vivo.base_library.business.photoview.PhotoViewAttacher
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.views.wallpaper.locksreenpage.ImmersedStyleListener
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenDisLikeView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenLikeView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenSetWallpaperView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenSubscribeView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenTitleView
import com.vivo.base_library.views.wallpaper.locksreenpage.ScrollProgressListener
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.image.BaseImagePageActivity
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData
import com.vivo.preview_module.pager.view.image.data.ad.showPendantAnim
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder
import interaction.WallpaperEventReporter

/**
 * Subclasses override loadImage, isSameWallpaper, isLocalWallpaper and the other open predicates.
 * Their defaults here are false, empty or true, and they decide which controls appear and which
 * listener method a click calls.
 */
open class ImageItemView<T> : BaseImageItemView<T>, View.OnClickListener {

    var mImage: PhotoView? = null

    var mBottomScrimView: View? = null

    /**
     * Item currently bound, set by updateContent or updateContentWithDrawable and cleared by
     * onRecycle. Long press, double tap and the visibility update do nothing while it is null.
     */
    var mInfo: T? = null
    private var mButtonLayout: View? = null

    private var mSetWallpaperView: LockScreenSetWallpaperView? = null
    private var mSubscribeView: LockScreenSubscribeView? = null

    /**
     * Passed along with the item and current drawable when the subscribe control is clicked.
     */
    private val mSubscribeStateButton = SubscribeStateHolder()
    private var mLikeView: LockScreenLikeView<T>? = null
    private var mDislikeView: LockScreenDisLikeView<T>? = null
    private var mMoreMenu: ImageView? = null
    var mRootView: ViewGroup? = null
    private var mOptionsLayout: View? = null
    /**
     * Written only after a network load, as height then width, e.g. a bitmap 1920 tall and 1080
     * wide gives "1920*1080".
     */
    private var mImgSize: String? = null
    /**
     * Kept so the next loadNetImage can clear this request first, and an earlier request does not
     * deliver its bitmap into this reused view.
     */
    private var mNetTarget: SimpleTarget<Bitmap>? = null
    var mProgress: VProgressBar? = null
    private var mTitleView: LockScreenTitleView<T>? = null
    var positionOffset = 0f
    /**
     * Set by updateContent and returned by getPagePosition.
     */
    private var mPosition = 0
    private var mBottomLayout: RelativeLayout? = null
    var mPendantAdContainer: FrameLayout? = null
    private var iv_go_to_detail: ImageView? = null//去大图详情 页
    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {

    }

    override fun getLayoutResId(): Int = R.layout.image_page_item_layout

    /**
     * Binds child views by id and wires every listener; until this runs all view fields are null.
     */
    override fun init(context: Context) {
        mImage = findViewById(R.id.image)
        mRootView = findViewById(R.id.lock_screen_wallpaper_view_root)
        mMoreMenu = findViewById(R.id.more_menu)
        AccessibilityUtils.setContentDescription(
            mMoreMenu,
            resources.getString(R.string.magazine_menu_item_share_more)
        )
        mOptionsLayout = findViewById(R.id.options_layout)

        mSubscribeView = findViewById(R.id.subscribe)
        mLikeView = findViewById(R.id.like_view)
        mProgress = findViewById(R.id.loading)
        mTitleView = findViewById(R.id.title_view)
        mTitleView?.setOnClickListener(this)
        mButtonLayout = findViewById(R.id.button_layout)
        mSetWallpaperView = findViewById(R.id.setWallpaper)
        mSetWallpaperView?.setOnClickListener(this)
        mDislikeView = findViewById(R.id.dislike_view)
        mDislikeView?.setOnClickListener(this)
        mBottomLayout = findViewById(R.id.bottom_layout)
        mPendantAdContainer = findViewById(R.id.pendant_ad_layout)
        mBottomScrimView = findViewById(R.id.wallpaperBottomScrim)

        // The scrim drawable is built only when DrawableHolder has none, so later items reuse the
        // first one.
        if (DrawableHolder.getDrawable() == null) {
            DrawableHolder.setDrawable(BitmapUtils.createScrimDrawable(ThemeConstants.colorScrim))
        }
        mBottomScrimView?.background = DrawableHolder.getDrawable()

        if (CommonUtil2.isRtl()) {
            mRootView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }

        // Long press and double tap are forwarded only for a bound item that is neither a local
        // nor a system wallpaper.
        mImage?.setClickListener(object : PhotoViewAttacher.ClickListener {
            override fun onLongPress(e: MotionEvent) {
                if (mItemOptionsListener != null && mInfo != null  && !isLocalWallpaper() && !isSystemWallpaper()) {
                    if (mItemOptionsListener!!.isTouchEnabled()) {
                        mItemOptionsListener?.onItemTouch(mInfo, e)
                    }
                }
            }

            override fun onDoubleTap(e: MotionEvent?) {
                if (mItemOptionsListener != null && mInfo != null && e != null && !isLocalWallpaper() && !isSystemWallpaper()) {
                    mItemOptionsListener?.onPhotoTransform(mInfo, true, e.x, e.y)
                }
            }

            override fun onClick() {
                LogUtils2.debug("ImageItemView", "onClick ")
                // A tap on the unzoomed image, with the title visible and canShowLinkInContent
                // true for a non-local, non-collection item, goes to the listener. Any other tap
                // resets zoom and shows the controls again at scale 1.
                if (mTitleView != null && mTitleView!!.visibility == View.VISIBLE
                    && canShowLinkInContent()
                    && mImage?.scale== 1.0f
                    && mItemOptionsListener != null && !isLocalWallpaper()&& !isCollection()
                ) {
                    LogUtils2.debug("ImageItemView", "onImageClick ")
                    mItemOptionsListener?.onLoadFailed(mInfo)
                    return
                }
                mImage?.resetToInitialScale(true)
                updateUiVisibilityWithAnim(1.0f, true)
            }
        })
        // The interceptor returns true when it has consumed the event. Scale 1.02 splits the two
        // paths: 2.0 takes the zoomed branch, 1.01 the plain one.
        mImage?.attacher?.setTouchInterceptor(object : PhotoViewAttacher.TouchInterceptor {
            override fun onHorizontalDrag(offset: Int) {
                mItemOptionsListener?.onSelectPosition(offset)
            }
            override fun interceptTouch(ev: MotionEvent?, action: Int): Boolean {
                try {
                    val scale = mImage?.scale ?: 1f
                    if (scale > 1.02f) {
                        // Walks up to the first RecyclerView ancestor. If none exists, nothing
                        // below runs and the method returns false.
                        var curGroup: ViewParent? = this@ImageItemView.parent
                        while (curGroup != null && curGroup !is RecyclerView) {
                            curGroup = curGroup.parent
                        }
                        if (curGroup is RecyclerView) {
                            // 将事件传递给父levelOne
                            val event = MotionEvent.obtain(ev)
                            val displayedImageViewLocation = IntArray(2)
                            mImage?.getLocationOnScreen(displayedImageViewLocation)
                            val levelOneLocation = IntArray(2)
                            curGroup.getLocationOnScreen(levelOneLocation)
                            // Adding the image's screen position minus the list's moves the
                            // coordinates into the list's frame, e.g. an image at x=40 over a list
                            // at x=0 shifts every point by 40.
                            event.offsetLocation(
                                (displayedImageViewLocation[0] - levelOneLocation[0]).toFloat(),
                                (displayedImageViewLocation[1] - levelOneLocation[1]).toFloat()
                            )
                            // Multi-touch is consumed here so a pinch never reaches the list.
                            if (ev != null) {
                                if (ev.pointerCount > 1) {
                                    event.recycle()
                                    return true
                                }
                            }
                            curGroup.onTouchEvent(event) // 将滑动事件传递给父levelOne，使其可以滑动

                            // The ViewPager2 that contains the RecyclerView, found by walking
                            // further up.
                            var childViewPager2: ViewPager2? = findChildViewPager(curGroup)
                            val curGroupParent = curGroup.parent
                            if (childViewPager2 != null) {
                                val isFirst = childViewPager2.currentItem == 0
                                // With no adapter the count falls back to 1, so page 0 is both
                                // first and last.
                                val isLast = childViewPager2.currentItem == (childViewPager2.adapter?.itemCount?:1) - 1
                                // 计算水平移动的距离
                                val deltaX: Float = runCatching { if (ev != null && ev.action == MotionEvent.ACTION_MOVE && ev.historySize > 0) (ev.x - ev.getHistoricalX(0, 0)) else 0f }.getOrNull() ?: 0f
                                // True when the finger pushes past the pager's end: rightward on
                                // the first page or leftward on the last.
                                val shouldDisallowIntercept = isFirst && deltaX > 0f || isLast && deltaX < 0f
                                // Moves that could still change page are also reported, with no
                                // event attached.
                                if (!isFirst && deltaX > 0f || !isLast && deltaX < 0f) {
                                    mItemOptionsListener?.onLocationTouch(null,displayedImageViewLocation,deltaX)
                                }
                                // In left-to-right layouts the flag is inverted, e.g. page 0 with
                                // deltaX 15 gives true, so the parent is allowed to intercept.
                                // Right-to-left passes the flag as is.
                                if (CommonUtil2.isRtl()) {
                                    curGroupParent?.requestDisallowInterceptTouchEvent(shouldDisallowIntercept)
                                } else {
                                    curGroupParent?.requestDisallowInterceptTouchEvent(!shouldDisallowIntercept)
                                }

                            } else {
                                // Without a ViewPager2 above the list, the list's parent is always
                                // kept from intercepting while zoomed.
                                curGroupParent?.requestDisallowInterceptTouchEvent(true) // 禁止父View拦截触摸事件
                            }
                            event.recycle()
                            return true
                        }
                    } else {
                        // Reporting depends on the caller's action argument, while deltaX depends
                        // on ev.action. Both must be ACTION_MOVE for a non-zero step to reach the
                        // listener.
                        val event = MotionEvent.obtain(ev)
                        val displayedImageViewLocation = IntArray(2)
                        mImage?.getLocationOnScreen(displayedImageViewLocation)
                        // 计算水平移动的距离
                        val deltaX: Float = runCatching { if (ev != null && ev.action == MotionEvent.ACTION_MOVE && ev.historySize > 0) (ev.x - ev.getHistoricalX(0, 0)) else 0f }.getOrNull() ?: 0f

                        // On a move the obtained event is handed to the listener; otherwise it is
                        // recycled here.
                        when (action) {
                           MotionEvent.ACTION_MOVE -> {
                                mItemOptionsListener?.onLocationTouch(event,displayedImageViewLocation,deltaX)
                                return true
                            }
                        }
                        event.recycle()
                    }
                }catch (e: Exception) {
                    // Any exception above is logged and the method falls through to return false,
                    // so the event counts as not intercepted.
                    LogUtils2.error("ImageItemView", "handleEdgeTouch error $e")
                }
                return false
            }
        })
        mMoreMenu?.imageTintList = ColorStateList.valueOf(Color.WHITE)
        mSubscribeView?.setOnClickListener(this)
        // The dislike view receives the opposite of the subscribe view's immersed flag.
        mSubscribeView?.setStateChangeCallBack(object : ImmersedStyleListener {

            override fun onChange(immersed: Boolean) {
                mDislikeView?.updateImmersedStyle(!immersed)
            }
        })
        mLikeView?.setOnClickListener(this)
        mMoreMenu?.setOnClickListener(this)
        initListener()

        ViewAlphaUtil.setTouchAlphaListeners(mSubscribeView, mLikeView, mMoreMenu, mDislikeView, mSetWallpaperView)

        updateImmersedStyle()

        ViewAlphaUtil.setTouchAlphaListeners(mSubscribeView, mLikeView, mMoreMenu)

    }

    /**
     * Looks through the RecyclerView's ancestors, not its children, and returns the nearest
     * ViewPager2, or null at the root.
     */
    private fun findChildViewPager(view: RecyclerView): ViewPager2? {
        var parent = view.parent
        while (parent != null) {
            if (parent is ViewPager2) return parent
            parent = parent.parent
        }
        return null
    }


    private fun initListener() {
        mImage?.setAllowParentInterceptOnEdge(true)
        // Every scale change re-runs the animated visibility update, which drives the fade-out
        // when zooming in.
        mImage?.setOnScaleChangeListener{ _, _, _ ->
            updateUiVisibilityWithAnim(mImage?.scale ?: 1f, true)
        }
        mImage?.setScaleLevels(1f, 2f, 4f)
        // The y value from PhotoView's touch callback is passed straight to onProgressChanged.
        mImage?.setTouchListener { y->
            mItemOptionsListener?.onProgressChanged(y)
        }
    }

    private fun updateImmersedStyle() {
        mSubscribeView?.updateImmersedStyle()
        mSetWallpaperView?.updateImmersedStyle()
        mLikeView?.updateImmersedStyle()
        // Starts the dislike view immersed; later changes come from the subscribe view's callback
        // set in init.
        mDislikeView?.updateImmersedStyle(true)
    }

    /**
     * Hook that updateContent calls only when isSameWallpaper returns false; this class does
     * nothing in it.
     */
    open fun loadImage(info: T?) {}

    /**
     * Shows the spinner, empties the image and clears any earlier request, then loads url as an
     * ARGB_8888 bitmap with a grey placeholder. The RequestListener only reports load timing and
     * returns false, so Glide still delivers to the SimpleTarget, which shows the bitmap.
     */
    fun loadNetImage(url: String?, imageKey: String?) {
        try {
            mProgress?.visibility = View.VISIBLE
            mImage?.setImageBitmap(null)
            mNetTarget?.let { Glide.with(context).clear(it) }
            mNetTarget = Glide
                .with(context)
                .asBitmap()
                .load(url)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(ColorDrawable(Color.GRAY))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        WallpaperEventReporter.markLoadFinished(MagazineMethodProvider.invokeSync(context, 12, imageKey) as String, imageKey, true, false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (dataSource != null) {
                            // Memory, disk or local results are reported with false as the third
                            // argument and REMOTE fetches with true. The fourth argument is true
                            // on success, unlike the failure report above.
                            if (dataSource != DataSource.REMOTE) {
                                WallpaperEventReporter.markLoadFinished(MagazineMethodProvider.invokeSync(context, 12, imageKey) as String, imageKey, false, true)
                            } else {
                                WallpaperEventReporter.markLoadFinished(MagazineMethodProvider.invokeSync(context, 12, imageKey) as String, imageKey, true, true)
                            }
                        }
                        return false
                    }
                })
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        mProgress?.visibility = View.GONE
                        mImage?.setImageBitmap(resource)
                        applyScrim(resource)
                        mImgSize = resource.height.toString() + "*" + resource.width
                        LogUtils2.debug("ImageItemView", "loadNetImage imgSize: $mImgSize")
                        setImgSize(mImgSize)
                        // Title and set-wallpaper info are refreshed in a later message, after the
                        // bitmap and size have been set.
                        post {
                            mTitleView?.updateTitle(mInfo)
                            mSetWallpaperView?.setWallpaperInfo(mInfo)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        mProgress?.visibility = View.GONE
                    }

                    // An invalid bitmap removes the scrim background instead of tinting it.
                    private fun applyScrim(resource: Bitmap) {
                        if (!BitmapUtils.isBitmapValid(resource)) {
                            LogUtils2.info("ImageItemView", "setDrawableForScrimView: no scrim")
                            mBottomScrimView?.background = null
                        } else {
                            extractScrimColor(resource)
                        }
                    }

                    private fun extractScrimColor(resource: Bitmap) {
                        val colorExtractManager: ColorExtractManager = ColorExtractManager.create(context)
                        // The task applies its colour only while the view still carries this image's key.
                        mBottomScrimView?.tag = imageKey
                        colorExtractManager.extract(resource) { mBottomScrimView }
                    }
                })
        } catch (e: Exception) {
            // A failure while building the request is only logged.
            LogUtils2.error("ImageItemView", "displayImageWithGlide :e $e")
        }
    }

    override fun getImage(): ImageView? = mImage

    /**
     * isSameWallpaper sees the new info before mInfo is replaced, so an override can compare it
     * with the previous item and skip the reload.
     */
    override fun updateContent(info: T, data: DelegatingImageData<*>?, position: Int) {
        mPosition = position
        mBottomLayout?.visibility = View.VISIBLE
        if (!isSameWallpaper(info)) {
            loadImage(info)
        }
        mInfo = info
        // resetView hides subscribe and more-menu first. updateWallpaperContent then shows them
        // again for non-local items, so the order matters.
        resetView()
        updateWallpaperContent(info)
    }

    /**
     * Unlike updateContent, this sets the drawable directly: no loadImage, no position update and
     * no change to the bottom layout's visibility.
     */
    fun updateContentWithDrawable(info: T, drawable: Drawable?) {
        mInfo = info
        resetView()
        mImage?.setImageDrawable(drawable)
        updateWallpaperContent(info)
    }

    open fun isLocalWallpaper(): Boolean = false
    /**
     * Puts the page into its default state. Local wallpapers get a zero bottom margin and no
     * options layout; others get a 42 dp margin. Zooming is switched off.
     */
    private fun resetView() {
        mSubscribeView?.visibility = View.INVISIBLE
        mMoreMenu?.visibility = View.GONE
        if (isLocalWallpaper()) {
            mOptionsLayout?.visibility = View.GONE
        }
        mBottomLayout?.let {
            val params = it.layoutParams
            (params as? ViewGroup.MarginLayoutParams)?.bottomMargin = if (isLocalWallpaper()) 0 else DimenUtil2.dpToPx(context, 42f)
            it.layoutParams = params
        }
        mImage?.attacher?.setZoomable(false)
    }

    /**
     * A null item is only logged, leaving resetView's state. Otherwise the controls are shown or
     * hidden by isLocalWallpaper and filled from the item. The final non-animated update at scale
     * 1 makes the shown controls fully opaque at once.
     */
    private fun updateWallpaperContent(info: T?) {
        LogUtils2.debug("ImageItemView", "updateWallpaperInfo $info")
        if (info == null) return
        mMoreMenu?.visibility = if (isLocalWallpaper()) View.GONE else View.VISIBLE
        mOptionsLayout?.visibility = if (isLocalWallpaper()) View.GONE else View.VISIBLE
        mDislikeView?.visibility = if (isLocalWallpaper()) View.GONE else View.VISIBLE

        mSubscribeView?.visibility = if (isLocalWallpaper()) View.GONE else View.VISIBLE
        mTitleView?.setCanShowCollection(canShowCollection())
        mTitleView?.updateTitle(mInfo)
        mSubscribeView?.setWallpaperInfo(info)
        mSetWallpaperView?.setWallpaperInfo(info)
        mLikeView?.visibility = if (isLocalWallpaper()) View.GONE else View.VISIBLE
        mLikeView?.updateLikeState(mInfo)
        updateUiVisibilityWithAnim(1f, false)
    }

    /**
     * Nothing changes without a bound item or while the host BaseImagePageActivity reports
     * isPagerReady as true. Local wallpapers toggle only the title and the listener's image view.
     * The segment progress bar is toggled only for groups and collections.
     */
    private fun updateUiVisibilityWithAnim(scale: Float, animate: Boolean) {
        if (mInfo == null) return
        if(context is BaseImagePageActivity<*>) {
            if ((context as BaseImagePageActivity<*>).isPagerReady) return
        }
        val show = scale <= 1.02f
        changeViewVisibility(mTitleView?.getTitleView(), show, animate)
        if (!isLocalWallpaper()) {
            changeViewVisibility(mLikeView, show, animate)
            changeViewVisibility(mDislikeView, show, animate)
            changeViewVisibility(mMoreMenu, show, animate)
            changeViewVisibility(mSetWallpaperView, show, animate)
            changeViewVisibility(mSubscribeView, show, animate)
        }
        changeViewVisibility(mItemOptionsListener?.getImageView(), show, animate)
        if (isGroup() || isCollection()){
            changeViewVisibility(mItemOptionsListener?.getSegmentProgressBar(),show,animate)
        }
    }

    /**
     * Without animation, visibility and alpha are set directly. With animation, the call is
     * skipped while a fade runs or when the view is already in the target state, restoring alpha 1
     * on a visible one. Otherwise the fade starts.
     */
    private fun changeViewVisibility(view: View?, show: Boolean, animate: Boolean) {
        if (view == null) return
        if (!animate) {
            if (show) {
                view.visibility = View.VISIBLE
                view.alpha = 1.0f
            } else {
                view.visibility = View.GONE
                view.alpha = 0.0f
            }
            return
        }
        // 如果动画正在执行，则不进行新的操作
        if (isAnimationRunning(view)) return
        // 如果不需要改变显示状态，则直接返回
        if ((view.visibility == View.VISIBLE && show) || (view.visibility == View.GONE && !show)) {
            if (view.visibility == View.VISIBLE && show && !isAnimationRunning(view)) {
                view.alpha = 1.0f
            }
            return
        }
        val animator = view.animate()
        // 取消任何正在执行的动画
        animator?.cancel()
        // 在执行动画之前设置实际的开始和结束状态
        if (!show && view.visibility != View.GONE) view.alpha = 1f
        if (show && view.visibility != View.VISIBLE) view.alpha = 0f
        // The view has to be VISIBLE during a fade-out as well, or the fade would not be seen;
        // AnimationResetListener sets GONE when it ends.
        view.visibility = View.VISIBLE
        runAnim(view, show)
    }

    /**
     * Starts a 300 ms alpha fade with a fresh AnimationResetListener. That listener applies the
     * end state and clears the running flag on end or cancel.
     */
    private fun runAnim(view: View?, show: Boolean) {
        val scrollAnim = view?.animate()
            ?.alpha(if (show) 1f else 0f)
            ?.setDuration(300)
        if (scrollAnim != null && view != null) {
            scrollAnim.setListener(AnimationResetListener(view, show, scrollAnim, this))
        }
        scrollAnim?.start()
        view?.let { setAnimationRunning(it, true) }
    }

    /**
     * The running flag is stored in the view's tag, so any other tag on these views is
     * overwritten.
     */
    internal fun setAnimationRunning(view: View, running: Boolean) {
        view.tag = running
    }

    private fun isAnimationRunning(view: View): Boolean {
        // A tag that is not a Boolean counts as not running.
        return view.tag is Boolean && view.tag as Boolean
    }

    open fun isGroup(): Boolean = false

    open fun isSystemWallpaper(): Boolean = false

    open fun isCollection(): Boolean = false

    open fun isSubscribed(): Boolean = false

    /**
     * Default false makes updateContent reload on every call.
     */
    open fun isSameWallpaper(info: T?): Boolean = false

    override fun onClick(p0: View?) {

        // Clicks are dropped when no listener is set or when ClickDebounceUtils reports a rapid
        // click.
        if (mItemOptionsListener == null || ClickDebounceUtils.isRapidClickC()) return
        val id = p0?.id
        when (id) {
            BaseR.id.subscribe -> mItemOptionsListener?.onShowPlaceholder(mInfo, mSubscribeStateButton, mImage?.drawable)
            // Like clicks play the like animation and forward each progress step, with the like
            // state, to onPhotoTransform.
            BaseR.id.like_view -> mLikeView?.showAnim(object: ScrollProgressListener {

                override fun onProgressChanged(info: Any?, like: Boolean, progress: Float, ratio: Float) {
                    mItemOptionsListener?.onPhotoTransform(info, like, progress, ratio)
                }
            })
            // For collections, title clicks call onLoadStart only if canShowCollection is true.
            // Other items call onBindInfo or onLoadFailed, depending on canShowLinkInContent.
            R.id.title_view -> {
                if (isCollection()) {
                    if (canShowCollection()) {
                        mItemOptionsListener?.onLoadStart(mInfo)
                    }
                } else {
                    if (canShowLinkInContent()) {
                        mItemOptionsListener?.onBindInfo(mInfo)
                    } else {
                        mItemOptionsListener?.onLoadFailed(mInfo)
                    }
                }
            }
            BaseR.id.dislike_view ->{
                // Dislike clicks do nothing for subscribed items.
                if (!isSubscribed()) {
                    mItemOptionsListener?.onImageShown(mInfo)
                }else{
                    return
                }
            }
            BaseR.id.setWallpaper ->{
                mItemOptionsListener?.onLoadSuccess(mInfo)
            }
            BaseR.id.more_menu -> mItemOptionsListener?.onFavoriteChanged(mInfo, false)
            // The pendant view is only taken from WallpaperImageItemView instances. The container
            // is emptied in the hide animation's completion block.
            R.id.pendant_ad_close_icon -> {
                mItemOptionsListener?.onRecycle()
               showPendantAnim(if (this is WallpaperImageItemView) getPendantView() else null, false) {
                    mPendantAdContainer?.removeAllViews()
                }
            }
            R.id.pendant_ad_title, R.id.pendant_ad_desc, R.id.ad_content_layout -> mItemOptionsListener?.setCurrentPosition(1)
            R.id.pendant_ad_icon -> mItemOptionsListener?.setCurrentPosition(3)
            R.id.pendant_ad_tag_layout->mItemOptionsListener?.onResume()
            R.id.hot_download_container->mItemOptionsListener?.onPause()
        }
    }

    /**
     * URLs starting with "http", including "https", are left to the Glide listener. Any other
     * non-null path is reported as finished at once, as a successful non-remote load.
     */
    protected fun onLoadImage(imageKey: String?, imageUrl: String?) {
        WallpaperEventReporter.markLoadStart(imageKey)
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            WallpaperEventReporter.markLoadFinished(MagazineMethodProvider.invokeSync(context, 12, imageKey) as String, imageKey, false, true)
        }
    }
    /**
     * Hides the options and bottom layouts and clears the title for a system wallpaper page.
     */
    protected fun showSystemWallpaper() {
        mOptionsLayout?.visibility = View.GONE
        mBottomLayout?.visibility = View.GONE
        mTitleView?.updateTitle(null)
    }

    /**
     * In this class the pendant-ad hooks supply no ad: a null info, a null container and an empty
     * update.
     */
    override fun getCurrentShowPendantAdInfo(): AdInfo? = null

    override fun getPagePosition(): Int = mPosition

    override fun getPendantAdDownLoadButtonContainer(): ViewGroup? = null

    override fun updateAdView(adData: PendantAdData?, mAdListener: AdActionListener?) {}

    val showInfo: T?
        get() = mInfo

    /**
     * Clearing mInfo makes long press, double tap and the visibility update do nothing until the
     * next bind.
     */
    override fun onRecycle() { mInfo = null; mImage?.setImageBitmap(null) }

    /**
     * Default true, so collection title clicks reach onLoadStart and the title view is told
     * collection display is allowed.
     */
    open fun canShowCollection(): Boolean = true

    /**
     * Default false, so image taps always reset zoom, and non-collection title clicks call
     * onLoadFailed.
     */
    open fun canShowLinkInContent(): Boolean = false

    open fun canShowGroupProgress():Boolean = true

    /**
     * Receives the "height*width" string after each network load; this class ignores it.
     */
    open fun setImgSize(imgSize:String?) {}

    open fun getCpServiceName(): String = ""

    open fun getTitle(): String = ""

    open fun getCollectionName(): String = ""

    open fun isRecallWallpaper(): Boolean = false

    open fun getCollectionNum(): String = ""

    open fun isCommercialWallpaperGroup(): Boolean = false

    open fun getTitleContent(): String = ""

}
