/*
 * Builds the ordered strategy chain that picks lock-screen wallpapers. createStrategy turns
 * subscribed collections, plus a local entry added by loadCollections, into strategies when they
 * hold images. It asks downloadCallback to fetch empty collections of the collection type. It then
 * puts a festival strategy ahead of them and a general manager behind. createDefaultStrategy and
 * createByType return fixed strategies for other callers, chosen by type code.
 */
package wallpaper2

import androidx.core.os.bundleOf
import app.background.MagazineGlobalConfig
import app.wallpaper.filter.NotGroupFirstFilter
import app.wallpaper.filter.StrategyChain
import app.wallpaper.strategy.countWallpapers
import app.wallpaper.strategy.withBundle
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.R
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.LocalCoverStore
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import functiontypes.UnaryFunction
import wallpaper.data.toStrategy
import wallpaper.data.CollectionTypeHolder
import wallpaper.data.DailyRecommendDataManager
import wallpaper.data.DefaultDataManager
import wallpaper.data.GeneralDataManager
import wallpaper.data.GuideWallpaperDataManager
import wallpaper.data.LocalWallpaperStrategy
import wallpaper.data.LockFestivalDataManager
import wallpaper.data.LockOnlineDataManager
import wallpaper.data.ShowTypeDataManager
import wallpaper.data.StaticStrategy
import wallpaper.data.VideoStrategy
import wallpaper.data2.LockWallpaperDataManager
import wallpaper.data2.PreviewWallpaperDataManager

object WallpaperStrategyFactory {

    @JvmStatic
    fun createStrategy(downloadCallback: UnaryFunction): IWallpaperStrategy {

        //加载锁屏收藏数据
        var lockWallpaperCollection: List<CollectionBean> = loadCollections()

        val appContext = AppContextHolder.getApplication()
        val isOptionalWallpaperOpen = MagazineGlobalConfig.isOptionalWallpaperEnabled(appContext)
        val isDailyRecommendOpen = MagazineGlobalConfig.isDailyRecommendationEnabled(appContext)
        val isAutoPlayEnable = ServiceSettings.getInstance().isAutoPlayEnabled
        LogUtils2.info(
            "WallpaperStrategyFactory",
            "isOptionalWallpaperOpen:$isOptionalWallpaperOpen, " + "isDailyRecommendOpen:$isDailyRecommendOpen, " +
                    "isAutoPlayEnable:$isAutoPlayEnable, " +
                    "lockWallpaper showingCollections size:${lockWallpaperCollection.size}, "
                    + "top3 Infos: ${lockWallpaperCollection.take(3)}"
        )

        if (!isOptionalWallpaperOpen) {
            lockWallpaperCollection = listOf()
        }

        var lastMgr: IWallpaperStrategy
        //在线数据最后兜底
        val shouldLockOnline = GuideWallpaperDataManager.instance.isAllExposed()

        // The fallback is the guide manager until every guide wallpaper has been exposed, then the
        // online manager.
        lastMgr = if (shouldLockOnline) {
            LockOnlineDataManager.instance
        } else {
            GuideWallpaperDataManager.instance
        }

        val retStrategies = ArrayList<IWallpaperStrategy>()
        //判断是否为重新呼入底屏视频，视频策略优先级是最高的
        val isReCallOpenAutoPlay =
            MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isReCallOpenAutoPlay
        // With recall auto-play set, only the video strategy is added, and collections, downloads
        // and the fallback are all skipped.
        if (isReCallOpenAutoPlay) {
            retStrategies.add(VideoStrategy.INSTANCE)
        } else {
            val needDownloadCollection = arrayListOf<Int>()
            for (collection in lockWallpaperCollection) {
                val strategy =
                    if (collection.isTypeCollection() || collection.isTypeGroup() || collection.isTypeSingle()) {
                        CollectionTypeHolder.toStrategy(collection)
                    } else if (collection.isTypeLocal()) {
                        LocalWallpaperStrategy
                    } else {
                        null
                    }
                if (strategy == null) {
                    continue
                }

                val actualCount = strategy.countWallpapers()
                LogUtils2.info(
                    "WallpaperStrategyFactory",
                    "current collectionName:${collection.name} - actualCount:$actualCount - " + "expectCount:${if(collection.isTypeSingle()) 1 else collection.collectionImgNum}" +
                            "- createTime:${collection.subscribedTime} "
                )
                // An empty collection of the collection type is queued for download, while an
                // empty group, single or local entry is just left out.
                if (actualCount > 0) {
                    retStrategies.add(strategy)
                } else if (collection.isTypeCollection()) {
                    needDownloadCollection.add(collection.id)
                }
            }

            // The callback receives all missing ids in one list, and is called only if at least
            // one is missing.
            if (needDownloadCollection.isNotEmpty()) {
                downloadCallback(needDownloadCollection)
            }
            // Appends the fallback after the collections when daily recommendation is on or
            // auto-play is off.
            if (isDailyRecommendOpen || !isAutoPlayEnable) {
                retStrategies.add(lastMgr)
            }
        }

        //将壁纸策略构成链
        val strategyChain = StrategyChain()
        // With nothing collected, the fallback becomes the first strategy in the chain, ahead of
        // the general manager.
        if (retStrategies.isEmpty()) {
            strategyChain.addStrategy(lastMgr)
        }

        //如果retStrategies 中仅有本地壁纸并且本地数据个数>0
        val bOnlyLocalStrategy =
            retStrategies.size == 1 && retStrategies.first() is LocalWallpaperStrategy && LocalWallpaperStrategy.getSize() > 0
        if (retStrategies.isNotEmpty() && !bOnlyLocalStrategy) {
            strategyChain.addStrategy(LockFestivalDataManager.instance)
        }

        // 数据匹配展示
        return strategyChain.addStrategies(retStrategies)
            .addStrategy(GeneralDataManager.instance.withBundle(bundleOf("extra_show_type" to 0)))

    }


