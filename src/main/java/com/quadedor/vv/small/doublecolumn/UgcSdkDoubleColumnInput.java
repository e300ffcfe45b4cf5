/*
 * Carries the request parameters for a double-column feed load. clone() gives a shallow
 * field-by-field copy.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class UgcSdkDoubleColumnInput implements Cloneable {
    public String reqId;
    public String sessionId;
    public String firstEnterVideoId;
    public String ugcReferral;
    //对应videoFirstEnterType
    public int enterArticleType;
    /**
     * The boxed Integer fields can stay null when unset, unlike the int fields, which default to
     * 0.
     */
    public Integer refreshType;
    public String hostEntrance;
    public String serverHostEntrance;
    public String excludeOperateIds;
    public String serverExtInfo;
    public int refreshCount = 0;
    /**
     * Being transient, this field is skipped by Java serialization and by Gson's default settings,
     * so it is never sent in the request body.
     */
    public transient String requestTime;
    public int currentPosition;
    public Integer collectionType;
    public Integer videoType;
    public Integer loginMode;
    public Integer recType;
    public Integer newForm;
    public Integer requestNum;
    public int needAdMix;
    //轮播广告id
    public String carouselAdCardPositionId;
    //轮播广告位置 (无双行进框，默认返回-1;有双行不满6位，返回-2)
    public int carouselAdCardLoc;
    //轮播卡片所在位置 (无双行进框，默认返回-1;有双行不满6位，返回-2)
    public int carouselCardLoc;
    public boolean hasRequestAutoCard;
    public int needRequestAd;
    public String mobilUserModel;
    public String exportAdMaterialRequest;
    public String exportAdMaterialRequestNormal;
    //控制是否请求顶部卡片
    public boolean needSearchCard;

    /**
     * Makes a shallow copy through Object.clone, so the copy shares the same String and Integer
     * references. Since the class implements Cloneable, the catch is not reached in practice; if
     * it were, null would be returned.
     */
    @Override
    public UgcSdkDoubleColumnInput clone() {
        UgcSdkDoubleColumnInput input = null;
        try {
            input = (UgcSdkDoubleColumnInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return input;
    }

}
