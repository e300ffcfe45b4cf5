/*
 * Shows a BaseWallpaperInfo in the image pager and answers the base item's questions about the
 * current wallpaper held in mInfo. loadImage reports the id and the preferred URL, then loads from
 * the local path, else from the network URL, else shows the system wallpaper. Most title and link
 * answers are blanked for local wallpapers that have no group. updateAdView creates a
 * PendantAdView in the pendant container when ad data first arrives and removes it on null; when a
 * listener is passed, both changes are animated.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData
import com.vivo.preview_module.pager.view.image.data.ad.showPendantAnim

class WallpaperImageItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageItemView<BaseWallpaperInfo>(context, attrs, defStyleAttr) {

    private var mPendantAdView: PendantAdView? = null

   /**
    * Two infos match only when both are non-null and their imageIds are equal.
    */
   override fun isSameWallpaper(info: BaseWallpaperInfo?): Boolean {
        return info != null && mInfo != null && mInfo?.imageId == info.imageId
    }

    override fun loadImage(info: BaseWallpaperInfo?) {
        mProgress?.visibility = View.GONE
        
        // 设置图片ID和URL
        val imageId = info?.imageId
        // A non-empty local path is preferred over the remote URL; for example urlLocal "" with
        // url set reports url.
        val imageUrl = if (!info?.urlLocal.isNullOrEmpty()) info?.urlLocal else info?.url
        onLoadImage(imageId, imageUrl)

        // 加载图片
        when {
            // 加载本地图片
            info != null && !info.urlLocal.isNullOrEmpty() && mImage != null -> {
                // mImage is a mutable property, so the elvis return is needed to get a non-null
                // value; it would leave loadImage early.
                NewWallpaperLoader.loadWallpaper(context, info.urlLocal, mImage ?: return)
            }
            // 加载网络图片
            info?.url != null -> {
                loadNetImage(info.url, info.imageId)
            }
            // 加载默认壁纸
            else -> {
                // If mImage is null, this returns before showSystemWallpaper runs.
                NewWallpaperLoader.loadSystemWallpaper(context, mImage ?: return)
                showSystemWallpaper()
            }
        }
    }

   override fun canShowLinkInContent(): Boolean {
        val canShow = mInfo?.canShowLinkInContent() == true
        return canShow && !isLocalWallpaper()
    }

   override fun getCollectionName(): String {
        return mInfo?.getCollectionName() ?: ""
    }

   override fun getCollectionNum(): String {
        val num = mInfo?.getCollectionNum() ?: 0
        // Counts below 2 give an empty string, so a single wallpaper shows no number: 1 gives "",
        // 5 gives "5".
        return if (num < 2) "" else num.toString()
    }

   override fun getCpServiceName(): String {
        return mInfo?.getCpServiceName() ?: ""
    }

   override fun getCurrentShowPendantAdInfo(): AdInfo? {
        return mPendantAdView?.getPendantAdInfo()?.getAdInfo()
    }

   override fun getPendantAdDownLoadButtonContainer(): ViewGroup? {
        return mPendantAdView?.getDownloadButtonContainer()
    }

    fun getPendantView(): PendantAdView? {
        return mPendantAdView
    }

    override fun getTitle(): String {
        // Unlike getTitleContent, this also requires canShowTitle; both return an empty string for
        // local wallpapers.
        return if (mInfo?.canShowTitle() == true && !isLocalWallpaper()) {
            mInfo?.title ?: ""
        } else ""
    }

   override fun getTitleContent(): String {
        return if (!isLocalWallpaper()) {
            mInfo?.title ?: ""
        } else ""
    }

   override fun isCollection(): Boolean {
        return mInfo?.isCollectionWallpaper() == true
    }

   override fun isCommercialWallpaperGroup(): Boolean {
        return if (mInfo?.isCommercialWallpaper() == true) {
            // A group needs more than one member; a null groupNum counts as not a group.
            mInfo?.groupNum?.let { it > 1 } == true
        } else false
    }

   override fun isGroup(): Boolean {
        return if (!TextUtils.isEmpty(mInfo?.groupId)) {
            mInfo?.groupNum?.let { it > 1 } == true
        } else false
    }

   override fun isLocalWallpaper(): Boolean {
        // A local wallpaper that belongs to a group is not treated as local here.
        return if (mInfo?.isLocalWallpaper() == true) {
            mInfo?.groupId.isNullOrEmpty()
        } else false
    }

   override fun isRecallWallpaper(): Boolean {
        return mInfo?.isRecallWallpaper() == true
    }

   override fun isSubscribed(): Boolean {
        return mInfo?.isSubscribed() == true
    }

   override fun isSystemWallpaper(): Boolean {
        return mInfo?.keyId == -1
    }

    override fun setImgSize(size: String?) {
        mInfo?.setLocalUrlSize(size)
    }

   override fun updateAdView(adData: PendantAdData?, listener: AdActionListener?) {
        // Without a container neither adding nor removing the ad view is possible, so the call
        // does nothing.
        val container = mPendantAdContainer ?: return
        if (adData != null) {
            // The view is created once and reused for later ads, with this item as its click
            // listener.
            if (mPendantAdView == null) {
                mPendantAdView = PendantAdView(container.context).also {
                    container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    it.setOnClickListener(this)
                }
            }
            // With a listener, the view starts fully transparent and fades in, and onAction runs
            // after the new data is applied.
            listener?.let {
                mPendantAdView?.alpha = 0f
                showPendantAnim(mPendantAdView, true, null)
            }
            mPendantAdView?.updateView(adData)
            listener?.onAction()
        } else {
            // With a listener, the view fades out and is dropped only when the animation ends;
            // without one, it is removed at once.
            listener?.let {
                showPendantAnim(mPendantAdView, false) {
                    mPendantAdView = null
                    container.removeAllViews()
                }
            } ?: run {
                mPendantAdView = null
                container.removeAllViews()
            }
        }
    }
}
