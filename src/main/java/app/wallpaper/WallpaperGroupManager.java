/*
 * Sorts incoming wallpapers into groups kept in first-seen order. A grouped wallpaper is keyed by
 * its group id and joins a MultiWallpaperGroup. Any other wallpaper is keyed by its key id as text
 * and gets its own SingleWallpaperGroup. The show types of newly created groups are tallied into
 * single and multi counters. getAllItems flattens every group's items back into one list, in group
 * order.
 */
package app.wallpaper;

import android.text.TextUtils;

import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WallpaperGroupManager {

    /**
     * The LinkedHashMap keeps groups in the order their first wallpaper arrived, and getAllItems
     * returns items in that order.
     */
    private HashMap groups = new LinkedHashMap();

    private int singleCount = 0;
    private int multiCount = 0;

    // 统计showType类型
    private void countShowType(WallpaperInfo wallpaperInfo) {
        int showType = wallpaperInfo.showType;
        // Only show types 0 and 1 are tallied; other values are ignored.
        if(showType == 0) {
            singleCount++;
        } else if(showType == 1) {
            multiCount++;
        }
    }

    public void addInfos(List infos) {
        for (WallpaperInfo info : (List<WallpaperInfo>) infos) {
            String tag;
            if (info.isGroup()) {
                tag = info.groupId;
            } else {
                // A single wallpaper with key id 42 is stored under the key "42".
                tag = String.valueOf(info.keyId);
            }
            WallpaperGroup g = (WallpaperGroup) groups.get(tag);
            if(g == null) {
                if (info.isGroup()) {
                    g = new MultiWallpaperGroup();
                    ((MultiWallpaperGroup)g).setExpectedCount(info.groupNum);
                    // A new group is tallied only if its first-seen member is at position 1.
                    if(info.groupPos == 1) {
                        countShowType(info);
                    }
                } else {
                    g = new SingleWallpaperGroup();
                    countShowType(info);
                }
                groups.put(tag, g);
            }

            g.attach(info);
        }
    }

    public void clear() {
        groups.clear();
    }

    public void reset() {
    }

    public List getAllItems() {
        // A CopyOnWriteArrayList can be iterated while it is modified without throwing
        // ConcurrentModificationException.
        List<Object> images = new CopyOnWriteArrayList<>();
        for(Iterator iterator = groups.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            List items = ((WallpaperGroup)entry.getValue()).getItems();
            images.addAll(items);
        }
        return images;
    }

    /**
     * Removes by map key: the group id for grouped wallpapers, or the key id as text for single
     * ones. Null or empty text throws IllegalArgumentException.
     */
    public void removeGroup(String groupId) {
        if(TextUtils.isEmpty(groupId)) {
            throw new IllegalArgumentException("Please make sure groupId is not null !");
        }
        groups.remove(groupId);
    }
}
