/*
 * Holds a wallpaper type reply: a data version, a status, and two TypeInfo lists, one for types
 * and one for video types. The outer class has only getters and no method that sets its fields.
 * TypeInfo also exposes getters plus a single setter, setIcon.
 */
package com.vivo.base_library.okhttp;

import java.util.List;

public class WallpaperTypesReturnByServer {
    private static final String TAG = "WallpaperTypesReturnByServer";
    private String dataVer;
    private int stat;
    private List<TypeInfo> list;
    private List<TypeInfo> videoList;

    public String getDataVer() {
        return dataVer;
    }

    public int getState() {
        return stat;
    }

    public List<TypeInfo> getTypeList() {
        return list;
    }

    public List<TypeInfo> getVideoList() {
        return videoList;
    }

    public static class TypeInfo {
        private String img;
        private String icon;
        private String desc;
        private String id;
        private String title;
        private int subVersion;

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public int getSubVersion() {
            return subVersion;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Returns the img field under the name getImageUrl.
         */
        public String getImageUrl() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
