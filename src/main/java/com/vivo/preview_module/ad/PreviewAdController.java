/*
 * Keeps a map from pager position to WallpaperInfo for ad pages in the preview pager, filled by
 * setAdInfo and onAdDataGot and read back through getWallpaperInfo. Entries are placed at or
 * beside position 5000, or beside the current page on the side of the last recorded slide
 * direction. As the user slides, tryDelayAdPosition and deletePage shift keys by one so entries
 * follow their pages, and tryRemoveSameAdInfo drops a duplicate of the ad beside position 5000. A
 * single shared instance is reached through getInstance; the map is concurrent, but the direction
 * and last-position fields are plain.
 */
package com.vivo.preview_module.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import ad.wallpaper.AdWallpaperMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ad control in preview_module
 */
public class PreviewAdController {

    private static final String TAG = "PreviewAdController";

    /**
     * volatile, together with the double check in getInstance, makes a fully built instance
     * visible to every thread once it is assigned.
     */
    private static volatile PreviewAdController instance;

    public static PreviewAdController getInstance() {
        if (instance == null) {
            synchronized (PreviewAdController.class) {
                if (instance == null) {
                    instance = new PreviewAdController();
                }
            }
        }

        return instance;
    }

    /**
     * Keys are pager positions; several keys can hold entries with the same unique id until
     * tryRemoveSameAdInfo removes the extras.
     */
    private final Map<Integer, WallpaperInfo> pageInfos =
            new ConcurrentHashMap<>();
    /**
     * Direction from the last setAdInfo or onPageChanged call; decides which side onAdDataGot
     * fills.
     */
    private boolean slideToRight;
    /**
     * Last page at which tryRemoveSameAdInfo acted; resetting it to 0 lets that method act again
     * at position 5000.
     */
    private int lastPagePosition;

    private PreviewAdController() {
        super();
    }

    private void clearAll() {
        pageInfos.clear();
        // The reset lets tryRemoveSameAdInfo run once more.
        lastPagePosition = 0;
    }

    /**
     * 删除指定页的信息，或移动其余页的位置.
     * @param pagePosition 当前页
     * @param deleteBefore 为空时只删除指定页。非空且指定页存在时只删除指定页；否则 true:pagePosition之后所有页减1，false:pagePosition之前所有页加1
     */
    public void deletePage(int pagePosition, Boolean deleteBefore) {
        if (deleteBefore != null) {
            // Key set captured before any change, used only in the log.
            String deleteBeforeBean = String.valueOf(pageInfos.keySet());
            if (pageInfos.containsKey(pagePosition)) {
                pageInfos.remove(pagePosition);
            } else {
                // Example: keys {5001, 5003} with position 5002 and true become {5001, 5002}.
                // Ascending order means each key minus one lands on a free slot, because in this
                // branch the position itself holds no entry.
                if (deleteBefore) {
                    List<Integer> keySet = new ArrayList<>(pageInfos.keySet());
                    keySet.sort(Comparator.naturalOrder());
                    for (int i = 0; i < keySet.size(); i++) {
                        if (keySet.get(i) > pagePosition) {
                            WallpaperInfo wallpaperInfo = pageInfos.remove(keySet.get(i));
                            pageInfos.put(keySet.get(i) - 1, wallpaperInfo);
                        }
                    }
                } else {
                    // Descending order: moving k to k+1 for keys below the position, highest first,
                    // so each moved key lands on a slot already vacated. Example: keys {2,3},
                    // position 5 gives {3,4}.
                    List<Integer> keySet = new ArrayList<>(pageInfos.keySet());
                    keySet.sort(Comparator.reverseOrder());
                    for (int i = 0; i < keySet.size(); i++) {
                        if (keySet.get(i) < pagePosition) {
                            WallpaperInfo wallpaperInfo = pageInfos.remove(keySet.get(i));
                            pageInfos.put(keySet.get(i) + 1, wallpaperInfo);
                        }
                    }
                }
            }
            LogUtils2.info(TAG, "deletePage: " + ",pagePosition:" + pagePosition
                    + ",deleteBefore:" + deleteBeforeBean
                    + ",deleteAfter:" + pageInfos.keySet());
        } else {
            // A null flag removes only the entry at the position, with no shift and no log.
            pageInfos.remove(pagePosition);
        }
    }

