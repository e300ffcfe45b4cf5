/*
 * Wraps exactly one wallpaper. attach replaces any earlier item and takes over its show type, and
 * every getter reads that item. The group is always valid and its group id is empty text. The
 * collection id, create time and subscription getters return defaults on an empty group.
 * getExposureTime, getKeyId, isSystemWallpaper and toString read the first item directly, so they
 * need a wallpaper to have been attached.
 */
package app.wallpaper;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.magazine.service_module.WallpaperInfo;

public class SingleWallpaperGroup extends WallpaperGroup {

    @Override
    public void attach(WallpaperInfo wallpaperInfo) {
        super.attach(wallpaperInfo);
        // Clearing first keeps the list at one item, so a later attach replaces the wallpaper
        // instead of adding a second one.
        items.clear();
        items.add(wallpaperInfo);
        showType = wallpaperInfo.showType;
    }

    @Override
    public int getCollectionId() {
        if(ListUtils.isEmpty(items)) {
            return -1;
        }
        return ((WallpaperInfo)items.get(0)).getCollectionId();
    }

    @Override
    public long getCreateTime() {
        if(ListUtils.isEmpty(items))
            return 0;
        return ((WallpaperInfo)items.get(0)).getCreateTimeStamp();
    }

    @Override
    public long getExposureTime() {
        return ((WallpaperInfo)items.get(0)).imgExposureTime;
    }

    @Override
    public boolean isSubscribed() {
        if(ListUtils.isEmpty(items))
            return false;
        CollectionBean collectionBean = ((WallpaperInfo)items.get(0)).getCollectionBean();
        // The wallpaper must have a collection bean, since both calls are made on it without a
        // null check.
        return collectionBean.isTypeCollection() && collectionBean.isSubscribed();
    }

    @Override
    public boolean isValid() {
        return true;
    }


    @Override
    public String getGroupId() {
        return "";
    }

    @Override
    public int getKeyId() {
        return ((WallpaperInfo)items.get(0)).getKeyId();
    }

    @Override
    public boolean isSystemWallpaper() {
        return

                ((WallpaperInfo)items.get(0)).isSystemWallpaper();

    }


    @Override
    public String[] getImageIds() {
        String[] imageIds = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            imageIds[i] = ((WallpaperInfo) items.get(i)).getImageId();
        }
        return imageIds;
    }
}
