/*
 * Base for a set of wallpapers shown as one unit. It holds the shared item list, the show type and
 * the expanded flag. attach stores the group in the wallpaper's adInfo field, so a wallpaper can
 * reach its group; subclasses decide how items are kept. Groups sort by key id, ascending, through
 * compareTo.
 */
package app.wallpaper;

import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class WallpaperGroup implements Comparable<WallpaperGroup> {

    /**
     * getItems returns this same list object, so changes made through it change the group.
     */
    protected List items = new ArrayList();
    /**
     * Stays -1 until a subclass takes a show type from an attached wallpaper.
     */
    protected int showType = -1;
    protected boolean expanded = false;

    public void attach(WallpaperInfo wallpaperInfo) {
        wallpaperInfo.adInfo = this;
    }

    public abstract long getCreateTime();

    public abstract boolean isSubscribed();

    public abstract boolean isValid();

    public abstract String getGroupId();

    public abstract int getKeyId();

    public abstract int getCollectionId();


    public boolean isSystemWallpaper() {
        return false;
    }

    public abstract String[] getImageIds();

    public abstract long getExposureTime();

    public int getShowType() {
        return showType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List getItems() {
        return items;
    }


    /**
     * Each key id is boxed, so contains compares by value. A null list or an empty group gives
     * false.
     */
    public boolean containsAnyKeyId(List<Integer> innerExposureCacheList) {
        if(innerExposureCacheList == null) {
            return false;
        }

        for (WallpaperInfo item : (List<WallpaperInfo>) items) {
            if(innerExposureCacheList.contains(item.keyId)) {
                return true;
            }
        }
        return false;
    }


    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean hasPinned() {
        for (WallpaperInfo item : (List<WallpaperInfo>) items) {
            if(item.pinned == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + ":keyId=" + getKeyId() + ", showType=" + getShowType();
    }

    /**
     * Natural order by key id, ascending (the order the lock-screen delete strategy demotes in).
     */
    @Override
    public int compareTo(WallpaperGroup other) {
        // Integer.compare orders correctly even for key ids whose difference would overflow an
        // int.
        return Integer.compare(getKeyId(), other.getKeyId());
    }
}
