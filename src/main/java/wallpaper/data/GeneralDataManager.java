/*
 * Holds wallpapers whose keyId is -3. doStrategy inserts the ones that pass a filter at the front
 * of the caller's list. The filter first inspects the caller's list: which imageIds are already
 * there, and whether any entry is local or a subscribed online wallpaper. It also reads the
 * extra_show_type bundle value.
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
 * 通用壁纸表单数据
 */
public final class GeneralDataManager implements IDataManager {
    private static final CopyOnWriteArrayList<WallpaperInfo> dataList = new CopyOnWriteArrayList<>();

    public static final GeneralDataManager instance = new GeneralDataManager();

    private GeneralDataManager() {

    }

    @Override
    public void doStrategy(List<WallpaperInfo> list, Bundle extraParams) {
        if (list == null) {
            return;
        }
        // A missing bundle or key gives -1, which, like any value other than 0 or 1, lets every
        // item showType through and skips the shield rules.
        int showType = extraParams != null ? extraParams.getInt("extra_show_type", -1) : -1;
        List<String> keyIdList = CollectionsKt.map(list, element -> element.imageId);
        //列表中是否有本地壁纸
        boolean anyDownloaded = CollectionsKt.any(list, element -> element.isLocalWallpaper());
        //列表中是否有已订阅的在线壁纸
        boolean anySubscribed = CollectionsKt.any(list, element -> element.isOnlineWallpaperSubscribed());
        List<WallpaperInfo> list1 = CollectionsKt.filter(dataList, item -> {
            //过滤列表中已有的壁纸，再按展示场景和屏蔽类型过滤
            boolean c1 = !keyIdList.contains(item.imageId);
            // For a requested showType of 0 or 1, an item needs showType 2 or the same value; for
            // example, requested 1 keeps items of 1 and 2 but drops 0.
            boolean c3 = showType != 0
                    && showType != 1;
            boolean c4 = (item.showType == 2) || (item.showType == showType);

            boolean c2;
            // Shield rules apply only to showType 0: shield type 1 hides the item once the list
            // holds a local wallpaper, and 2 hides it once the list holds a subscribed one.
            if (showType == 0) {
                switch (item.getShieldType()) {
                    case 1:
                        c2 = !anyDownloaded;
                        break;
                    case 2:
                        c2 = !anySubscribed;
                        break;
                    case 3:
                        c2 = !(anyDownloaded || anySubscribed); //若已订阅过或已下载过则不显示
                        break;
                    default:
                        c2 = true;
                }
            } else {
                c2 = true;
            }
            return c1 && c2 && (c3 || c4);
        });
        LogUtils2.info("GeneralDataManager", "generalWallpaper showType:" + showType + ", filter size = " + list1.size());
        // Index 0 puts the surviving items ahead of the existing entries, in their dataList order.
        list.addAll(0,list1);
    }

    @Override
    public void release() {
        dataList.clear();
    }

    @Override
    public void update(List<WallpaperInfo> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(CollectionsKt.filter(list, element -> element.keyId == -3));
        }
    }
}
