/*
 * Holds the guide wallpapers (imgType -2) and tops them up to five entries from
 * LockOnlineDataManager, which therefore has to be updated first. doStrategy appends the whole
 * list to the caller's list.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 新手引导用的壁纸
 */
public final class GuideWallpaperDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final GuideWallpaperDataManager instance = new GuideWallpaperDataManager();

    private GuideWallpaperDataManager() {

    }

    /**
     * 引导壁纸（imgType 为 -2）是否都已在锁屏曝光，没有数据时也返回 true
     */
    public final boolean isAllExposed() {
        if (!dataList.isEmpty()) {
            // Top-up items have other imgType values and count as true, so only guide entries can
            // make the result false.
            return CollectionsKt.all(dataList, element -> {
                if (element.imgType == -2) {
                    return element.isLockExposed();
                }
                return true;
            });
        }
        return true;
    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        if (list != null) {
            list.addAll(dataList);
        }
    }

    @Override
    public void release() {
        dataList.clear();
    }

    @Override
    public void update(List<WallpaperInfo> list) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            dataList.addAll(CollectionsKt.filter(list, element -> element.imgType == -2));
        }
        // The top-up also runs for a null or empty input. Example: 2 guide entries give
        // take(lockData, 3), so at most 3 online items follow them; 5 or more guide entries add
        // nothing. Copying into an ArrayList fixes the snapshot that take reads.
        try {
            if (dataList.size() < 5) {
                List<WallpaperInfo> lockData = new ArrayList<>();
                lockData.addAll(LockOnlineDataManager.instance.getItems());
                dataList.addAll(CollectionsKt.take(lockData, 5 - dataList.size()));
            }
        } catch (Exception e) {
            LogUtils2.error("GuideWallpaperDataManager", "update error " + e);
        }
    }
}
