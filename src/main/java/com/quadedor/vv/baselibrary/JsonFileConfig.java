/*
 * Resolves the JSON file names for UGC pull and refresh requests. Each getter returns a public
 * field on the shared instance when StringUtils2.isEmpty reports it set, and a built-in name
 * otherwise. Fields are read at call time, so a change takes effect on the next call.
 */
package com.quadedor.vv.baselibrary;

import com.quadedor.vv.baselibrary.utils.StringUtils2;

public class JsonFileConfig {

    private static JsonFileConfig instance;

    public String pullFileName;

    public String refreshFileName;

    public String immersiveRefreshFileName;

    public String whiteRefreshFileName;

    public int scrollLimit;

    public int dataLimit;

    public int scrollPages;

    /**
     * Checks instance once without locking and again under the class lock, so only one object is
     * created and later calls skip synchronization.
     */
    public static JsonFileConfig getInstance() {
        if (null == instance) {
            synchronized (JsonFileConfig.class) {
                if (null == instance) {
                    instance = new JsonFileConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Static and independent of the instance fields, so no field can override this name.
     */
    public static String getFastSpeedFileName() {
        String path = "fast_speed.json";
        return path;
    }

    /**
     * 获取pull 的json lib库文件路径
     *
     * @return string Json文件路径
     */
    public final String getUgcPullFileName() {
        String path;
        if (StringUtils2.isEmpty(pullFileName)) {
            path = "vv_base_ugc_pull.json";
        } else {
            path = pullFileName;
        }

        return path;
    }

    /**
     * 获取 UGC 首次进入或者下拉刷新的时候拉取数据的Json lib库文件路径
     *
     * @return string Json文件路径
     */
    public final String getUgcRefreshFileName() {
        String path;
        if (StringUtils2.isEmpty(refreshFileName)) {
            path = "vv_base_ugc_refresh.json";
        } else {
            path = refreshFileName;
        }
        return path;
    }


    /**
     * 获取 UGC 沉浸式 下拉刷新的时候拉取数据的Json lib库文件路径
     *
     * @return string Json文件路径
     */
    public final String getUgcImmersiveRefreshFileName() {
        // Falls back in three steps: immersiveRefreshFileName, then refreshFileName, then a
        // built-in immersive file; with only refreshFileName set to r.json, the result is r.json.
        String path;
        if (StringUtils2.isEmpty(immersiveRefreshFileName)) {
            if (StringUtils2.isEmpty(refreshFileName)) {
                path = "vv_base_ugc_immersive_refresh.json";
            } else {
                path = refreshFileName;
            }
        } else {
            path = immersiveRefreshFileName;
        }
        return path;
    }

    /**
     * 获取 UGC 默认 下拉刷新的时候拉取数据的Json lib库文件路径
     *
     * @return string Json文件路径
     */
    public final String getUgcDefaultRefreshFileName() {
        // Same order as the immersive getter except for the last step, so with both fields empty
        // this returns vv_base_ugc_refresh.json rather than the immersive default.
        String path;
        if (StringUtils2.isEmpty(immersiveRefreshFileName)) {
            if (StringUtils2.isEmpty(refreshFileName)) {
                path = "vv_base_ugc_refresh.json";
            } else {
                path = refreshFileName;
            }
        } else {
            path = immersiveRefreshFileName;
        }
        return path;
    }

    /**
     * 获取 UGC 白名单 刷新的时候拉取数据的Json lib库文件路径
     *
     * @return string Json文件路径
     */
    public final String getUgcWhiteRefreshFileName() {
        // The immersive name overrides the white-list one: with immersiveRefreshFileName a.json
        // and whiteRefreshFileName b.json the result is a.json; refreshFileName is not consulted
        // here.
        String path;
        if (StringUtils2.isEmpty(immersiveRefreshFileName)) {
            if (StringUtils2.isEmpty(whiteRefreshFileName)) {
                path = "vv_base_ugc_refresh_white.json";
            } else {
                path = whiteRefreshFileName;
            }
        } else {
            path = immersiveRefreshFileName;
        }
        return path;
    }

}
