/*
 * Accumulates what was browsed among wallpapers and turns it into a Bundle for reporting. Each
 * record call adds a signed change to a running count while keeping its largest absolute value,
 * remembers the non-empty group id, and stores the image in one of two alternating slots. toBundle
 * reads these fields and returns null until that largest value reaches 1.
 */
package wallpaper.report;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 浏览过的壁纸信息，包括最近的2张以及浏览数量
 */
public class BrowedWallpaperInfo {

    /**
     * Distinct non-empty group ids, so total_group counts groups, not records.
     */
    Set<String> groupIds = new HashSet<>();
    BrowedWallpaperItem[] recentItems = new BrowedWallpaperItem[2];
    /**
     * Index of the slot last written; it starts at 0, so the first image lands in slot 1, then
     * slot 0, alternating.
     */
    int nextSlot = 0;

    /**
     * Net sum of every changedCount, which can go negative.
     */
    int runningCount;
    /**
     * Largest absolute value runningCount has reached. Example: +3, -5, -4 give running 3, -2, -6
     * and total 3, 3, 6.
     */
    int totalCount;


    private String joinGroupIds() {
        // Each id is followed by "|", giving for example "a|b|"; HashSet iteration order is
        // unspecified.
        StringBuffer idSb = new StringBuffer();
        String split = "|";
        for (String id : groupIds) {
            idSb.append(id);
            idSb.append(split);
        }
        return idSb.toString();
    }

    private String recentItemsJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < recentItems.length; i++) {
                BrowedWallpaperItem imgItem = recentItems[i];
                if (imgItem == null) {//可能有其中一个图片为null
                    continue;
                }
                JSONObject jo = new JSONObject();
                jo.put("id", imgItem.imageId);
                jo.put("position", imgItem.position);
                jsonArray.put(jo);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            LogUtils2.warn("BrowedWallpaperInfo", e.getMessage());
        }
        // Returns null after an exception, and toBundle stores that null as last_2_imgs.
        return null;

    }

    private void accumulateCount(int count) {
        runningCount = runningCount + count;
        //记录累计浏览数量绝对值的最大值
        if (Math.abs(runningCount) >= totalCount) {
            totalCount = Math.abs(runningCount);
        }
    }

    private void recordGroup(WallpaperInfo info) {
        if (!TextUtils.isEmpty(info.groupId)) {
            groupIds.add(info.groupId);
        }
    }

    private void recordImage(WallpaperInfo info, final int totalImgCount) {
        nextSlot = (nextSlot + 1) % 2;//获取next slot，并递增
        if (nextSlot >= 2 || nextSlot < 0) {
            return;
        }
        BrowedWallpaperItem item = new BrowedWallpaperItem();
        item.imageId = info.imageId;
        // position holds the caller's totalImgCount, not an index inside this object.
        item.position = totalImgCount;
        recentItems[nextSlot] = item;
    }


    class BrowedWallpaperItem {
        String imageId;
        int position;
    }

    public void record(WallpaperInfo wallpaperInfo, int changedCount, int totalImgCount) {
        if (wallpaperInfo == null) {
            return;
        }
        accumulateCount(changedCount);
        recordGroup(wallpaperInfo);
        recordImage(wallpaperInfo, totalImgCount);
    }

    public Bundle toBundle() {
        // Below 1 means every recorded change summed to zero at each step, or nothing was
        // recorded.
        if (totalCount < 1) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("total_group", groupIds.size());
        bundle.putInt("total_count", totalCount);
        bundle.putString("group_ids", joinGroupIds());
        bundle.putString("last_2_imgs", recentItemsJson());
        return bundle;
    }

}
