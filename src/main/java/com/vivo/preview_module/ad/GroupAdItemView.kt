/*
 * Shows one grouped ad as a nested ViewPager2 of images, with a segmented progress bar marking the
 * current image. initData builds a LockScreenAdGroupAdapter from the group's images and chooses a
 * start page. It then jumps there while mIsSettingUpPager is set, so the page callback ignores
 * that jump. Later page selections refresh the progress bar, store the page in the group's
 * listIndex and report it through listener.onShare. Most image and layout accessors delegate to
 * the child view at the pager's current item, while transformPage fades this view's own layers as
 * the outer pager scrolls.
 */
package com.vivo.preview_module.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.vivo.base_library.okhttp.WallpaperTag
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.views.SafeImageView
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout
import com.vivo.base_library.views.wallpaper.itemview.SelteTroTitleView
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.adapter.LockScreenAdAdapter
import com.vivo.preview_module.adapter.LockScreenAdGroupAdapter
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import wallpaper.description.WallpaperDescriptionHelper
import kotlin.math.abs

// 组图广告viewpager子项
class GroupAdItemView : BaseWallPagerFrameLayout, WallpaperDescriptionHelper.DescriptionClickListener {

    private var mPager: ViewPager2
    var listener: WallpaperItemCallback?
    private var mAdGroupInfo: WallpaperInfo? = null
    private var mRootView: View
    private var mProgressBar: SegmentProgressBar
    private var mBottomOptionsLayout: ViewGroup

    // 底部标题
    private val mBottomTitle: SelteTroTitleView
    private val mAdBottomDownloadContainer: FrameLayout
    private var mAdapter: LockScreenAdAdapter? = null
    /**
     * Start page chosen by initData and held until updateRealSelectPos writes it into listIndex;
     * -1 means nothing is pending.
     */
    private var mTempSelectedPos = -1
    /**
     * True only around the setCurrentItem call in initData, so onPageSelected skips that
     * programmatic jump.
     */
    private var mIsSettingUpPager = false

