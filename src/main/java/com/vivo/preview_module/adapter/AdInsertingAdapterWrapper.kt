/*
 * Merges an ordinary wallpaper adapter and an ad adapter into one endless RecyclerView feed. For
 * each position, findAdAt checks the ad manager's valid slots first. A hit is served from
 * adAdapter at the slot's originPos, and any other position is mapped through toAdIndex into
 * originAdapter. getItemViewType and createItemViewHolder follow the same split: type 0 goes to
 * originAdapter and any other type goes to adAdapter.
 */
package com.vivo.preview_module.adapter

import android.view.ViewGroup
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.ad.AdManagerHolder
import com.vivo.preview_module.ad.AdPositionInfo
import com.vivo.preview_module.lockscreen.LockScreenListManager
import com.vivo.preview_module.pager.view.ad.BaseViewHolder
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo

/**
 * 广告在RecyclerView中的包装器，包括以下功能:
 * - 根据广告位置返回正确的ItemViewType
 * - 位置命中有效广告位时返回广告数据，否则返回原始壁纸数据
 * - 列表就绪时，原始壁纸的最后一个下标返回 wallpaperType 为 3 的占位壁纸
 *
 * @param originAdapter 原始列表数据
 *
 * @param adAdapter 广告列表数据
 */
class AdInsertingAdapterWrapper(
    private val originAdapter: IWallpaperAdapter,
    private val adAdapter: IWallpaperAdapter,
    callback: WallpaperItemCallback?
) : IWallpaperAdapter(callback) {

    companion object

    /**
     * 根据Recycler中的位置换算原始壁纸列表中的下标
     *
     * @param position Recycler中的位置
     *
     * @return 原始壁纸列表中的下标
     */
    private fun toAdIndex(position: Int): Int =
        AdManagerHolder.primaryLockAdManager.countAdsBefore(position)

    /**
     * 遍历所有有效广告位，找到与 RecyclerView 位置匹配的广告位。找不到返回 null
     */
    private fun findAdAt(position: Int): AdPositionInfo? {
        // The first matching slot in the manager's order wins, so if two valid slots share a
        // position, the earlier slot decides both the item and the view type.
        return AdManagerHolder.primaryLockAdManager.getAdPositions().firstOrNull { slot ->
            slot.isValid() && (
                slot.exposePosAbsolute == position ||
                    slot.predicatePosAbsolute == position ||
                    slot.predicatePosAbsoluteLeft == position
                )
        }
    }

    /**
     * Holders built by the inner adapters pass through their final onCreateViewHolder, so each
     * inner adapter's own holder list includes them and its setCacheViewPadding can reach them.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 0) {
            originAdapter.onCreateViewHolder(parent, viewType)
        } else {
            adAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItem(position: Int): BaseWallpaperInfo? {
        // Ad slots take precedence over the wallpaper mapping, so a position claimed by a valid
        // slot never reaches originAdapter.
        findAdAt(position)?.let {
            return adAdapter.getItem(it.originPos)
        }
        val wallpaperIndex = toAdIndex(position)
        // A fresh WallpaperInfo is built on every call. When originAdapter is a
        // LockScreenWallpaperAdapter, its count already includes one extra item once listReady is
        // set. With 5 wallpapers the count is 6, so index 5 gets the placeholder.
        return if (wallpaperIndex == originAdapter.itemCount - 1 && LockScreenListManager.listReady) {
            WallpaperInfo().apply {
                wallpaperType = 3
            }
        } else {
            originAdapter.getItem(wallpaperIndex)
        }
    }

    override fun getItemCount(): Int {
        // Reports an effectively unbounded list. Positions past the wallpapers still go to
        // originAdapter.getItem, and LockScreenWallpaperAdapter wraps them with a modulo.
        return Int.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        findAdAt(position)?.let {
            return adAdapter.getItemViewType(it.originPos)
        }
        return 0
    }

    override fun setCacheViewPadding(cacheViewPadding: Int) {
        originAdapter.setCacheViewPadding(cacheViewPadding)
        adAdapter.setCacheViewPadding(cacheViewPadding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val inf = getItem(position)
        LogUtils2.debug(
            "AdInsertingAdapterWrapper",
            "onBindViewHolder:position=$position, info-->key_id=${inf?.keyId}, adId=${inf?.adId}. info.adPositionForAdSdk=${inf?.adPositionForAdSdk}"
        )
        // The RecyclerView position is passed on as well, so group ad holders can use it to decide
        // the left-of-current flag.
        holder.bindDataAt(inf, getConfig(), getCacheViewPadding(),position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // With no payloads, RecyclerView.Adapter's default calls the two-argument
            // onBindViewHolder above, so full binds go through bindDataAt.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val inf = getItem(position)
            LogUtils2.debug(
                "AdInsertingAdapterWrapper",
                "onBindViewHolder payloads:position=$position, info-->key_id=${inf?.keyId}, adId=${inf?.adId}. info.adPositionForAdSdk=${inf?.adPositionForAdSdk}"
            )
            holder.bindPayloads(inf, getConfig(), getCacheViewPadding(), payloads)
        }
    }

}
