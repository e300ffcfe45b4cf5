/*
 * Filters a batch of feed items so that a non-ad item whose duplicate key was already seen, in
 * this batch or an earlier one, is dropped, remembering keys across calls in a bounded map.
 */
package com.quadedor.vv.small.doublecolumn;

import com.vivo.base_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UgcSdkDoubleColumnDuplicateDataManager {
    // 缓存最多近200条数据去重
    private final Map<String, String> seenKeys = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };

    /**
     * Null or empty input is returned as is; otherwise a new list is built, null entries are
     * dropped, and each entry is cast to UgcSdkDoubleColumnInfo.
     */
    public List removeDuplicates(List list) {
        if (ListUtils.isEmpty(list)) {
            return list;
        }
        List resultList = new ArrayList();
        for (Object processData : list) {
            if (null == processData) {
                continue;
            }
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) processData;
            // Ads (type 2) and type -1 items pass through unchecked and stay out of the key cache.
            if (info.itemType == 2 ||
                    info.itemType == -1) {
                resultList.add(processData);
                continue;
            }

            String key = UgcSdkDoubleColumnUtils.getDuplicateKey(info);
            if (seenKeys.containsKey(key)) {
                continue;
            }
            seenKeys.put(key, key);
            resultList.add(processData);
        }
        return resultList;
    }


}
