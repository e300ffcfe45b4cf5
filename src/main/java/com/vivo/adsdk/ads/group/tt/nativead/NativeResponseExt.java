/*
 * Holds one native ad response: its identifiers, the raw ad model list, and codes for the ad's
 * source and file type. The full constructor derives sourceType and fileFlag from the first model
 * in the list, while the other constructors leave both at 0 until the setters fill them.
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import com.vivo.adsdk.ads.group.tt.nativead.tt.VTTFeedAdModel;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

/**
 * 原生广告返回结果对象
 */
public class NativeResponseExt {

    protected String adId;        //返回的广告的唯一标识ID
    protected String positionId;
    protected int sourceType;
    protected int fileFlag;
    protected String pstId;
    protected String reqId; //请求id
    protected String token;
    protected int subCode;
    /**
     * Holds mixed model types: the first element decides how sourceType and fileFlag are derived.
     */
    protected List<Object> adModels;
    protected int adType;
    protected int adStyle;

    public NativeResponseExt() {
    }

    public NativeResponseExt(String positionId, String pstId, String reqId) {
        this.positionId = positionId;
        this.pstId = pstId;
        this.reqId = reqId;
    }

    /**
     * adList must be non-null because size() is called on it. An empty list leaves sourceType and
     * fileFlag at 0.
     */
    public NativeResponseExt(String adId, String positionId, String token, String reqId, List<Object> adList, int subCode) {
        this.adId = adId;
        this.positionId = positionId;
        this.token = token;
        this.reqId = reqId;
        this.adModels = adList;
        if (adList.size() > 0) {
            if (this.adModels.get(0) instanceof VTTFeedAdModel) {
                VTTFeedAdModel vttadModel = (VTTFeedAdModel) this.adModels.get(0);
                sourceType = 2;
                // Maps image mode to fileFlag as 2→2, 3→1, 4→3 and 5→5. Any other mode leaves
                // fileFlag at 0. For example, image mode 3 yields fileFlag 1.
                switch (vttadModel.getTTFeedAd().getImageMode()) {
                    case 2:
                        fileFlag = 2;
                        break;
                    case 3:
                        fileFlag = 1;
                        break;
                    case 4:
                        fileFlag = 3;
                        break;
                    // Falls through into default, which does nothing, so the missing break has no
                    // effect.
                    case 5:
                        fileFlag = 5;
                    default:
                        break;
                }
            } else {
                sourceType = 1;
                // Any first element that is not a VTTFeedAdModel is cast to ADModel, so another
                // type throws ClassCastException.
                fileFlag = ((ADModel) this.adModels.get(0)).getFileTag();
            }
        }
        this.subCode = subCode;

        // Only this constructor sets adType to 1. The others leave it at 0 unless setAdType is
        // called.
        this.adType = 1;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getPstId() {
        return pstId;
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public int getAdType() {
        return adType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAdModels(List<Object> adModels) {
        this.adModels = adModels;
    }

    public List<Object> getAdModels() {
        return adModels;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }
}
