/*
 * Holds the request parameters for a media two-column page, adding image scale, paging,
 * resolution, serviceNumId and device fields to the UgcSdkDoubleColumnInput it extends. Unlike the
 * other page inputs here, it does not extend DoubleColumnPageInput, so it keeps its own
 * resolutionType field and implements IMagazineBean directly.
 */
package com.vivo.preview_module.doublecolumn.model;

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInput;
import com.vivo.base_library.beans.IMagazineBean;

public class MediaDoubleColumnInput extends UgcSdkDoubleColumnInput implements IMagazineBean {
    private String imei;
    private String imgScale;
    /**
     * 0 until set; increasePageNo adds one in place, so starting from 0, two calls give 2.
     */
    private int pageNo;
    private String resolutionType;
    private String serviceNumId;
    private String vaid;

    public String getImei() {
        return imei;
    }

    public String getImgScale() {
        return imgScale;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getResolutionType() {
        return resolutionType;
    }

    public String getServiceNumId() {
        return serviceNumId;
    }

    public String getVaid() {
        return vaid;
    }

    public void increasePageNo() {
        this.pageNo++;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setResolutionType(String resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setServiceNumId(String serviceNumId) {
        this.serviceNumId = serviceNumId;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    /**
     * Prints imgScale, serviceNumId, pageNo, imei and vaid in that order, quoting the strings so a
     * null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "MediaDoubleColumnInput{" +
                "imgScale='" + imgScale + '\'' +
                ", serviceNumId='" + serviceNumId + '\'' +
                ", pageNo=" + pageNo +
                ", imei='" + imei + '\'' +
                ", vaid='" + vaid + '\'' +
                '}';
    }
}
