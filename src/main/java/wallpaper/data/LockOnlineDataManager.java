/*
 * Holds the online lock-screen wallpapers, sorted by creation time, and serves them filtered by
 * exposure. GuideWallpaperDataManager and DailyRecommendDataManager copy these items. When no
 * entry qualifies, the list falls back to DefaultDataManager's current system wallpapers.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 在线下载曝光数据：[灭屏壁纸]
 */
public final class LockOnlineDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final LockOnlineDataManager instance = new LockOnlineDataManager();

    private LockOnlineDataManager() {

    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        // extra_exposed 0 keeps entries not yet exposed on the lock screen and 1 keeps exposed
        // ones; any other or missing value appends the whole list.
        int exposedStatus = -1;
        if (extraParams != null) {
            exposedStatus = extraParams.getInt("extra_exposed", -1);
        }
        LogUtils2.debug("LockOnlineDataManager", "extra params exposedStatus:" + exposedStatus);
        List<WallpaperInfo> filterList = dataList;
        if (exposedStatus == 0) {
            filterList = CollectionsKt.filter(filterList, element -> !element.isLockExposed());
        } else if (exposedStatus == 1) {
            filterList = CollectionsKt.filter(filterList, element -> element.isLockExposed());
        }
        LogUtils2.info("LockOnlineDataManager", "lockOnlineData:" + CollectionsKt.map(filterList, data -> data.keyId));
        if (list != null) {
            list.addAll(filterList);
        }
    }

    @Override
    public void release() {
        dataList.clear();
    }

    @Override
    public void update(List<WallpaperInfo> list) {
        dataList.clear();
        if (list != null) {
            List<WallpaperInfo> allData = CollectionsKt.filter(list, element -> {
                // Only showType 0 or 2 pass. Entries with keyId -3 belong to GeneralDataManager
                // and festival 3 entries to LockFestivalDataManager, so both are excluded here.
                switch (element.showType) {
                    case 0:
                    case 2:
                        break;
                    default:
                        return false;
                }
                return element.isOnlineWallpaper()
                        && element.getCollectionBean().getOldSubscribed() != -1
                        && element.keyId != -3
                        && element.festival != 3;
            });
            // Sorted by createTimeStamp with keyId breaking ties, so equal timestamps still come
            // out in a fixed order.
            List<WallpaperInfo> sortList = CollectionsKt.sortedWith(allData, new ChainedComparator(new CreateTimeComparator()));
            dataList.addAll(sortList);
            // The fallback runs only for a non-null input; a null list leaves this manager empty.
            if (dataList.isEmpty()) {
                dataList.addAll(DefaultDataManager.instance.getItems());
            }
        }
    }

    public final CopyOnWriteArrayList<WallpaperInfo> getItems() {
        return dataList;
    }

    /**
     * Returns a new filtered list, so callers can change it without touching dataList.
     */
    public final List<WallpaperInfo> getFilteredWallpapers() {
        return CollectionsKt.filter(dataList, data ->
                //组内首张且未在锁屏曝光
                !data.isNotGroupFirstWallpaper() && !data.isLockExposed()
        );
    }
}
