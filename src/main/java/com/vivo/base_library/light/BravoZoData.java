/*
 * A public-field holder for four strings; @Keep protects the class from removal or renaming by
 * code shrinking.
 */
package com.vivo.base_library.light;

import androidx.annotation.Keep;

@Keep
public class BravoZoData {
    /**
     * 包名
     */
    public String pkgName;

    /**
     * 视频id
     */
    public String videoId;

    /**
     * 原视频dp地址
     */
    public String dpUrl;

    /**
     * 原审ugc字段
     */
    public String ugcReferral;
}
