/*
 * Displays one title card for a wallpaper item inside a transparent RelativeLayout. The four cards
 * are collection, link, group and plain wallpaper. updateTitle stores the item and hides every
 * card. It then asks an anonymous WallpaperItemFilter which card applies: collection first, then
 * link, then group, otherwise plain. Each card's layout is inflated only the first time it is
 * needed, by initSubTitleView, either on the IO dispatcher or inline. The finishing callback fills
 * in the text, shows the card, records it in mTitleView and reapplies the stored alpha, so an
 * alpha set before the card existed still applies.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.base_library.R
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.utils.ViewUtil
import com.vivo.magazine.BaseWallpaperInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockScreenTitleView<T> : RelativeLayout {
    /**
     * Decides between the collection card and the plain wallpaper card, and whether collection
     * labels use the formatted collection name; a change takes effect on the next updateTitle.
     */
    private var mCanShowCollection: Boolean = true
    /**
     * Last alpha requested through updateTitleAlpha, reapplied to whichever card is shown
     * afterwards.
     */
    private var titleAlpha = 1f

    private var mCollectionTitleView: View? = null
    private var mCollectionTitle: TextView? = null
    private var mUnit: TextView? = null

    private var mWallpaperLinkTitleView: View? = null
    private var mWallpaperLinkTitle: TextView? = null

    private var mWallpaperTitleView: View? = null
    private var mWallpaperTitle: TextView? = null

    private var mGroupWallpaperTitleView: View? = null
    private var mGroupWallpaperTitle: TextView? = null

    /**
     * The card currently shown, which is the target of updateTitleAlpha; it is not cleared when
     * updateTitle receives null.
     */
    private var mTitleView: View? = null

    /**
     * Latest item passed to updateTitle, compared after inflation to drop cards requested for an
     * earlier item.
     */
    private var mInfo: T? = null

    private var mIsSyncInflate = true        // 为 true 时在 IO 线程加载 subTitleView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The filter is built here so it exists before any updateTitle call.
        createWallpaperInfoTransformer()
        initView()
    }

    fun getTitleView(): View? {
        return mTitleView
    }

    private fun addSubView(
        view: View, bottomMargin: Float, callback: ((view: View) -> Unit)
    ) {
        // The inflated layout has no parent root, so its XML layout params are not applied and
        // WRAP_CONTENT is supplied here instead.
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        lp.bottomMargin = DensityUtil.dpToPx(context, bottomMargin)
        addView(view, lp)
        // The callback runs after addView, so the card is already attached when its fields and
        // listeners are set.
        callback(view)
    }

    private var mDataTransformer: WallpaperItemFilter? = null

    private fun createWallpaperInfoTransformer() {
        // Maps both item types onto one set of queries; any other type gives false, an empty label
        // or 0, which leads updateTitle to the plain wallpaper card with an empty title.
        mDataTransformer = object : WallpaperItemFilter {
            override fun isAvailable(item: Any?): Boolean {
                return when (item) {
                    is BaseWallpaperInfo -> {
                        item.isCollectionWallpaper
                    }

                    is CollectionDoubleColumnData -> {
                        item.isCollectionWallpaper
                    }

                    else -> false
                }
            }

            override fun isPinned(item: Any?): Boolean {
                return when (item) {
                    is BaseWallpaperInfo -> {
                        item.isGroup
                    }

                    is CollectionDoubleColumnData -> {
                        item.isGroup
                    }

                    else -> false
                }

            }

            override fun isVisible(item: Any?): Boolean {
                return when (item) {
                    is BaseWallpaperInfo -> {
                        item.canShowLinkInContent()
                    }

                    is CollectionDoubleColumnData -> {
                        !TextUtils.isEmpty(item.linkUrl)
                    }
                    else -> false
                }
            }

            // The local-wallpaper string wins over everything else. A collection item gets its
            // collection name formatted into the start-of-title string only while
            // mCanShowCollection is true; otherwise the item's own title is used.
            override fun getLabel(item: Any?): String? {
                return when (item) {
                    is BaseWallpaperInfo -> {
                        if (item.isLocalWallpaper) {
                            context.resources.getString(R.string.vivo_magazine_local_wallpaper)
                        } else if (item.isCollectionWallpaper && mCanShowCollection) {
                            String.format(
                                resources.getString(R.string.vivo_magazine_collection_wallpaper_title_start),
                                item.collectionName
                            )
                        } else {
                            item.title
                        }
                    }
                    is CollectionDoubleColumnData -> {
                        if (item.isLocalWallpaper()) {
                            context.resources.getString(R.string.vivo_magazine_local_wallpaper)
                        } else if (item.isCollectionWallpaper && mCanShowCollection) {
                            String.format(
                                resources.getString(R.string.vivo_magazine_collection_wallpaper_title_start),
                                item.collectionBean?.name
                            )
                        } else {
                            item.fTitle
                        }
                    }
                    else -> ""
                }
            }

            // Supplies the image count shown with the unit on the collection card.
            override fun getIndex(item: Any?): Int {
                return when (item) {
                    is BaseWallpaperInfo -> {
                        item.collectionNum
                    }

                    is CollectionDoubleColumnData -> {
                        item.getCollectionNum()
                    }

                    else -> 0
                }
            }

        }
    }

    /**
     * Only Error is caught here, and it yields null. Exceptions propagate to the try blocks in
     * initSubTitleView, which log them and add nothing.
     */
    fun inflate(viewResId: Int): View? {
        var inflate: View? = null
        try {
            inflate = LayoutInflater.from(context).inflate(viewResId, null, false)
        } catch (e: Error) {
            // Inflate 失败
            LogUtils.error("LockScreenTitleView", "inflate SubTitleView failed $e")
        }
        return inflate
    }

    /**
     * When the card already exists, onInflateFinish runs at once on the calling thread; otherwise
     * it runs only after a successful, non-stale inflate.
     */
    private fun initCollectionLayout(onInflateFinish: () -> Unit) {
        if (mCollectionTitleView != null) {
            onInflateFinish()
            return
        }
        initSubTitleView(
            R.layout.magazine_lockscreen_collection_title_layout,
            16f, object : (View) -> Unit {

                override fun invoke(viewToRemove: View) {
                    val oldView = mCollectionTitleView
                    mCollectionTitleView = viewToRemove
                    mCollectionTitle =
                        mCollectionTitleView?.findViewById(R.id.collection_title) as TextView?
                    mUnit = mCollectionTitleView?.findViewById(R.id.unit) as TextView?
                    ViewUtil.setDefaultTypeface(mCollectionTitle)
                    ViewUtil.setDefaultTypeface(mUnit)
                    TextStyleUtils.setTextStyles(
                        context,
                        listOf<TextView?>(mCollectionTitle, mUnit),
                        3
                    )
                    onInflateFinish()
                    // Unlike the plain and group cards, the collection card also gets the blurred
                    // background and tap handling.
                    initTitleViewBackground(mCollectionTitleView)
                    // Detaches the card this inflate replaced, if one was still attached.
                    removeOldView(oldView)
                }

            })
    }

    private fun initGroupTitleLayout(onInflateFinish: () -> Unit) {
        if (mGroupWallpaperTitleView != null) {
            onInflateFinish()
            return
        }
        initSubTitleView(
            R.layout.magazine_lockscreen_group_title_layout,
            18f,
            object : (View) -> Unit {

                override fun invoke(viewToRemove: View) {
                    val oldView = mGroupWallpaperTitleView
                    mGroupWallpaperTitleView = viewToRemove
                    mGroupWallpaperTitle =
                        mGroupWallpaperTitleView?.findViewById(R.id.group_wallpaper_title) as TextView?
                    ViewUtil.setDefaultTypeface(mGroupWallpaperTitle)
                    TextStyleUtils.setTextStyle(
                        context,
                        mGroupWallpaperTitle,
                        3
                    )
                    onInflateFinish()
                    removeOldView(oldView)
                }

            })
    }

    private fun initSubTitleView(
        layoutId: Int,
        bottomMargin: Float,
        inflateCallback: ((view: View) -> Unit)
    ) {
        // The item is captured at request time. If updateTitle receives a different item before an
        // IO inflate completes, the check below discards the view, so a card for the old item is
        // not attached.
        val tmpInfo = mInfo
        if (mIsSyncInflate) {
            // Inflation runs on the IO dispatcher. The result is checked and added back on the
            // main dispatcher, where touching the view hierarchy is allowed.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val childLayout: View? = withContext(Dispatchers.IO) {
                        inflate(layoutId)
                    }
                    if (mInfo == tmpInfo) {
                        // 防止错误添加
                        if (childLayout != null) {
                            addSubView(childLayout, bottomMargin, inflateCallback)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.error("LockScreenTitleView", "initCollectionLayout failed $e")
                }
            }
        } else {
            // Inflates and attaches on the calling thread, so the card and its text are ready when
            // updateTitle returns.
            try {
                val childLayout: View? = inflate(layoutId)
                if (mInfo == tmpInfo) {
                    // 防止错误添加
                    if (childLayout != null) {
                        addSubView(childLayout, bottomMargin, inflateCallback)
                    }
                }
            } catch (e: Exception) {
                LogUtils.error("LockScreenTitleView", "initCollectionLayout failed $e")
            }
        }
    }

    /**
     * Applies the default blurred card background with the title corner radius and adds touch
     * alpha feedback. Taps are forwarded to this view's performClick, so a click listener set on
     * LockScreenTitleView also handles taps on the card.
     */
    private fun initTitleViewBackground(view: View?) {
        MagazineUiUtils.setDefaultBlurBackground(
            view,
            resources.getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_view_radius_for_title),
            R.drawable.lockscreen_collection_card_bg
        )
        ViewAlphaUtil.setTouchAlphaListener(view)
        view?.setOnClickListener { this@LockScreenTitleView.performClick() }
    }

    private fun initView() {
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun initWallpaperLayout(onInflateFinish: () -> Unit) {
        if (mWallpaperTitleView != null) {
            onInflateFinish()
            return
        }
        initSubTitleView(
            R.layout.magazine_lockscreen_wallpaper_title_layout,
            20f,
            object : (View) -> Unit {

                override fun invoke(viewToRemove: View) {
                    val oldView = mWallpaperTitleView
                    mWallpaperTitleView = viewToRemove
                    mWallpaperTitle =
                        mWallpaperTitleView?.findViewById(R.id.wallpaper_title) as TextView?
                    ViewUtil.setDefaultTypeface(mWallpaperTitle)
                    TextStyleUtils.setTextStyle(
                        context,
                        mWallpaperTitle,
                        3
                    )
                    onInflateFinish()
                    removeOldView(oldView)
                }
            })
    }

    private fun initWallpaperLinkLayout(onInflateFinish: () -> Unit) {
        if (mWallpaperLinkTitleView != null) {
            onInflateFinish()
            return
        }
        initSubTitleView(
            R.layout.magazine_lockscreen_wallpaper_link_layout,
            16f,
            object : (View) -> Unit {

                override fun invoke(viewToRemove: View) {
                    val oldView = mWallpaperLinkTitleView
                    mWallpaperLinkTitleView = viewToRemove
                    mWallpaperLinkTitle =
                        mWallpaperLinkTitleView?.findViewById(R.id.wallpaper_link_title) as TextView?
                    ViewUtil.setDefaultTypeface(mWallpaperLinkTitle)
                    TextStyleUtils.setTextStyle(
                        context,
                        mWallpaperLinkTitle,
                        3
                    )
                    onInflateFinish()
                    initTitleViewBackground(mWallpaperLinkTitleView)
                    removeOldView(oldView)
                }
            })
    }

    /**
     * Exceptions from removal are logged and ignored so the new card stays in place.
     */
    private fun removeOldView(oldView: View?) {
        try {
            if ((oldView != null) && (oldView.parent != null)) {
                removeView(oldView)
            }
        } catch (e: Exception) {
            LogUtils.error("LockScreenTitleView", "remove old mCollectionTitleView")
        }
    }

    /**
     * Hides all four cards. Cards that were never inflated are skipped by the null-safe calls.
     */
    private fun resetView() {
        mCollectionTitleView?.visibility = GONE
        mWallpaperTitleView?.visibility = GONE
        mWallpaperLinkTitleView?.visibility = GONE
        mGroupWallpaperTitleView?.visibility = GONE
    }

    fun setCanShowCollection(canShowCollection: Boolean) {
        mCanShowCollection = canShowCollection
    }

    /**
     * The default is true, which inflates off the main thread; false makes every later inflate
     * synchronous.
     */
    fun setIsSyncInflate(syncInflate: Boolean) {
        mIsSyncInflate = syncInflate
    }

    /**
     * The same filter query order decides the card. For example, a collection item with 12 images
     * and mCanShowCollection true gets the collection card. If mCanShowCollection is false, the
     * same item gets the plain card with its own title.
     */
    fun updateTitle(info: T?) {
        mInfo = info
        resetView()
        // A null item leaves every card hidden and stops before any inflate.
        if (info == null) return
        mDataTransformer?.let {
            if (it.isAvailable(info)) {
                if (mCanShowCollection) {
                    initCollectionLayout {
                        // Hides the cards again in case another card became visible between the
                        // request and this callback.
                        resetView()
                        val index = it.getIndex(info)
                        mCollectionTitle?.text = it.getLabel(info)
                        // Chooses the plural form from the count and also formats the count into
                        // it, so 12 selects the form for 12 and renders that number.
                        mUnit?.text = resources.getQuantityString(
                            R.plurals.vivo_magazine_image_num_unit,
                            index,
                            index
                        )
                        mCollectionTitleView?.visibility = VISIBLE
                        mTitleView = mCollectionTitleView
                        // Reapplies the stored alpha because this card may not have existed when
                        // updateTitleAlpha was last called.
                        updateTitleAlpha(titleAlpha)
                    }
                } else {
                    initWallpaperLayout {
                        resetView()
                        mWallpaperTitle?.text = it.getLabel(info)
                        mWallpaperTitleView?.visibility = VISIBLE
                        mTitleView = mWallpaperTitleView
                        updateTitleAlpha(titleAlpha)
                    }
                }
            } else if (it.isVisible(info)) {
                initWallpaperLinkLayout {
                    resetView()
                    mWallpaperLinkTitle?.text = it.getLabel(info)
                    mWallpaperLinkTitleView?.visibility = VISIBLE
                    mTitleView = mWallpaperLinkTitleView
                    updateTitleAlpha(titleAlpha)
                }
            } else if (it.isPinned(info)) {
                initGroupTitleLayout {
                    resetView()
                    mGroupWallpaperTitle?.text = it.getLabel(info)
                    mGroupWallpaperTitleView?.visibility = VISIBLE
                    mTitleView = mGroupWallpaperTitleView
                    updateTitleAlpha(titleAlpha)
                }
            } else {
                initWallpaperLayout {
                    resetView()
                    mWallpaperTitle?.text = it.getLabel(info)
                    mWallpaperTitleView?.visibility = VISIBLE
                    mTitleView = mWallpaperTitleView
                    updateTitleAlpha(titleAlpha)
                }
            }
        }
    }

    /**
     * If no card has been shown yet, the value is only stored, and it is applied when a card
     * appears.
     */
    fun updateTitleAlpha(alpha: Float) {
        mTitleView?.alpha = alpha
        titleAlpha = alpha
    }

}
