package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

/**
 * Data class representing a local-image item displayed in the accusation panel.
 */
@Keep
public class AccusationTitleLocalData {

    public String localImgPath;

    public String imgUrl;

    public AccusationTitleLocalData() {}

    public AccusationTitleLocalData(String localImgPath, String imgUrl) {
        this.localImgPath = localImgPath;
        this.imgUrl = imgUrl;
    }
}
