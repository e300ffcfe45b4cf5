/*
 * Carries the parameters of one video-detail query as public fields. The constructor fills some
 * fields, callers assign the rest directly, and clone() makes a shallow copy.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class SmallVideoDetailInput implements Cloneable {
    /**
     * 默认场景
     */
    public static final int QUERY_SCENE_NORMAL = 0;
    /**
     * 浏览器推送场景
     */
    public static final int QUERY_SCENE_BROWSER_PUSH = 1;
    /**
     * UGC推送场景
     */
    public static final int QUERY_SCENE_UGC_PUSH = 2;
    /**
     * 上传发布场景
     */
    public static final int QUERY_SCENE_UPLOAD = 3;
    /**
     * 左滑场景
     */
    public static final int QUERY_SCENE_LEFT_SLIDE = 4;

    /**
     * Boxed Integer, so it stays null unless a caller sets it.
     */
    public Integer listType;

    public String videoId;

    public String partnerVideoId;
    /**
     * 场景，取值见 QUERY_SCENE_* 常量
     */
    public int queryScene;

    public int pageSkip;

    public int type;

    public String fromPkgName;

    public String ugcReferral;

    public int newUser;

    public String ext;

    public String browserVideoPlayUrlRequestString;

    /**
     * Sets only the four identifying fields. queryScene therefore starts at 0, which is
     * QUERY_SCENE_NORMAL, and the String fields start as null.
     */
    public SmallVideoDetailInput(String videoId, String partnerVideoId, int pageSkip, int type) {
        this.videoId = videoId;
        this.partnerVideoId = partnerVideoId;
        this.pageSkip = pageSkip;
        this.type = type;
    }

    /**
     * Returns a field-by-field copy whose String fields share the original references. If cloning
     * throws, the same instance is returned, so a caller may get this object back.
     */
    @NonNull
    @Override
    public Object clone() {
        SmallVideoDetailInput cloneObject = null;
        try {
            cloneObject = (SmallVideoDetailInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            cloneObject = this;
        }
        return cloneObject;
    }
}
