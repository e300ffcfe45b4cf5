/*
 * Caches the items with imgType -1 from the last update(), but only when the settings check
 * passes, and doStrategy() appends that cache to a caller's list. When the cache is empty, it
 * appends DefaultDataManager's items instead. The cache is one static CopyOnWriteArrayList shared
 * through INSTANCE and handed out by getCache(), so outside code can change it too.
 */
package wallpaper.data;

import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VideoStrategy implements IDataManager {
    public static final VideoStrategy INSTANCE = new VideoStrategy();
    private static final CopyOnWriteArrayList<WallpaperInfo> cache = new CopyOnWriteArrayList<>();

    private VideoStrategy() {}

    public final CopyOnWriteArrayList<WallpaperInfo> getCache() {
        return cache;
    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle bundle) {
        if (list != null) {
            if (cache.isEmpty()) {
                list.addAll(DefaultDataManager.instance.getItems());
            } else{
                list.addAll(cache);
            }
        }
    }

    @Override
    public void release() {
        cache.clear();
    }

    @Override
    public void update(List<WallpaperInfo> dataList) {
        // Cleared first, so a failed settings check or a null or empty input leaves the cache
        // empty rather than holding the previous results.
        cache.clear();
        Context context = AppContextHolder.getApplication();
        MagazineSettingsManager settings = MagazineSettingsManager.getInstance(context);
        if (settings.isReCallOpenAutoPlay() && dataList != null && !dataList.isEmpty()) {
            // Matches are gathered first so that one addAll copies the backing array once rather
            // than once per item.
            List<WallpaperInfo> videos = new ArrayList<>();
            for (WallpaperInfo item : dataList) {
                if (item.imgType == -1) {
                    videos.add(item);
                }
            }
            cache.addAll(videos);
        }
    }
}
