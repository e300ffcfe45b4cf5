/*
 * Keeps the current festival wallpapers for the lock screen in a static list. update rebuilds the
 * list from its input, and doStrategy logs the keyIds and appends the entries to the caller's
 * list. LockOnlineDataManager excludes festival 3 entries, so the two lists do not overlap.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 节日数据：[灭屏壁纸]
 */
public final class LockFestivalDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final LockFestivalDataManager instance = new LockFestivalDataManager();

    private LockFestivalDataManager() {

    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        LogUtils2.info("LockFestivalDataManager", "festivalData:" + CollectionsKt.map(dataList, data -> data.keyId));
        if (list != null) {
            list.addAll(dataList);
        }
    }

    @Override
    public void release() {
        dataList.clear();
    }

    // 保留 festival 为 3、未在锁屏曝光且当前时间处于 startTime 和 endTime 之间的壁纸
    @Override
    public void update(List<WallpaperInfo> list) {
        dataList.clear();
        if (list != null) {
            // Exposure and the time window are checked only when update runs, so an entry whose
            // window opens or closes later stays as it is until the next update.
            dataList.addAll(CollectionsKt.filter(list, element ->
                    element.festival == 3
                            && !element.isLockExposed()
                            && DateUtils2.isBetween(System.currentTimeMillis(), element.startTime, element.endTime)
            ));

        }
    }
}
