package com.quadedor.vv.small.doublecolumn.preload;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UgcSdkDoubleColumnPreloadData {
    private static final int MAX_SIZE = 50; // store 50 groups

    /**
     * Access-ordered is off, so this drops the oldest inserted group once a 51st is put, keeping
     * at most 50. Re-putting an existing key does not move it to the newest position.
     */
    private final LinkedHashMap<String, UgcSdkDoubleColumnOutput> mPreloadData = new LinkedHashMap<String, UgcSdkDoubleColumnOutput>() {
        @Override
        protected final boolean removeEldestEntry(Map.Entry<String, UgcSdkDoubleColumnOutput> eldest) {
            return size() > MAX_SIZE;
        }
    };

    /**
     * Is the data item still valid
     * <p>
     * item data:
     *     #1 It is still valid for Perpetual type video
     *     #2 Verify the validity of other videos according to {@link OnlineVideo } parameter
     *
     * @param expireTimeMills Default cache use cache time
     * @param item current cache item
     */
    public boolean currentCacheItemPreloadValid(long expireTimeMills, UgcSdkDoubleColumnInfo item) {
        if (item == null) {
            return false;
        }

        // Starts with the caller's default, used unless the video gives its own positive cache
        // time.
        long finalCacheTime = expireTimeMills;

        // For items that are not type 0, or that have no video, age is measured from the preload
        // time.
        long resourceCreateMills = item.preloadMills;
        final long time = System.currentTimeMillis();

        if (item.itemType == 0) {
            OnlineVideo onlineVideo = item.onlineVideo;
            if (onlineVideo != null) {
                if (onlineVideo.isVideoPerpetual()) {
                    return true;
                }
                // non-perpetual videos are measured from their publish time
                resourceCreateMills = onlineVideo.publishTime;
                long fcCacheTime = onlineVideo.getCacheTimeByFcTimelinessV4();
                if (fcCacheTime > 0) {
                    // the video's own cache time is given in hours
                    finalCacheTime = fcCacheTime * 60 * 60 * 1000;
                }
            }
        }

        // valid while creation time plus cache time has not passed the current time
        return resourceCreateMills + finalCacheTime >= time;
    }

    /**
     * delete the invalid preload data
     */
    public void deleteInValidPreloadData() {
        try {
            if (mPreloadData == null || mPreloadData.isEmpty()) {
                return;
            }
            // Read once, so every item in this pass is checked against the same expiry.
            final long expireTimeMs = MagazineConfig.getInstance().getExpireTimeMs();
            // Entries are removed through the iterators, never through the map, which avoids
            // ConcurrentModificationException. This also means the group lists are changed in
            // place.
            for (Iterator<Map.Entry<String, UgcSdkDoubleColumnOutput>> it = mPreloadData.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, UgcSdkDoubleColumnOutput> item = it.next();
                UgcSdkDoubleColumnOutput double_column_data = item.getValue();
                if (double_column_data != null) {
                    List<UgcSdkDoubleColumnInfo> double_column_data_list = double_column_data.getUgcSdkDoubleColumnInfoList();
                    if (!Utils.isEmpty(double_column_data_list)) {
                        for(Iterator<UgcSdkDoubleColumnInfo> infoIterator = double_column_data_list.iterator(); infoIterator.hasNext();) {
                            UgcSdkDoubleColumnInfo info = infoIterator.next();
                            // A null info fails the check, so null entries are removed too.
                            if (!currentCacheItemPreloadValid(expireTimeMs, info)) {
                                // non-valid data, remove it
                                infoIterator.remove();
                            }
                        }
                        // drop the group once none of its items is left
                        if (Utils.isEmpty(double_column_data_list)) {
                            // A group whose list was already empty, or whose data is null, is
                            // kept, because this check only runs after a non-empty list.
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }


    /***
     * get preload data
     * @param unique_key request param in unique key
     * @return preload data
     */
    public UgcSdkDoubleColumnOutput getValidPreLoadData(String unique_key) {
        try {
            if (mPreloadData == null || StringUtils2.isEmpty(unique_key)) {
                return null;
            }
           // Returns what is stored without checking expiry; deleteInValidPreloadData must run
           // first to drop stale items.
           return mPreloadData.get(unique_key);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return null;
    }

    /**
     * save preload data
     * @param unique_key request param in unique key
     * @param double_column_data need save double_column_data
     * @return void
     * */
    public void savePreloadData(String unique_key, UgcSdkDoubleColumnOutput double_column_data) {
        try {
            if (mPreloadData == null || double_column_data == null || StringUtils2.isEmpty(unique_key)) {
                return;
            }

            // Replaces any group stored under the same key. It may also evict the eldest group
            // once the size passes 50.
            mPreloadData.put(unique_key, double_column_data);

            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "savePreloadData");
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * remove preload data
     * @param unique_key request param in unique key
     * @return void
     * */
    public void removePreloadData(String unique_key) {
        try {
            if (mPreloadData == null || StringUtils2.isEmpty(unique_key)) {
                return;
            }
            mPreloadData.remove(unique_key);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Upgrade preload data items preLoadUsed status
     *
     * Every item of the output gets the given preLoadUsed status, then the output is stored under the key.
     *
     * @param double_column_data An item object
     * @param item_unique_key preload item unique key
     * @param preload_already_used Has the data been used?
     *
     * @return void
     * */
    public void updatePreLoadDataUsedStatus(UgcSdkDoubleColumnOutput double_column_data, String item_unique_key, boolean preload_already_used) {
        try {
            if (mPreloadData == null || StringUtils2.isEmpty(item_unique_key) || double_column_data == null) {
                return;
            }

            List<UgcSdkDoubleColumnInfo> double_column_data_list = double_column_data.getUgcSdkDoubleColumnInfoList();
            if (Utils.isEmpty(double_column_data_list)) {
                return;
            }

            // The flag is set on the caller's objects, so anyone holding the same output sees the
            // change.
            for (UgcSdkDoubleColumnInfo info : double_column_data_list) {
                if (info != null) {
                    info.preLoadUsed = preload_already_used;
                }
            }

            // update double_column data
            double_column_data.setUgcSdkDoubleColumnInfoList(double_column_data_list);
            // Stores the output under the key, so an output never saved before is added here as
            // well.
            mPreloadData.put(item_unique_key, double_column_data);

        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
