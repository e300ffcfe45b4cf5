/*
 * Builds ad pages. getViewTypeFor picks a view type from each WallpaperInfo's flags, and
 * createItemViewHolder turns that type into a matching holder. Items come from the given list, or
 * by position from the primary lock ad manager when no list is given. The group holder also
 * decides whether its group sits left of the current page. It uses the item's ad position, or the
 * RecyclerView position supplied by the wrapper.
 */
package com.vivo.preview_module.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.base_library.business.adview.PromotionAdView
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.views.wallpaper.itemview.GameAdItemView
import com.vivo.base_library.views.wallpaper.itemview.NormalAdItemView
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.ad.AdManagerHolder
import com.vivo.preview_module.ad.GroupAdItemView
import com.vivo.preview_module.pager.view.ad.BaseViewHolder
import com.vivo.preview_module.pager.view.ad.LockScreenWallpaperItemHolder
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo

/**
 * @param wallpapers 壁纸列表，为 null 时创建包含 1000 个子项的列表
 */
open class LockScreenAdAdapter(
    private val wallpapers: List<WallpaperInfo>?,
    callback: WallpaperItemCallback?
) : IWallpaperAdapter(callback) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // 普通/效果广告
            2, 4 -> {
                NormalAdViewHolder(NormalAdItemView(parent.context).apply {
                    // isGroupItem is open, so views built for LockScreenAdGroupAdapter are marked
                    // as group members here.
                    this@apply.setIsGroupItem(this@LockScreenAdAdapter.isGroupItem())
                })
            }

            // 推广广告
            3 -> {
                PromotionAdViewHolder(PromotionAdView(parent.context))
            }

            // 广告组
            9 -> {
                GroupAdViewHolder(GroupAdItemView(parent.context, getConfig()))
            }

            // 预约广告
            6 ->
                GameAdViewHolder(GameAdItemView(parent.context).apply {
                    this@apply.setIsGroupItem(this@LockScreenAdAdapter.isGroupItem())
                })

            else -> LockScreenWallpaperItemHolder(
                LockScreenWallpaperItemView(parent.context)
            )
        }
    }

    override fun getItemCount(): Int {
        // Without a list the adapter still reports 1000 items, and getItem fetches each one from
        // the ad manager by position.
        return wallpapers?.size ?: 1000
    }

    override fun getItemViewType(position: Int) = getViewTypeFor(getItem(position))

    override fun getItem(position: Int): WallpaperInfo? =
        if (wallpapers != null) wallpapers.getOrNull(position)
        else AdManagerHolder.primaryLockAdManager.getAdWallpaperInfo(position)

    /**
     * Checks run in order, so an item flagged both as a promotion and as an ad wallpaper gets 3,
     * not 4. A null info gets 0.
     */
    fun getViewTypeFor(info: WallpaperInfo?) = when {
        info?.isPromotionAd == true -> 3
        info?.isAdGroupWallpaper == true -> 9
        info?.isAppointmentAd == true -> 6
        info?.isPerformanceAd == true || info?.isAdWallpaper == true -> 4
        else -> 0
    }

    open fun isGroupItem(): Boolean = false

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The third argument is the cache padding. The holders below receive it in the parameter
        // named position and hand it to updateDesLayoutPaddingBottom.
        holder.bindData(getItem(position), getConfig(), getCacheViewPadding())
    }

    class NormalAdViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {

        /**
         * If itemView is not a NormalAdItemView, adView is null and every later call on it is
         * skipped.
         */
        private val adView = itemView as? NormalAdItemView

        init {
            // Full-size layout params make each ad fill the whole page of the pager.
            adView?.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

        override fun bindData(info: BaseWallpaperInfo?, config: WallpaperItemCallback?, position: Int) {
            // A null item returns before any update of the view.
            if (info == null) return
            // bindingAdapterPosition is read at bind time, so the view receives its adapter
            // position before update runs.
            adView?.setBindPosition(bindingAdapterPosition)
            adView?.update(info, null, config, bindingAdapterPosition)
            adView?.updateDesLayoutPaddingBottom(position)
        }
    }

    /**
     * Uses the same binding steps as NormalAdViewHolder, for appointment ad views.
     */
    class GameAdViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {

        private val adView = itemView as? GameAdItemView

        init {
            adView?.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

        override fun bindData(info: BaseWallpaperInfo?, config: WallpaperItemCallback?, position: Int) {
            if (info == null) return
            adView?.setBindPosition(bindingAdapterPosition)
            adView?.update(info, null, config, bindingAdapterPosition)
            adView?.updateDesLayoutPaddingBottom(position)
        }
    }

    /**
     * Uses the same binding steps as NormalAdViewHolder, and also tears down the promotion view on
     * recycle.
     */
    class PromotionAdViewHolder(
        itemView: View,
    ) : BaseViewHolder(itemView) {

        private val adView = itemView as? PromotionAdView

        init {
            adView?.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

        override fun bindData(info: BaseWallpaperInfo?, config: WallpaperItemCallback?, position: Int) {
            if (info == null) return
            adView?.setBindPosition(bindingAdapterPosition)
            adView?.update(info, null, config, bindingAdapterPosition)
            adView?.updateDesLayoutPaddingBottom(position)
        }

        override fun onViewRecycled() {
            // Called from IWallpaperAdapter.onViewRecycled after the transform reset, so the
            // promotion view is destroyed each time its holder is recycled.
            adView?.onDestroy()
        }
    }

    /**
     * Takes the GroupAdItemView directly, so no cast is needed and adView is never null.
     */
    class GroupAdViewHolder(
        private val adView: GroupAdItemView
    ) : BaseViewHolder(adView) {

        init {
            adView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }

        override fun bindData(info: BaseWallpaperInfo?, config: WallpaperItemCallback?, position: Int) {
            // The base bind runs first. Items that are not WallpaperInfo stop after it.
            super.bindData(info, config, position)
            (info as? WallpaperInfo)?.let {
                adView.setBindPosition(bindingAdapterPosition)
                // The left-of-current flag comes from isBeforeCurrent on the item's
                // adPositionForAdSdk. AdInsertingAdapterWrapper goes through bindDataAt instead.
                adView.initData(it, config, position, AdManagerHolder.primaryLockAdManager.isBeforeCurrent(it.adPositionForAdSdk))
            }
        }

        /**
         * Called by AdInsertingAdapterWrapper, with its RecyclerView position in positionAds,
         * while position carries the cache padding. If positionAds is 7 and the manager's
         * currentPosition is 8, the group is flagged as left of current. If positionAds is 8, it
         * is not.
         */
        override fun bindDataAt(info: BaseWallpaperInfo?,
                                config: WallpaperItemCallback?,
                                position: Int,
                                positionAds : Int) {
            super.bindData(info, config, position)
            LogUtils2.info(
                "GroupAdItemView",
                "bindData:position=$positionAds"
            )
            (info as? WallpaperInfo)?.let {
                adView.setBindPosition(bindingAdapterPosition)
                // Here the left-of-current flag comes from the caller's display position compared
                // with the ad manager's current position, not from the item's ad position.
                adView.initData(it, config, position, positionAds < AdManagerHolder.primaryLockAdManager.currentPosition)
            }
        }

        override fun bindPayloads(info: BaseWallpaperInfo?,
                                  config: WallpaperItemCallback?,
                                  position: Int,
                                  payloads: MutableList<Any>) {
            // Only the first payload is examined. The value 100 only refreshes the bind position
            // and the real selected position, without rebinding data. Any other payload takes the
            // base payload path.
            if (payloads.isNotEmpty()) {
                if (payloads[0] == 100) {
                    adView.setBindPosition(bindingAdapterPosition)
                    adView.updateRealSelectPos()
                    return
                } else {
                    super.bindPayloads(info, config, position, payloads)
                }
            } else {
                super.bindPayloads(info, config, position, payloads)
            }
        }

    }

}
