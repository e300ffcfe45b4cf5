/*
 * Shows a group or collection wallpaper as a nested horizontal pager of images with a segment
 * progress bar. updateContent first binds an adapter holding only the head item. It then asks the
 * DelegatingImageData for the full list and, on the main thread, installs it, jumps to the start
 * index and enables page-change handling. The page-change callback keeps mCurrentIndex,
 * mLastPosition and the progress bar in step, rebinds the page just left once scrolling settles,
 * reports preload and selection events, and tells the data manager the swipe direction for pendant
 * ads. Ads arrive through AdCallBack and are drawn on the page now shown.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.magazine2.MagazineMethodProvider
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.WallpaperInfoDataManager
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder
import interaction.WallpaperEventReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupImageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseImageItemView<BaseWallpaperInfo>(context, attrs, defStyle) {

    internal lateinit var mPager: ViewPager2
    internal lateinit var mProgressBar: SegmentProgressBar
    /**
     * Replaced on every full rebind in updateContent; null until the first one.
     */
    internal var mAdapter: GroupImageAdapter? = null
    /**
     * Item given to the last full rebind: its imageId decides whether updateContent can just
     * refresh, and its group or collection id keys position and ad-list lookups.
     */
    private var mFirstInfo: BaseWallpaperInfo? = null
    private var mDataManager: DelegatingImageData<*>? = null
    /**
     * Position of this whole group in the outer list, passed along to every data-manager call.
     */
    private var mPagePosition = 0
    /**
     * Size of the last list delivered by onItemUpdated; compared with the current ad-list size to
     * decide whether a rebind can be skipped.
     */
    internal var mDataSize = 0
    /**
     * Gate for onPageSelected: false from the start of a rebind until the loaded list is installed
     * and the pager has jumped to its start index.
     */
    internal var mInvokePageChange = false

    /**
     * Previously selected inner page, the "from" index for progress refreshes and the page rebound
     * after settling.
     */
    internal var mLastPosition = 0
    /**
     * True only when the immerseCrossContract setting is 1; the edge-drag logic in onPageScrolled
     * runs only then.
     */
    private var mSlideTypeNew = false

    /**
     * Page where the pager last came to rest, used to tell a repeated rest at the same edge from a
     * real page change.
     */
    private var mLastStopPosition = 0
    /**
     * Drag direction worked out from successive offsets; flipped for RTL layouts.
     */
    private var mLeftSlide = true
    private var mPreviousOffset = 0f
    /**
     * True for 100 ms after interceptionScroll, during which repeated rest callbacks at the same
     * page are ignored.
     */
    private var mPositionSetting = false
    private var mJob: Job? = null
    /**
     * Index last reported through onItemRecycled; -1 until the first load sets it.
     */
    internal var mIdlePosition = -1

    private var needUpdateLastItem = false
    /**
     * Sentinel meaning no page waits for a rebind; onPageSelected overwrites it with the page just
     * left.
     */
    private var mPendingUpdatePosition = -2147483647

    /**
     * One listener instance, handed to every onAdStatusChanged call so ad results come back to
     * gotAd.
     */
    private val adCallBack = AdCallBack()

    /**
     * Currently selected inner page; mCount is the page count, from the loaded list or the ad-list
     * size.
     */
    internal var mCurrentIndex = 0
    internal var mCount = 0
    /**
     * mIsMoving marks a drag in progress; mIsPageChanged becomes true on the first drag and gates
     * the selection reporting in onPageSelected.
     */
    private var mIsMoving = false
    private var mIsPageChanged = false

    companion object {
        private const val TAG = "GroupImageItemView"
        /**
         * Lives in the companion, so it is shared by every instance; init resets it to false, and
         * the edge refresh in onPageScrolled fires only while it is true.
         */
        var mSlideSingle = false

    }

    override fun getLayoutResId() = R.layout.image_page_group_image_layout

    override fun init(ctx: Context) {
        mPager = findViewById(R.id.group_image_pager)
        mProgressBar = findViewById(R.id.inner_segment_progress)
        mProgressBar.segmentHeight = DensityUtil.dpToPx(context, 2f)
        NightModeUtil.resetNightMode(mProgressBar)
        // 设置滑动过渡动画
        mPager.setPageTransformer { page, position ->
            if (position <= 0f && position >= -1) {
                page?.translationZ = 0f
                page?.translationX = 0f
            } else if (position <= 1 && position > 0) {
                page?.translationZ = -position
                page?.translationX = page.width * -position / 2
            }
            // For each partly visible page, the pendant ad is looked up by its offset from the
            // current item, so the neighbour shows its ad while sliding in.
            if (position > -1 && position < 1) {
                val dataManager = mDataManager
                (page as? WallpaperImageItemView)?.let {
                    val pendData = dataManager?.pendantAdManager?.getAdData(calculationStep(it.pagePosition))
                    it.updateAdView(pendData, null)
                }
            }
        }
        // ViewPager2 keeps its pages in a RecyclerView child; with change animations off, the
        // notifyItemChanged calls below rebind in place without a crossfade.
        val childView = mPager.getChildAt(0) as? RecyclerView
        childView?.let {
            val itemAnimator = object : DefaultItemAnimator() {
            }.apply {
                this.setSupportsChangeAnimations(false)
            }
            it.itemAnimator = itemAnimator
        }
        childView?.overScrollMode = View.OVER_SCROLL_NEVER
        // 左右各预加载两页
        mPager.offscreenPageLimit = 2
        // mSlideSingle is shared, so a new view starts every group without the edge refresh armed.
        mSlideSingle = false
        mSlideTypeNew = MagazineSettingsManager.getInstance(context).immerseCrossContract == 1
        mPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (needUpdateLastItem) {
                        // On settling, the page left in onPageSelected is rebound once; the
                        // sentinel check skips this when no page was recorded.
                        if (mPendingUpdatePosition != -2147483647) {
                            mAdapter?.notifyItemChanged(mPendingUpdatePosition)
                        }
                        needUpdateLastItem = false
                    }
                    // onItemRecycled fires once per new resting page, not on every idle callback.
                    if (mIdlePosition != mCurrentIndex) {
                        mIdlePosition = mCurrentIndex
                        mItemOptionsListener?.onItemRecycled()
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPx)
                // A non-zero pixel offset means the pager is moving; on the first frame of a move
                // the previous, current and next images are pinned for preload.
                if (positionOffsetPx != 0) {
                    if (!mIsMoving) {
                        mIsPageChanged = true
                        val prev = mAdapter?.getItem(position - 1)
                        val next = mAdapter?.getItem(position + 1)
                        val current = mAdapter?.getItem(position)
                        WallpaperEventReporter.markPreloadPinned(prev?.imageId, true)
                        WallpaperEventReporter.markPreloadPinned(next?.imageId, true)
                        WallpaperEventReporter.markPreloadPinned(current?.imageId, true)
                    }

                    mIsMoving = true
                } else {
                    mIsMoving = false
                }

                if (!mSlideTypeNew) {
                    return
                }
                // Both offsets zero means the pager has come to rest on position.
                if (positionOffset == 0f && positionOffsetPx == 0) {
                    if (position == mLastStopPosition) {
                        if (mPositionSetting) {
                            return
                        }
                        // Resting again on the same edge page while dragging further outward (left
                        // at page 0, right at the last page) asks for a refresh, but only while
                        // mSlideSingle is set; otherwise the direction is pinned to that edge and
                        // further rests are muted for 100 ms.
                        if (((position == 0 && mLeftSlide) || (position == mCount - 1 && !mLeftSlide)) && mSlideSingle) {
                            mItemOptionsListener?.onRefresh()
                        } else {
                            if (position == 0) {
                                mLeftSlide = true
                            } else if (position == mCount - 1) {
                                mLeftSlide = false
                            }
                            interceptionScroll()
                        }
                    } else {
                        mLastStopPosition = position
                        interceptionScroll()
                    }
                } else {
                    // A rising offset counts as a rightward drag and a falling one as leftward,
                    // the latter only away from page 0.
                    if (positionOffset > mPreviousOffset) {
                        mLeftSlide = false
                    } else if (positionOffset < mPreviousOffset && mLastStopPosition != 0) {
                        mLeftSlide = true
                    }
                    if (CommonUtil2.isRtl()) {
                        mLeftSlide = !mLeftSlide
                    }
                    mPreviousOffset = positionOffset
                }
            }

            override fun onPageSelected(position: Int) {
                // Ignored while a rebind is in progress, so the jump to the start index is not
                // handled as a user selection.
                if (!mInvokePageChange) {
                    return
                }
                val groupId = when {
                    mFirstInfo?.isGroup() == true -> {
                        mFirstInfo?.groupId
                    }
                    mFirstInfo?.isCollectionWallpaper() == true -> {
                        mFirstInfo?.collectionId?.toString()
                    }
                    else -> {
                        null
                    }
                }
                // Stores the selected index under the group or collection id, only when the data
                // manager is a WallpaperInfoDataManager.
                if (null != groupId) {
                    val manager = mDataManager as? WallpaperInfoDataManager
                    manager?.putPosition(groupId, position, mPagePosition)
                }
                // The ad-list size for this group becomes the page count, with 1 when there is no
                // list. Positions are shown 1-based: moving from page 2 to page 3 refreshes with
                // current 4 and previous 3.
                mCount = mDataManager?.getAdList(getCacheKey(mFirstInfo), mPagePosition)?.size ?: 1
                mProgressBar.refreshData(mCount, position + 1, mLastPosition + 1, 1, "group", false)
                if (position != mLastPosition) {
                    needUpdateLastItem = true
                }
                // Read from the page's view before the indexes move, so it is null when no
                // WallpaperImageItemView is found at that position.
                val currentInfo = getItem(position)
                val oldIndex = mCurrentIndex
                mCurrentIndex = position
                // Queues the page just left for rebinding in onPageScrollStateChanged once
                // scrolling is idle.
                mPendingUpdatePosition = mLastPosition
                mLastPosition = position
                mItemOptionsListener?.onProgressUpdate(position)
                // Reporting and ad-direction updates run only after the user has dragged at least
                // once; reselecting the same index sends no direction.
                if (mIsPageChanged) {
                    MagazineMethodProvider.invokeSync(context, 11)
                    val targetId = mAdapter?.getItem(position)?.imageId
                    WallpaperEventReporter.unpinPreload(targetId)
                    val eventId = mAdapter?.getItem(position)?.imageId
                    WallpaperEventReporter.reportAndRemove("6", eventId)
                    if (oldIndex < position) {
                        mDataManager?.onAdStatusChanged(true, currentInfo?.isOnlineWallpaper() == true, adCallBack)
                    } else if (oldIndex > position) {
                        mDataManager?.onAdStatusChanged(false, getItem(position)?.isOnlineWallpaper() == true, adCallBack)
                    }
                }
            }
        })
    }

    /**
     * Offset of a page from the current item: page 5 while item 4 is current gives 1.
     */
    private fun calculationStep(newPosition: Int): Int = newPosition - mPager.currentItem

    /**
     * Mutes repeated rest callbacks for 100 ms; a new call cancels the pending timer, so the
     * window always counts from the latest call.
     */
    private fun interceptionScroll() {
        mPositionSetting = true
        mJob?.cancel()
        mJob = GlobalScope.launch(Dispatchers.Default) {
            delay(100)
            mPositionSetting = false
        }
        mJob?.start()
    }

    /**
     * Reads the item from the view ViewPager2Util finds for that position, not from the adapter;
     * null if it is not a WallpaperImageItemView.
     */
    fun getItem(position: Int): BaseWallpaperInfo? {
        return (ViewPager2Util.getViewByPosition(mPager, position) as? WallpaperImageItemView)?.mInfo
    }

    fun getItem(): BaseWallpaperInfo? {
        return (ViewPager2Util.getViewByPosition(mPager, mPager.currentItem) as? WallpaperImageItemView)?.mInfo
    }

    override fun updateContent(
        item: BaseWallpaperInfo?,
        dataManager: DelegatingImageData<*>?,
        pagePosition: Int
    ) {
        // A null item leaves the view and all its state unchanged.
        item?.let {
            mPagePosition = pagePosition
            mDataManager = dataManager
            // Same head item, an existing adapter and an unchanged list size mean only the visible
            // area is refreshed: seven items from two before the current one, so current item 5
            // refreshes 3 to 9 and current item 1 refreshes 0 to 6.
            if (TextUtils.equals(it.imageId, mFirstInfo?.imageId) && null != mAdapter && null != mDataManager
                && mDataManager?.getAdList(getCacheKey(it), pagePosition)?.size == mDataSize) {
                val index = (mPager.currentItem - 2).coerceAtLeast(0)
                mAdapter?.notifyItemRangeChanged(index, 7)
                return
            }
            // Page changes stay ignored until the full list arrives, and the progress bar stays
            // hidden meanwhile.
            mInvokePageChange = false
            mFirstInfo = item
            val data = listOf(it)
            mProgressBar.visibility = View.GONE // 隐藏进度条一段时间后再显示
            // Building the delegate throws when mItemOptionsListener is null; runCatching then
            // falls back to that null listener.
            val adapter = runCatching { ItemOptionsDelegate() }.getOrNull() ?: mItemOptionsListener
            mAdapter = GroupImageAdapter(data, adapter)
            mPager.adapter = mAdapter
            // The list comes back through a callback and is applied on the main thread. An empty
            // list makes coerceIn(0, -1) throw, which is caught and logged, so mInvokePageChange
            // stays false.
            mDataManager?.onItemUpdated(it, pagePosition) { datas, initialPosition ->
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        mAdapter?.setItems(datas as List<BaseWallpaperInfo?>)
                        mDataSize = datas.size
                        mProgressBar.visibility = if (datas.size < 2) View.GONE else View.VISIBLE
                        mCount = datas.size
                        // The start index is clamped to the list: null gives 0, and 9 with 5 items
                        // gives 4.
                        val index = (initialPosition ?: 0).coerceIn(0, mCount - 1)
                        mIdlePosition = mCurrentIndex
                        mPager.setCurrentItem(index, false)
                        mProgressBar.refreshData(mCount, index + 1, mLastPosition + 1, 1, "group", false)
                        mInvokePageChange = true
                    } catch (e: Exception) {
                        LogUtils2.warn(TAG, "Exception loadMoreData $e")
                    }
                }
            }
        }
    }

    /**
     * Drops the inner RecyclerView's child views when this item is recycled; failures are only
     * logged.
     */
    override fun onRecycle() {
        try {
            val childView = mPager.getChildAt(0) as? RecyclerView
            childView?.removeAllViews()
        } catch (e: Exception) {
            LogUtils2.error(TAG, "onRecycle $e")
        }
    }

    /**
     * Same key rule as in onPageSelected: group id first, then collection id, else null.
     */
    private fun getCacheKey(item : BaseWallpaperInfo?): String? {
        return when {
            item?.isGroup() == true -> {
                item.groupId
            }
            item?.isCollectionWallpaper() == true -> {
                item.collectionId.toString()
            }
            else -> {
                null
            }
        }
    }

    fun getItemView(): View? {
        return ViewPager2Util.getViewByPosition(mPager, mPager.currentItem)
    }

    /**
     * Count from the last load or the last page selection; 0 before any load.
     */
    fun getItemCount(): Int {
        return mCount
    }

    override fun getPagePosition(): Int {
        return mPagePosition
    }

    override fun getImage(): ImageView? {
        return (ViewPager2Util.getViewByPosition(mPager, mPager.currentItem) as? WallpaperImageItemView)?.getImage()
    }

    fun getItemImage(): Drawable? {
        return getImage()?.drawable
    }

    fun getPager(): ViewPager2 {
        return mPager
    }

    /**
     * This and the following ad methods act on whichever page is current at the time of the call.
     */
    override fun getCurrentShowPendantAdInfo(): AdInfo? {
        val itemView = ViewPager2Util.getViewByPosition(mPager, mPager.currentItem)
        return (itemView as? WallpaperImageItemView)?.getCurrentShowPendantAdInfo()
    }

    override fun updateAdView(ad: PendantAdData?, h: AdActionListener?) {
        val itemView = ViewPager2Util.getViewByPosition(mPager, mPager.currentItem)
        (itemView as? WallpaperImageItemView)?.updateAdView(ad, h)
    }

    override fun getPendantAdDownLoadButtonContainer(): ViewGroup? {
        val itemView = ViewPager2Util.getViewByPosition(mPager, mPager.currentItem)

        return (itemView as? WallpaperImageItemView)?.getPendantAdDownLoadButtonContainer()
    }

    /**
     * Draws an ad that arrived through AdCallBack; an action on it calls onDestroy on
     * mItemOptionsListener.
     */
    fun gotAd(ad: PendantAdData?) {
        val itemView = ViewPager2Util.getViewByPosition(mPager, mPager.currentItem)
        (itemView as? WallpaperImageItemView)?.updateAdView(ad, object : AdActionListener {
            override fun onAction() {
                mItemOptionsListener?.onDestroy()
            }

        })
    }

    /**
     * Passed to GroupImageAdapter as its callback; each typed onInfo method reaches the same-named
     * method of the wrapped listener. Items are cast to BaseWallpaperInfo, so a non-null item of
     * another type throws.
     */
    inner class ItemOptionsDelegate : ImageItemCallback {

        /**
         * Captured once at construction; a later change to mItemOptionsListener does not reach
         * this delegate.
         */
        private val delegate: ImageItemCallback = mItemOptionsListener!!

        fun onInfoSwiped(item: BaseWallpaperInfo?) {
            delegate.onBindInfo(item)
        }

        fun onInfoDoubleTap(item: BaseWallpaperInfo?) {
            delegate.onImageShown(item)
        }

        fun onInfoLongPress(item: BaseWallpaperInfo?) {
            delegate.onLoadStart(item)
        }

        fun onInfoPosition(item: BaseWallpaperInfo?, position: Boolean, x: Float, y: Float) {
            delegate.onPhotoTransform(item, position, x, y)
        }

        fun onInfoSubscribed(item: BaseWallpaperInfo?, subscriptionManager: SubscribeStateHolder, manager: Drawable?) {
            delegate.onShowPlaceholder(item, subscriptionManager, manager)
        }

        fun onInfoSelected(item: BaseWallpaperInfo?, selection: Boolean) {
            delegate.onFavoriteChanged(item, selection)
        }

        fun onInfoTapped(item: BaseWallpaperInfo?) {
            delegate.onLoadFailed(item)
        }

        fun onInfoTouch(item: BaseWallpaperInfo?, motion: MotionEvent) {
            delegate.onItemTouch(item, motion)
        }

        fun onInfoDismissed(item: BaseWallpaperInfo?) {
            delegate.onLoadSuccess(item)
        }

        override fun onPhotoTransform(item: Any?, position: Boolean, x: Float, y: Float) = onInfoPosition(item as BaseWallpaperInfo?, position, x, y)

        override fun onItemRecycled() = delegate.onItemRecycled()

        override fun onProgressChanged(offset: Int) = delegate.onProgressChanged(offset)

        override fun onImageShown(item: Any?) = onInfoDoubleTap(item as BaseWallpaperInfo?)

        /**
         * Returns this group's own progress bar instead of asking the wrapped listener.
         */
        override fun getSegmentProgressBar(): SegmentProgressBar = mProgressBar

        override fun onLoadStart(item: Any?) = onInfoLongPress(item as BaseWallpaperInfo?)

        override fun onRecycle() = delegate.onRecycle()

        override fun onItemTouch(item: Any?, motion: MotionEvent) = onInfoTouch(item as BaseWallpaperInfo?, motion)

        override fun isTouchEnabled() = delegate.isTouchEnabled()

        override fun onLoadFailed(item: Any?) = onInfoTapped(item as BaseWallpaperInfo?)

        override fun onLoadSuccess(item: Any?) = onInfoDismissed(item as BaseWallpaperInfo?)

        override fun onRefresh() = delegate.onRefresh()

        override fun setCurrentPosition(position: Int) = delegate.setCurrentPosition(position)

        override fun onSelectPosition(position: Int) = delegate.onSelectPosition(position)

        override fun onShowPlaceholder(item: Any?, subscriptionManager: SubscribeStateHolder, manager: Drawable?) = onInfoSubscribed(item = item as BaseWallpaperInfo?, subscriptionManager, manager)

        override fun onLocationTouch(motion: MotionEvent?, location: IntArray, pressure: Float) = delegate.onLocationTouch(motion, location, pressure)

        override fun onFavoriteChanged(item: Any?, selection: Boolean) = onInfoSelected(item as BaseWallpaperInfo?, selection)

        override fun onResume() = delegate.onResume()

        override fun onBindInfo(item: Any?) = onInfoSwiped(item as BaseWallpaperInfo?)

        override fun getImageView(): ImageView? = delegate.getImageView()

        override fun onPause() = delegate.onPause()

        override fun onDestroy() = delegate.onDestroy()

        override fun onProgressUpdate(position: Int) = delegate.onProgressUpdate(position)

    }

    /**
     * Receives pendant ad data requested through onAdStatusChanged.
     */
    inner class AdCallBack : AdDataListener {
        override fun onAdData(ad: PendantAdData?) {
            gotAd(ad)
        }
    }
}
