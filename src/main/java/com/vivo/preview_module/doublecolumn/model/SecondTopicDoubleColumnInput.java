/*
 * Holds the request parameters for a second-level topic two-column page: the secondTypeId being
 * listed, image scale, paging, session and device fields, plus the inherited resolutionType. A
 * caller fills it through the setters and can advance to the following page on the same object
 * with increasePageNo. No setter validates its argument, so unset strings stay null and pageNo
 * stays 0.
 */
package com.vivo.preview_module.doublecolumn.model;

public class SecondTopicDoubleColumnInput extends DoubleColumnPageInput {
    private String imgScale;
    /**
     * Kept as a String, so the id is passed through as text and never parsed here.
     */
    private String secondTypeId;
    private String imei;
    private String vaid;
    private String model;
    private String versionName;
    private String requestId;
    private String sessionId;
    private String newForm;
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

    public String getNewForm() {
        return newForm;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVaid() {
        return vaid;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Adds one to pageNo in place; after setPageNo(3), a single call makes getPageNo() return 4.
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

    public void setNewForm(String newForm) {
        this.newForm = newForm;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Lists the fields as name='value' pairs with pageNo unquoted at the end, so pageNo 4 appears
     * as pageNo=4 and a null string as 'null'.
     */
    @Override
    public String toString() {
        return "SecondTopicDoubleColumnInput{" +
                "imgScale='" + imgScale + '\'' +
                ", secondTypeId='" + secondTypeId + '\'' +
                ", imei='" + imei + '\'' +
                ", vaid='" + vaid + '\'' +
                ", model='" + model + '\'' +
                ", versionName='" + versionName + '\'' +
                ", requestId='" + requestId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", pageNo=" + pageNo +
                '}';
    }
}
