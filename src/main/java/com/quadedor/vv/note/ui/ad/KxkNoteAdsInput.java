/*
 * Plain holder for the parameters of a note-feed ad request, marked @Keep so code shrinking keeps
 * the class and its fields. Only isOStatusMediaOpen (1) and dldStyle (2) start non-zero; every
 * other field starts at null or 0.
 */
package com.quadedor.vv.note.ui.ad;

import androidx.annotation.Keep;

@Keep
public class KxkNoteAdsInput {
    public String cpid;

    /**
     * 广告位ID
     */
    public String positionId;

    public int adScene;

    public String extScene;

    public String hostEntrance;

    public int autoSlideUp;

    /**
     * 设备UA请求头
     */
    public String ua;

    /**
     * 默认：1
     */
    public int isOStatusMediaOpen = 1;

    /**
     * 游戏中心版本号，默认0
     */
    public int gameCenterVersion;

    /**
     * 该字段默认值为2
     */
    public int dldStyle = 2;

    public int lockStatus;

    /**
     * 刷新次数
     */
    public int refreshCount;

    /**
     * 请求ID
     */
    public String reqId;

    public String appstoreSecurityCode;

    public String biddingJson;

    public String parameterJson;

    public int quickAppPVersion;

    public String quickAppPVersionName;
}
