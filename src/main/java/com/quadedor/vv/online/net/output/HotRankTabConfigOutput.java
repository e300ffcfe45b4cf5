package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 榜单tab配置
 */
@Keep
public class HotRankTabConfigOutput {
    /**
     * The JSON key differs from the Java name; keep the annotation when renaming the field.
     */
    @SerializedName("hotRankConfigDTOList")
    public List<HotRankTabConfigItem> items;

    /**
     * Primitive ints parse as 0 when absent, which matches "no distinction" for listType.
     */
    @Keep
    public static class HotRankTabConfigItem {
        /**
         * 是否展示全局悬浮按钮 1展示
         */
        public int isShow;

        /**
         * listType 榜单类型 0 不做区分：默认fallback 都查出来按时间倒序（展示 视频、归档v）
         * 1分别查出热度分-降序（展示视频:hotScore空值不展示，展示状态）
         * 2 浏览量-降序（展示归档v -空值 不展示，展示状态）
         */
        public int listType;

        /**
         * 1 标识推荐榜 2标识综艺榜 3标识影视榜 4标识漫剧榜 5 标识动漫榜 6 标识韩综亚综排行
         * 7标识韩剧美剧榜 8标识热播剧集榜 9标识成长主播榜 10标识读书榜 11标识戏曲榜 12标识非洲榜
         */
        public int id;

        public String list;
    }
}