    constructor(context: Context, listener: WallpaperItemCallback?) : super(context) {
        this.listener = listener
        mRootView = findViewById(R.id.lock_screen_wallpaper_view_root)
        mPager = findViewById(R.id.group_image_pager)
        mProgressBar = findViewById(R.id.inner_segment_progress)
        mBottomOptionsLayout = findViewById(R.id.bottom_options_layout)
        mBottomTitle = findViewById(R.id.wallpaperBottomDescriptionTitle)
        mAdBottomDownloadContainer = findViewById(R.id.adBottomDownloadContainer)
        // mImageLayout, mBorderView and mShaderView are inherited fields bound here from this
        // view's own layout.
        mImageLayout = findViewById(R.id.image_layout)
        mImageLayout.setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius).toFloat())
        mBorderView = findViewById(R.id.border_image)
        mShaderView = findViewById(R.id.image_shader_view)
        // Registers this view so title description clicks reach onDescriptionClick, which forwards
        // them to the item callback.
        mBottomTitle.setListener(this);

        mProgressBar.let {
            NightModeUtil.resetNightMode(it)
            it.setSegmentHeight(DimenUtil2.dpToPx(context, 2f))
        }

        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; the safe cast
        // leaves the tweaks below skipped if that child is something else.
        val recyclerView = mPager.getChildAt(0) as? RecyclerView
        recyclerView?.itemAnimator = object : DefaultItemAnimator() {}.apply {
            setSupportsChangeAnimations(false)
        }
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER

        // Keeps up to two pages on each side of the current one attached, so neighbouring images
        // are already laid out before a swipe.
        mPager.offscreenPageLimit = 2
        mPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                LogUtils2.info("GroupAdItemView","onPageSelected:$position")
                mAdGroupInfo?.let {
                    // Reselecting the page already stored in listIndex does nothing.
                    if (!mIsSettingUpPager && it.listIndex != position) {
                        // The new page and the previous listIndex are both passed 1-based.
                        mProgressBar.refreshData(
                            it.adGroupNum, position + 1, it.listIndex+1, 1, "group_" + it.adId, true
                        )
                        // Keeps listIndex at -1 while it is unset and page 0 is selected:
                        // listIndex -1 with position 0 stays -1, while position 2 sets it to 2.
                        if (it.listIndex != -1 || position != 0) {
                            it.listIndex = position
                        }
                        this@GroupAdItemView.listener?.onShare(mAdGroupInfo)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Child view bound at the current page, or null before it is laid out; every delegating
     * override below then returns null or does nothing.
     */
    private fun getProxyView() = ViewPager2Util.getViewByPosition(mPager, mPager.currentItem) as? BaseWallPagerFrameLayout


    override fun getLayoutResId(): Int {
        return R.layout.image_ad_group_image_layout
    }

    fun initData(
        dataInfo: WallpaperInfo, mItemOptionsListener: WallpaperItemCallback?, selectPos: Int,isLeftAd:Boolean
    ) {
        LogUtils2.info("GroupAdItemView", "initData: isLeftAd=$isLeftAd, selectPos=${dataInfo.listIndex}")

        this.mItemOptionsListener = mItemOptionsListener
        mAdGroupInfo = dataInfo
        mWallpaperInfo = dataInfo
        mProgressBar.visibility = View.VISIBLE
        // A null image list yields an empty adapter instead of failing.
        mAdapter =
            LockScreenAdGroupAdapter((dataInfo.groupWallpapers as List<WallpaperInfo>?) ?: emptyList(), mItemOptionsListener,isLeftAd)
        mPager.adapter = mAdapter

        updateShader()

        // Example: listIndex 2 gives 2; listIndex -1 for a left ad with 5 images gives 4;
        // otherwise 0. A left ad with an empty list gives -1, which the max below clamps to 0.
        val tempSelectPos = if (dataInfo.listIndex >= 0) dataInfo.listIndex else if (isLeftAd) dataInfo.groupWallpapers?.size?.minus(1) ?: 0 else 0
        mTempSelectedPos = tempSelectPos;
        mProgressBar.setSegmentCount(dataInfo.groupWallpapers?.size ?: 0)
        mProgressBar.setCurrentProgress(tempSelectPos + 1)
        mProgressBar.setSlideType(1)
        mProgressBar.invalidate()
        // The flag must be cleared only after setCurrentItem, because the selection callback can
        // fire during that call.
        mIsSettingUpPager = true
        mPager.setCurrentItem(Math.max(0, tempSelectPos), false)
        mIsSettingUpPager = false




        mAdapter?.notifyDataSetChanged()

        if (mItemOptionsListener?.isDoubleColumn() == false) {
            mBottomTitle.updateDarkStyle()
        }

        // The bottom title and options visibility come from the first image, whatever page is
        // selected.
        if (ListUtils.isNotEmpty(mAdGroupInfo?.groupWallpapers)) {
            val info = mAdGroupInfo?.groupWallpapers?.get(0) as WallpaperInfo?
            info?.let {
                mBottomOptionsLayout.visibility = if (it.isAdCanScrollUp()) View.GONE else View.VISIBLE
                mBottomTitle.update(it, 1, false)
            }
        }
        // Tapping the root reports the group's displayed wallpaper as a download request.
        mRootView.setOnClickListener {
            this.mItemOptionsListener?.onDownload(mAdGroupInfo?.displayedWallpaper)
        }
        if (mAdGroupInfo?.canUseAdStyle() == true) {
            resetMargin()
        }
    }

    override fun updateImageLayout(position: Int) {
        getProxyView()?.updateImageLayout(position)
    }


    override fun getImageLayout(): GeneralRoundFrameLayout? {
        return getProxyView()?.getImageLayout()
    }

    override fun hideContentView() {
        getProxyView()?.hideContentView()
    }

    override fun getAdFrontImage(): SafeImageView? {
        return getProxyView()?.getAdFrontImage()
    }

    override fun updateDesLayoutPaddingBottom(position: Int) {
        // INVISIBLE keeps the layout's space off page 0, and hiding it also makes
        // getDownloadViewContainer return null.
        mBottomOptionsLayout.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Commits the pending start page; the pending value is cleared only when group info exists.
     */
    fun updateRealSelectPos(){
        LogUtils2.info("GroupAdItemView","updateRealSelectPos:$mTempSelectedPos")
        if(mTempSelectedPos != -1){
            mAdGroupInfo?.let {
                it.listIndex = mTempSelectedPos
                mTempSelectedPos = -1
            }
        }
    }

    /**
     * position is this item's offset in the outer pager: 0 when centred, -1 or 1 one page away.
     */
    override fun transformPage(page: View, position: Float) {
        // The image fades to 0.24 in night mode or in single-column day mode, and to 0.36 only in
        // double-column day mode.
        var interpolatedAlpha = 0.36f
        if (!CommonUtil2.isNightModeUsed()) {
            if (mItemOptionsListener?.isDoubleColumn() == false) {
                interpolatedAlpha = 0.24f
            }
        } else {
            interpolatedAlpha = 0.24f
        }

        if (position > -1 && position < 1) {
            // Example: position 0.5 with floor 0.24 gives 1 - 0.5 × 0.76 = 0.62.
            mImageLayout.alpha = (1 - abs(position.toDouble()) * (1 - interpolatedAlpha)).toFloat()
            mProgressBar.alpha = 1 - abs(position)
            mBottomOptionsLayout.alpha = 1 - abs(position)
            mShaderView?.alpha = abs(position)
            // Touch interception is turned on only once the item is a full page or more away from
            // centre.
            setOnInterceptTouch(false)
        } else {
            mImageLayout.alpha = interpolatedAlpha
            mProgressBar.alpha = 0f
            mBottomOptionsLayout.alpha = 0f
            mShaderView?.alpha = 1f
            setOnInterceptTouch(true)
        }

        // Inner swipes are allowed only when the outer page is settled exactly at centre, so they
        // never compete with an outer scroll.
        if (position == 0f) {
            mPager.isUserInputEnabled = true
        } else {
            mPager.isUserInputEnabled = false
        }
    }

    override fun getOptionsLayout(): View? {
        return getProxyView()?.mOptionsLayout
    }

    override fun getImage(): ImageView? {
        return getProxyView()?.getImage()
    }

    override fun hideOptionsView() {
        getProxyView()?.hideOptionsView()
    }

    override fun getShowWallpaperInfo(): BaseWallpaperInfo? {
        return getProxyView()?.getShowWallpaperInfo()
    }

    override fun getDownloadViewContainer(): ViewGroup? {
        // Exposes the download container only while the bottom options are shown.
        return  if (mBottomOptionsLayout.visibility == View.VISIBLE) {
            mAdBottomDownloadContainer
        } else {
            null
        }
    }

    override fun update(info: BaseWallpaperInfo?, bitmap: Bitmap?, itemCallback: WallpaperItemCallback?, position: Int) {
        // Updates the current child view, passing null instead of the given callback.
        getProxyView()?.update(info, bitmap, null, position)
    }

    override fun onDescriptionClick(info: BaseWallpaperInfo?, position: Int) {
        mItemOptionsListener?.onDescriptionClick(info, position)
    }


    fun onTagClickListener(
        info: BaseWallpaperInfo?, tag: WallpaperTag?
    ) {
    }

}
