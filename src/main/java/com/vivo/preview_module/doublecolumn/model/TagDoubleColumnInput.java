/*
 * Holds the request parameters for a tag's two-column page: tagId, image scale, paging, session,
 * network type, and device and version fields, on top of the resolutionType from
 * DoubleColumnPageInput. Setters store values unchecked and getters return them as stored, so an
 * unset string reads as null and pageNo as 0. increasePageNo moves the same object to the next
 * page, so a caller can reuse one instance across successive loads.
 */
package com.vivo.preview_module.doublecolumn.model;

public class TagDoubleColumnInput extends DoubleColumnPageInput {

    private String imgScale;
    private String versionName;
    private String versionCode;
    private String tagId;
    private String sessionId;
    private String model;
    private String requestId;
    /**
     * Of the page inputs in this package, only this one carries netType, stored as a String with
     * no fixed set of values here.
     */
    private String netType;
    private String imei;
    private String vaid;
    private String newForm;
    /**
     * Defaults to 0; setPageNo overwrites it and increasePageNo adds one.
     */
    private int pageNo;

    public String getImei() {
        return imei;
    }

    public String getImgScale() {
        return imgScale;
    }

    public String getModel() {
        return model;
    }

    public String getNetType() {
        return netType;
    }

    public String getNewForm() {
        return newForm;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Mutates in place with no upper bound; starting from pageNo 0, three calls give 3.
     */
    public void increasePageNo() {
        pageNo++;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNewForm(String newForm) {
        this.newForm = newForm;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Joins the fields in declaration order, quoting strings so a null one appears as 'null' and
     * leaving pageNo bare; tagId "7" with pageNo 1 gives tagId='7' near the start and pageNo=1 at
     * the end.
     */
    @Override
    public String toString() {
        return "TagDoubleColumnInput{" +
                "imgScale='" + imgScale + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", tagId='" + tagId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", model='" + model + '\'' +
                ", requestId='" + requestId + '\'' +
                ", netType='" + netType + '\'' +
                ", imei='" + imei + '\'' +
                ", vaid='" + vaid + '\'' +
                ", pageNo=" + pageNo +
                '}';
    }
}
