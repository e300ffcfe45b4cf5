/*
 * Response object for draw ads that records where its ads came from. The full constructor sets the
 * common fields directly and picks sourceType from the first model: 2, with fileFlag 5, for a
 * VTTDrawFeedAdModel, and 1 for an ADModel.
 */
package com.vivo.adsdk.ads.group.tt.draw;

import com.vivo.adsdk.ads.group.tt.draw.tt.VTTDrawFeedAdModel;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public class DrawResponseExt extends NativeResponseExt {

    public DrawResponseExt(String adId, String positionId, String token) {
        super(adId, positionId, token);
    }

    public DrawResponseExt(String adId, String positionId, String token, String reqId, List<Object> adModels, int subCode) {
        super();
        this.adId = adId;
        this.positionId = positionId;
        this.token = token;
        this.reqId = reqId;
        this.adModels = adModels;
        // When the list is empty, this constructor sets neither sourceType nor fileFlag, and
        // adType is still set to 1.
        if(adModels.size()>0) {
            Object obj = adModels.get(0);
            if(obj instanceof VTTDrawFeedAdModel) {
                this.sourceType = 2;
                this.fileFlag = 5;
            }else if(obj instanceof ADModel) {
                this.sourceType = 1;
            }
        }
        this.subCode = subCode;
        this.adType = 1;
    }
}
