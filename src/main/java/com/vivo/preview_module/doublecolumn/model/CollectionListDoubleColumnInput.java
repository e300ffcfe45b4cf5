/*
 * Holds the request parameters for one page of a collection's two-column list, adding collection,
 * paging, session and device fields to the resolutionType inherited from DoubleColumnPageInput. A
 * caller fills it through the setters and reads it back through the getters. It can move the same
 * object to the next page with increasePageNo instead of building a new one. No setter checks its
 * argument, so a String left unset stays null and an int stays 0.
 */
package com.vivo.preview_module.doublecolumn.model;

/**
 * 收藏列表 双列页面入参
 */
public class CollectionListDoubleColumnInput extends DoubleColumnPageInput {
    private String requestId;
    /**
     * Stays 0 until setCollectionId is called, so an unset instance still reports a numeric
     * collection id rather than null.
     */
    private int collectionId;
    private String imgScale;
    /**
     * Starts at 0 when never set; setPageNo replaces it and increasePageNo adds one to it.
     */
    private int pageNo;
    private String sessionId;
    private String imgId;
    private String imei;
    private String oaid;
    private String vaid;
    private String versionName;
    private String versionCode;
    private String model;
    private String androidid;
    private String emmcid;
    private String newForm;

    public String getAndroidid() {
        return androidid;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getEmmcid() {
        return emmcid;
    }

    public String getImei() {
        return imei;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgScale() {
        return imgScale;
    }

    public String getModel() {
        return model;
    }

    public String getNewForm() {
        return newForm;
    }

    public String getOaid() {
        return oaid;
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
     * Changes this object in place, so anything holding the same instance sees the new page: after
     * setPageNo(1), one call makes getPageNo() return 2.
     */
    public void increasePageNo() {
        pageNo++;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setEmmcid(String emmcid) {
        this.emmcid = emmcid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNewForm(String newForm) {
        this.newForm = newForm;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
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
     * Builds one line of text from the fields, quoting string values and even the int collectionId
     * while leaving pageNo bare; with collectionId 5 and pageNo 2 the text holds collectionId='5',
     * pageNo=2, and a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "CollectionListDoubleColumnInput{" +
                "requestId='" + requestId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", imgScale='" + imgScale + '\'' +
                ", pageNo=" + pageNo +
                ", sessionId='" + sessionId + '\'' +
                ", imgId='" + imgId + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", vaid='" + vaid + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", model='" + model + '\'' +
                ", androidid='" + androidid + '\'' +
                ", emmcid='" + emmcid + '\'' +
                '}';
    }
}
