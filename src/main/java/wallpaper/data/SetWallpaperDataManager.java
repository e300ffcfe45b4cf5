/*
 * Keeps, in one static field shared by every caller, the first wallpaper from the last update()
 * whose collection bean is flagged as set-wallpaper, and doStrategy() puts that item at the front
 * of a caller's list. release() clears the field, so update() must run again before doStrategy()
 * inserts anything.
 */
package wallpaper.data;

import android.os.Bundle;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.data.manager.IDataManager;

import java.util.List;

public final class SetWallpaperDataManager implements IDataManager {
    public static final SetWallpaperDataManager INSTANCE = new SetWallpaperDataManager();
    private static WallpaperInfo targetData;

    private SetWallpaperDataManager() {}

    public final WallpaperInfo getTargetData() {
        return targetData;
    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle bundle) {
        LogUtils.debug("SetWallpaperDataManager", "targetData:" + targetData);
        // A null list or no stored item leaves the list unchanged; each call inserts the item
        // again, so repeated calls add duplicates.
        if (targetData != null && list != null) {
            list.add(0, targetData);
        }
    }

    @Override
    public void release() {
        targetData = null;
    }

    @Override
    public void update(List<WallpaperInfo> dataList) {
        WallpaperInfo wallpaper = null;
        if (dataList != null) {
            for (WallpaperInfo data : dataList) {
                CollectionBean collectionBean = data.getCollectionBean();
                if (collectionBean != null && collectionBean.isSetWallpaper()) {
                    wallpaper = data;
                    break;
                }
            }
        }
        // Assigned even when nothing matched, so an update with no flagged item clears the earlier
        // pick.
        targetData = wallpaper;
    }
}
