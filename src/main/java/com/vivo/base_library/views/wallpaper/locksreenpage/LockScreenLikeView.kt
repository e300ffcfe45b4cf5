/*
 * Shows a like or unlike icon for a wallpaper item of generic type T, checking at runtime for
 * BaseWallpaperInfo, IImageBase and CollectionDoubleColumnData. updateLikeState stores the item
 * and redraws the icon. While attached, the view listens to LikeManager, and a matching like event
 * writes the new flag into the item and redraws on the main thread. Local wallpapers hide the
 * whole view. setLikeIcon draws either a symbol through IconDrawer and PritaDexHelper or a static
 * drawable, and showAnim flips the shown state and reports the icon centre to a
 * ScrollProgressListener.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torviria.core.utils.VResUtils
import com.vivo.base_library.R
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.IImageBase
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LocationUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.magazine.BaseWallpaperInfo
import pritadex.PritaDexHelper
import icon.IconDrawer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import like.LikeListener
import like.LikeManager

/**
 * 点赞状态控件
 */
class LockScreenLikeView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var mWallpaperInfo: T? = null

    private var mIsDarkStyle: Boolean = false
    /**
     * Last state drawn on the symbol path. It starts as null, so the first call is never skipped
     * as a repeat of the current state.
     */
    private var mIsShowLiked: Boolean? = null
    private var mLikeIcon: ImageView? = null

    private var mUnLikeResId: Int = R.drawable.card_wallpaper_unlike_icon
    private var mLikeResId: Int = R.drawable.card_wallpaper_like_icon
    /**
     * These static drawables are used when symbol animation is off or the symbol path throws;
     * updateImmersedStyle swaps them for the dark versions.
     */
    private var mUnLikeDrawable: Drawable? = context.getDrawable(mUnLikeResId)
    private var mLikeDrawable: Drawable? = context.getDrawable(mLikeResId)

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.magazine_lockscreen_like_view_layout, this)
        mLikeIcon = findViewById(R.id.like_icon)
        NightModeUtil.resetNightMode(mLikeIcon)

    }

    /**
     * 监听点赞状态变化
     */
    private val mLikerObserver = LikeListener { likeData ->
        likeStatusChanged(likeData)
    }

    /**
     * Only events whose imageId equals the held item's id get through. The new flag is written
     * back into the item, so updateStateImage reads the updated state.
     */
    private fun likeStatusChanged(likeData: FavoriteWallpaperParcel?) {
        if (likeData == null || mWallpaperInfo == null) return

        val imageId: String = when (mWallpaperInfo) {
            is BaseWallpaperInfo -> (mWallpaperInfo as BaseWallpaperInfo).imageId
            is IImageBase -> (mWallpaperInfo as IImageBase).imgId
            else -> ""
        }

        if (imageId != likeData.imageId) return

        when (mWallpaperInfo) {
            is BaseWallpaperInfo -> (mWallpaperInfo as BaseWallpaperInfo).setLiked(likeData.isLike)
            is IImageBase -> (mWallpaperInfo as IImageBase).setLiked(likeData.isLike)
        }

        // 在主线程更新UI
        CoroutineScope(Dispatchers.Main).launch {
            // Redrawing touches views, hence the launch on Dispatchers.Main above.
            updateStateImage()
        }
    }

    /**
     * Any item of another type keeps both flags false, so the view stays visible and shows the
     * unliked icon.
     */
    private fun updateStateImage() {
        if (mWallpaperInfo == null) return

        var isLiked = false
        var isLocal = false

        when (mWallpaperInfo) {
            is BaseWallpaperInfo -> {
                val base = mWallpaperInfo as BaseWallpaperInfo
                isLiked = base.isLiked
                // A wallpaper counts as local only when its groupId is empty. For example, a local
                // wallpaper with a groupId still shows the icon.
                isLocal = base.isLocalWallpaper && TextUtils.isEmpty(base.groupId)
            }

            is CollectionDoubleColumnData -> {
                val collect = mWallpaperInfo as CollectionDoubleColumnData
                isLiked = collect.liked
                isLocal = collect.isLocalWallpaper()
            }
        }

        // 更新可见性
        visibility = if (isLocal) GONE else VISIBLE

        if (!isLocal) {
            // Passing isClick as false sets the symbol straight to its final state instead of
            // playing the animation.
            setLikeIcon(isLiked, false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LikeManager.getInstance().addListener(mLikerObserver)
        updateStateImage()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        LogUtils2.debug("LockScreenLikeView", "onDetachedFromWindow")
        LikeManager.getInstance().removeListener(mLikerObserver)
    }


    /**
     * 根据传进来的状态，设置likeIcon状态
     */
    fun setLikeIcon(isLiked: Boolean, isClick: Boolean) {
        // Any exception on the symbol path falls through to the catch below, which shows the
        // static drawable for the same state.
        try {
            if (IconDrawer.isSymbolAnimEnabled()) {
                LogUtils2.debug(
                    "LockScreenLikeView",
                    "setLikeIcon isSymbolAnimEnabled isLiked: $isLiked  isClick:  $isClick"
                )
                // 状态与当前显示一致时不再设置
                if (isLiked == mIsShowLiked) {
                    LogUtils2.debug("LockScreenLikeView", "setLikeIcon isSame return")
                    return
                }
                var drawable: Any?
                if (isLiked) {
                    drawable = IconDrawer.showSymbol(
                        mLikeIcon,
                        0xE009A,
                        400,
                        VResUtils.sp2Px(context, 20f),
                        context,
                        context.getColor(R.color.symbol_like_icon_color_open)
                    )
                } else {
                    // For the unliked symbol, layer 0 is white in immersed style or night mode and
                    // black otherwise; layer 1 always uses the like colour.
                    drawable = PritaDexHelper.getInstance().bindSymbolToView(
                        mLikeIcon, PritaDexHelper.SymbolParams()
                            .setSymbolResId(0xE0193) // symbol id
                            .setWght(400) // weight font
                            .setFixedDrawableSize(true)
                            .putColorMapping(
                                0,
                                if (mIsDarkStyle || CommonUtil2.isNightModeEnabled(context)) Color.WHITE else Color.BLACK
                            ) //设置layer0颜色
                            .putColorMapping(
                                1,
                                context.getColor(R.color.symbol_like_icon_color_open)
                            ) //设置layer1颜色
                            .setRenderType(2) //渲染方式
                            .setAnimName("exclusive") //动画名称
                            .setSymbolSize(VResUtils.sp2Px(context, 20f)) //设置symbol大小
                    )
                }
                // The state is recorded before the symbol is started, so a later call with the
                // same state returns early.
                mIsShowLiked = isLiked
                if (isClick) {
                    PritaDexHelper.getInstance().startSymbol(drawable)
                } else {
                    // Jumping to the last frame shows the finished state with no visible
                    // animation.
                    val frameCount = PritaDexHelper.getInstance().getFrameCount(drawable)
                    PritaDexHelper.getInstance().setFrame(drawable, frameCount)
                }
            } else {
                mLikeIcon?.setImageDrawable(if (isLiked) mLikeDrawable else mUnLikeDrawable)
            }

        } catch (e: Exception) {
            LogUtils2.error("LockScreenLikeView", "setLikeIcon error: $e")
            mLikeIcon?.setImageDrawable(if (isLiked) mLikeDrawable else mUnLikeDrawable)
        }
    }

    /**
     * 切换点赞状态并通知动画坐标
     */
    fun showAnim(listener: ScrollProgressListener?) {
        if (mWallpaperInfo == null) {
            return
        }
        // Only a BaseWallpaperInfo item can be treated as local here; IImageBase and any other
        // type leave isLocal false.
        val isLike: Boolean
        var isLocal = false
        when (mWallpaperInfo) {
            is BaseWallpaperInfo -> {
                isLike = (mWallpaperInfo as BaseWallpaperInfo).isLiked
                isLocal =
                    ((mWallpaperInfo as BaseWallpaperInfo).isLocalWallpaper
                            && TextUtils.isEmpty((mWallpaperInfo as BaseWallpaperInfo).groupId))
            }

            is IImageBase -> {
                isLike = (mWallpaperInfo as IImageBase).liked
            }

            else -> isLike = false
        }

        setVisibility(if (isLocal) GONE else VISIBLE)
        if (isLocal) {
            return
        }
        //改变状态功能
        setLikeIcon(!isLike, true)
        //计算坐标，传递给监听
        var location = LocationUtils.getLocationOnScreen(mLikeIcon)
        val statusBarHeight =
            resources.getDimensionPixelSize(R.dimen.vivo_magazine_preview_thumb_size)
        // The icon's centre on screen, e.g. left 100 and width 40 give x 120; y also adds the
        // dimension read above.
        var xPos = location[0] + (mLikeIcon?.width ?: 0) / 2
        var yPos = location[1] + (mLikeIcon?.height ?: 0) / 2 + statusBarHeight
        if (CommonUtil2.isRtl()) {
            // In RTL layouts x is the icon's right edge instead of its centre.
            xPos = location[0] + (mLikeIcon?.width ?: 0)
        }
        // The item's own like flag is not changed in this method; the listener receives the item
        // and the coordinates.
        listener?.onProgressChanged(mWallpaperInfo, false, xPos.toFloat(), yPos.toFloat())
    }

    /**
     * 适配沉浸模式样式
     */
    fun updateImmersedStyle() {
        // This only affects later draws: the symbol path reads mIsDarkStyle and the fallback path
        // reads these drawables. An icon that is already shown is not refreshed, and the
        // same-state check can skip a redraw.
        mIsDarkStyle = true
        mUnLikeResId = R.drawable.lock_screen_page_unlike_dark_icon
        mLikeResId = R.drawable.image_page_like_icon
        mUnLikeDrawable = (context.getDrawable(mUnLikeResId))
        mLikeDrawable = (context.getDrawable(mLikeResId))
    }

    /**
     * 更新点赞状态
     */
    fun updateLikeState(wallpaperInfo: T?) {
        // A null item leaves the current icon and visibility unchanged, because updateStateImage
        // returns early.
        mWallpaperInfo = wallpaperInfo
        updateStateImage()
    }
}