    public WallpaperInfo getWallpaperInfo(int pagePosition) {
        return pageInfos.get(pagePosition);
    }

    /**
     * Identity mapping: pager positions and map keys are the same.
     */
    public int mapPosition(int pagePosition) {
        return pagePosition;
    }

    /**
     * 清空缓存并设置广告信息.
     */
    public void setAdInfo(AdInfoWrapper adInfoWrapper, boolean slideToRight) {
        // All earlier entries, including those placed by onAdDataGot, are dropped first.
        clearAll();
        this.slideToRight = slideToRight;
        if (adInfoWrapper != null) {
            // The new ad is stored at position 5000, built for the given direction.
            pageInfos.put(
                    5000,
                    AdWallpaperMapper.buildWallpaperInfo(adInfoWrapper, slideToRight)
            );
        }
    }

    public void reset() {
        clearAll();
    }

    /**
     * 收到广告数据后放入相邻位置.
     */
    public boolean onAdDataGot(Bundle bundle, int currentPagePosition) {
        // Bundles from any other source are ignored and false is returned, leaving the map
        // unchanged.
        String comeFrom = bundle.getString("come_from", "");
        if (!"preview_module".equals(comeFrom)) {
            LogUtils2.error(TAG, "onAdDataGot not for preview. " + comeFrom);
            return false;
        }

        AdInfoWrapper adInfoWrapper = (AdInfoWrapper) IntentUtil.getParcelable(
                bundle, "adInfo"
        );
        LogUtils2.info(TAG,
                "onGotAdData: " + ",currentPagePosition:" + currentPagePosition
                        + ",adInfoWrapper:" + adInfoWrapper);
        // When the current page is 5000 and nothing is stored there, both neighbours get an entry:
        // 4999 built with false and 5001 built with true, and lastPagePosition is reset.
        if (currentPagePosition == 5000
                && pageInfos.get(5000) == null) {
            lastPagePosition = 0;
            WallpaperInfo fromRight = AdWallpaperMapper.buildWallpaperInfo(adInfoWrapper, false);
            WallpaperInfo fromLeft = AdWallpaperMapper.buildWallpaperInfo(adInfoWrapper, true);
            pageInfos.put(
                    currentPagePosition - 1,
                    fromRight
            );
            pageInfos.put(
                    currentPagePosition + 1,
                    fromLeft
            );
        } else {
            // Otherwise a single entry goes on the side of the last slide direction, replacing
            // whatever that key already held.
            if (slideToRight) {
                pageInfos.put(
                        currentPagePosition + 1,
                        AdWallpaperMapper.buildWallpaperInfo(adInfoWrapper, slideToRight)
                );
            } else {
                pageInfos.put(
                        currentPagePosition - 1,
                        AdWallpaperMapper.buildWallpaperInfo(adInfoWrapper, slideToRight)
                );
            }
        }

        return true;
    }


    public void onPageChanged(WallpaperInfo wallpaperInfo, int currentPage, boolean isSlideRight) {
        // Only the direction is kept; it steers later onAdDataGot calls.
        this.slideToRight = isSlideRight;
    }

