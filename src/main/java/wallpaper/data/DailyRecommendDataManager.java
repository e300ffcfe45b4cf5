/*
 * Holds the daily-recommend wallpapers in a static copy-on-write list behind a singleton. update
 * rebuilds the list, doStrategy appends it to the caller's list and logs the keyIds, and release
 * empties it. update ignores its argument and copies from one of two other sources, chosen by the
 * auto-play setting, so that source must already be filled.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/**
 * 每日推荐表单数据
 */
public final class DailyRecommendDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final DailyRecommendDataManager instance = new DailyRecommendDataManager();

    private DailyRecommendDataManager() {

    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        if (list != null) {
            list.addAll(dataList);
        }
        LogUtils2.info("DailyRecommendDataManager", "dailyRecommendData: " + CollectionsKt.map(dataList, data -> data.keyId));
    }

    @Override
    public void release() {
        dataList.clear();
    }

    @Override
    public void update(List<WallpaperInfo> list) {
        // The contents are a snapshot of VideoStrategy's cache or of LockOnlineDataManager's items
        // taken at update time; later changes there appear only after the next update.
        dataList.clear();
        if (MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isReCallOpenAutoPlay()) {
            List<WallpaperInfo> videoStrategyDataList = VideoStrategy.INSTANCE.getCache();
            dataList.addAll(videoStrategyDataList);
        } else {
            List<WallpaperInfo> lockData = LockOnlineDataManager.instance.getItems();
            dataList.addAll(lockData);
        }
    }
}
