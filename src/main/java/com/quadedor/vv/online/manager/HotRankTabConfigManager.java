/*
 * Persists a hot-rank tab config as JSON through SpUtils and answers whether the tab should show,
 * caching the parsed config in memory after it is first read from storage.
 */
package com.quadedor.vv.online.manager;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.net.output.HotRankTabConfigOutput;

import java.util.List;

/**
 * 管理热榜Tab配置
 */
public class HotRankTabConfigManager {
    private static final String HOT_RANK_TAB_CONFIG_KEY = "hot_rank_tab_config_key";
    private static volatile HotRankTabConfigManager instance;

    private HotRankTabConfigOutput hotRankConfig;

    public static HotRankTabConfigManager getInstance() {
        if (instance == null) {
            synchronized (HotRankTabConfigManager.class) {
                if (instance == null) {
                    instance = new HotRankTabConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes only to storage and leaves the in-memory copy as it is, so an instance that already
     * cached a config keeps using it.
     */
    public static void saveConfig(HotRankTabConfigOutput data) {
        if (data != null) {
            SpUtils.putString(HOT_RANK_TAB_CONFIG_KEY,JsonUtils2.toJson(data));
        }
    }

    /**
     * 热榜tab是否要显示
     */
    public final boolean isHotRankTabShown(){
        HotRankTabConfigOutput config = hotRankConfig;
        // Storage is consulted only while nothing is cached; an empty stored string leaves the
        // cache null, so the next call reads storage again.
        if (config == null) {
            //内存没有数据，从sp中读出来
            String s = SpUtils.getString(HOT_RANK_TAB_CONFIG_KEY,"");
            if (!StringUtils2.isEmpty(s)) {
                hotRankConfig = JsonUtils2.fromJson(s,HotRankTabConfigOutput.class);
                config = hotRankConfig;
            }
        }
        if (config == null) {
            return true;
        }
        List<HotRankTabConfigOutput.HotRankTabConfigItem> itemList = config.items;
        if (Utils.isEmpty(itemList)) {
            return true;
        }
        // The first item with listType 0 decides: isShow 0 shows the tab, any other value hides
        // it. Example: items with listType 1, then listType 0 and isShow 1, give false; no config,
        // an empty list or no listType-0 item give true.
        for (HotRankTabConfigOutput.HotRankTabConfigItem item:itemList) {
            if (item.listType == 0) {
                return item.isShow == 0;
            }
        }
        return true;
    }
}