    /**
     * 跟随滑动，将对应位置的广告按滑动方向移动一位.
     */
    public void tryDelayAdPosition(int currentPosition, boolean isSlideToRight) {
        // Nothing moves unless an entry sits at the current position.
        if (!pageInfos.containsKey(currentPosition)) {
            return;
        }

        List<Integer> keySet = new ArrayList<>(pageInfos.keySet());
        keySet.sort(Comparator.naturalOrder());
        // index is the rank of the current position among the sorted keys; entries from it to the
        // end move for a right slide, and entries from the start up to it move for a left slide.
        int index = keySet.indexOf(currentPosition);
        LogUtils2.info(TAG, "tryDelayAdPosition before: "
                + ",pagePosition:" + currentPosition + ",isSlideToRight:"
                + isSlideToRight + ",index:" + index
                + ",keySet:" + keySet);
        // Example: keys {4999, 5000, 5001} at position 5000 become {4999, 5001, 5002} for a right
        // slide and {4998, 4999, 5001} for a left one.
        if (isSlideToRight) {
            // For a right slide the keys are moved starting from the highest one, so key+1 never
            // overwrites a key that has not been moved yet.
            for (int i = keySet.size() - 1; i >= index; i--) {
                int key = keySet.get(i);
                WallpaperInfo wallpaperInfo = pageInfos.remove(key);
                pageInfos.put(key + 1, wallpaperInfo);
            }
        } else {
            // Ascending order: each key minus one lands on a slot that has already been vacated.
            for (int i = 0; i <= index; i++) {
                int key = keySet.get(i);
                WallpaperInfo wallpaperInfo = pageInfos.remove(key);
                pageInfos.put(key - 1, wallpaperInfo);
            }
        }
        LogUtils2.info(TAG, "tryDelayAdPosition after: "
                + ",pagePosition:" + currentPosition + ",isSlideToRight:"
                + isSlideToRight + ",keySet:" + pageInfos.keySet());
    }

    /**
     * 滑动预览左右滑时，去除与相邻位置相同的广告信息.
     */
    public boolean tryRemoveSameAdInfo(int currentPage, float positionOffset) {

        // Acts only when the page becomes 5000 after a different recorded position; further calls
        // at 5000 do nothing until lastPagePosition changes or is reset.
        if (lastPagePosition != currentPage && currentPage == 5000) {
            this.lastPagePosition = currentPage;
            int adjacentPosition;
            // Example: an offset of 0.7 checks the entry at 4999, and an offset of 0.3 checks the
            // one at 5001.
            if (positionOffset > 0.5f) {
                adjacentPosition = currentPage - 1;
            } else {
                adjacentPosition = currentPage + 1;
            }
            BaseWallpaperInfo adInfo = getWallpaperInfo(adjacentPosition);
            LogUtils2.debug(TAG,
                    "tryRemoveSameAdInfo: " + ",targetPosition:" + adjacentPosition
                            + ",pagePosition:" + currentPage
                            + ",positionOffset:" + positionOffset
            );
            if (adInfo != null) {
                // ConcurrentHashMap allows removal during iteration, and the loop returns right
                // after the first match, so at most one duplicate is removed per call.
                for (Map.Entry<Integer, WallpaperInfo> entry : pageInfos.entrySet()) {
                    if (entry.getKey() != adjacentPosition) {
                        // Entries with an empty unique id never count as duplicates.
                        if (entry.getValue() != null
                                && !TextUtils.isEmpty(entry.getValue().getUniqueId())
                                && entry.getValue().getUniqueId().equals(adInfo.getUniqueId())) {
                            LogUtils2.debug(TAG, "tryRemoveSameAdInfo:remove "
                                    + ",getKey:" + entry.getKey()
                            );
                            pageInfos.remove(entry.getKey());
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 为对应位置的广告设置视频路径.
     */
    public void bindAdVideoPath(String adId, String adVideoPath, int currentPosition) {
        WallpaperInfo info = pageInfos.get(currentPosition);
        // adId must be non-null. The path is set only when the stored ad id matches and no path is
        // set yet, so the first bound path stays.
        if (info != null && adId.equals(info.getAdId()) && TextUtils.isEmpty(info.getAdVideoPath())) {
            info.setAdVideoPath(adVideoPath);
        }
    }

}
