/*
 * Keeps the system wallpapers from the last update in a static list. LockOnlineDataManager and
 * ShowTypeDataManager fall back to it through getItems, so it should be updated before them.
 * doStrategy adds the wallpapers to the caller's list according to the extra_backup bundle value.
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
 * 系统壁纸（默认壁纸）表单数据
 */
public final class DefaultDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final DefaultDataManager instance = new DefaultDataManager();

    private DefaultDataManager() {

    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        // Example: with type 2, an empty list and no system wallpapers, the result is one
        // placeholder with keyId -1. A missing bundle gives -1, which like any value other than 1
        // or 2 always appends every system wallpaper.
        int type = -1;
        if (extraParams != null) {
            type = extraParams.getInt("extra_backup", -1);
        }
        LogUtils2.info("DefaultDataManager", "extra params type:" + type);
        if (list == null) {
            return;
        }
        if (type == 1 ||
                type == 2) {
            //列表为空时才添加系统壁纸
            if (list.isEmpty()) {
                list.addAll(dataList);
                //仍然为空时再添加缺省壁纸
                if (type == 2 && list.isEmpty()) {
                    list.add(createPlaceholder());
                }
            }
        } else {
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
            dataList.addAll(CollectionsKt.filter(list, element -> element.isSystemWallpaper()));
        }
    }

    private WallpaperInfo createPlaceholder() {
        WallpaperInfo data = new WallpaperInfo();
        data.wallpaperType = 3;
        data.keyId = -1;
        // 缺省值，标题和内容为空
        data.title = null;
        data.content = null;
        return data;
    }

    /**
     * Returns the live list rather than a copy; the fallback managers addAll from it at their own
     * update time.
     */
    public final CopyOnWriteArrayList<WallpaperInfo> getItems() {
        return dataList;
    }

    public final int getSize() {
        return dataList.size();
    }

}
