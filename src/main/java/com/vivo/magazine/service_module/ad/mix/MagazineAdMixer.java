/*
 * Builds a JSON summary of the current wallpaper and the next unexposed one for ad mixing.
 * getMixInfo asks PreviewWallpaperDataManager for both entries and runs each through mConverter.
 * The converter keeps only wallpapers that carry a category entry of type 1. The surviving MixInfo
 * objects, at most two, are serialized with JsonUtil2.
 */
package com.vivo.magazine.service_module.ad.mix;

import com.vivo.base_library.beans.AnalyzeCateListBean;
import com.vivo.base_library.beans.IMagazineBean;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.sdk.UsingWallpaperManager;

import java.util.ArrayList;
import java.util.List;

import wallpaper.data2.PreviewWallpaperDataManager;

import functions.EntryConverter;

public class MagazineAdMixer {

    private static final String TAG = "MagazineAdMixer";

    /**
     * Converter used by getMixInfo; it only delegates to the static toMixInfo, so a null or
     * untagged wallpaper yields null.
     */
    private final EntryConverter<WallpaperInfo, MixInfo> mConverter =
            wallpaperInfo -> toMixInfo(wallpaperInfo);


    /**
     * The index argument is ignored; a null bean is never a match, so null entries in the category
     * list are skipped.
     */
    private static boolean isTypeOne(AnalyzeCateListBean bean, int i) {
        if (bean != null) {
            if (1 == bean.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first category entry with type 1 is used, even if several match; its first and
     * second show names become the parent and sub tags, and the title stays unset.
     */
    private static MixInfo toMixInfo(WallpaperInfo wallpaper) {
        if (wallpaper != null) {
            AnalyzeCateListBean bean = ListUtils.findFirstMatching(wallpaper.getAnalyzeCateList(),
                    (w, i) -> isTypeOne(w, i));
            if (bean != null) {
                MixInfo mixInfo = new MixInfo();
                mixInfo.setId(wallpaper.getImageId());
                mixInfo.setParentTags(bean.getFirstShowCateName());
                mixInfo.setSubTags(bean.getSecondShowCateName());
                return mixInfo;
            } else {
                LogUtils2.debug(TAG, "mDataConverter not have analyzeCateListBean.");
            }
        }
        return null;
    }

    public String getMixInfo() {
        List<MixInfo> list = new ArrayList<>();
        WallpaperInfo currentInfo = PreviewWallpaperDataManager.INSTANCE
                .getCurrentInfo(UsingWallpaperManager.getInstance());
        // The next entry is looked up relative to currentInfo, so it depends on the current lookup
        // having run first.
        WallpaperInfo nextInfo = PreviewWallpaperDataManager.INSTANCE
                .findNextUnexposed(currentInfo);

        // 第一个壁纸信息（流内当前Position对应的壁纸）
        MixInfo firstInfo = mConverter.convert(currentInfo);
        // 第二个壁纸信息（流内当前Position + 1对应的壁纸）
        MixInfo secondInfo = mConverter.convert(nextInfo);

        if (firstInfo != null) {
            list.add(firstInfo);
        }

        if (secondInfo != null) {
            list.add(secondInfo);
        }

        LogUtils2.debug(TAG, "getMixInfo" + ",firstInfo:" + BaseWallpaperInfo.shortString(currentInfo)
                + ",nextInfo:" + BaseWallpaperInfo.shortString(nextInfo));
        // When neither wallpaper converts, the result is an empty string rather than an empty JSON
        // array; with one, the array has one element, and the current wallpaper always comes
        // before the next one.
        if (list.isEmpty()) {
            return "";
        } else {
            return JsonUtil2.toJson(list);
        }
    }

    public static class MixInfo implements IMagazineBean {
        // 主标签名
        private String parentTags;
        // 副标签
        private String subTags;
        // 文章标号
        private String id;
        // 文章标题
        private String title;

        public String getId() {
            return id;
        }

        public String getParentTags() {
            return parentTags;
        }

        public String getSubTags() {
            return subTags;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParentTags(String parentTags) {
            this.parentTags = parentTags;
        }

        public void setSubTags(String subTags) {
            this.subTags = subTags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "MixInfo{" +
                    ", parentTags='" + parentTags + '\'' +
                    ", subTags='" + subTags + '\'' +
                    ", id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