    @JvmStatic
    fun createDefaultStrategy(): IWallpaperStrategy {
        // The default chain is the general manager with show type 1, then the show-type manager,
        // then the group filter.
        return StrategyChain()
            .addStrategy(GeneralDataManager.instance.withBundle(bundleOf("extra_show_type" to 1)))
            .addStrategy(ShowTypeDataManager.instance)
            .addStrategy(NotGroupFirstFilter())
    }

    @JvmStatic
    fun createByType(type: Int): IWallpaperStrategy? {
        // Code 2 and any other unlisted code return null.
        return when (type) {
            -1 -> DefaultDataManager.instance
            0 -> LockWallpaperDataManager
            1 -> PreviewWallpaperDataManager
            3 -> LocalWallpaperStrategy.withBundle(bundleOf("support_page" to true))
            4 -> StaticStrategy
            5 -> DailyRecommendDataManager.instance
            else -> null
        }
    }

    @JvmStatic
    fun loadCollections(): MutableList<CollectionBean> {
        val appContext = AppContextHolder.getApplication()

        // 收藏里的专辑
        val subscribeList = CollectionDbHelper.getSubscribedCollections(appContext).toMutableList()

        val localNum = LocalCoverStore.getLocalNum()
        //本地壁纸，合并收藏列表显示，收藏时间按最新本地壁纸更新时间计算
        if (localNum > 0) {
            val localUpdateTime = LocalCoverStore.getLocalUpdateTime()
            // Synthesized local entry with id -4, whose subscribed time is the latest local update
            // time and whose image count is localNum.
            val collectionBean = CollectionBean(
                -4, appContext.getString(R.string.vivo_magazine_local_wallpaper),
                "", "", "", localUpdateTime, localNum
            )
            // Inserts before the first subscription older than the local update, or appends at the
            // end. Example: subscription times 30, 20 and 10 with a local time of 25 give index 1.
            val index = subscribeList.indexOfFirst { it.subscribedTime < localUpdateTime}
            if (index == -1) {
                subscribeList.add(collectionBean)
            } else {
                subscribeList.add(index, collectionBean)
            }
        }

        return subscribeList
    }
}
