/*
 * Holds non-local wallpapers with showType 1 or 2, excluding keyId -3, in a static list behind a
 * singleton; doStrategy appends them unchanged to the caller's list.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/**
 * 非通用、非本地且展示类型为 1 或 2 的壁纸数据
 */
public final class ShowTypeDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final ShowTypeDataManager instance = new ShowTypeDataManager();

    private ShowTypeDataManager() {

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
        if (list != null) {
            Set<Integer> numSet = SetsKt.setOf(1, 2);
            List<WallpaperInfo> datas = CollectionsKt.filter(list, element ->
                    !element.isLocalWallpaper()
                            && numSet.contains(element.showType)
                            && element.keyId != -3
            );
            dataList.addAll(datas);
            // When nothing qualifies, DefaultDataManager's current items are used instead, so
            // DefaultDataManager must be updated first; a null input skips both steps and leaves
            // the list empty.
            if (dataList.isEmpty()) {
                dataList.addAll(DefaultDataManager.instance.getItems());
            }
        }
    }
}
